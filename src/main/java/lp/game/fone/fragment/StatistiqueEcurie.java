/*
 * Team detail dialog opened with a team position: it reads that team from Donnee.data.getEcuries()
 * and shows its name, its two current drivers, up to two incoming drivers and its suitor drivers.
 * A contact button is enabled only when the player passes every check. Pressing it adds the player
 * as a suitor, disables the button and appends a rumour mail to Donnee.data.getRumeurs().
 */
package lp.game.fone.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import lp.game.fone.Donnee;
import lp.game.fone.Mail;
import lp.game.fone.R;
import lp.game.fone.Team;

public class StatistiqueEcurie extends DialogFragment {

    /**
     * Argument key for the team index in getEcuries().
     */
    public static final String POSITION = "position";
    private Team ecurie;
    private int positionEcurie;
    private TextView aide;
    private TextView pilotePretendant;
    private Button button;

    /**
     * Mandatory default constructor
     */
    public StatistiqueEcurie() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static StatistiqueEcurie newInstance(int position) {
        StatistiqueEcurie m = new StatistiqueEcurie();
        Bundle arguments = new Bundle();
        arguments.putInt(POSITION, position);
        m.setArguments(arguments);

        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Runs in onStart, once the dialog window exists, to stretch the dialog to the full
            // screen width while its height follows the content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistique_ecurie, container, false);

        /** On récupère l'écurie */
        positionEcurie = getArguments().getInt(POSITION);
        // The position must be a valid index in getEcuries(), or get throws
        // IndexOutOfBoundsException.
        ecurie = Donnee.data.getEcuries().get(positionEcurie);

        /** Pour ne pas avoir le titre */
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        /** Titre de la page, le nom de l'écurie */
        TextView nomTeam = rootView.findViewById(R.id.titre);
        nomTeam.setText(ecurie.getNom());

        /** Les deux pilotes actuelles */
        TextView piloteActuel1 = rootView.findViewById(R.id.pilote_actuel_1);
        // Expects the team to have at least two current drivers, since indexes 0 and 1 are read
        // without a size check.
        piloteActuel1.setText(ecurie.getActuel().get(0).getNom());

        TextView piloteActuel2 = rootView.findViewById(R.id.pilote_actuel_2);
        piloteActuel2.setText(ecurie.getActuel().get(1).getNom());

        /** Les deux pilotes arrivant */
        TextView pilotefutur1 = rootView.findViewById(R.id.pilote_futur_1);
        // Incoming slots are filled in order: with one incoming driver, slot 1 shows the name and
        // slot 2 shows "-".
        if(ecurie.getProchain().size() > 0) {
            pilotefutur1.setText(ecurie.getProchain().get(0).getNom());
        }
        else {
            pilotefutur1.setText("-");
        }

        TextView pilotefutur2 = rootView.findViewById(R.id.pilote_futur_2);
        if(ecurie.getProchain().size() > 1) {
            pilotefutur2.setText(ecurie.getProchain().get(1).getNom());
        }
        else {
            pilotefutur2.setText("-");
        }

        /**
         * Le bouton qui est utilisé pour contacter l'écurie sera actif que si
         *  - Le joueur n'a pas déjà contacté cette écurie
         *  - Le joueur n'est pas déjà engagé pour plus d'une année
         *  - L'écurie accepte le transfert du joueur
         *  - Il reste de la place dans l'écurie
         *  - Il reste des contacts au joueur
         */
        button = rootView.findViewById(R.id.button_contact);
        aide = rootView.findViewById(R.id.aide_button_contact);

        // The checks run in order and only the first failing one sets the help text. For example,
        // a player who is already a suitor and also has a contract value of 2 sees the
        // already-contacted message, not the contract one.
        if(ecurie.isPretendant(Donnee.data.getPlayerDriver())){
            button.setEnabled(false);
            aide.setText(getActivity().getResources().getString(R.string.deja_contact, ecurie.getNom()));
        }
        else if(Donnee.data.getPlayerDriver().getAnneeContrat() > 1){
            // A contract value of 0 or 1 passes this check; 2 or more blocks contact, and the
            // message names the player's new team.
            button.setEnabled(false);
            aide.setText(getActivity().getResources().getString(R.string.deja_contrat, Donnee.data.getPlayerDriver().getNewTeam()));
        }
        else if(!ecurie.accepteTransfert(Donnee.data.getPlayerDriver())){
            button.setEnabled(false);
            aide.setText(getActivity().getResources().getString(R.string.pas_assez_talent, ecurie.getNom()));
        }
        else if(ecurie.getProchain().size() >= 2){
            // Two or more incoming drivers count as a full team.
            button.setEnabled(false);
            aide.setText(getActivity().getResources().getString(R.string.ecurie_pleine, ecurie.getNom()));
        }
        else if(Donnee.data.getPlayerDriver().getContactRestant() <= 0){
            // A remaining contact count of zero or below blocks contact.
            button.setEnabled(false);
            aide.setText(getActivity().getResources().getString(R.string.limite_contact));
        }
        else{
            // Every check passed, so the help text is cleared.
            button.setEnabled(true);
            aide.setText("");
        }

        TextView libellePretendant = rootView.findViewById(R.id.libelle_pilote_pretendant);
        libellePretendant.setText(getActivity().getResources().getString(R.string.pilote_contact, ecurie.getNom()));

        pilotePretendant = rootView.findViewById(R.id.pilote_pretendant);
        pilotePretendant.setText(ecurie.getPretendantTexte());

        button.setOnClickListener(v->{
            // The button can only be pressed while it is enabled, so this runs at most once per
            // opening before it disables itself. It then shows the same message as the
            // already-contacted branch.
            ecurie.addPretendant(Donnee.data.getPlayerDriver());
            button.setEnabled(false);
            aide.setText(getActivity().getResources().getString(R.string.deja_contact, ecurie.getNom()));
            // The suitor text is read again after addPretendant so it includes the player.
            pilotePretendant.setText(ecurie.getPretendantTexte());

            //Obtenir notification rumeurs
            Donnee.data.getRumeurs().add(Mail.contenuMailRumeur(getActivity(), Donnee.data.getPlayerDriver(), ecurie));

        });

        return rootView;
    }
}
