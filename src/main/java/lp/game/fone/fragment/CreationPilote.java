/*
 * Dialog that either creates the player's own driver or edits an existing driver chosen from the
 * active or reserve list. The joueur and actif arguments pick the mode and the list, and position
 * indexes that list. In creation mode, a provisional driver's age and level are shown and can be
 * rerolled. Rerolls are gated by a rewarded ad, and each reward grants five. Validation requires a
 * non-empty family name and first name. Editing records the new family name through LienNom and
 * refreshes the Editeur lists. Creating integrates the player, sets season objectives and mails,
 * and starts SetupGameActivity.
 */
package lp.game.fone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.Editeur;
import lp.game.fone.Fonction;
import lp.game.fone.LienNom;
import lp.game.fone.Mail;
import lp.game.fone.PlayerDriver;
import lp.game.fone.R;
import lp.game.fone.SetupGameActivity;
import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;

//
// CreationPilote
//

public class CreationPilote extends DialogFragment {

    private View view;
    /**
     * Either Donnee.data.getPilotes() or getReserves(), depending on actif; position indexes into
     * this list in edit mode.
     */
    private ArrayList<Driver> pilotes;

    private Button buttonValider;
    private Button buttonRelance;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;

    private EditText nomPilote = null;
    private EditText prenomPilote = null;
    private RadioGroup radioGroupGender;
    private ImageView imageView;
    protected static final int SELECT_PHOTO = 1;
    private Context context;

    private LinearLayout statsPlayer;

    private int position;

    /**
     * True when creating the player's driver; false when editing an existing driver's name.
     */
    private boolean joueur;
    /**
     * Selects the active drivers list rather than the reserves, both for reading and for which
     * Editeur list is refreshed.
     */
    private boolean actif;

    /**
     * Stays false until a rewarded ad pays out; until then a click on the reroll button tries to
     * show the ad instead of rerolling.
     */
    private boolean flagRelanceActive = false;

    private TextView textAge;
    private TextView textPerformance;

    private Bitmap newBitmap;

    /**
     * Rerolls left since the last reward; each reward resets it to 5, and at 0 the button stops
     * being clickable.
     */
    private int nombreRelance = 5;
    /**
     * Defaults to "male" to match the radio button checked when the view is built.
     */
    private String genderSelected = "male";

    /**
     * Stays null until the asynchronous load succeeds, and returns to null after a failed load or
     * a dismissed ad. Loading happens only in onCreateView, so once that ad has been dismissed, a
     * click on the reroll button just logs a message until the view is created again.
     */
    private RewardedAd mRewardedAd;
    public static final String TAG = "CreationPilote";

    private static final String JOUEUR = "joueur";
    private static final String ACTIF = "actif";
    private static final String POSITION = "position";

    /**
     * Stores all three values as fragment arguments, so they survive the system recreating the
     * fragment.
     */
    public static CreationPilote newInstance(boolean joueur, boolean actif, int position){
        CreationPilote creationPilote = new CreationPilote();

        Bundle args = new Bundle();

        args.putBoolean(JOUEUR, joueur);
        args.putBoolean(ACTIF, actif);
        args.putInt(POSITION, position);
        creationPilote.setArguments(args);

        return creationPilote;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_creation_pilote, container, false);

        // Lecture de la position du pilote à éditer
        Bundle args = getArguments();

        context = getActivity();

        position = args.getInt(POSITION);
        joueur = args.getBoolean(JOUEUR);
        actif = args.getBoolean(ACTIF);

        // Lecture de la liste des pilotes
        if (actif) {
            pilotes = Donnee.data.getPilotes();
        } else {
            pilotes = Donnee.data.getReserves();
        }

        //
        // Initialisation des objets google pour la vidéo publicitaire
        //

        AdRequest adRequest = new AdRequest.Builder().build();

        // Returns immediately; mRewardedAd is only set later, inside onAdLoaded, so an early click
        // finds it null.
        RewardedAd.load(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                // Clearing the reference prevents the same ad object from being
                                // shown twice.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                Log.d(TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad showed fullscreen content.");
                            }
                        });
                        Log.d(TAG, "Ad was loaded.");
                    }
                });

        // Contrôle de l'affichage du titre
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        //
        // Remontée du nom et du prenom d'origine
        //

        textAge = view.findViewById(R.id.age);
        textPerformance = view.findViewById(R.id.performance);
        buttonRelance = view.findViewById(R.id.button_relancer_stats);
        statsPlayer = view.findViewById(R.id.stats_player);

        TextView titre = view.findViewById(R.id.titre);

        if (joueur) {

            titre.setText(R.string.nouveau_pilote);

            // Must run before updateStats, which reads the player driver from Donnee.data to
            // display age and level.
            Donnee.creationPilote("","","","", true);

            updateStats();

        } else {

            // In edit mode the stats and the reroll controls are hidden, because only the name is
            // edited.
            textAge.setVisibility(View.GONE);
            textPerformance.setVisibility(View.GONE);
            buttonRelance.setVisibility(View.GONE);
            statsPlayer.setVisibility(View.GONE);

            titre.setText(pilotes.get(position).getNom());

            // Remontée du nom et du prénom
            nomPilote = view.findViewById(R.id.nom);
            nomPilote.setText(pilotes.get(position).getNomFamille());

            prenomPilote = view.findViewById(R.id.prenom);
            // The first name is shown but locked, so only the family name can change for an
            // existing driver.
            prenomPilote.setEnabled(false);
            prenomPilote.setText(pilotes.get(position).getPrenom());
        }

        radioGroupGender = view.findViewById(R.id.radio_group_gender);
        radioButtonMale = view.findViewById(R.id.radio_button_male);
        radioButtonFemale = view.findViewById(R.id.radio_button_female);

        // Male is preselected. Both listeners read imageView when clicked, after it has been
        // looked up just below.
        radioButtonMale.setChecked(true);
        radioButtonMale.setOnClickListener(v -> {
            imageView.setImageResource(R.drawable.male_1);
            genderSelected = "male";
        });

        radioButtonFemale.setOnClickListener(v -> {
            imageView.setImageResource(R.drawable.female_1);
            genderSelected = "female";
        });

        imageView = view.findViewById(R.id.imageView);

        // Gestion du click sur le bouton de relance des stats
        buttonRelance.setOnClickListener((v) -> {

            // Once a reward is active, each click rerolls and refreshes the display. For example,
            // starting from 5, five clicks bring the count to 0, after which the button is made
            // unclickable.
            if (flagRelanceActive == true) {
                Donnee.relanceStatsPilote();
                updateStats();
                nombreRelance--;
                buttonRelance.setText("Relances : " + nombreRelance + " / 5");
                if(nombreRelance<=0) {
                    buttonRelance.setClickable(false);
                }
            }
            else {
                // Without an active reward, the click shows the ad. The reward callback resets the
                // counter to 5 and enables rerolling; an ad that is not loaded yet only produces a
                // log entry.
                if (mRewardedAd != null) {
                    FragmentActivity activityContext = getActivity();
                    mRewardedAd.show(activityContext, rewardItem -> {
                        Log.d(TAG, "The user earned the reward.");
                        nombreRelance = 5;
                        flagRelanceActive = true;
                        buttonRelance.setText("Relances : " + nombreRelance + " / 5");
                    });
                } else {
                    Log.d(TAG, "The rewarded ad wasn't ready yet.");
                }
            }
        });

        // Gestion du click sur le bouton
        buttonValider = view.findViewById(R.id.button_valider_creation);
        buttonValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Archivage du nom sélectionné
                nomPilote = view.findViewById(R.id.nom);
                // Trimming means a name of only spaces counts as empty and is rejected.
                String nomSave = nomPilote.getText().toString().trim();

                CharSequence erreur = null;

                if (nomSave.equals("")) {
                    erreur = getResources().getText((R.string.nom_non_vide));
                }

                prenomPilote = view.findViewById(R.id.prenom);
                String prenomSave = prenomPilote.getText().toString().trim();

                // Only the first error is reported; an empty family name takes precedence over an
                // empty first name.
                if (erreur == null && prenomSave.equals("")) {
                    erreur = getResources().getText((R.string.prenom_non_vide));
                }

                // With an error the dialog stays open. In edit mode the new name is recorded in
                // LienNom against the driver's original family name rather than the current one.
                if (erreur != null) {
                    Toast.makeText(getActivity(), erreur, Toast.LENGTH_LONG).show();
                }
                // Le nom est saisi, ce n'est pas le nouveau joueur
                else if (!joueur) {
                    // Mise à jour du champ nom dans la configuration des liens
                    LienNom.SetNomUpdate(pilotes.get(position).getNomFamilleOrigine(), nomSave, context);

                    // Si on a charge une image, on la sauvegarde
                    if (newBitmap != null) {
                        Fonction.sauvegardeImage(newBitmap, pilotes.get(position), context);
                    }

                    // Rafraichissement de la liste des pilotes selon la liste initiale et le new nom
                    Editeur editeur = (Editeur) getActivity();
                    // Casting to Editeur requires the edit path to be hosted by that activity.
                    // actif decides which of its two lists is refreshed.
                    if (actif) {
                        editeur.refreshListePilote();
                    } else {
                        editeur.refreshListePiloteLibre();
                    }

                    getDialog().cancel();
                }
                // Le nom est saisi, c'est le nouveau joueur
                else {
                    // Passes true for the gender flag when the male option is selected.
                    Donnee.integrerPlayerDriver(nomSave, prenomSave, genderSelected=="male");

                    // Si on a charge une image, on la sauvegarde
                    if (newBitmap != null) {
                        Fonction.sauvegardeImage(newBitmap, Donnee.data.getPlayerDriver(), context);
                    }

                    //
                    // Alimentation de l'objectif de début de mode carrière
                    //

                    Donnee.data.setPhase(Phase.OBJECTIF);
                    // Sorts the drivers by their natural order, then gives each one an objective
                    // equal to its rank plus one. With 20 drivers, the first gets 1 and the last
                    // gets 20.
                    Collections.sort(Donnee.data.getPilotes());
                    for (int i = 0; i < Donnee.data.getPilotes().size(); i++) {
                        Donnee.data.getPilotes().get(i).setObjectifSaison(i+1);
                    }

                    //
                    // Alimentation des mails de début de mode carrière
                    //

                    // Envoi du mail de début de jeu
                    Donnee.data.addMail(getResources().getString(R.string.objet_mail_debut_jeu), Mail.contenuMailDebutJeu(getActivity()), Question.AUCUNE);

                    // Envoi du mail de début de saison
                    Donnee.data.addMail(getResources().getString(R.string.objet_mail_debut_saison), Mail.contenuMailDebutSaison(getActivity()), Question.AUCUNE);

                    // On indique que c'est la création du pilote
                    Donnee.data.setCreationPilote(true);

                    // Lancement de la saison
                    Intent intent = new Intent(getActivity(), SetupGameActivity.class);
                    // The start-of-game mail is added before the start-of-season one, and the
                    // creation flag is set, before SetupGameActivity starts. Finishing the host
                    // afterwards keeps the back key from returning to it.
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        return view;
    }

    //
    // onActivityResult
    //

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

    }

    /**
     * Age is only written when positive, with the plural form chosen by the age value. The level
     * shows getPerformance()/10, so a performance of 850 displays as 85.
     */
    public void updateStats() {

        // Récupération du joueur en version IA
        PlayerDriver playerNew = Donnee.data.getPlayerDriver();

        // Affichage de l'age
        if (playerNew.getAge() > 0) {
            textAge.setText(playerNew.getAge() + " " + getResources().getQuantityString(R.plurals.ans, playerNew.getAge()));
        }

        // Affichage du niveau général
        textPerformance.setText(getResources().getString(R.string.niveau) + " : " + (playerNew.getPerformance()/10));

    }
}
