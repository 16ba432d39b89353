/*
 * Drives a race weekend's qualifying from Main's race tab under Robolectric, reading shared state
 * in Donnee.data and the saved file "sauvegarde". Static helpers open the screen Main started for
 * a result, run sessions to their end by waiting on the screen's clock thread, and hand the closed
 * screen's result back to Main, and the tests call them in that order. Tests cover the circuit
 * presentation mail, a qualifying played with the car on track, a simulated qualifying, one whose
 * screen is destroyed mid-run, and the player's retirement risk under repeated clock steps.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lp.game.fone.fragment.InfoPiloteEssai;
import lp.game.fone.fragment.OptionEssai;
import lp.game.fone.fragment.TempsEssai;
import lp.game.fone.fragment.VisuMail;

/**
 * Le week-end de course depuis l'onglet course de Main : presentation du circuit, qualification
 * jouee avec un volant, qualification simulee sans volant.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekEndQualificationTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    /** Attend (en faisant tourner la boucle principale) que la condition soit vraie. */
    static void attendreQue(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 120000 ms, two minutes from the call; a condition already true returns
        // at once, and once the deadline passes the assert fails the test with "delai depasse".
        long limite = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            assertTrue("delai depasse", System.currentTimeMillis() < limite);
            Thread.sleep(20);
            Hote.attendre();
        }
    }

    /** Attend la fin du fil d'horloge d'un ecran (champ "temps" de Qualification et de Course). */
    static void attendreHorloge(Activity ecran) throws Exception {
        // getDeclaredField looks only at the screen's own class, not its superclasses, so a screen
        // without its own "temps" field throws NoSuchFieldException; setAccessible lets the test
        // read it even when private.
        Field champ = ecran.getClass().getDeclaredField("temps");
        champ.setAccessible(true);
        Thread horloge = (Thread) champ.get(ecran);
        // join gives up silently after 120000 ms, so the isAlive assert is what fails a clock that
        // is still running.
        horloge.join(120000);
        assertFalse(horloge.isAlive());
        Hote.attendre();
    }

    /** L'ecran que l'onglet course vient d'ouvrir pour un resultat. */
    static <T extends Activity> T ouvert(Class<T> classe, ShadowActivity.IntentForResult appel) {
        // The started intent must name the expected class; a fresh activity is then built with
        // that intent and taken through setup(), since Robolectric only records the start and does
        // not launch it.
        assertEquals(classe.getName(), appel.intent.getComponent().getClassName());
        return Robolectric.buildActivity(classe, appel.intent).setup().get();
    }

    /** Rend a Main le resultat de l'ecran ferme. */
    static void rendre(Main main, ShadowActivity.IntentForResult appel, Activity ecran) {
        // The screen must have called finish before its result code and intent are read;
        // receiveResult matches the original intent to its request, so Main's result handling runs
        // for it.
        assertTrue(ecran.isFinishing());
        shadowOf(main).receiveResult(appel.intent, shadowOf(ecran).getResultCode(), shadowOf(ecran).getResultIntent());
        Hote.attendre();
    }

    /** Lance la seance suivante et la passe jusqu'au bout ("fin de seance"). */
    static void seance(Qualification q) throws Exception {
        // One click starts the session, the second ends it, and waiting for the clock thread to
        // stop lets the next call find the next session's button.
        q.findViewById(R.id.partir_piste).performClick();
        q.findViewById(R.id.button_fin_seance).performClick();
        attendreHorloge(q);
    }

    /** Qualification jouee sans sortir la voiture : Q1, Q2, Q3 puis "Termine". */
    static void qualifier(Main main) throws Exception {
        main.findViewById(R.id.buttonQualification).performClick();
        ShadowActivity.IntentForResult appel = shadowOf(main).getNextStartedActivityForResult();
        Qualification q = ouvert(Qualification.class, appel);
        // Three passes cover Q1 to Q3; the extra click then closes the screen so rendre finds it
        // finishing.
        for (int i = 0; i < 3; i++) {
            seance(q);
        }
        q.findViewById(R.id.partir_piste).performClick();
        rendre(main, appel, q);
    }

    /**
     * Reads the countdown text as colon-separated parts, multiplying the running total by 60 at
     * each part: "17:00" gives 17 * 60 + 0 = 1020 seconds and "1:02:03" gives 3723. An empty part
     * counts as 0; any other non-numeric part throws NumberFormatException.
     */
    private static int secondes(TextView compteRebours) {
        int total = 0;
        for (String partie : compteRebours.getText().toString().split(":")) {
            total = total * 60 + (partie.isEmpty() ? 0 : Integer.parseInt(partie));
        }
        return total;
    }

    private static TextView titre(DialogFragment dialogue) {
        return dialogue.requireView().findViewById(R.id.titre);
    }

    /**
     * The presentation mail's subject is the race name plus " 2020"; the mail must already be in
     * the mailbox, and the circuit menu item in Qualification must show the same subject and body
     * in a VisuMail dialog.
     */
    @Test
    public void presentationDuCircuitParMailEtDepuisLaQualification() {
        Main main = Hote.carriere(1, 0);
        Race course = Donnee.data.prochaineCourse();
        String objet = main.getString(R.string.objet_mail_presentation_circuit, course.getNom() + " 2020");
        Mail presentation = course.getMailPresentation();
        assertEquals(objet, presentation.getmObjet());
        assertTrue(Donnee.data.getMail().contains(presentation));

        main.findViewById(R.id.buttonQualification).performClick();
        Qualification q = ouvert(Qualification.class, shadowOf(main).getNextStartedActivityForResult());
        assertTrue(shadowOf(q).clickMenuItem(R.id.action_circuit));
        DialogFragment dialogue = Hote.dialogue(q);
        assertTrue(dialogue instanceof VisuMail);
        assertEquals(objet, titre(dialogue).getText().toString());
        assertEquals(presentation.getContenuMessage(),
                ((TextView) dialogue.requireView().findViewById(R.id.contenu)).getText().toString());
    }

    @Test
    public void qualificationJoueeAvecUnVolant() throws Exception {
        Main main = Hote.carriere(1, 0);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        // An IdentityHashMap keys each driver by reference, so later lookups find the same Driver
        // objects with no equals involved; counts are taken before qualifying for the comparison
        // at the end.
        Map<Driver, Integer> poles = new IdentityHashMap<>();
        for (Driver d : Donnee.data.getPilotes()) {
            poles.put(d, d.getPole());
        }

        main.findViewById(R.id.buttonQualification).performClick();
        ShadowActivity.IntentForResult appel = shadowOf(main).getNextStartedActivityForResult();
        Qualification q = ouvert(Qualification.class, appel);
        Button partir = q.findViewById(R.id.partir_piste);
        TextView compteRebours = q.findViewById(R.id.tempsRestantEssai);
        assertEquals(q.getString(R.string.depart_q1), partir.getText().toString());

        // Q1 : la voiture sort pour 5 tours avec le premier pneu propose
        partir.performClick();
        // The first click starts Q1 and the second opens the OptionEssai dialog that sends the car
        // out.
        partir.performClick();
        DialogFragment option = Hote.dialogue(q);
        assertTrue(option instanceof OptionEssai);
        ((EditText) option.requireView().findViewById(R.id.nombre_tour)).setText("5");
        option.requireView().findViewById(R.id.partir_piste).performClick();
        assertTrue(joueur.isEssaiEnCours());
        assertEquals(7, joueur.getTourEssaiRestant());

        q.findViewById(R.id.buttonPlusUn).performClick();
        // 17 * 60 is 1020 seconds, so the wait ends once the countdown reads 17:00 or less; by
        // then the button must offer to return to the pit.
        attendreQue(() -> secondes(compteRebours) <= 17 * 60);
        assertEquals(q.getString(R.string.entrer_stand), partir.getText().toString());
        RecyclerView liste = q.findViewById(R.id.tempsEssai);
        Hote.disposer(liste);
        assertTrue(liste.getChildCount() > 0);

        // Attaque reglee en piste
        assertTrue(shadowOf(q).getOptionsMenu().findItem(R.id.action_f1).isVisible());
        // The F1 menu item must be visible while the car is on track; confirming progress 50 on
        // the attack seek bar must set the player's attack to 300.
        assertTrue(shadowOf(q).clickMenuItem(R.id.action_f1));
        DialogFragment info = Hote.dialogue(q);
        assertTrue(info instanceof InfoPiloteEssai);
        ((SeekBar) info.requireView().findViewById(R.id.attaque)).setProgress(50);
        info.requireView().findViewById(R.id.modifier_option_pilote).performClick();
        assertEquals(300, joueur.getAttaque());

        q.findViewById(R.id.buttonPlusCinq).performClick();
        attendreQue(() -> secondes(compteRebours) <= 12 * 60);

        // Rappel au stand : le tour en cours est le dernier
        partir.performClick();
        assertEquals(1, joueur.getTourEssaiRestant());

        ImageButton accelerer = q.findViewById(R.id.accelerate);
        // The accelerate button toggles: the first click swaps its icon to ic_play, the second
        // back to ic_accelerate; getCreatedFromResId reports the drawable's resource id.
        accelerer.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(accelerer.getDrawable()).getCreatedFromResId());
        accelerer.performClick();
        assertEquals(R.drawable.ic_accelerate, shadowOf(accelerer.getDrawable()).getCreatedFromResId());

        q.findViewById(R.id.button_fin_seance).performClick();
        attendreHorloge(q);
        assertFalse(joueur.isEssaiEnCours());
        assertEquals(q.getString(R.string.depart_q2), partir.getText().toString());
        // The recall cut the 5-lap stint, so fewer than 5 Q1 times are recorded, and at least one
        // unless the player retired.
        int tours = joueur.getTempsEssaiQ1().size();
        assertTrue(tours < 5);
        assertTrue(tours >= 1 || joueur.isAbandon());

        // La ligne du joueur montre ses tours
        Hote.disposer(liste);
        // The row at the player's index in the drivers list opens TempsEssai, whose title starts
        // with the player's name and whose list has one row per Q1 time.
        liste.findViewHolderForAdapterPosition(Donnee.data.getPilotes().indexOf(joueur)).itemView.performClick();
        DialogFragment temps = Hote.dialogue(q);
        assertTrue(temps instanceof TempsEssai);
        assertTrue(titre(temps).getText().toString().startsWith(joueur.getNom()));
        assertEquals(tours, ((ListView) temps.requireView().findViewById(R.id.tempsEssai)).getAdapter().getCount());

        // Q2 and Q3 are started and ended at once, then the button reads termine and its click
        // closes the screen.
        seance(q);
        seance(q);
        assertEquals(q.getString(R.string.termine), partir.getText().toString());
        partir.performClick();
        rendre(main, appel, q);

        // Grille, pole, mail et sauvegarde
        ArrayList<Driver> grille = Donnee.data.getPilotes();
        // getGrille never rises down the list, so index 0 holds the highest value and is treated
        // as the pole sitter.
        for (int i = 1; i < grille.size(); i++) {
            assertTrue(grille.get(i - 1).getGrille() >= grille.get(i).getGrille());
        }
        Driver poleman = grille.get(0);
        // Each driver's pole count must equal its count from before qualifying, plus one for the
        // pole sitter alone; a driver missing from the map would unbox null and throw.
        for (Driver d : grille) {
            assertEquals(poles.get(d) + (d == poleman ? 1 : 0), d.getPole());
        }
        String nom = Donnee.data.prochaineCourse().getNom() + " 2020";
        Mail dernier = Donnee.data.getMail().get(Donnee.data.getMail().size() - 1);
        assertEquals(main.getString(R.string.objet_mail_qualification, nom), dernier.getmObjet());
        assertTrue(main.findViewById(R.id.buttonCourse).isEnabled());
        assertFalse(main.findViewById(R.id.buttonQualification).isEnabled());
        // Reloading the "sauvegarde" file checks that the finished flag and the new grid order
        // were written, not only held in Donnee.data.
        Donnee sauvee = Fonction.chargement(main, "sauvegarde");
        assertTrue(sauvee.prochaineCourse().isQualificationTermine());
        assertEquals(poleman.getNom(), sauvee.getPilotes().get(0).getNom());
    }

    @Test
    public void qualificationSimuleeSansVolant() throws Exception {
        // With these career arguments the player driver is inactive, so only the simulation button
        // is shown.
        Main main = Hote.carriere(1, 20);
        assertFalse(Donnee.data.getPlayerDriver().isActif());
        assertEquals(View.GONE, main.findViewById(R.id.buttonQualification).getVisibility());
        View simuler = main.findViewById(R.id.buttonQualificationSimulation);
        assertEquals(View.VISIBLE, simuler.getVisibility());

        simuler.performClick();
        // Clicking shows a ProgressDialog and disables the button; the wait needs both the
        // finished flag and the dialog closed, so the checks below see the final grid.
        ProgressDialog progression = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(progression);
        assertFalse(simuler.isEnabled());
        attendreQue(() -> Donnee.data.prochaineCourse().isQualificationTermine() && !progression.isShowing());

        ArrayList<Driver> grille = Donnee.data.getPilotes();
        for (int i = 1; i < grille.size(); i++) {
            assertTrue(grille.get(i - 1).getGrille() >= grille.get(i).getGrille());
        }
        // un pilote de Q3 peut abandonner sans temps ; le poleman a le sien
        assertTrue(grille.get(0).getQ3() > 0);
        String nom = Donnee.data.prochaineCourse().getNom() + " 2020";
        Mail dernier = Donnee.data.getMail().get(Donnee.data.getMail().size() - 1);
        assertEquals(main.getString(R.string.objet_mail_qualification, nom), dernier.getmObjet());
        assertTrue(main.findViewById(R.id.buttonCourse).isEnabled());
        assertTrue(Fonction.chargement(main, "sauvegarde").prochaineCourse().isQualificationTermine());
    }

    /** L'ecran quitte pendant la qualification simulee : elle se termine et s'enregistre. */
    @Test
    public void qualificationSimuleeQuandOnQuitteLEcran() throws Exception {
        Main lance = Hote.carriere(1, 20);
        // A second Main is built from the first one's intent so its lifecycle can be driven; it is
        // paused, stopped and destroyed right after the simulation starts, and the mail and saved
        // flag are expected all the same.
        ActivityController<Main> ecran = Robolectric.buildActivity(Main.class, lance.getIntent()).setup();
        Hote.attendre();
        ecran.get().findViewById(R.id.buttonQualificationSimulation).performClick();
        ecran.pause().stop().destroy();
        attendreQue(() -> Donnee.data.prochaineCourse().isQualificationTermine());
        Mail dernier = Donnee.data.getMail().get(Donnee.data.getMail().size() - 1);
        assertEquals(lance.getString(R.string.objet_mail_qualification, Donnee.data.prochaineCourse().getNom() + " 2020"),
                dernier.getmObjet());
        assertTrue(Fonction.chargement(lance, "sauvegarde").prochaineCourse().isQualificationTermine());
    }

    /**
     * Le joueur en piste ne tire son risque d'abandon qu'aux secondes pleines, comme les autres
     * pilotes : l'horloge normale (pas de 10 ms) ne doit pas le multiplier par cent.
     */
    @Test
    public void leJoueurEnPisteNeRisqueLAbandonQuAuxSecondesPleines() {
        Hote.carriere(1, 0);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        // The player starts a Q1 run of 3 laps at 1080000 ms, 18 minutes on the clock.
        joueur.initQualification(1);
        joueur.setTourEssaiRestant(3);
        joueur.startEssai(1080000);
        // The same time, 1080000, and step 1 are passed on each of the million calls; the player
        // must end neither retired nor off track.
        for (int i = 0; i < 1000000; i++) {
            joueur.gestionEssai(1080000, 1, false);
        }
        assertFalse(joueur.isAbandon());
        assertTrue(joueur.isEssaiEnCours());
    }
}
