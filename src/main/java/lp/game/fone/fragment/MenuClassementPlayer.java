/*
 * Shows a ranking list in a RecyclerView and lets the user pick which ranking it shows with eight
 * toggle buttons. onCreateView inflates the layout and attaches a ClassementPlayerAdapter built
 * with the key "nbMaxVictoire". It then wires each button. Every click replaces the adapter with a
 * new one built from a different string key, then repaints all eight buttons so that only the
 * clicked one has the bg_button_actif background. The adapter and button fields are shared between
 * onCreateView and the click lambdas. The lambdas read the button fields only when a click
 * happens, after all eight have been looked up.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lp.game.fone.R;
import lp.game.fone.adapter.ClassementPlayerAdapter;

/**
 * The list's content depends only on the string key passed to each new ClassementPlayerAdapter.
 * This fragment holds no ranking data of its own.
 */
public class MenuClassementPlayer extends Fragment {

    public static final String TAG = "MenuClassementPlayer";

    /**
     * Replaced on each button click, and each time it is immediately attached to liste, so it
     * always refers to the adapter currently shown.
     */
    private ClassementPlayerAdapter classementPlayerAdapter;
    private RecyclerView liste;
    /**
     * The eight button fields are filled in onCreateView and read inside every click lambda to
     * reset their backgrounds. Each one must be assigned before any click can run.
     */
    private Button buttonPole;
    private Button buttonVictoire;
    private Button buttonPodium;
    private Button buttonChampion;
    private Button buttonPoint;
    private Button buttonPourcentagePole;
    private Button buttonPourcentageVictoire;
    private Button buttonPourcentagePodium;


    /**
     * Builds the fragment with an empty arguments Bundle; nothing in this class reads those
     * arguments.
     */
    public static MenuClassementPlayer newInstance() {
        MenuClassementPlayer fragment = new MenuClassementPlayer();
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
        // Passes false for attachToRoot because the fragment system adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_menu_classement_ligne, container, false);

        liste = view.findViewById(R.id.classementLigne);


        // Starts on the "nbMaxVictoire" ranking, the same key the Victoire button rebuilds later.
        classementPlayerAdapter = new ClassementPlayerAdapter("nbMaxVictoire");
        liste.setAdapter(classementPlayerAdapter);

        // A RecyclerView lays out no items without a LayoutManager; a LinearLayoutManager gives a
        // single vertical column.
        liste.setLayoutManager(new LinearLayoutManager(getActivity()));

        classementPlayerAdapter.notifyDataSetChanged();

        //Bouton
        buttonPole = view.findViewById(R.id.buttonPole);
        // This lambda uses buttonVictoire and the other buttons, which are still null at this
        // point. It works because the lambda reads those fields only at click time, after
        // onCreateView has assigned all eight.
        buttonPole.setOnClickListener(view1 -> {
            // Each click builds a new adapter rather than reconfiguring the old one. The field and
            // the RecyclerView therefore switch together to the "nbMaxPole" ranking.
            classementPlayerAdapter = new ClassementPlayerAdapter("nbMaxPole");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            // The same repaint block appears in all eight listeners. The clicked button gets
            // bg_button_actif and the other seven get bg_button, so exactly one button looks
            // active after any click. Adding a ninth button means adding its reset line to every
            // listener and giving it a listener of its own.
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button));
        });

        buttonPodium = view.findViewById(R.id.buttonPodium);
        buttonPodium.setOnClickListener(view1 -> {
            classementPlayerAdapter = new ClassementPlayerAdapter("nbMaxPodium");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button));
        });

        // Rebuilds the startup key "nbMaxVictoire", so clicking this button restores the initial
        // ranking with a fresh adapter.
        buttonVictoire = view.findViewById(R.id.buttonVictoire);
        buttonVictoire.setOnClickListener(view1 -> {
            classementPlayerAdapter = new ClassementPlayerAdapter("nbMaxVictoire");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button));
        });

        buttonChampion = view.findViewById(R.id.buttonChampion);
        buttonChampion.setOnClickListener(view1 -> {
            // Uses the key "nbChampion", which lacks the "Max" part of the other count keys. Each
            // key string has to match what ClassementPlayerAdapter expects exactly.
            classementPlayerAdapter = new ClassementPlayerAdapter("nbChampion");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button));
        });

        buttonPoint = view.findViewById(R.id.buttonPoint);
        buttonPoint.setOnClickListener(view1 -> {
            classementPlayerAdapter = new ClassementPlayerAdapter("nbMaxPoint");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button));
        });

        // The three percentage buttons follow the same pattern, with the keys
        // "pourcentageVictoire", "pourcentagePole" and "pourcentagePodium".
        buttonPourcentageVictoire = view.findViewById(R.id.buttonPourcentageVictoire);
        buttonPourcentageVictoire.setOnClickListener(view1 -> {
            classementPlayerAdapter = new ClassementPlayerAdapter("pourcentageVictoire");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button));
        });

        buttonPourcentagePole = view.findViewById(R.id.buttonPourcentagePole);
        buttonPourcentagePole.setOnClickListener(view1 -> {
            classementPlayerAdapter = new ClassementPlayerAdapter("pourcentagePole");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
        });

        buttonPourcentagePodium = view.findViewById(R.id.buttonPourcentagePodium);
        buttonPourcentagePodium.setOnClickListener(view1 -> {
            classementPlayerAdapter = new ClassementPlayerAdapter("pourcentagePodium");
            liste.setAdapter(classementPlayerAdapter);
            classementPlayerAdapter.notifyDataSetChanged();

            buttonVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonChampion.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPodium.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPoint.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentageVictoire.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePole.setBackground(getResources().getDrawable(R.drawable.bg_button));
            buttonPourcentagePodium.setBackground(getResources().getDrawable(R.drawable.bg_button_actif));
        });

        return view;
    }
}
