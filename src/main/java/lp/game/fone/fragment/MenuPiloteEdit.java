/*
 * Lists the current drivers for the editor: a PiloteAdapter reads Donnee.data.getPilotes()
 * directly, in its stored order. A tap sends the row position to the Editeur activity, which opens
 * that driver's edit screen, and refreshAdapter lets the host redraw the rows after a driver has
 * been modified.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import lp.game.fone.Donnee;
import lp.game.fone.Editeur;
import lp.game.fone.R;
import lp.game.fone.adapter.PiloteAdapter;

public class MenuPiloteEdit extends Fragment {

    public static final String TAG = "MenuPiloteEdit";
    private PiloteAdapter pa;

    public PiloteAdapter getPa() {
        return pa;
    }

    public void setPa(PiloteAdapter pa) {
        this.pa = pa;
    }

    /**
     * Mandatory default constructor
     */
    public MenuPiloteEdit() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static MenuPiloteEdit newInstance() {
        MenuPiloteEdit m = new MenuPiloteEdit();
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
        View rootView = inflater.inflate(R.layout.fragment_menu_pilote_edit, container, false);

        ListView listViewClassementDriver = rootView.findViewById(R.id.classementPointsDriver);
        // Nothing is sorted here, so position i in the click handler is the index in the pilotes
        // list as stored.
        setPa(new PiloteAdapter(getActivity(), Donnee.data.getPilotes()));
        listViewClassementDriver.setAdapter(getPa());
        listViewClassementDriver.setOnItemClickListener((adapterView, view, i, l) -> {
            ((Editeur)getActivity()).viewFragmentModificationPilote(i);
        });

        refreshAdapter();

        return rootView;
    }

    /**
     * pa is only set in onCreateView, so this must not be called before the view has been created.
     */
    public void refreshAdapter(){
        pa.notifyDataSetChanged();
    }
}
