/*
 * Transfer market screen: it sets the shared phase to CLASSEMENT, sorts the shared pilotes list
 * and lists the teams from Donnee.data.getEcuries() through a TransfertAdapter. Tapping a team
 * passes its position to Main, which opens that team's statistics. refresh lets other code redraw
 * the team rows.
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
import lp.game.fone.adapter.TransfertAdapter;
import lp.game.fone.enumerator.Phase;

public class MenuTransfert extends Fragment {

    public static final String TAG = "MenuTransfert";
    private TransfertAdapter ta;

    /**
     * Mandatory default constructor
     */
    public MenuTransfert() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static MenuTransfert newInstance() {
        MenuTransfert m = new MenuTransfert();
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
        View rootView = inflater.inflate(R.layout.fragment_menu_transfert, container, false);

        Donnee.data.setPhase(Phase.CLASSEMENT);
        // Only the drivers are sorted; the teams list keeps its stored order, so position i in the
        // click handler is the index in getEcuries() as stored.
        Collections.sort(Donnee.data.getPilotes());

        ListView listViewClassementDriver = rootView.findViewById(R.id.transfert);
        setTa(new TransfertAdapter(getActivity(), Donnee.data.getEcuries()));
        listViewClassementDriver.setAdapter(getTa());

        listViewClassementDriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((Main)MenuTransfert.this.getActivity()).viewFragmentStatistiqueEcurie(i);
            }
        });

        getTa().notifyDataSetChanged();

        return rootView;
    }

    public TransfertAdapter getTa() {
        return ta;
    }

    public void setTa(TransfertAdapter ta) {
        this.ta = ta;
    }

    /**
     * This checks for null, so it does nothing when called before onCreateView has built the
     * adapter.
     */
    public void refresh(){
        if(ta != null) {
            ta.notifyDataSetChanged();
        }
    }
}
