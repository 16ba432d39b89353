/*
 * Dialog used during a race to request a pit stop on the lap passed to newInstance. When its view
 * is built, it rebuilds the player's strategy if the next planned stop is already behind that lap.
 * It then fills a spinner with the player's sorted tyres and shows the stops still pending, plus
 * the teammate's next stop. Confirming stores the chosen tyre and a stop request on the player
 * driver and cancels the dialog. Every cancellation reaches onCancel, which reports true to the
 * host activity through OnInputListener, so the host must implement that interface.
 */
package lp.game.fone.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.PlayerDriver;
import lp.game.fone.Pneu;
import lp.game.fone.R;
import lp.game.fone.adapter.SpinnerPneuAdapter;

//
// ArretStand
//

public class ArretStand extends DialogFragment {

    /**
     * Player driver read from Donnee.data in onCreateView; the click listener writes the chosen
     * tyre and the stop request into this same object.
     */
    private PlayerDriver joueur;
    private View view;
    private Spinner selectPneu;
    private Button buttonArret;
    private RadioGroup groupChoixPneu;
    private TextView textStrategie;

    /**
     * Current race lap, taken from the arguments; it stays 0 if the bundle holds no entries.
     */
    private int tour;
    /**
     * Bundle key shared by newInstance and onCreateView; both must use the same constant.
     */
    public static final String TOUR = "tour";

    /**
     * Passes the lap through fragment arguments rather than a constructor, so the value is
     * restored if the system recreates the fragment.
     */
    public static ArretStand newInstance(int tour){
        ArretStand arretStand = new ArretStand();

        Bundle args = new Bundle();
        args.putInt(TOUR, tour);
        arretStand.setArguments(args);

        return arretStand;
    }

    //
    // onCreate
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //
    // onCreateView
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_arret_stand, container, false);

        // Lecture du pilote PlayerDriver
        joueur = Donnee.data.getPlayerDriver();

        // Contrôle de l'affichage du titre
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Lecture des arguments
        Bundle args = getArguments();

        if (args.size()>0) {
            tour = args.getInt(TOUR);
        }

        // Mise à jour du titre
        TextView titre = view.findViewById(R.id.titre);
        titre.setText(R.string.stand);

        // Recalage éventuel de la stratégie
        if (joueur.getStrategie().nextPneu() != null) {

            //
            // On corrige si besoin la stratégie
            //

            // Récupération du tour de prochain arrêt
            int tourProchain;

            // Lap of the next planned stop. For example, a stop planned on lap 20 while the dialog
            // opens on lap 23 gives 20 < 23, so the strategy is rebuilt. A stop planned on lap 23
            // itself is kept because the test is strict.
            tourProchain = joueur.getStrategie().nextPneu().getTourArret();

            if (tourProchain < tour) {
                joueur.setStrategie(false, true);
            }
        }

        // Récupération de la liste des pneus
        selectPneu = view.findViewById(R.id.liste_pneus);

        // Sorts the player's own list in place, using Pneu's natural ordering, so the spinner and
        // any later reader of getPneus see the same order.
        Collections.sort(joueur.getPneus());
        SpinnerPneuAdapter adapter = new SpinnerPneuAdapter(getActivity(), joueur.getPneus());
        selectPneu.setAdapter(adapter);           //Appel de la ArrayList au spinner

        // Récupération de la stratégie actuelle
        textStrategie = view.findViewById(R.id.strategie_arret_stand);
        // The header gives the remaining stop count from getArret. The loop then adds one line per
        // strategy entry whose isCompleteCourse is false; the other entries are left out.
        String strategie = "Si on suit la stratégie établie, il te reste " + joueur.getStrategie().getArret() + " arrêts à faire\r\n\r\n";
        String nextPneuString = "";
        for(int i = 0; i<joueur.getStrategie().getPneus().size(); i++) {

            if (joueur.getStrategie().getPneus().get(i).isCompleteCourse() == false) {
                nextPneuString = "Tour " + joueur.getStrategie().getPneus().get(i).getTourArret() + " : Pneu " + joueur.getStrategie().getPneus().get(i).getPneu2020() + " \r\n";

                strategie += nextPneuString;
            }
        }

        // The teammate's next stop is only mentioned while the teammate has not retired. When
        // nextPneu returns null, the text says no further stop is expected.
        if (!joueur.getCoequipier().isAbandon()) {
            if (joueur.getCoequipier().getStrategie().nextPneu() != null) {
                String nextStopCoequipier = "\r\nLe prochain arrêt de " + joueur.getCoequipier().getPrenom() + " sera au tour " + joueur.getCoequipier().getStrategie().nextPneu().getTourArret();
                strategie += nextStopCoequipier;
            }
            else {
                String nextStopCoequipier = "\r\n" + joueur.getCoequipier().getPrenom() + " ne devrait plus s'arrêter";
                strategie += nextStopCoequipier;
            }
        }

        textStrategie.setText(strategie);

        // Gestion du click sur le bouton d'arrêt
        buttonArret = view.findViewById(R.id.button_arret_stand);
        buttonArret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Si un pneu a bien été sélectionné
                if (selectPneu.getSelectedItem() != null) {
                    // Only records the request on the player driver; cancelling afterwards
                    // triggers onCancel, which tells the host to continue.
                    joueur.setFuturPneu((Pneu) selectPneu.getSelectedItem());
                    joueur.setDemandeArret(true);

                    getDialog().cancel();
                } else {
                    // With no selection the dialog stays open and only a toast is shown.
                    Toast.makeText(getActivity(), getResources().getString(R.string.erreur_choix_pneu), Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    //
    // onAttach
    //

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // If the host activity does not implement OnInputListener, the cast fails silently and the
        // field keeps its previous value.
        try {
            // Instantiate the OnInputListener so we can send events to the host
            onInputListener = (OnInputListener) getActivity();
        } catch (ClassCastException e) {
            // The callback was not implemented
        }
    }

    //
    // sendInputToActivity
    //

    public interface OnInputListener {
        void sendInput(boolean input);
    }

    /**
     * Host callback set in onAttach and used in onCancel; it has to be non-null by the time the
     * dialog is cancelled.
     */
    public OnInputListener onInputListener;

    //
    // onCancel
    //

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {

        super.onCancel(dialog);

        // Runs for every cancellation: the button, the back key, or a touch outside. The host
        // therefore receives true whether or not a tyre was chosen.
        onInputListener.sendInput(true);
    }
}
