/*
 * Modal dialog for picking the player's tyre before the race starts. It lists every entry of the
 * proposed strategy and fills a spinner with the player's tyres sorted in place. Validating
 * applies the chosen tyre, rebuilds the strategy with setStrategie(false, false), and calls
 * typePneu on the host. The host must therefore be a Course activity. Closing the dialog through
 * cancel then dismiss runs an optional Runnable registered with setOnDismissListener.
 */
package lp.game.fone.fragment;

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

import lp.game.fone.Course;
import lp.game.fone.Donnee;
import lp.game.fone.PlayerDriver;
import lp.game.fone.Pneu;
import lp.game.fone.R;
import lp.game.fone.adapter.SpinnerPneuAdapter;

//
// ChoixPneuCourse
//

public class ChoixPneuCourse extends DialogFragment {

    private PlayerDriver joueur;
    private View view;
    private Spinner selectPneu;
    private Button buttonValider;
    private RadioGroup groupChoixPneu;
    private TextView textStrategie;

    /**
     * Takes no arguments, because every value shown comes from Donnee.data when the view is built.
     */
    public static ChoixPneuCourse newInstance(){
        return new ChoixPneuCourse();
    }

    //
    // Gestion de la méthode onDismiss
    //

    private Runnable onDismissListener;

    /**
     * The caller registers this before showing the dialog; it runs once the dialog is dismissed.
     */
    public void setOnDismissListener(Runnable listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {

        super.onDismiss(dialog);

        // A null check, since registering a listener is optional.
        if (onDismissListener != null) {
            onDismissListener.run();
        }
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
        view = inflater.inflate(R.layout.fragment_choix_pneu_course, container, false);

        // Lecture du pilote PlayerDriver
        joueur = Donnee.data.getPlayerDriver();

        // Mise à jour du titre
        TextView titre = view.findViewById(R.id.titre);
        titre.setText(R.string.choix_pneu);

        // Contrôle de l'affichage du titre
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Forcage du fait que la boite de dialogue ne peut etre fermee
        getDialog().setCancelable(false);
        // Back and outside touches cannot close the dialog, so the validate button with a selected
        // tyre is the only way out; the programmatic cancel below still works.
        getDialog().setCanceledOnTouchOutside(false);

        // Récupération de la stratégie actuelle
        textStrategie = view.findViewById(R.id.strategie_choix_pneu);
        // Unlike the pit-stop dialog, every strategy entry is listed here, with no completion
        // filter.
        String strategie = "Nous te proposons une stratégie en " + joueur.getStrategie().getArret() + " arrêts\r\n\r\n";
        String nextPneuString = "";
        for(int i = 0; i< joueur.getStrategie().getPneus().size(); i++) {
            nextPneuString = "Tour " + joueur.getStrategie().getPneus().get(i).getTourArret() + " : Pneu " + joueur.getStrategie().getPneus().get(i).getPneu2020() + " \r\n";
            strategie += nextPneuString;
        }
        textStrategie.setText(strategie);

        // Récupération de la liste des pneus
        selectPneu = view.findViewById(R.id.liste_pneus);

        // Sorts the player's tyre list in place, so the spinner shows the tyres in Pneu's natural
        // order.
        Collections.sort(joueur.getPneus());
        SpinnerPneuAdapter adapter = new SpinnerPneuAdapter(getActivity(), joueur.getPneus());
        selectPneu.setAdapter(adapter);           //Appel de la ArrayList au spinner

        // Gestion du click sur le bouton
        buttonValider = view.findViewById(R.id.button_valider);
        buttonValider.setOnClickListener((v) -> {
            if (selectPneu.getSelectedItem() != null) {
                // The tyre is applied before setStrategie runs; keep this order if the rebuild
                // depends on the current tyre. typePneu is then called on the host so it can react
                // to the new tyre.
                joueur.changePneu((Pneu) selectPneu.getSelectedItem());
                joueur.setStrategie(false, false);
                ((Course) getActivity()).typePneu();
                // cancel leads to dismiss, which in turn runs the registered onDismissListener.
                getDialog().cancel();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.erreur_choix_pneu), Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

}
