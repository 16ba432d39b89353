/*
 * Editor counterpart of the reserve list: it sets the phase to COTE, sorts the shared reserves
 * list in place and shows it through a PiloteAdapter in the classement layout. A tap hands the row
 * position to the Editeur activity so it can modify that reserve driver, and refreshAdapter
 * redraws the rows after a change.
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
import lp.game.fone.Editeur;
import lp.game.fone.R;
import lp.game.fone.adapter.PiloteAdapter;
import lp.game.fone.enumerator.Phase;

public class MenuPiloteLibreEdit extends Fragment {

    public static final String TAG = "MenuPiloteLibreEdit";
    /**
     * Adapter over the shared reserves list itself, not a copy.
     */
    private PiloteAdapter pal;

    /**
     * Mandatory default constructor
     */
    public MenuPiloteLibreEdit() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static MenuPiloteLibreEdit newInstance() {
        MenuPiloteLibreEdit m = new MenuPiloteLibreEdit();
        Bundle arguments = new Bundle();
        m.setArguments(arguments);

        return m;
    }

    public PiloteAdapter getPal() {
        return pal;
    }

    public void setPal(PiloteAdapter pal) {
        this.pal = pal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_classement, container, false);

        Donnee.data.setPhase(Phase.COTE);
        // Sorting in place keeps the displayed order equal to the list order, so position i in the
        // click handler indexes the same reserve in Donnee.data.getReserves().
        Collections.sort(Donnee.data.getReserves());

        ListView listViewClassementDriver = rootView.findViewById(R.id.classementPointsDriver);
        setPal(new PiloteAdapter(getActivity(), Donnee.data.getReserves()));
        listViewClassementDriver.setAdapter(getPal());

        listViewClassementDriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((Editeur)MenuPiloteLibreEdit.this.getActivity()).viewFragmentModificationReserve(i);
            }
        });

        refreshAdapter();

        return rootView;
    }

    /**
     * pal is assigned in onCreateView, so calling this earlier would dereference null.
     */
    public void refreshAdapter(){
        pal.notifyDataSetChanged();
    }
}
