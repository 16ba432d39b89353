/*
 * Lists the debug messages held in `Donnee.data`, newest first, with an empty text view after each
 * as a spacer. The clear button empties both the shared list and the shown views.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.R;

public class MenuDebug extends Fragment {

	static public final String TAG = "MenuDebug";

	private LinearLayout layout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_menu_debug, container, false);

		layout = view.findViewById(R.id.debug);
		ArrayList<String> listeDebug = Donnee.data.getDebug();
		if (listeDebug != null && listeDebug.size() > 0) {
			// The shared list is reversed in place so the latest entry shows first.
			Collections.reverse(listeDebug);
			for (int i=0;i<listeDebug.size();i++) {
				TextView message = new TextView(getActivity());
				message.setText(listeDebug.get(i));
				layout.addView(message);

				TextView saut = new TextView(getActivity());
				layout.addView(saut);
			}
			// Reversed back so the stored order is unchanged.
			Collections.reverse(listeDebug);
		}

		Button clear = view.findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The data and the views are cleared together, so the screen matches the emptied
				// list.
				Donnee.data.clearDebug();
				layout.removeAllViews();
			}
		});

		return view;
	}

}
