/*
 * Builds the honours list screen: it merges current and reserve drivers into one local list,
 * switches the shared game phase to PALMARES, sorts the list and hands it to a
 * ClassementPalmaresAdapter. Tapping a row passes the row position in that merged, sorted list to
 * Main, which opens the matching driver statistics.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.Main;
import lp.game.fone.R;
import lp.game.fone.adapter.ClassementPalmaresAdapter;
import lp.game.fone.enumerator.Phase;

public class MenuPalmares extends Fragment {

    public static final String TAG = "MenuPalmares";

    /**
     * Adapter over the merged list; null until onCreateView has run.
     */
    private ClassementPalmaresAdapter cpa;

    public ClassementPalmaresAdapter getCpa() {
        return cpa;
    }

    public void setCpa(ClassementPalmaresAdapter cpa) {
        this.cpa = cpa;
    }

    /**
     * Mandatory default constructor
     */
    public MenuPalmares() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static MenuPalmares newInstance() {
        // The Bundle stays empty, since the screen reads all of its data from Donnee.data.
        MenuPalmares m = new MenuPalmares();
        Bundle arguments = new Bundle();
        m.setArguments(arguments);

        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_pilote, container, false);

        /** On fait le mélange entre pilotes actuels et réservistes */
        ArrayList<Driver> liste = new ArrayList<Driver>();
        // Both lists are copied by reference into a new ArrayList, so the sort below reorders only
        // this local list, not the lists held by Donnee.data.
        liste.addAll(Donnee.data.getPilotes());
        liste.addAll(Donnee.data.getReserves());

        Donnee.data.setPhase(Phase.PALMARES);
        Collections.sort(liste);

        ListView listViewClassementDriver = rootView.findViewById(R.id.classementCoteDriver);
        setCpa(new ClassementPalmaresAdapter(getActivity(), liste));
        listViewClassementDriver.setAdapter(getCpa());

        listViewClassementDriver.setOnItemClickListener((adapterView, view, i, l) -> {
            ((Main) MenuPalmares.this.getActivity()).viewFragmentStatistiquePiloteMixte(i);
        });

        getCpa().notifyDataSetChanged();

        return rootView;
    }
}
