/*
 * Loads the saved season history and lists its keys, greatest first, through a
 * HistoriqueSaisonAdapter.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.R;
import lp.game.fone.adapter.HistoriqueSaisonAdapter;

public class MenuHistorique extends Fragment {

	static public final String TAG = "MenuHistorique";
	
	private HistoriqueSaisonAdapter hsa;
	
	public static MenuHistorique newInstance() {
		
		MenuHistorique f = new MenuHistorique();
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
	
		View view = inflater.inflate(R.layout.fragment_menu_historique, container, false);
		
		// Loaded before the keys are read, so the list holds the history just loaded.
		Donnee.data.chargementHistoriqueSaisons();

		ListView maListView = view.findViewById(R.id.historiqueSaison);
		// Sorts the key list held by `Donnee.data` in place in descending order; the shared list
		// keeps that order afterwards.
		Collections.sort(Donnee.data.getKeyHistoriqueSaison(), Collections.reverseOrder());
		hsa = new HistoriqueSaisonAdapter(getActivity(), Donnee.data.getKeyHistoriqueSaison());
		maListView.setAdapter(hsa);

		hsa.notifyDataSetChanged();

		return view;
	}
	
}
