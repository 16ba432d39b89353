/*
 * Shows one driver's race details in a dialog with no title bar, picked by index from
 * Donnee.data.getPilotes() through the POSITION argument that newInstance stores. onCreateView
 * reads the driver, its teammate, its tyre and its fuel once and writes them into text views, so
 * the dialog does not update while it is open. When the dialog is cancelled, the host activity,
 * kept as OnInputListener in onAttach, is told through sendInput(true).
 */
package lp.game.fone.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lp.game.fone.Constante;
import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.Fonction;
import lp.game.fone.R;

public class InfoPiloteCourse extends DialogFragment {

    /**
     * Argument key for the driver's index; the fragment must be built through newInstance so that
     * getArguments() is set when onCreateView reads it.
     */
    public static final String POSITION = "position";

    /* Déclaration de variables et widgets*/
    private ImageView photoPilote;

    private TextView
            textPosition = null,
            textPositionDepart = null,
            textTeam = null,
            textMeilleurTemps = null,
            textDernierTemps = null,
            textNomCoequipier = null,
            textPositionCoequipier = null,
            textPneu = null,
            textPneuUtilise = null,
            nombreArret = null;

    private TextView
            usurePneu = null,
            essenceUtilise = null;

    public InfoPiloteCourse.OnInputListener onInputListener;

    private View view;

    public static InfoPiloteCourse newInstance(int position) {
        InfoPiloteCourse fragment = new InfoPiloteCourse();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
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
        view = inflater.inflate(R.layout.fragment_info_pilote_course, container, false);
        // The index is looked up in the list as it stands when the view is built, so it must still
        // be within the size of getPilotes() at that moment.
        int position = this.getArguments().getInt(POSITION);
        Driver pilote = Donnee.data.getPilotes().get(position);


        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Titre

        ((TextView) view.findViewById(R.id.titre)).setText(pilote.getNom());

        textPosition = view.findViewById(R.id.text_position);
        textPosition.setText(" : " + Donnee.getPosition(pilote));

        textPositionDepart = view.findViewById(R.id.text_position_depart);
        textPositionDepart.setText(" : " + pilote.getPositionDepart());

        textTeam = view.findViewById(R.id.text_team);
        textTeam.setText(" : " + pilote.getTeam());


        textNomCoequipier = view.findViewById(R.id.text_nom_coequipier);
        textNomCoequipier.setText(pilote.getCoequipier().getNom());

        textPositionCoequipier = view.findViewById(R.id.text_position_coequipier);
        textPositionCoequipier.setText(" : " + Donnee.getPosition(pilote.getCoequipier()));

        textPneu = view.findViewById(R.id.type_pneu);
        textPneu.setText("Pneu " + pilote.getPneuSelect().getPneu2020());

        nombreArret = view.findViewById(R.id.nombre_arret);
        nombreArret.setText(" : " + pilote.getNbArret());

        TextView attaque = view.findViewById(R.id.attaque);
        // Aggression as a share of Constante.ATTAQUE_HAUTE, cut down by integer division: for
        // example 3 out of a constant of 4 gives 75, shown as " : 3 (75%)".
        int pourcent = pilote.getAttaque() * 100 / Constante.ATTAQUE_HAUTE;
        attaque.setText(" : " + pilote.getAttaque() + " ("+ pourcent +"%)");

        textMeilleurTemps = view.findViewById(R.id.text_meilleur_temps);
        // Lap times exist only once a lap is done; while getTour() is zero, both time fields are
        // left empty.
        if (pilote.getTour() > 0) {
            textMeilleurTemps.setText(" : " + Fonction.getTemps(pilote.getMeilleurTemps()));
        } else {
            textMeilleurTemps.setText("");
        }

        textDernierTemps = view.findViewById(R.id.text_dernier_temps);
        if (pilote.getTour() > 0) {
            textDernierTemps.setText(" : " + Fonction.getTemps(pilote.getScore()[3]));
        } else {
            textDernierTemps.setText("");
        }

        usurePneu = view.findViewById(R.id.info_usurePneu);
        int usure = pilote.getPneuSelect().getPourcentage();

        usurePneu.setText(usure + "%");

        essenceUtilise = view.findViewById(R.id.info_essence_utilise);
        // Fuel used is worked out from the amount left: for example a getEssence() of 600 gives
        // (1100 - 600) / 10 = 50, shown as " : 50L"; integer division drops any remainder.
        essenceUtilise.setText(" : " + (1100 - pilote.getEssence()) / 10 + "L");


        return view;

    }

      @Override
      public void onAttach(@NonNull Context context) {
          super.onAttach(context);
          try {
              // The host activity is taken as the listener, not the context argument; if the cast
              // fails, the exception is ignored and the field keeps its previous value.
              onInputListener = (InfoPiloteCourse.OnInputListener) getActivity();
          }
          catch (ClassCastException e){
          }
      }
      /**
       * Runs when the dialog is cancelled, for example by Back, and not on a plain dismiss.
       */
      public void onCancel(final DialogInterface dialog) {
          super.onCancel(dialog);
          onInputListener.sendInput(true);
      }

    public interface OnInputListener{
        public void sendInput(boolean input);
    }
}
