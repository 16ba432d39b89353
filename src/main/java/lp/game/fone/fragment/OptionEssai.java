/*
 * Practice setup dialog: it reads the remaining session time from its arguments and lists the
 * player's tyres in a spinner. The start button applies a high attack level, the chosen tyre, a
 * lap count and fuel to the player driver, then calls startEssai and closes the dialog. If the lap
 * field is empty, a toast is shown and the dialog stays open.
 */
package lp.game.fone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;

import lp.game.fone.Constante;
import lp.game.fone.Donnee;
import lp.game.fone.PlayerDriver;
import lp.game.fone.Pneu;
import lp.game.fone.R;
import lp.game.fone.Race;
import lp.game.fone.adapter.SpinnerPneuAdapter;

public class OptionEssai extends DialogFragment {

    Button buttonPartir = null;
    Pneu pneuSelect = null;
    Spinner selectPneu = null;
    EditText editNombreTour = null;
    private PlayerDriver joueur = null;

    private View view;
    int tempsRestant;

    /**
     * Mandatory default constructor
     */
    public OptionEssai() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static OptionEssai newInstance(int tempsRestant) {
        OptionEssai m = new OptionEssai();
        Bundle arguments = new Bundle();
        // The remaining time is stored in the arguments under "temps_restant" so it survives
        // fragment recreation; onCreateView reads it back.
        arguments.putInt("temps_restant", tempsRestant);
        m.setArguments(arguments);

        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_option_essai, container, false);
        tempsRestant = getArguments().getInt("temps_restant");
        joueur = Donnee.data.getPlayerDriver();
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView titre = view.findViewById(R.id.titre);
        titre.setText(R.string.titre_option_essai);

        selectPneu = view.findViewById(R.id.liste_pneus);
        // Sorts the player's own tyre list in place, so spinner positions follow that sorted
        // order.
        Collections.sort(joueur.getPneus());
        SpinnerPneuAdapter adapter = new SpinnerPneuAdapter(getActivity(), joueur.getPneus());
        selectPneu.setAdapter(adapter);

        buttonPartir = view.findViewById(R.id.partir_piste);
        buttonPartir.setOnClickListener(v -> {
            Race course = Donnee.data.prochaineCourse();
            // Attack and consumption are set to ATTAQUE_HAUTE first, whatever tyre or lap count is
            // chosen, and they stay set even when the lap field is empty.
            joueur.setAttaque(Constante.ATTAQUE_HAUTE);
            joueur.setConsommation(course.getConsommation(Constante.ATTAQUE_HAUTE));
            // With no tyre selected, the tyre is left unchanged here.
            if (selectPneu.getSelectedItem() != null) {
                joueur.changePneu((Pneu) selectPneu.getSelectedItem());
            }
            editNombreTour = view.findViewById(R.id.nombre_tour);
            if (editNombreTour.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.erreur_choix_tour), Toast.LENGTH_LONG).show();
            } else {
                // Worked example: entering 3 gives 5 practice laps left. With a consommationHaute
                // of 10, the fuel becomes (5 + 1) * (10 + 5) = 90.
                joueur.setTourEssaiRestant(Integer.parseInt(editNombreTour.getText().toString()) + 2);
                joueur.setEssence((joueur.getTourEssaiRestant() + 1) * (Donnee.data.prochaineCourse().getConsommationHaute() + 5));
                joueur.startEssai(tempsRestant);
                OptionEssai.this.getDialog().cancel();
            }
        });
        return view;
    }
}
