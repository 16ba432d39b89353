/*
 * Runs each Main screen on a career built through Hote. It usually calls repartir first, because a
 * new career opens with a point-choice dialog. Lists are read through their adapters: ligne builds
 * a row view, and toucher fires the list's item click with that row and then waits. The dialog
 * title that appears is compared with the name of the item touched. somme adds the six attributes,
 * so a spent point shows up as a change in the total. Donnee.data is the shared state that both
 * the screens and the assertions read.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToIntFunction;

import lp.game.fone.fragment.MultipleUpdateDriverFragment;

/**
 * Les ecrans de Main sur une carriere en cours : points, mails, classements, transferts, cotes, pilotes
 * libres, historique, fiche du joueur et retraite, editeur de noms, retour a Start.
 */
@RunWith(RobolectricTestRunner.class)
public class EcransMainTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    private static String texte(View vue, int id) {
        return ((TextView) vue.findViewById(id)).getText().toString();
    }

    private static String titreDialogue(FragmentActivity activite) {
        return texte(Hote.dialogue(activite).requireView(), R.id.titre);
    }

    private static int somme(Driver d) {
        return d.getVitesse() + d.getRegularite() + d.getDepassement() + d.getDefense() + d.getDepart() + d.getGestionPneu();
    }

    /** Repartit les points en touchant le premier choix de chaque fenetre, tant qu'il en reste. */
    private static void repartir(Main main) {
        // The loop is capped at 30 dialogs so that a dialog that never places the last points
        // cannot loop forever; each pass takes the first choice offered.
        for (int i = 0; i < 30 && !Donnee.data.getPlayerDriver().isAllPointsAttributed(); i++) {
            Hote.dialogue(main).requireView().findViewById(R.id.choiceUpdate1).performClick();
        }
        Hote.attendre();
    }

    /** Choisit l'onglet de ce texte et rend sa liste. */
    private static ListView onglet(Activity activite, int texte, int liste) {
        Hote.onglet(activite, texte);
        return activite.findViewById(liste);
    }

    /** La ligne que la liste montre a cette position. */
    private static View ligne(ListView liste, int position) {
        // Passing null makes the adapter build a new row, so the view reflects the current data.
        return liste.getAdapter().getView(position, null, liste);
    }

    private static void toucher(ListView liste, int position) {
        // performItemClick gets the row view, position and id together, as a real tap would supply
        // them.
        liste.performItemClick(ligne(liste, position), position, liste.getItemIdAtPosition(position));
        Hote.attendre();
    }

    /** Une carriere avec un pilote cree, donc sans ecurie. */
    private static Main carriereCreee() {
        return Hote.lancer(Hote.piloteCree("Vernet", "Lucie"));
    }

    @Test
    public void lesPointsSeRepartissentParLaFenetreDeChoix() {
        Main main = Hote.carriere(1, 0);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        for (int i = 0; i < 30 && !joueur.isAllPointsAttributed(); i++) {
            // Touching the first choice must raise the attribute total by exactly the value it
            // shows: a total of 300 with a shown value of 4 gives 304.
            View choix = Hote.dialogue(main).requireView();
            int avant = somme(joueur);
            int valeur = Integer.parseInt(texte(choix, R.id.choiceUpdate1TextValue));
            choix.findViewById(R.id.choiceUpdate1).performClick();
            assertEquals(avant + valeur, somme(joueur));
        }
        Hote.attendre();
        assertTrue(joueur.isAllPointsAttributed());
        assertTrue(joueur.isAssignAttributFinished());
        // Once all points are placed, no dialog remains.
        assertNull(Hote.dialogue(main));
    }

    @Test
    public void lesPointsSeRepartissentDansLaFicheDuJoueur() {
        Main main = Hote.carriere(1, 0);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        shadowOf(main).clickMenuItem(R.id.menu_joueur);
        View fiche = Hote.dialogue(main).requireView();
        Button valider = fiche.findViewById(R.id.buttonValider);
        int[] champs = {R.id.editTextVitesse, R.id.editTextRegularite, R.id.editTextGestionPneu, R.id.editTextDepart,
                R.id.editTextDepassement, R.id.editTextDefense};
        for (int champ : champs) {
            // The validate button stays disabled until all six fields are filled.
            assertFalse(valider.isEnabled());
            ((EditText) fiche.findViewById(champ)).setText("100");
        }
        assertTrue(valider.isEnabled());
        // Typing 100 in every field still gives a total equal to getMaxPoints, and the defense
        // field shows the stored defense value.
        assertEquals(joueur.getMaxPoints(), somme(joueur));
        assertEquals("" + joueur.getDefense(), ((EditText) fiche.findViewById(R.id.editTextDefense)).getText().toString());

        valider.performClick();
        Hote.attendre();
        assertTrue(joueur.isAllPointsAttributed());
        assertTrue(joueur.isAssignAttributFinished());
        // Validating leaves no multi-update dialog open.
        assertFalse(Hote.dialogue(main) instanceof MultipleUpdateDriverFragment);
    }

    @Test
    public void lesMailsSeLisentSeMarquentEtSeVident() {
        Main main = Hote.carriere(1, 0);
        repartir(main);
        ListView mails = onglet(main, R.string.message, R.id.mails);
        int nombre = Donnee.data.getMail().size();
        // The career holds at least two mails, and each one is listed.
        assertTrue(nombre >= 2);
        assertEquals(nombre, mails.getCount());

        Mail premier = (Mail) mails.getItemAtPosition(0);
        assertFalse(premier.ismLu());
        // Touching a mail opens it with its subject as the title, marks it read and counts one
        // reading, and the read flag is already in the slot 1 save.
        toucher(mails, 0);
        assertEquals(premier.getmObjet(), titreDialogue(main));
        assertTrue(premier.ismLu());
        assertEquals(1, Donnee.data.getNombreLectureMail());
        assertTrue(Fonction.chargement(main, 1).getMail().get(0).ismLu());

        // Reading all marks every mail as read, and the reading count then equals the number of
        // mails.
        main.findViewById(R.id.buttonLireTout).performClick();
        assertTrue(Donnee.data.getMail().stream().allMatch(Mail::ismLu));
        assertEquals(nombre, Donnee.data.getNombreLectureMail());

        // Emptying removes every mail from both the data and the list.
        main.findViewById(R.id.buttonVider).performClick();
        assertTrue(Donnee.data.getMail().isEmpty());
        assertEquals(0, mails.getCount());
    }

    @Test
    public void lesClassementsOuvrentLesFichesDesPilotesEtDesEcuries() {
        Main main = Hote.carriere(1, 0);
        repartir(main);
        ListView pilotes = onglet(main, R.string.classement, R.id.classementPointsDriver);
        // Touching the fourth row opens the dialog of that same driver.
        Driver quatrieme = (Driver) pilotes.getItemAtPosition(3);
        toucher(pilotes, 3);
        assertEquals(quatrieme.getNom(), titreDialogue(main));

        ListView ecuries = onglet(main, R.string.classementEquipe, R.id.classementPointsTeam);
        Team equipe = (Team) ecuries.getItemAtPosition(2);
        toucher(ecuries, 2);
        View fiche = Hote.dialogue(main).requireView();
        assertEquals(equipe.getNom(), texte(fiche, R.id.titre));
        // The team sheet shows both current drivers, and for next season the first signed driver,
        // or "-" when there is none.
        assertEquals(equipe.getActuel().get(0).getNom(), texte(fiche, R.id.pilote_actuel_1));
        assertEquals(equipe.getActuel().get(1).getNom(), texte(fiche, R.id.pilote_actuel_2));
        assertEquals(equipe.getProchain().isEmpty() ? "-" : equipe.getProchain().get(0).getNom(),
                texte(fiche, R.id.pilote_futur_1));
    }

    @Test
    public void lesTransfertsMontrentLesPilotesDeLaSaisonProchaine() {
        Main main = Hote.carriere(1, 0);
        repartir(main);
        ListView transferts = onglet(main, R.string.transfert, R.id.transfert);
        assertEquals(Donnee.data.getEcuries().size(), transferts.getCount());
        for (int i = 0; i < transferts.getCount(); i++) {
            Team equipe = Donnee.data.getEcuries().get(i);
            // Rows follow the team order in Donnee.data and are numbered from 1, so the first team
            // shows "1. " plus its name; pilote1 is checked only when a driver is signed.
            assertEquals((i + 1) + ". " + equipe.getNom(), texte(ligne(transferts, i), R.id.team));
            if (!equipe.getProchain().isEmpty()) {
                assertEquals("Pilote 1 : " + equipe.getProchain().get(0).getNom(), texte(ligne(transferts, i), R.id.pilote1));
            }
        }
        toucher(transferts, 1);
        assertEquals(Donnee.data.getEcuries().get(1).getNom(), titreDialogue(main));
    }

    @Test
    public void lesCotesSeTrientEtOuvrentLaFicheDuBonPilote() {
        Main main = Hote.carriere(1, 0);
        repartir(main);
        ListView cotes = onglet(main, R.string.pilote, R.id.classementCoteDriver);
        int[] boutons = {R.id.buttonPole, R.id.buttonPodium, R.id.buttonVictoire, R.id.buttonChampion, R.id.buttonPalmares};
        List<ToIntFunction<Driver>> criteres = Arrays.asList(Driver::getPole, Driver::getPodium, Driver::getVictoire,
                Driver::getNombreChampion, Driver::calculPalmares);
        for (int b = 0; b < boutons.length; b++) {
            main.findViewById(boutons[b]).performClick();
            for (int i = 1; i < cotes.getCount(); i++) {
                // Each sort button orders the list by its criterion, highest first; neighbours are
                // compared with >=, so equal values pass.
                assertTrue(criteres.get(b).applyAsInt((Driver) cotes.getItemAtPosition(i - 1))
                        >= criteres.get(b).applyAsInt((Driver) cotes.getItemAtPosition(i)));
            }
            // The first, middle and last rows are touched to check that each dialog belongs to the
            // driver at that position after sorting.
            for (int i : new int[]{0, cotes.getCount() / 2, cotes.getCount() - 1}) {
                toucher(cotes, i);
                assertEquals(((Driver) cotes.getItemAtPosition(i)).getNom(), titreDialogue(main));
            }
        }
    }

    @Test
    public void lesPilotesLibresEtLHistoriqueDesSaisons() {
        Main main = Hote.carriere(1, 0);
        repartir(main);
        ListView libres = onglet(main, R.string.pilote_libre, R.id.transfert);
        Driver libre = (Driver) libres.getItemAtPosition(2);
        String destination = libre.isRetraite() ? main.getString(R.string.en_retraite) : libre.getNewTeam();
        // A free driver's row shows the first-name initial, the family name and the new team, or
        // the retired label when the driver has retired.
        assertEquals(libre.getPrenom().charAt(0) + ". " + libre.getNomFamille() + " -> " + destination,
                texte(ligne(libres, 2), R.id.pilote));
        toucher(libres, 2);
        assertEquals(libre.getNom(), titreDialogue(main));

        ListView historique = onglet(main, R.string.historique, R.id.historiqueSaison);
        assertTrue(historique.getCount() > 1);
        int annee = Integer.parseInt(texte(ligne(historique, 0), R.id.annee));
        // The history lists seasons newest first, and all of them come before 2020.
        assertTrue(annee > Integer.parseInt(texte(ligne(historique, 1), R.id.annee)));
        assertTrue(annee < 2020);
    }

    @Test
    public void laFicheDuJoueurEtSaRetraiteQuandIlNAPasDEcurie() {
        Main main = Hote.carriere(1, 0);
        repartir(main);
        shadowOf(main).clickMenuItem(R.id.menu_joueur);
        View fiche = Hote.dialogue(main).requireView();
        assertEquals(Donnee.data.getPlayerDriver().getNom(), texte(fiche, R.id.titre));
        assertEquals(View.VISIBLE, fiche.findViewById(R.id.buttonRetraite).getVisibility());
        // A career with a team shows the retire button, but disabled.
        assertFalse(fiche.findViewById(R.id.buttonRetraite).isEnabled());

        // carriereCreee gives a created driver with no team, and for that driver the retire button
        // is enabled.
        main = carriereCreee();
        repartir(main);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        int mails = Donnee.data.getMail().size();
        shadowOf(main).clickMenuItem(R.id.menu_joueur);
        Button retraite = Hote.dialogue(main).requireView().findViewById(R.id.buttonRetraite);
        assertTrue(retraite.isEnabled());
        retraite.performClick();
        assertTrue(joueur.isRetraite());
        assertFalse(retraite.isEnabled());
        // Retiring adds exactly two mails at the end: first the retirement mail with the player's
        // name, then the end-of-game mail.
        assertEquals(mails + 2, Donnee.data.getMail().size());
        assertEquals(main.getString(R.string.objet_mail_retraite, joueur.getNom()), Donnee.data.getMail().get(mails).getmObjet());
        assertEquals(main.getString(R.string.objet_mail_fin_jeu), Donnee.data.getMail().get(mails + 1).getmObjet());
    }

    private static void renommer(Editeur editeur, ListView liste, int position, String nom) {
        // Touches the row, types the new name in the dialog's nom field and validates.
        toucher(liste, position);
        View vue = Hote.dialogue(editeur).requireView();
        ((EditText) vue.findViewById(R.id.nom)).setText(nom);
        vue.findViewById(R.id.button_valider_creation).performClick();
        Hote.attendre();
    }

    @Test
    public void lEditeurRenommeEtRetablitLesNoms() {
        Intent appel = new Intent(RuntimeEnvironment.getApplication(), DriverChoice.class).putExtra("sauvegarde", 1);
        DriverChoice choix = Robolectric.buildActivity(DriverChoice.class, appel).setup().get();
        shadowOf(choix).clickMenuItem(R.id.menu_edit);
        Editeur editeur = Robolectric.buildActivity(Editeur.class, shadowOf(choix).getNextStartedActivity()).setup().get();

        ListView pilotes = onglet(editeur, R.string.pilote, R.id.classementPointsDriver);
        Driver pilote = Donnee.data.getPilotes().get(0);
        renommer(editeur, pilotes, 0, "Ardent");
        // Renaming a driver changes only the family name, so the full name becomes the first name
        // plus "Ardent".
        assertEquals(pilote.getPrenom() + " Ardent", pilote.getNom());

        ListView libres = onglet(editeur, R.string.pilote_libre, R.id.classementPointsDriver);
        Driver libre = (Driver) libres.getItemAtPosition(1);
        renommer(editeur, libres, 1, "Brasier");
        assertEquals("Brasier", libre.getNomFamille());

        ListView ecuries = onglet(editeur, R.string.team, R.id.classementPointsTeam);
        Team equipe = Donnee.data.getEcuries().get(0);
        renommer(editeur, ecuries, 0, "Ecurie Cobalt");
        assertEquals("Ecurie Cobalt", equipe.getNom());
        // The team's displayed name and its list row both show the new name.
        assertEquals("Ecurie Cobalt", texte(ligne(ecuries, 0), R.id.nom_team));

        // Reset is pressed three times. After the first and second presses the names equal
        // alterNom of the originals; only after the third do the original names come back, with
        // the real-name toast.
        shadowOf(editeur).clickMenuItem(R.id.menu_reset);
        assertEquals(Fonction.alterNom(pilote.getNomFamilleOrigine()), pilote.getNomFamille());
        assertEquals(Fonction.alterNom(equipe.getNomOrigine()), equipe.getNom());
        shadowOf(editeur).clickMenuItem(R.id.menu_reset);
        assertEquals(Fonction.alterNom(pilote.getNomFamilleOrigine()), pilote.getNomFamille());
        shadowOf(editeur).clickMenuItem(R.id.menu_reset);
        assertEquals(pilote.getNomFamilleOrigine(), pilote.getNomFamille());
        assertEquals(equipe.getNomOrigine(), equipe.getNom());
        assertEquals(editeur.getString(R.string.editeur_vrai_nom), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leBoutonAccueilRameneAStartQuiResumeLEmplacement() {
        ActivityController<Start> debut = Robolectric.buildActivity(Start.class).setup();
        // Start's second new-game button passes slot 2 in the "sauvegarde" extra; pausing and
        // stopping Start puts it behind Main.
        debut.get().findViewById(R.id.buttonNewGame_2).performClick();
        Intent appel = shadowOf(debut.get()).getNextStartedActivity();
        assertEquals(2, appel.getIntExtra("sauvegarde", 0));
        debut.pause().stop();

        Main main = Hote.carriere(2, 0);
        repartir(main);
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.isFinishing());
        // The home item finishes Main with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());

        // Once restarted, Start must show slot 2's summary with the new career's driver.
        debut.restart().start().resume();
        Start start = debut.get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.donnee_sauvegarde_2).getVisibility());
        assertEquals("Pilote : " + Donnee.data.getPlayerDriver().getNom(), texte(start.getWindow().getDecorView(), R.id.pilote_2));
    }

    /** La musique du menu enchaine ses morceaux et libere le lecteur du morceau fini. */
    @Test
    public void laMusiqueDuMenuLibereLeMorceauFini() throws Exception {
        Hote.carriere(1, 0);
        // The music player is a private field of Donnee, so it is read by reflection.
        Field lecteur = Donnee.class.getDeclaredField("player");
        lecteur.setAccessible(true);
        MediaPlayer premier = (MediaPlayer) lecteur.get(Donnee.data);
        // After one second of main-looper time the field holds a new player, and the first one is
        // in END, the state after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(premier, lecteur.get(Donnee.data));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(premier).getState());
    }
}
