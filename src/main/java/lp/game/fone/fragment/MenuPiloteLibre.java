/*
 * Shows the free drivers: it sets the shared phase to COTE, sorts the reserves list held in
 * Donnee.data in place and binds a PiloteLibreAdapter to that same list. A tap passes the row
 * position to Main, which opens the statistics of that reserve driver.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Main;
import lp.game.fone.R;
import lp.game.fone.adapter.PiloteLibreAdapter;
import lp.game.fone.enumerator.Phase;

public class MenuPiloteLibre extends Fragment {

    public static final String TAG = "MenuPiloteLibre";
    /**
     * Set in onCreateView; null before the view is built.
     */
    private PiloteLibreAdapter pla;

    public PiloteLibreAdapter getPla() {
        return pla;
    }

    public void setPla(PiloteLibreAdapter pla) {
        this.pla = pla;
    }

    /**
     * Mandatory default constructor
     */
    public MenuPiloteLibre() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static MenuPiloteLibre newInstance() {
        MenuPiloteLibre m = new MenuPiloteLibre();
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
        // Reuses the transfer layout, whose list has the id transfert.
        View rootView = inflater.inflate(R.layout.fragment_menu_transfert, container, false);

        Donnee.data.setPhase(Phase.COTE);
        // The sort changes the order of the shared reserves list itself, so the row position shown
        // here is also the index in Donnee.data.getReserves() that
        // viewFragmentStatistiquePiloteReserve receives.
        Collections.sort(Donnee.data.getReserves());

        ListView listViewClassementDriver = rootView.findViewById(R.id.transfert);
        setPla(new PiloteLibreAdapter(getActivity(), Donnee.data.getReserves()));
        listViewClassementDriver.setAdapter(getPla());

        listViewClassementDriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((Main)MenuPiloteLibre.this.getActivity()).viewFragmentStatistiquePiloteReserve(i);
            }
        });

        getPla().notifyDataSetChanged();

        return rootView;
    }

}
