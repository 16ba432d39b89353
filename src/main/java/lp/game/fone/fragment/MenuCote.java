/*
 * Shows all drivers, regular and reserve, in a ListView and lets the user switch between palmares,
 * pole, podium, victory and champion rankings. onCreateView copies both driver lists from the
 * shared Donnee.data into one local list. Each view sets the shared phase on Donnee.data, then
 * sorts that list with Driver's natural ordering and attaches the matching adapter. Tapping a row
 * hands its position in the sorted list to the hosting Main activity. refresh() lets callers
 * re-notify every adapter created so far.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.Main;
import lp.game.fone.R;
import lp.game.fone.adapter.ClassementChampionAdapter;
import lp.game.fone.adapter.ClassementCoteAdapter;
import lp.game.fone.adapter.ClassementPalmaresAdapter;
import lp.game.fone.adapter.ClassementPodiumAdapter;
import lp.game.fone.adapter.ClassementPoleAdapter;
import lp.game.fone.adapter.ClassementVictoireAdapter;
import lp.game.fone.enumerator.Phase;

public class MenuCote extends Fragment {

    public static final String TAG = "MenuCote";


    private ClassementCoteAdapter  cca;
    private ClassementVictoireAdapter cva;
    private ClassementPalmaresAdapter cpa;
    private ClassementChampionAdapter ccha;
    private ClassementPodiumAdapter cpoda;
    private ClassementPoleAdapter cpola;
    private ListView liste;
    private Button buttonPole;
    private Button buttonPodium;
    private Button buttonVictoire;
    private Button buttonChampion;
    private Button buttonPalmares;
    private Button buttonCote;
    /**
     * Holds the pilotes followed by the reserves. It is sorted in place on each button click and
     * shared by every adapter built here, so row positions always refer to its current order.
     */
    private ArrayList<Driver> list;

    public static MenuCote newInstance() {
        MenuCote fragment = new MenuCote();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_pilote, container, false);

        // A new list is built on each onCreateView, so the drivers are re-read from Donnee.data
        // whenever the view is recreated. Sorting this copy does not reorder Donnee's own lists.
        list = new ArrayList<>();
        list.addAll(Donnee.data.getPilotes());
        list.addAll(Donnee.data.getReserves());
        // The phase is set before the first sort, as each button does, so the initial order is
        // computed while Donnee.data is in the PALMARES phase.
        Donnee.data.setPhase(Phase.PALMARES);
        Collections.sort(list);
        liste = view.findViewById(R.id.classementCoteDriver);
        cpa = new ClassementPalmaresAdapter(getActivity(), list);
        liste.setAdapter(cpa);

        // getActivity() is cast to Main, so this fragment must be hosted by that activity or a tap
        // throws ClassCastException. position indexes list in its current sorted order.
        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Main) getActivity()).viewFragmentStatistiquePiloteMixte(position);

            }
        });

        getCpa().notifyDataSetChanged();

        //Bouton
        buttonPole = view.findViewById(R.id.buttonPole);
        buttonPole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every button repeats the same steps in this order: set the phase, re-sort list,
                // and build a fresh adapter over it. It then marks itself with bg_button_actif and
                // resets the other four wired buttons to bg_button.
                Donnee.data.setPhase(Phase.POLE);
                Collections.sort(list);
                cpola = new ClassementPoleAdapter(getActivity(), list);
                liste.setAdapter(cpola);
                cpola.notifyDataSetChanged();

                buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
                buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPalmares.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });

        buttonPodium = view.findViewById(R.id.buttonPodium);
        buttonPodium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Donnee.data.setPhase(Phase.PODIUM);
                Collections.sort(list);
                cpoda = new ClassementPodiumAdapter(getActivity(), list);
                liste.setAdapter(cpoda);
                cpoda.notifyDataSetChanged();

                buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
                buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPalmares.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });

        buttonVictoire = view.findViewById(R.id.buttonVictoire);
        buttonVictoire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Donnee.data.setPhase(Phase.VICTOIRE);
                Collections.sort(list);
                cva = new ClassementVictoireAdapter(getActivity(), list);
                liste.setAdapter(cva);
                cva.notifyDataSetChanged();

                buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
                buttonPalmares.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });

        buttonChampion = view.findViewById(R.id.buttonChampion);
        buttonChampion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Donnee.data.setPhase(Phase.CHAMPION);
                Collections.sort(list);
                ccha = new ClassementChampionAdapter(getActivity(), list);
                liste.setAdapter(ccha);
                ccha.notifyDataSetChanged();

                buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPalmares.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
                buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });

        buttonPalmares = view.findViewById(R.id.buttonPalmares);
        buttonPalmares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-sorts because list may still hold the order left by a previously chosen
                // phase.
                Donnee.data.setPhase(Phase.PALMARES);
                Collections.sort(list);
                cpa = new ClassementPalmaresAdapter(getActivity(), list);
                liste.setAdapter(cpa);
                cpa.notifyDataSetChanged();

                buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPalmares.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
                buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
                buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            }
        });

        return view;
    }

    /**
     * Exposes the palmares adapter. setCpa only replaces the field, which changes what refresh()
     * notifies but not what liste is showing.
     */
    public ClassementPalmaresAdapter getCpa() {
        return cpa;
    }

    public void setCpa(ClassementPalmaresAdapter cpa) {
        this.cpa = cpa;
    }

    /**
     * Notifies each adapter that has been created and skips the null ones. Each field keeps only
     * the latest instance of its type, so adapters of other types that are no longer attached are
     * still notified.
     */
    public void refresh(){

        if (cca != null){
            cca.notifyDataSetChanged();
        }

        if (cva != null){
            cva.notifyDataSetChanged();
        }

        if (cpa != null){
            cpa.notifyDataSetChanged();
        }

        if (ccha != null){
            ccha.notifyDataSetChanged();
        }

        if (cpoda != null){
            cpoda.notifyDataSetChanged();
        }

        if (cpola != null){
            cpola.notifyDataSetChanged();
        }
    }

}
