/*
 * Shows the player's mailbox from `Donnee.data`. A tap opens the mail in the host Main, marks it
 * read once, sets the row background and saves. Buttons empty the box or mark every mail read.
 * `refresh` redraws the list for the host.
 */
package lp.game.fone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Fonction;
import lp.game.fone.Mail;
import lp.game.fone.Main;
import lp.game.fone.R;
import lp.game.fone.adapter.ListeMailAdapter;
import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;
import lp.game.fone.enumerator.Reponse;

public class MenuMessage extends Fragment {

	static public final String TAG = "MenuMessage";
	
	private ListView liste;
	private ListeMailAdapter lma;
	
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.fragment_menu_message, container, false);
		
		context = getActivity();

		// Sorting here makes list positions match the indexes used on tap.
		Donnee.data.setPhase(Phase.MESSAGE);
		Collections.sort(Donnee.data.getMail());
		
		liste = view.findViewById(R.id.mails);
		lma = new ListeMailAdapter(getActivity(), Donnee.data.getMail());
		liste.setAdapter(lma);

		liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// The host must be Main, and position indexes the same sorted mail list the adapter
			// shows.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((Main) getActivity()).viewFragmentMail(position);
				Mail m = Donnee.data.getMail().get(position);
				// Counted only on the first read, so the read counter used by MenuCourse's unread
				// toast matches the mails actually read.
				if (!m.ismLu()) {
					m.setmLu(true);
					Donnee.data.addNombreLectureMail();
				}
				// The background shows the state: no question means read, an answered OUI means
				// accepted, any other answer means refused, and unanswered means waiting.
				if (m.getmQuestion() == Question.AUCUNE) {
					view.setBackground(getResources().getDrawable(R.drawable.mail_lu));
				} else {
					if (m.ismRepondu()) {
						if (m.getmReponse() == Reponse.OUI) {
							view.setBackground(context.getResources().getDrawable(R.drawable.mail_accepte));
						} else {
							view.setBackground(context.getResources().getDrawable(R.drawable.mail_refus));
						}
					} else {
						view.setBackground(context.getResources().getDrawable(R.drawable.mail_non_repondu));
					}
				}
				Fonction.sauvegarde(context);
			}
		});
		
		Button vider = view.findViewById(R.id.buttonVider);
		vider.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Donnee.data.viderMail();
				// A new adapter is built on the list returned after emptying.
				lma = new ListeMailAdapter(getActivity(), Donnee.data.getMail());
				liste.setAdapter(lma);
				lma.notifyDataSetChanged();
			}
		});
		
		Button lireTout = view.findViewById(R.id.buttonLireTout);
		lireTout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Donnee.data.lireToutMail();
				lma.notifyDataSetChanged();
			}
		});
		
		lma.notifyDataSetChanged();

		return view;
	}
	
	/**
	 * Safe to call before the view exists, since `lma` is checked first.
	 */
	public void refresh() {
		if (lma != null) {
			lma.notifyDataSetChanged();
		}
	}
}
