/*
 * Lets the player check tyre wear, fuel and the practice laps left, and set the aggression level,
 * in a dialog with no title bar. onCreateView fills the views from Donnee.data.getPlayerDriver()
 * and shows aggression as a 0 to 100 seek bar. The Modifier button scales the bar back to the
 * game's range and stores it on the driver. It also stores the fuel consumption that the next race
 * gives for that level, then cancels the dialog.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lp.game.fone.Constante;
import lp.game.fone.Donnee;
import lp.game.fone.PlayerDriver;
import lp.game.fone.R;
import lp.game.fone.Race;

public class InfoPiloteEssai extends DialogFragment {

    private View view;
    Button buttonModifier = null;
    SeekBar attaque = null;
    TextView choixPneu = null, usurePneu = null, tourRestant = null, quantiteEssence = null;

    private PlayerDriver joueur = null;
    int tempsRestant;


    public static InfoPiloteEssai newInstance() {

        InfoPiloteEssai fragment = new InfoPiloteEssai();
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
        view = inflater.inflate(R.layout.fragment_info_pilote_essai, container, false);
        joueur = Donnee.data.getPlayerDriver();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Titre
        ((TextView) view.findViewById(R.id.titre)).setText(R.string.info_pilote);

        attaque = view.findViewById(R.id.attaque);
        // Aggression is turned into a percentage with integer division, so the bar can show a
        // rounded-down value: 3 out of a constant of 4 gives 75.
        attaque.setProgress(joueur.getAttaque() * 100 / Constante.ATTAQUE_HAUTE);
        attaque.refreshDrawableState();
        // pneu utilisé
        choixPneu = view.findViewById(R.id.choix_pneu);

        // From 2020 the race's three compounds are soft, medium and hard, as in the other views.
        // Before, only types 1 to 5 are mapped; any other value leaves the layout's default text.
        if (Integer.parseInt(Donnee.data.getAnnee()) >= 2020) {
            // getPneuId2020() indexes a three-entry array, so it must be 0, 1 or 2; getAnnee()
            // must parse as an integer, or Integer.parseInt throws.
            choixPneu.setText(new int[]{R.string.pneu_soft, R.string.pneu_medium, R.string.pneu_hard}[joueur.getPneuSelect().getPneuId2020()]);
        } else if (joueur.getPneuSelect().getType() == 1) {
            choixPneu.setText(R.string.pneu_ultra_soft);
        } else if (joueur.getPneuSelect().getType() == 2) {
            choixPneu.setText(R.string.pneu_super_soft);
        } else if (joueur.getPneuSelect().getType() == 3) {
            choixPneu.setText(R.string.pneu_soft);
        } else if (joueur.getPneuSelect().getType() == 4) {
            choixPneu.setText(R.string.pneu_medium);
        } else if (joueur.getPneuSelect().getType() == 5) {
            choixPneu.setText(R.string.pneu_hard);
        }

        // usure pneu
        usurePneu = view.findViewById(R.id.info_usurePneu);
        usurePneu.setText(" : " + joueur.getPneuSelect().getPourcentage() + "%");

        //tour restant

        tourRestant = view.findViewById(R.id.info_tour_restant);
        tourRestant.setText(" : " + String.valueOf(joueur.getTourEssaiRestant()));

        // quantité essence

        quantiteEssence = view.findViewById(R.id.info_carburant);
        // Stored fuel is divided by 10 and the remainder is dropped, so 655 shows as " : 65L".
        quantiteEssence.setText(" : " + String.valueOf(joueur.getEssence() / 10) + "L");

        buttonModifier = view.findViewById(R.id.modifier_option_pilote);
        buttonModifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attaque = view.findViewById(R.id.attaque);
                // Maps the bar's 0 to 100 back to the game's range, rounding down: progress 50
                // with a constant of 4 gives 2.
                final int valeurAgressive = (attaque.getProgress() * Constante.ATTAQUE_HAUTE) / 100;
                Race course = Donnee.data.prochaineCourse();

                joueur.setAttaque(valeurAgressive);
                // Changer la conso automatiquement selon le niveau d'aggressivité
                joueur.setConsommation(course.getConsommation(valeurAgressive));

                // cancel() rather than dismiss(), so the dialog closes through the same cancel
                // path as when the player backs out.
                getDialog().cancel();
            }
        });

        return view;

    }
}
