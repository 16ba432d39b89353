/*
 * Runs the race of a weekend from Main's race tab under Robolectric, using helpers from
 * WeekEndQualificationTest for qualifying, waiting and returning results. Race time is driven by
 * idling the main looper, and dialogs are fetched with Hote.dialogue and then clicked by view id.
 * Tests cover a race with a seat, a spectator race skipped to the flag, the clock stopping with
 * the screen, lap rules on a bare driver list, and what the end of the race writes into the
 * season: points, Play Games scores, mails, the next race and the save.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static lp.game.fone.WeekEndQualificationTest.attendreHorloge;
import static lp.game.fone.WeekEndQualificationTest.attendreQue;
import static lp.game.fone.WeekEndQualificationTest.ouvert;
import static lp.game.fone.WeekEndQualificationTest.qualifier;
import static lp.game.fone.WeekEndQualificationTest.rendre;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import lp.game.fone.enumerator.Phase;
import lp.game.fone.enumerator.Question;
import lp.game.fone.fragment.ArretStand;
import lp.game.fone.fragment.ChoixPneuCourse;
import lp.game.fone.fragment.DepartCourse;
import lp.game.fone.fragment.InfoPiloteCourse;
import lp.game.fone.fragment.LogCourse;
import lp.game.fone.fragment.VisuMail;

/**
 * La course depuis l'onglet course de Main : avec un volant, en spectateur, puis la fin de course
 * et la suite de la saison.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekEndCourseTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    /** Choisit dans la liste de pneus du dialogue un autre pneu que celui monte. */
    private static Pneu choisirAutrePneu(DialogFragment dialogue) {
        // Walks the spinner from the top while the item is the mounted tyre, compared by
        // reference, and selects the first other one; at least one other tyre must be listed.
        Spinner pneus = dialogue.requireView().findViewById(R.id.liste_pneus);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        int i = 0;
        while (pneus.getItemAtPosition(i) == joueur.getPneuSelect()) {
            i++;
        }
        pneus.setSelection(i);
        // The tyre returned is the selected object itself, so callers can check it by identity.
        return (Pneu) pneus.getSelectedItem();
    }

    /** Le pneu de depart, dans le dialogue qui s'ouvre avec la course. */
    private static Pneu choisirPneuDepart(Course c) {
        DialogFragment choix = Hote.dialogue(c);
        assertTrue(choix instanceof ChoixPneuCourse);
        Pneu pneu = choisirAutrePneu(choix);
        choix.requireView().findViewById(R.id.button_valider).performClick();
        Hote.attendre();
        return pneu;
    }

    /** Le depart avec les feux : on reagit 300 ms apres que le dernier feu peut s'eteindre. */
    private static void depart(Course c) {
        // With a seat, the start button opens the lights dialog instead of starting at once.
        c.findViewById(R.id.buttonDepart).performClick();
        DialogFragment feux = Hote.dialogue(c);
        assertTrue(feux instanceof DepartCourse);
        // idleFor runs every task posted on the main looper within that virtual time, so the light
        // sequence plays out without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8300));
        feux.requireView().findViewById(R.id.buttonDepart).performClick();
        // A tap before the lights go out would show the false start text.
        assertNotEquals(c.getString(R.string.faux_depart),
                ((TextView) feux.requireView().findViewById(R.id.textTempsReaction)).getText().toString());
        // Three more seconds let the dialog close itself; the check below needs it gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(Hote.dialogue(c));
    }

    /** Accelere jusqu'au drapeau a damier et attend la fin du fil des tours. */
    private static void jusquAuDrapeau(Course c) throws Exception {
        // Accelerated mode runs the laps; attendreQue polls until the finish button shows.
        c.findViewById(R.id.accelerate).performClick();
        attendreQue(() -> c.findViewById(R.id.button_termine).getVisibility() == View.VISIBLE);
        attendreHorloge(c);
    }

    /** Le bouton course de l'onglet course, et l'ecran de course qu'il ouvre. */
    private static ShadowActivity.IntentForResult cliquerCourse(Main main) {
        main.findViewById(R.id.buttonCourse).performClick();
        // Returns the next activity started for a result, or null when the click started none.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * Une carriere avec un pilote cree (DriverChoice, creation, SetupGameActivity), a qui l'on donne
     * le volant du dernier pilote de la liste avant d'ouvrir Main.
     */
    private static Main carriereCreeeAvecVolant() {
        // Puts the created driver into the seat of the last driver in the list, everywhere that
        // seat is held: the driver list, the team's current roster and the reserve list, where the
        // replaced driver takes the player's slot with no team.
        SetupGameActivity setup = Hote.piloteCree("Durand", "Alice");
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        ArrayList<Driver> pilotes = Donnee.data.getPilotes();
        Driver remplace = pilotes.get(pilotes.size() - 1);
        Team ecurie = Donnee.getEcurie(remplace.getTeamOrigine());
        joueur.setTeam(remplace.getTeamOrigine());
        pilotes.set(pilotes.size() - 1, joueur);
        ecurie.getActuel().set(ecurie.getActuel().indexOf(remplace), joueur);
        Donnee.data.getReserves().set(Donnee.data.getReserves().indexOf(joueur), remplace);
        remplace.setTeam("");
        // Teammate links are rebuilt because the team's roster changed.
        Donnee.data.assignationCoequiper();

        return Hote.lancer(setup);
    }

    private static String tour(Course c) {
        return ((TextView) c.findViewById(R.id.tour_course)).getText().toString();
    }

    @Test
    public void courseAvecUnVolant() throws Exception {
        Main main = Hote.carriere(1, 0);
        qualifier(main);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();

        // Une question sans reponse bloque la course
        Donnee.data.addMail("Offre", "Question", Question.PROPOSITION);
        Mail question = Donnee.data.getMail().get(Donnee.data.getMail().size() - 1);
        // Clears started activities so the null below shows that this click started none.
        shadowOf(main).clearNextStartedActivities();
        assertNull(cliquerCourse(main));
        assertEquals(main.getString(R.string.message_attente), ShadowToast.getTextOfLatestToast());
        // Marking the mail answered is enough to unblock the race; no reply is processed.
        question.setmRepondu(true);

        ShadowActivity.IntentForResult appel = cliquerCourse(main);
        Course c = ouvert(Course.class, appel);

        // Pneu de depart (le joueur, sans tour en qualification, part au fond de la grille)
        Pneu depart = choisirPneuDepart(c);
        // The chosen tyre object becomes the player's mounted tyre.
        assertSame(depart, joueur.getPneuSelect());

        // Presentation du circuit depuis le menu de la course
        assertTrue(shadowOf(c).clickMenuItem(R.id.action_circuit));
        DialogFragment presentation = Hote.dialogue(c);
        assertTrue(presentation instanceof VisuMail);
        assertEquals(Donnee.data.prochaineCourse().getMailPresentation().getmObjet(),
                ((TextView) presentation.requireView().findViewById(R.id.titre)).getText().toString());
        presentation.requireDialog().cancel();
        Hote.attendre();

        depart(c);
        // After the start, the lap counter shows lap 1 out of the race's total.
        assertTrue(tour(c).startsWith("1/" + Donnee.data.prochaineCourse().getTours()));

        // Pause, accelerate and play each show their own remaining-time view.
        c.findViewById(R.id.pauseButton).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.tempsRestantTourPause).getVisibility());
        c.findViewById(R.id.accelerate).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.tempsRestantTourAccelerate).getVisibility());
        c.findViewById(R.id.playButton).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.tempsRestantTour).getVisibility());

        ((SeekBar) c.findViewById(R.id.attaque)).setProgress(100);
        // The full slider position, 100, gives an attack of 600.
        assertEquals(600, joueur.getAttaque());

        // Ecart au leader ou a la voiture devant
        assertEquals("Interval", Donnee.data.getPilotes().get(0).getRetard());
        // The gap mode starts on the interval to the car ahead; one click switches the first
        // driver's shown gap to the leader.
        c.findViewById(R.id.buttonModeEcart).performClick();
        assertEquals("Leader", Donnee.data.getPilotes().get(0).getRetard());

        // Arret au stand avec le pneu choisi
        int arrets = joueur.getNbArret();
        assertTrue(shadowOf(c).clickMenuItem(R.id.action_stand));
        DialogFragment stand = Hote.dialogue(c);
        assertTrue(stand instanceof ArretStand);
        Pneu pneuArret = choisirAutrePneu(stand);
        stand.requireView().findViewById(R.id.button_arret_stand).performClick();
        assertTrue(joueur.isDemandeArret());
        // Waits until the stop happens or the player retires; the new tyre is checked only while
        // he is still racing.
        attendreQue(() -> joueur.getNbArret() > arrets || joueur.isAbandon());
        if (!joueur.isAbandon()) {
            assertSame(pneuArret, joueur.getPneuSelect());
        }

        // Messages de course
        assertTrue(shadowOf(c).getOptionsMenu().findItem(R.id.action_f1).isVisible());
        assertTrue(shadowOf(c).clickMenuItem(R.id.action_f1));
        DialogFragment log = Hote.dialogue(c);
        assertTrue(log instanceof LogCourse);
        RecyclerView messages = log.requireView().findViewById(R.id.listeLog);
        // The log dialog lists every race message, and its first row shows the first message's
        // text.
        assertEquals(Donnee.data.getMessageCourse().size(), messages.getAdapter().getItemCount());
        // disposer lays out the RecyclerView so view holders exist for
        // findViewHolderForAdapterPosition.
        Hote.disposer(messages);
        assertEquals(((Message) Donnee.data.getMessageCourse().get(0)).getContenuMessage(), ((TextView) messages
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.texteMessage)).getText().toString());
        log.requireDialog().cancel();
        Hote.attendre();

        // Fiche d'un pilote, course en pause (la liste ne bouge plus), puis la course reprend
        c.findViewById(R.id.pauseButton).performClick();
        Hote.attendre();
        RecyclerView liste = c.findViewById(R.id.tempsCourse);
        Hote.disposer(liste);
        liste.findViewHolderForAdapterPosition(1).itemView.performClick();
        DialogFragment fiche = Hote.dialogue(c);
        assertTrue(fiche instanceof InfoPiloteCourse);
        // Row 1 of the timing list opens the card of the driver at index 1 in the data list.
        assertEquals(Donnee.data.getPilotes().get(1).getNom(),
                ((TextView) fiche.requireView().findViewById(R.id.titre)).getText().toString());
        fiche.requireDialog().cancel();
        Hote.attendre();
        assertEquals(View.VISIBLE, c.findViewById(R.id.tempsRestantTour).getVisibility());

        jusquAuDrapeau(c);
        // At the finish the lap counter is hidden.
        assertEquals(View.GONE, c.findViewById(R.id.tour_course).getVisibility());
    }

    @Test
    public void courseEnSpectateur() throws Exception {
        // Driver row 20 gives a career without a seat, so the race runs in spectator mode.
        Main main = Hote.carriere(1, 20);
        // Simulated qualifying; the race button becomes enabled once it completes.
        main.findViewById(R.id.buttonQualificationSimulation).performClick();
        attendreQue(() -> main.findViewById(R.id.buttonCourse).isEnabled());

        ShadowActivity.IntentForResult appel = cliquerCourse(main);
        Course c = ouvert(Course.class, appel);
        // Without a seat, no tyre dialog opens and the pit stop menu is hidden.
        assertNull(Hote.dialogue(c));
        assertFalse(shadowOf(c).getOptionsMenu().findItem(R.id.action_stand).isVisible());
        int tours = Donnee.data.prochaineCourse().getTours();

        c.findViewById(R.id.buttonDepart).performClick();
        // The start opens no lights dialog.
        assertNull(Hote.dialogue(c));
        assertTrue(tour(c).startsWith("1/" + tours));
        c.findViewById(R.id.buttonPlusUnTour).performClick();
        // Lap skipping: +1 from lap 1 gives lap 2, then +5 gives lap 7.
        assertTrue(tour(c).startsWith("2/" + tours));
        c.findViewById(R.id.buttonPlusCinqTour).performClick();
        assertTrue(tour(c).startsWith("7/" + tours));
        // Fin jumps to the end: the finish button shows and Fin itself is gone.
        c.findViewById(R.id.buttonFin).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.button_termine).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.buttonFin).getVisibility());

        // Sans volant, rien n'est envoye a Play Jeux
        c.findViewById(R.id.button_termine).performClick();
        assertTrue(c.isFinishing());
        assertTrue(LeaderboardsClient.getSubmittedScores().isEmpty());
        assertTrue(AchievementsClient.getUnlockedAchievements().isEmpty());
    }

    /** L'ecran de course ferme en pleine course (rotation, sortie) arrete son horloge. */
    @Test
    public void lHorlogeDeCourseSArreteAvecLEcran() throws Exception {
        Main main = Hote.carriere(1, 0);
        qualifier(main);
        ActivityController<Course> ecran = Robolectric.buildActivity(Course.class, cliquerCourse(main).intent).setup();
        choisirPneuDepart(ecran.get());
        depart(ecran.get());
        // Pause, stop and destroy mimic the screen closing mid-race; attendreHorloge must then
        // return, which shows the clock stopped too.
        ecran.pause().stop().destroy();
        attendreHorloge(ecran.get());
    }

    /**
     * Un pilote troisieme au debut du tour, deuxieme apres l'abandon de la voiture devant lui, ne
     * double le leader qu'une fois ; un pneu use au-dela de son etat ne donne plus rien.
     */
    @Test
    public void reglesDuTourDeCourse() {
        Main main = Hote.carriere(1, 20);
        // Sets the race phase and resets each driver's race state directly, without opening the
        // race screen.
        Donnee.data.setPhase(Phase.COURSE);
        ArrayList<Driver> pilotes = Donnee.data.getPilotes();
        for (Driver d : pilotes) {
            d.initCourse();
        }
        Race course = Donnee.data.prochaineCourse();
        Driver leader = pilotes.get(0);
        Driver pilote = pilotes.get(1);
        // The second driver starts a million distance units ahead of the leader at 0, so one call
        // to ajoutDistance passes the leader, and the race's overtake count must read exactly 1.
        leader.distance = 0;
        pilote.distance = 1000000;
        pilote.ajoutDistance(5, 3, leader, course.getTours(), true, main);
        assertEquals(1, course.getNombreDepassement());
        assertTrue(pilote.getDistance() > leader.getDistance());

        Pneu pneu = new Pneu(1, false);
        // Adding 1500 wear must bring both percentage and performance down to 0.
        pneu.addmTauxUsure(1500, 0);
        assertEquals(0, pneu.getPourcentage());
        assertEquals(0, pneu.getPerformance());
    }

    @Test
    public void finDeCourseEtSuiteDeLaSaison() throws Exception {
        // A created driver given a seat, whose Play Games scores are checked after the race.
        Main main = carriereCreeeAvecVolant();
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        assertTrue(joueur.isCreer() && joueur.isActif());
        qualifier(main);
        String nom = Donnee.data.prochaineCourse().getNom() + " 2020";
        // The second race of the calendar, expected to be the next race once this one ends.
        Race suivante = Donnee.data.getRaces().get(1);

        ShadowActivity.IntentForResult appel = cliquerCourse(main);
        Course c = ouvert(Course.class, appel);
        choisirPneuDepart(c);
        depart(c);
        jusquAuDrapeau(c);

        // The copy fixes the finishing order at the flag, before the finish button hands the
        // results back.
        ArrayList<Driver> arrivee = new ArrayList<>(Donnee.data.getPilotes());
        // Points and GP counts are saved per driver object before the results are applied;
        // IdentityHashMap keys by reference, not by equals.
        Map<Driver, Integer> points = new IdentityHashMap<>();
        Map<Driver, Integer> gp = new IdentityHashMap<>();
        for (Driver d : arrivee) {
            points.put(d, d.getPoint()[0]);
            gp.put(d, d.getNbGP());
        }
        Team ecurieVainqueur = Donnee.getEcurie(arrivee.get(0).getTeam());
        // Winner's team points and win count before the results are applied.
        int pointsEcurie = ecurieVainqueur.getPoint()[0];
        int victoires = arrivee.get(0).getVictoire();

        shadowOf(main).clearNextStartedActivities();
        c.findViewById(R.id.button_termine).performClick();
        // Finishing the race and returning its result to Main is what applies the points checked
        // below.
        rendre(main, appel, c);

        // Points des pilotes et des equipes
        int[] bareme = Donnee.data.getPoints();
        // Position i scores bareme[i] for the first ten places and nothing after, and every driver
        // gains one GP; for example, the winner gains bareme[0] and eleventh place gains 0.
        for (int i = 0; i < arrivee.size(); i++) {
            Driver d = arrivee.get(i);
            assertEquals(points.get(d) + (i < 10 ? bareme[i] : 0), d.getPoint()[0]);
            assertEquals(gp.get(d) + 1, d.getNbGP());
        }
        assertEquals(victoires + 1, arrivee.get(0).getVictoire());
        // The winning team gains the winner's bareme[0] plus the teammate's score, which is 0 when
        // the teammate finished outside the first ten.
        int pointsCoequipier = arrivee.indexOf(arrivee.get(0).getCoequipier()) < 10
                ? bareme[arrivee.indexOf(arrivee.get(0).getCoequipier())] : 0;
        assertEquals(pointsEcurie + bareme[0] + pointsCoequipier, ecurieVainqueur.getPoint()[0]);

        // Succes et classements Play Jeux du pilote cree
        Map<String, Long> scores = LeaderboardsClient.getSubmittedScores();
        // First race of the created driver: the grand prix leaderboard gets 1, and the points
        // leaderboard gets his career points.
        assertEquals(Long.valueOf(1), scores.get(main.getString(R.string.leaderboard_grand_prix)));
        assertEquals(Long.valueOf(joueur.getPointCarriere()), scores.get(main.getString(R.string.leaderboard_point)));
        // The first-point achievement is unlocked exactly when career points reach at least 1.
        assertEquals(joueur.getPointCarriere() >= 1,
                AchievementsClient.getUnlockedAchievements().contains(main.getString(R.string.achievement_premier_point)));

        // Mail de course, puis la saison continue avec la course suivante
        boolean mailCourse = false;
        for (Mail m : Donnee.data.getMail()) {
            mailCourse |= m.getmObjet().equals(main.getString(R.string.objet_mail_course, nom));
        }
        assertTrue(mailCourse);
        // No other screen opens after the race while the season continues.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertSame(suivante, Donnee.data.prochaineCourse());
        assertEquals("2. " + suivante.getNom() + " 2020", ((TextView) main.findViewById(R.id.nextRace)).getText().toString());
        assertEquals(main.getString(R.string.objet_mail_presentation_circuit, suivante.getNom() + " 2020"),
                suivante.getMailPresentation().getmObjet());
        assertTrue(main.findViewById(R.id.buttonQualification).isEnabled());
        assertFalse(main.findViewById(R.id.buttonCourse).isEnabled());
        // The reloaded save is on race number 1, counted from 0, which matches the second race
        // named in the title.
        assertEquals(1, Fonction.chargement(main, "sauvegarde").getNumeroCourse());
    }
}
