/*
 * Row holder for a player ranking list. It finds the name and value text views once, and update
 * fills them with the player's name and a value the caller has already formatted as text.
 */
package lp.game.fone.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lp.game.fone.R;
import lp.game.fone.models.Player;

public class ClassementPlayerHolder extends RecyclerView.ViewHolder {

    TextView playerNameView;
    TextView playerValueView;

    public ClassementPlayerHolder(View view) {
        super(view);
        this.playerNameView = view.findViewById(R.id.pilote);
        this.playerValueView = view.findViewById(R.id.value);
    }

    public void update(Player player, String value) {
        playerNameView.setText(player.getName());
        playerValueView.setText(value);
    }

}
