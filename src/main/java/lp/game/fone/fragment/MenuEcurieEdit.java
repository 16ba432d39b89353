/*
 * Lists every team name from `Donnee.data` through a TeamAdapter. A tap asks the host Editeur to
 * open editing for that position. `refreshAdapter` lets the host redraw the list after an edit.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import lp.game.fone.Donnee;
import lp.game.fone.Editeur;
import lp.game.fone.R;
import lp.game.fone.adapter.TeamAdapter;

public class MenuEcurieEdit extends Fragment {

	static public final String TAG = "MenuPiloteEdit";

	private TeamAdapter ta;

	public TeamAdapter getTa() {
		return ta;
	}

	public void setTa(TeamAdapter ta) {
		this.ta = ta;
	}

	/**
	 * Creates the fragment with an empty arguments bundle.
	 */
	public static MenuEcurieEdit newInstance() {

		MenuEcurieEdit f = new MenuEcurieEdit();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.fragment_menu_classement_equipe, container, false);
		
		ListView maListView = view.findViewById(R.id.classementPointsTeam);
		ArrayList<String> teams = Donnee.data.getAllTeams();

		// A new adapter is made each time the view is built; `getTa` exposes it to the host.
		ta = new TeamAdapter(getActivity(), teams);
		maListView.setAdapter(ta);

		maListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// The host must be an Editeur, and position is the index in the `getAllTeams()` list.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				((Editeur) getActivity()).viewFragmentModificationEcurie(position);
			}
		});

		refreshAdapter();
		
		return view;
	}
	
	public void refreshAdapter() {
		// `ta` is set in `onCreateView`, so call this only once the view is built.
		ta.notifyDataSetChanged();
	}
	
}
