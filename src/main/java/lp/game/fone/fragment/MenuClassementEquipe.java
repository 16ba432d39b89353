/*
 * Shows the team points standings as a list. Each time the view is built, it sets the game phase
 * to CLASSEMENT and sorts Donnee.data.getEcuries() in place by the teams' natural order. It then
 * hands that same list to ClassementPointEquipeAdapter, so a tapped row's position is the team's
 * index in the sorted list, and that index is passed to Main.viewFragmentStatistiqueEcurie.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Main;
import lp.game.fone.R;
import lp.game.fone.adapter.ClassementPointEquipeAdapter;
import lp.game.fone.enumerator.Phase;

public class MenuClassementEquipe extends Fragment {


	    public static final String TAG = "MenuClassementEquipe";




    private ClassementPointEquipeAdapter cpea;

    public static MenuClassementEquipe newInstance() {
        MenuClassementEquipe fragment = new MenuClassementEquipe();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu_classement_equipe, container, false);


        Donnee.data.setPhase(Phase.CLASSEMENT);

        // Sorting changes the shared list itself, so any other code that reads getEcuries()
        // afterwards sees the teams in ranked order.
        Collections.sort(Donnee.data.getEcuries());

        ListView liste = view.findViewById(R.id.classementPointsTeam);
        liste.setAdapter(cpea = new ClassementPointEquipeAdapter(getActivity(), Donnee.data.getEcuries()));
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Main) getActivity()).viewFragmentStatistiqueEcurie(position);
            }
        });
        getCpea().notifyDataSetChanged();


        return view;
    }

    public ClassementPointEquipeAdapter getCpea() {
        return this.cpea;
    }

    public void setCpea(ClassementPointEquipeAdapter cpea) {
        this.cpea = cpea;
    }

    /**
     * Does nothing until onCreateView has created the adapter; after that it redraws the rows from
     * the current list without sorting it again.
     */
    public void refresh() {
        if (this.cpea != null) {
            this.cpea.notifyDataSetChanged();
        }
    }
}
