/*
 * Shows one driver's details in a dialog and acts on them in three modes: read-only statistics, a
 * first-time split of the player's attribute points, or picking a driver to start a new game.
 * onCreateView picks the driver from the arguments or the shared Donnee.data state, then fills
 * each view according to whether the driver is retired, has a team or still has points to assign.
 * Some steps re-sort the shared pilot and reserve lists after changing Donnee's phase, because
 * that phase sets the sort order. The text watchers on the attribute fields and
 * updatePointToAttributed together keep the Valider button enabled only when no points remain.
 */
package lp.game.fone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.Fonction;
import lp.game.fone.Historique;
import lp.game.fone.Mail;
import lp.game.fone.PlayerDriver;
import lp.game.fone.R;
import lp.game.fone.SetupGameActivity;
import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;

/**
 * Une boite de dialogue permettant d'afficher les informations d'un pilote,
 * d'attribuer les points si il est nouveau, de mettre en retraite le pilote si celui-ci
 * est piloté par le joueur
 * Et si c'est le début du jeu sélectionner le pilote pour démarrer le jeu
 *
 * @see DialogFragment
 */
public class StatistiquePiloteSelect extends DialogFragment {

    /**
     * Bundle keys written by newInstance(int, boolean, int) and read back in onCreateView.
     */
    public static final String POSITION = "position";
    public static final String ACTIF = "actif";
    public static final String SELECTION = "selection";
    /**
     * Codes for the actif argument, naming the list that the position indexes; onCreateView treats
     * any value not matched by an earlier branch, MIXTE included, as the mixed list.
     */
    public static final int PILOTE = 0;
    public static final int RESERVE = 1;
    public static final int MIXTE = 2;
    public static final int PILOTEACTIF = 3;

    /**
     * Driver shown by the dialog; the attribute watchers and the retire button change this object
     * directly.
     */
    private Driver pilote;
    /**
     * Index into whichever list the actif code selects; the start button reuses it to find the
     * chosen driver again.
     */
    private int positionPilote;
    /**
     * One of PILOTE, RESERVE, MIXTE or PILOTEACTIF, as passed to newInstance.
     */
    private int actif;
    /**
     * True when the dialog offers the start button; it also hides the contract length under the
     * team and keeps the retire button hidden.
     */
    private boolean select;
    private Button buttonRetraite;
    private Button buttonValider;
    /**
     * Built only in the PILOTEACTIF case, so that the start button takes its driver from the same
     * ordered list the dialog showed.
     */
    private ArrayList<Driver> listDrivers;

    /**
     * Permet de créer et d'initialiser une boite de dialogue de type fragment
     * @param position : la position du pilote
     * @param selection : vrai il sera possible de démarrer une partie avec le pilote
     * @param actif : si la position correspond à un pilote actif, une réserve ou une liste mixte
     * @return fragment
     */
    public static StatistiquePiloteSelect newInstance(int position, boolean selection, int actif) {
        // The arguments go through a Bundle so that they are still available when the system
        // recreates the fragment.
        StatistiquePiloteSelect fragment = new StatistiquePiloteSelect();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        args.putBoolean(SELECTION,selection);
        args.putInt(ACTIF,actif);
        fragment.setArguments(args);
        return fragment;
    }

    public static StatistiquePiloteSelect newInstance() {
        // An empty Bundle makes args.size() zero in onCreateView, which loads the player's own
        // driver instead of a listed one.
        StatistiquePiloteSelect fragment = new StatistiquePiloteSelect();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public StatistiquePiloteSelect() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.fragment_statistique_pilote_select, container, false);
        Bundle args = getArguments();
        ImageView photo;
        TextView tv;

        // chargement du pilote (soit par sa position si cela vient d'un clic sur le tableau des classements)
        // soit par le pilotes du joueur (si c'est l'écran de saisi au début de partie)
        if(args.size() > 0){
            positionPilote = args.getInt(POSITION);
            select = args.getBoolean(SELECTION);
            actif = args.getInt(ACTIF);
            if(actif == PILOTE)
                pilote = Donnee.data.getPilotes().get(positionPilote);
            else if(actif == RESERVE)
                pilote = Donnee.data.getReserves().get(positionPilote);
            else if(actif == PILOTEACTIF){
                // The list holds every pilot first, then the reserves in their sorted order, so
                // for example with 20 pilots position 20 is the first kept reserve.
                listDrivers = new ArrayList<>();
                listDrivers.addAll(Donnee.data.getPilotes());
                // la phase détermine l'ordre de tri des réserves
                Donnee.data.setPhase(Phase.COTE);
                // The phase stays set to COTE after this sort; nothing here restores the earlier
                // phase.
                Collections.sort(Donnee.data.getReserves());
                for (int i = 0; i < Donnee.data.getReserves().size();i++) {
                    Driver d = Donnee.data.getReserves().get(i);
                    // Retired reserves and reserves for which isCreer is true are left out, so
                    // they take up no positions in the combined list.
                    if ((d.isRetraite() || d.isCreer()) == false) {
                        listDrivers.add(d);
                    }
                }
                pilote = listDrivers.get(positionPilote);
            }
            else{
                // Pilots and reserves are merged and sorted under whatever phase Donnee currently
                // holds, so the position must come from a list sorted the same way.
                ArrayList<Driver> listeMixte = new ArrayList<>();
                listeMixte.addAll(Donnee.data.getPilotes());
                listeMixte.addAll(Donnee.data.getReserves());
                Collections.sort(listeMixte);
                pilote = listeMixte.get(positionPilote);
            }
        }
        else{
            pilote = Donnee.data.getPlayerDriver();
        }

        // Removes the dialog's title bar, since the driver's name is shown in the layout's own
        // title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView titre = view.findViewById(R.id.titre);
        titre.setText(pilote.getNom());

        buttonValider = view.findViewById(R.id.buttonValider);

        // While the player's driver still has unassigned points, the dialog switches to assignment
        // mode: stats and history are hidden and Valider is shown.
        boolean pointsAAttribuer = pilote.isJoueur() && !pilote.isAllPointsAttributed();
        if(pointsAAttribuer){
            // Back presses and taps outside cannot close the dialog during assignment, so it only
            // closes through Valider.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        //insertion de la photo
        photo = view.findViewById(R.id.photo);
        photo.setImageBitmap(Fonction.chargementImage(pilote,getActivity(),true));
        photo.setBackground(null);
        photo.setPadding(0,0,0,0);

        //insertion des differentes informations du pilote
        tv = view.findViewById(R.id.age);
        // An age of zero or less is shown with the decede text and its absolute value, e.g. -70
        // gives "decede 70" followed by the plural of ans.
        if(pilote.getAge() > 0)
            tv.setText(pilote.getAge() + " " + getResources().getQuantityString(R.plurals.ans, pilote.getAge()));
        else
            tv.setText(getResources().getString(R.string.decede) + " " + Math.abs(pilote.getAge()) + " "
                    + getResources().getQuantityString(R.plurals.ans, pilote.getAge()));

        tv = view.findViewById(R.id.sexe);
        // Any gender other than the exact string "male" shows the feminine label.
        if(pilote.getGender().equals("male"))
            tv.setText(getResources().getString(R.string.masculin));
        else
            tv.setText(getResources().getString(R.string.feminin));

        tv = view.findViewById(R.id.team);
        // The team line needs a positive age and a non-empty team; a retired driver gets the
        // retirement text instead.
        if(pilote.getAge() > 0 && !pilote.getTeam().equals("")){
            tv.setVisibility(View.VISIBLE);
            // The contract length defaults to 1 year, and getAnneeContrat is used only when the
            // future team is the current team, e.g. team X with newTeam X and 3 contract years
            // shows "X (3 ans)".
            int ac = 1;
            if(!pilote.getNewTeam().equals("") && pilote.getNewTeam().equals(pilote.getTeam()))
                ac = pilote.getAnneeContrat();
            if(select)
                tv.setText(pilote.getTeam());
            else
                tv.setText(pilote.getTeam() + " (" + ac + " " + getResources().getQuantityString(R.plurals.ans,ac) + ")");
            if(pilote.isRetraite())
                tv.setText(getActivity().getString(R.string.en_retraite));
        }
        else
            tv.setVisibility(View.GONE);

        tv = view.findViewById(R.id.newTeam);
        // The future contract line appears only when the future team differs from the current
        // team, so a renewal with the same team is shown on the team line instead.
        if(pilote.getAge() > 0 && !pilote.getNewTeam().equals("") && !pilote.getNewTeam().equals(pilote.getTeam())){
            tv.setVisibility(View.VISIBLE);
            int ac = pilote.getAnneeContrat();
            tv.setText(getResources().getString(R.string.futur_contrat) + " : \n" + pilote.getNewTeam() + " (" + ac + " " + getResources().getQuantityString(R.plurals.ans,ac) + ")");
            if(pilote.isRetraite())
                tv.setText(getActivity().getString(R.string.en_retraite));
        }
        else
            tv.setVisibility(View.GONE);

        TextView limiteContact = view.findViewById(R.id.limiteContact);
        // Shows the contacts left over the limit worked out by calculLimiteContact, e.g. "2/5".
        limiteContact.setText(getActivity().getString(R.string.contact) + " : " + pilote.getContactRestant() + "/" + pilote.calculLimiteContact());

        // Career statistics are hidden while points are being assigned.
        if(pointsAAttribuer){
            LinearLayout infoPilote = view.findViewById(R.id.statistique_pilote);
            infoPilote.setVisibility(View.GONE);
        }
        else {
            tv = view.findViewById(R.id.champion);
            // A non-empty champion field shows the title count from getNombreChampion; an empty
            // one hides the line.
            if(!pilote.getChampion().equals(""))
                tv.setText(getResources().getString(R.string.champion_fois,pilote.getNombreChampion()));
            else
                tv.setVisibility(View.GONE);
            tv = view.findViewById(R.id.victoire);
            tv.setText(pilote.getVictoire() + " " + getResources().getQuantityString(R.plurals.victoire, pilote.getVictoire()));
            tv = view.findViewById(R.id.podium);
            tv.setText(pilote.getPodium() + " " + getResources().getQuantityString(R.plurals.podium, pilote.getPodium()));
            tv = view.findViewById(R.id.pole);
            tv.setText(pilote.getPole() + " " + getResources().getQuantityString(R.plurals.pole, pilote.getPole()));
            tv = view.findViewById(R.id.nombreMeilleurTour);
            tv.setText(pilote.getNombreMeilleurTour() + " " + getResources().getQuantityString(R.plurals.meilleurTour, pilote.getNombreMeilleurTour()));
            tv = view.findViewById(R.id.point);
            tv.setText(pilote.getPointCarriere() + " " + getResources().getQuantityString(R.plurals.point, pilote.getPointCarriere()));
            tv = view.findViewById(R.id.gp);
            tv.setText(pilote.getNbGP() + " " + getResources().getString(R.string.gp));
        }

        tv = view.findViewById(R.id.performance);
        // Integer division turns the performance into a level, e.g. 67 gives 6.
        tv.setText(getResources().getString(R.string.niveau) + " : " + (pilote.getPerformance()/10));
        if(pilote.isRetraite())
            tv.setVisibility(View.GONE);

        tv = view.findViewById(R.id.progression);
        if(pilote.isRetraite())
            tv.setVisibility(View.GONE);
        else{
            // The level before the last change is compared with the current one, e.g. performance
            // 62 with evolution 5 gives 57/10 = 5 against 6, so "+1" is shown in green;
            // performance 57 with evolution 5 gives 5 against 5, so the line is hidden.
            int niveau = (pilote.getPerformance()-pilote.getEvolution())/10;
            if(niveau != pilote.getPerformance()/10){
                // The shown value is the difference in whole levels, not the raw evolution, and
                // its sign comes from the sign of the evolution.
                niveau = Math.abs(pilote.getPerformance()/10 - niveau);
                String s;
                if(pilote.getEvolution() > 0)
                    s = "+" + niveau;
                else
                    s ="-" + niveau;
                tv.setText(getResources().getString(R.string.progression) + " : " + s);
                if(pilote.getEvolution() > 0)
                    tv.setTextColor(getResources().getColor(R.color.vert));
                else if(pilote.getEvolution() < 0)
                    tv.setTextColor(getResources().getColor(R.color.rouge));
            }
            else
                tv.setVisibility(View.GONE);
        }
        if(pilote.isRetraite())
            tv.setVisibility(View.GONE);

        tv = view.findViewById(R.id.palmares);
        tv.setText(getResources().getString(R.string.palmares) + " : " + pilote.calculPalmares());

        // The attribute block appears only for drivers who are not retired; it is editable in
        // assignment mode and read-only otherwise.
        LinearLayout infoPilote = view.findViewById(R.id.caracteristique_pilote);
        if(!pilote.isRetraite()){
            infoPilote.setVisibility(View.VISIBLE);

            TextView textViewVitesse = view.findViewById(R.id.textViewVitesse);
            final EditText editTextVitesse = view.findViewById(R.id.editTextVitesse);
            TextView textViewRegularite = view.findViewById(R.id.textViewRegularite);
            final EditText editTextRegularite = view.findViewById(R.id.editTextRegularite);
            TextView textViewGestionPneu = view.findViewById(R.id.textViewGestionPneu);
            final EditText editTextGestionPneu = view.findViewById(R.id.editTextGestionPneu);
            TextView textViewDepart = view.findViewById(R.id.textViewDepart);
            final EditText editTextDepart = view.findViewById(R.id.editTextDepart);
            TextView textViewDepassement = view.findViewById(R.id.textViewDepassement);
            final EditText editTextDepassement = view.findViewById(R.id.editTextDepassement);
            TextView textViewDefense = view.findViewById(R.id.textViewDefense);
            final EditText editTextDefense = view.findViewById(R.id.editTextDefense);

            if(pointsAAttribuer){
                // Passing null only shows the remaining points and sets the Valider state, without
                // changing any field.
                updatePointToAttributed(view, null);

                textViewVitesse.setText(getResources().getString(R.string.vitesse));
                editTextVitesse.setVisibility(View.VISIBLE);
                // A zero stat starts as an empty field; the text is set before the watcher is
                // added, so this first fill does not run the watcher.
                if(pilote.getVitesse()==0)
                    editTextVitesse.setText("");
                else
                    editTextVitesse.setText(""+pilote.getVitesse());
                editTextVitesse.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text is ignored, so clearing the field keeps the driver's last
                        // value.
                        if(!s.toString().equals("")){
                            Integer val = Integer.parseInt(s.toString());
                            // Values are clamped to 0 through 100, e.g. typing 150 becomes 100;
                            // replacing the text runs this watcher again, which then stores 100.
                            if(val > 100)
                                s.replace(0,s.length(),"100");
                            else if(val < 0)
                                s.replace(0,s.length(),"0");
                            // The text is parsed again after clamping, so the driver gets the
                            // clamped value rather than val.
                            pilote.setVitesse(Integer.parseInt(s.toString()));

                            // Rechecks the points balance, which can lower this field's value if
                            // it spends more points than remain.
                            updatePointToAttributed(view, s);
                        }
                    }
                });

                textViewRegularite.setText(getResources().getString(R.string.regularite));
                editTextRegularite.setVisibility(View.VISIBLE);
                if(pilote.getRegularite()==0)
                    editTextRegularite.setText("");
                else
                    editTextRegularite.setText(""+pilote.getRegularite());
                editTextRegularite.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same clamp-store-recheck sequence as the speed field, here for
                        // regularity.
                        if(!s.toString().equals("")){
                            Integer val = Integer.parseInt(s.toString());
                            if(val > 100)
                                s.replace(0,s.length(),"100");
                            else if(val < 0)
                                s.replace(0,s.length(),"0");
                            pilote.setRegularite(Integer.parseInt(s.toString()));

                            updatePointToAttributed(view, s);
                        }
                    }
                });

                textViewGestionPneu.setText(getResources().getString(R.string.gestion_pneu));
                editTextGestionPneu.setVisibility(View.VISIBLE);
                if(pilote.getGestionPneu()==0)
                    editTextGestionPneu.setText("");
                else
                    editTextGestionPneu.setText(""+pilote.getGestionPneu());
                editTextGestionPneu.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same clamp-store-recheck sequence, here for tyre management.
                        if(!s.toString().equals("")){
                            Integer val = Integer.parseInt(s.toString());
                            if(val > 100)
                                s.replace(0,s.length(),"100");
                            else if(val < 0)
                                s.replace(0,s.length(),"0");
                            pilote.setGestionPneu(Integer.parseInt(s.toString()));

                            updatePointToAttributed(view, s);
                        }
                    }
                });

                textViewDepart.setText(getResources().getString(R.string.depart));
                editTextDepart.setVisibility(View.VISIBLE);
                if(pilote.getDepart()==0)
                    editTextDepart.setText("");
                else
                    editTextDepart.setText(""+pilote.getDepart());
                editTextDepart.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same clamp-store-recheck sequence, here for the start attribute.
                        if(!s.toString().equals("")){
                            Integer val = Integer.parseInt(s.toString());
                            if(val > 100)
                                s.replace(0,s.length(),"100");
                            else if(val < 0)
                                s.replace(0,s.length(),"0");
                            pilote.setDepart(Integer.parseInt(s.toString()));

                            updatePointToAttributed(view, s);
                        }
                    }
                });

                textViewDepassement.setText(getResources().getString(R.string.depassement));
                editTextDepassement.setVisibility(View.VISIBLE);
                if(pilote.getDepassement()==0)
                    editTextDepassement.setText("");
                else
                    editTextDepassement.setText(""+pilote.getDepassement());
                editTextDepassement.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same clamp-store-recheck sequence, here for overtaking.
                        if(!s.toString().equals("")){
                            Integer val = Integer.parseInt(s.toString());
                            if(val > 100)
                                s.replace(0,s.length(),"100");
                            else if(val < 0)
                                s.replace(0,s.length(),"0");
                            pilote.setDepassement(Integer.parseInt(s.toString()));

                            updatePointToAttributed(view, s);
                        }
                    }
                });


                textViewDefense.setText(getResources().getString(R.string.defense));
                editTextDefense.setVisibility(View.VISIBLE);
                if(pilote.getDefense()==0)
                    editTextDefense.setText("");
                else
                    editTextDefense.setText(""+pilote.getDefense());
                editTextDefense.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same clamp-store-recheck sequence, here for defence.
                        if(!s.toString().equals("")){
                            Integer val = Integer.parseInt(s.toString());
                            if(val > 100)
                                s.replace(0,s.length(),"100");
                            else if(val < 0)
                                s.replace(0,s.length(),"0");
                            pilote.setDefense(Integer.parseInt(s.toString()));

                            updatePointToAttributed(view, s);
                        }
                    }
                });
            }
            else {

                // Outside assignment mode the values are only shown as "label : value" text, with
                // no input fields.
                textViewVitesse.setText(getResources().getString(R.string.vitesse) + " : " + pilote.getVitesse());
                textViewRegularite.setText(getResources().getString(R.string.regularite) + " : " + pilote.getRegularite());
                textViewGestionPneu.setText(getResources().getString(R.string.gestion_pneu) + " : " + pilote.getGestionPneu());
                textViewDepart.setText(getResources().getString(R.string.depart) + " : " + pilote.getDepart());
                textViewDepassement.setText(getResources().getString(R.string.depassement) + " : " + pilote.getDepassement());
                textViewDefense.setText(getResources().getString(R.string.defense) + " : " + pilote.getDefense());
            }
        }
        else{
            infoPilote.setVisibility(View.GONE);
        }

        TextView historiqueEnCours = view.findViewById(R.id.historique_en_cours);

        // The current-season history line is built only for a driver with a team.
        if(!pilote.getTeam().equals("")){
            // The phase is saved and set to CLASSEMENT so that the sort puts the pilot list in
            // standings order before the driver's position is looked up; only the phase is
            // restored afterwards, and the list keeps its new order.
            Phase phaseSauvee = Donnee.data.getPhase();
            Donnee.data.setPhase(Phase.CLASSEMENT);
            Collections.sort(Donnee.data.getPilotes());
            // The season year is stored as a string in Donnee and is parsed here to an int.
            Historique h = new Historique(Integer.parseInt (Donnee.data.getAnnee()),Donnee.getPosition(pilote),pilote.getTeam());
            historiqueEnCours.setText(h.toString());
            Donnee.data.setPhase(phaseSauvee);
        }
        else
            historiqueEnCours.setVisibility(View.GONE);

        if(pointsAAttribuer){
            LinearLayout infoHistorique = view.findViewById(R.id.infoHistorique);
            infoHistorique.setVisibility(View.GONE);
        }
        else {
            TextView historique = view.findViewById(R.id.historique);
            historique.setText(pilote.writeHistorique());
        }

        buttonRetraite = view.findViewById(R.id.buttonRetraite);
        // The retire option is offered only on the player's own driver, outside start selection
        // and after points are assigned; it stays disabled while the driver has a current or
        // future team.
        if(pilote.isJoueur() && !select && !pointsAAttribuer){
            buttonRetraite.setVisibility(View.VISIBLE);
            if(!pilote.getTeam().equals("") || !pilote.getNewTeam().equals(""))
                buttonRetraite.setEnabled(false);
        }

        // This listener is attached even when the button stays hidden; retiring queues a
        // retirement mail and an end-of-game mail, then sets both retirement flags and disables
        // the button so it cannot run twice.
        buttonRetraite.setOnClickListener(v -> {
            Donnee.data.addMail(getResources().getString(R.string.objet_mail_retraite, pilote.getNom()),
                    Mail.contenuMailRetraite(getActivity(), pilote), Question.AUCUNE);

            Donnee.data.addMail(getResources().getString(R.string.objet_mail_fin_jeu),
                    Mail.contenuMailFinJeu(getActivity()), Question.AUCUNE);

            pilote.setAnnonceRetraite(true);
            pilote.setRetraite(true);
            buttonRetraite.setEnabled(false);
        });

        if(pointsAAttribuer){
            buttonValider.setVisibility(View.VISIBLE);
            // Valider starts disabled unless every point is already assigned;
            // updatePointToAttributed turns it on later.
            if(pilote.isAllPointsAttributed() == false){
                buttonValider.setEnabled(false);
            }

            // cancel() still closes the dialog even though it was made non-cancelable; that flag
            // only blocks back and outside touches.
            // All points are given here as well, so later points are added as after Main's dialog.
            buttonValider.setOnClickListener(v -> {
                // Marks the assignment as finished before closing, so later openings of this
                // dialog no longer treat the points as pending.
                pilote.setIsAssignAttributFinished(true);
                StatistiquePiloteSelect.this.getDialog().cancel();
            });
        }

        Button buttonStart = view.findViewById(R.id.buttonStart);
        if(select)
            buttonStart.setVisibility(View.VISIBLE);
        else{
            buttonStart.setVisibility(View.GONE);

            // The season block is shown only outside start selection, for a driver with a team,
            // once points are assigned; the season points come from the first element of
            // getPoint().
            if(!pilote.getTeam().equals("") && !pointsAAttribuer){
                LinearLayout infoPilote2 = view.findViewById(R.id.infoPilote2);
                TextView pointSaison = view.findViewById(R.id.point_saison);
                pointSaison.setText(pilote.getPoint()[0] + " " + getResources().getQuantityString(R.plurals.point, pilote.getPoint()[0]));
                pointSaison.setVisibility(View.VISIBLE);
                TextView victoireSaison = view.findViewById(R.id.victoire_saison);
                victoireSaison.setText(pilote.getVictoireSaison() + " " + getResources().getQuantityString(R.plurals.victoire, pilote.getVictoireSaison()));
                victoireSaison.setVisibility(View.VISIBLE);
                TextView podiumSaison = view.findViewById(R.id.podium_saison);
                podiumSaison.setText(pilote.getPodiumSaison() + " " + getResources().getQuantityString(R.plurals.podium, pilote.getPodiumSaison()));
                podiumSaison.setVisibility(View.VISIBLE);
                TextView poleSaison = view.findViewById(R.id.pole_saison);
                poleSaison.setText(pilote.getPoleSaison() + " " + getResources().getQuantityString(R.plurals.pole, pilote.getPoleSaison()));
                poleSaison.setVisibility(View.VISIBLE);
                infoPilote2.setVisibility(View.VISIBLE);
            }
        }

        buttonStart.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SetupGameActivity.class);

            Driver piloteChoisi;
            // The chosen driver is taken from listDrivers for PILOTEACTIF and from the pilot list
            // for every other code.
            if(actif==PILOTEACTIF)
                piloteChoisi = listDrivers.get(positionPilote);
            else
                piloteChoisi = Donnee.data.getPilotes().get(positionPilote);
            piloteChoisi.setJoueur(true);
            // The chosen driver is wrapped in a PlayerDriver, and the wrapper takes the driver's
            // place in the shared list and becomes Donnee's player driver.
            PlayerDriver joueur = new PlayerDriver(piloteChoisi);
            if(piloteChoisi.getTeam().equals("")){
                // A driver without a team is replaced where he stands in the reserve list, instead
                // of in the pilot list.
                Donnee.data.getReserves().set(Donnee.data.getReserves().indexOf(piloteChoisi),joueur);
                Donnee.data.setPlayerDriver(joueur);
            }
            else {
                // For a driver with a team, positionPilote is used directly as the index into the
                // pilot list.
                Donnee.data.getPilotes().set(positionPilote, joueur);
                Donnee.data.setPlayerDriver(joueur);
            }
            // Sorting under the OBJECTIF phase and numbering from 1 gives each pilot a season
            // target, e.g. the first driver after the sort gets target 1 and the third gets target
            // 3.
            Donnee.data.setPhase(Phase.OBJECTIF);
            Collections.sort(Donnee.data.getPilotes());
            for (int i=0; i<Donnee.data.getPilotes().size(); i++)
                Donnee.data.getPilotes().get(i).setObjectifSaison(i+1);

            // The start-of-game and start-of-season mails are added before the next activity
            // opens.
            Donnee.data.addMail(getResources().getString(R.string.objet_mail_debut_jeu),
                    Mail.contenuMailDebutJeu(getActivity()), Question.AUCUNE);
            Donnee.data.addMail(getResources().getString(R.string.objet_mail_debut_saison),
                    Mail.contenuMailDebutSaison(getActivity()), Question.AUCUNE);

            startActivity(intent);
            // Finishing the host activity keeps the back button from returning to the selection
            // screen.
            getActivity().finish();
        });

        return view;
    }

    /**
     * Shows the points still unassigned on Donnee's player driver and enables Valider only at
     * exactly zero; when s is given and the balance is negative, it also lowers the edited field's
     * value by the overspend.
     */
    public void updatePointToAttributed(View view, Editable s){
        TextView tv = view.findViewById(R.id.pointToAttributed);
        // The balance is read from Donnee's player driver, while the watchers write to pilote; in
        // the no-argument newInstance path, pilote comes from that same getter.
        if(s != null && Donnee.data.getPlayerDriver().getAllPointsNotAttributed()<0){
            // Adding the negative balance removes the overspend, e.g. a field at 80 with a balance
            // of -10 becomes 70; the replacement runs the field's watcher again, which stores 70
            // and calls this method once more.
            Integer val = Integer.parseInt(s.toString()) + Donnee.data.getPlayerDriver().getAllPointsNotAttributed();
            s.replace(0,s.length(),""+val);
        }
        tv.setText(getResources().getString(R.string.point_to_attributed) + " : " + Donnee.data.getPlayerDriver().getAllPointsNotAttributed());
        tv.setVisibility(View.VISIBLE);
        // Any nonzero balance, positive or negative, keeps Valider disabled.
        if(Donnee.data.getPlayerDriver().getAllPointsNotAttributed() == 0){
            buttonValider.setEnabled(true);
        }
        else{
            buttonValider.setEnabled(false);
        }
    }
}
