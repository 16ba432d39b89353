package lp.game.fone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

import lp.game.fone.R;
import lp.game.fone.holder.ClassementPlayerHolder;
import lp.game.fone.manager.PlayerManager;
import lp.game.fone.models.Player;

/**
 * Ranks players by one statistic, chosen by name when the adapter is built.
 */
public class ClassementPlayerAdapter extends RecyclerView.Adapter<ClassementPlayerHolder> {

	String nameClassement;

	List<Player> players;

	public ClassementPlayerAdapter(String nameClassement) {
		this.nameClassement = nameClassement;
		// Starts empty and is filled with the players ranked by nameClassement once they are read.
		players = new ArrayList<>();
		new PlayerManager().getPlayers(nameClassement).addOnSuccessListener(documents -> {
			for (DocumentSnapshot document : documents) {
				players.add(document.toObject(Player.class));
			}
			notifyDataSetChanged();
		});
	}

	@NonNull
	@Override
	public ClassementPlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_classement_player, parent, false);
		return new ClassementPlayerHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ClassementPlayerHolder holder, int position) {

		String result = "";

		// A null name throws NullPointerException. An unknown name leaves the value empty but
		// still binds the row. Percentages use Double.toString, so 50 shows as "50.0".
		switch (nameClassement) {
			case "nbMaxVictoire":
				result = Integer.toString(players.get(position).getNbMaxVictoire());
				break;
			case "nbMaxPodium":
				result = Integer.toString(players.get(position).getNbMaxPodium());
				break;
			case "nbMaxPoint":
				result = Integer.toString(players.get(position).getNbMaxPoint());
				break;
			case "pourcentageVictoire":
				result = Double.toString(players.get(position).getPourcentageVictoire());
				break;
			case "nbMaxPole":
				result = Integer.toString(players.get(position).getNbMaxPole());
				break;
			case "nbChampion":
				result = Integer.toString(players.get(position).getNbChampion());
				break;
			case "pourcentagePodium":
				result = Double.toString(players.get(position).getPourcentagePodium());
				break;
			case "pourcentagePole":
				result = Double.toString(players.get(position).getPourcentagePole());
				break;
		}

		holder.update(players.get(position), result);
	}

	@Override
	public int getItemCount() {
		return players.size();
	}
}
