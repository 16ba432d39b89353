/*
 * Robolectric tests of the rollover from one season to the next. Each test starts a career through
 * Hote and changes the shared Donnee.data state (points, contracts, retirement flags). It then
 * ends the season, either through MenuCourse.finCourse or through finDeSaison, which repeats those
 * steps directly. Finally it checks the game data, the saved game and the screens. The helpers
 * saisonJouee and signe stand for a played season and a transfer, and they must run before the
 * rollover.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.enumerator.Phase;
import lp.game.fone.fragment.MenuCourse;

@RunWith(RobolectricTestRunner.class)
public class FinSaisonTest {

    /**
     * Donnee.data is static, so nulling it here through Hote keeps one test's career out of the
     * next.
     */
    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    @Test
    public void uneCarriereContinueDansLaSaisonSuivante() {
        Main main = Hote.carriere(1, 0);
        Donnee data = Donnee.data;
        Team depart = data.getEcuries().get(0);
        // Taking the first and the last team makes the transfer go between two different teams.
        Team arrivee = data.getEcuries().get(data.getEcuries().size() - 1);
        // Takes the first non-player driver of the first team: index 1 when the player holds index
        // 0.
        Driver transfere = depart.getActuel().get(depart.getActuel().get(0).isJoueur() ? 1 : 0);
        signe(transfere, arrivee);
        // The age is read before the rollover so the sheet can be checked for one more year.
        int age = transfere.getAge();
        Driver champion = data.getPilotes().get(1);
        // This only sets the final points and the last race number, so finCourse below is what
        // performs the end of season.
        saisonJouee(champion);

        // Retour de la derniere course
        ((MenuCourse) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).finCourse();
        // Runs the main-thread work that finCourse queued, so the screens show the new season.
        Hote.attendre();

        // The rollover is expected to happen inside Main, without starting another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The next race shown is the first of 2021, written as its number, its name, then the
        // year.
        assertEquals("1. " + data.prochaineCourse().getNom() + " 2021", texte(main.getWindow().getDecorView(), R.id.nextRace));
        Hote.onglet(main, R.string.historique);
        ListView saisons = main.findViewById(R.id.historiqueSaison);
        // Without a layout the list has no child rows to read or tap.
        Hote.disposer(saisons);
        View saison = saisons.getChildAt(0);
        assertEquals("2020", texte(saison, R.id.annee));
        assertEquals("1. " + champion.getNom() + " (" + champion.getHistorique(2020).getEcurie() + ")",
                texte(saison, R.id.pilote_historique_1));

        Hote.onglet(main, R.string.classement);
        ListView classement = main.findViewById(R.id.classementPointsDriver);
        Hote.disposer(classement);
        // All 20 drivers are listed, and the leader's points are back to 0.
        assertEquals(20, classement.getCount());
        assertEquals("0 (+0)", texte(classement.getChildAt(0), R.id.points));
        // The test relies on ranking rows following the order of getPilotes, so the driver's index
        // in that list is also his row.
        int ligne = data.getPilotes().indexOf(transfere);
        classement.performItemClick(classement.getChildAt(ligne), ligne, ligne);
        View fiche = Hote.dialogue(main).requireView();
        assertEquals((age + 1) + " ans", texte(fiche, R.id.age));
        // Two years is the contract length given by signe.
        assertEquals(arrivee.getNom() + " (2 ans)", texte(fiche, R.id.team));
        // The 2020 history keeps the team he raced for, not the team he joins.
        assertEquals(depart.getNom(), transfere.getHistorique(2020).getEcurie());
        assertTrue(texte(fiche, R.id.historique).contains(transfere.getHistorique(2020).toString()));
    }

    @Test
    public void unJoueurSansContratFinitLibreEtPrendSaRetraite() {
        // Slot 2 is used so the Start screen later reads this career from the ecurie_2 label.
        Main main = Hote.carriere(2, 0);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        // Personne ne l'engage pour la saison prochaine
        joueur.setAnneeContrat(1);
        joueur.setNewTeam("");
        // Removing him from his team's next lineup keeps the rollover from seating him there.
        Donnee.getEcurie(joueur.getTeam()).getProchain().remove(joueur);

        finDeSaison(main, Donnee.data.getPilotes().get(0));

        // A new Start screen reads the saves again, so it shows the state written at season end.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals("Sans contrat", texte(start.getWindow().getDecorView(), R.id.ecurie_2));

        start.findViewById(R.id.buttonLoadGame_2).performClick();
        // Loads the career through the intent that Start launched, as the load button does for a
        // user.
        Main suite = Robolectric.buildActivity(Main.class, shadowOf(start).getNextStartedActivity()).setup().get();
        Hote.attendre();
        // Son evolution lui donne des points a repartir avant de revoir sa fiche
        for (int i = 0; i < 200 && !Donnee.data.getPlayerDriver().isAllPointsAttributed(); i++) {
            Hote.dialogue(suite).requireView().findViewById(R.id.choiceUpdate1).performClick();
        }
        shadowOf(suite).clickMenuItem(R.id.menu_joueur);
        View retraite = Hote.dialogue(suite).requireView().findViewById(R.id.buttonRetraite);
        assertTrue(retraite.isEnabled());
        retraite.performClick();
        // Saving lets the next Start screen read the retired state.
        Fonction.sauvegarde(suite);

        Start fin = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals("En retraite", texte(fin.getWindow().getDecorView(), R.id.ecurie_2));
    }

    @Test
    public void laFinDeSaisonClotLeChampionnatEtOuvreLeSuivant() {
        Main main = Hote.carriere(1, 0);
        Donnee data = Donnee.data;
        Driver champion = null;
        for (Driver pilote : data.getPilotes()) {
            // The last driver in the list whose title is "2019" is kept.
            if (pilote.getChampion().equals("2019")) {
                champion = pilote;
            }
        }
        String equipe = champion.getTeamOrigine();
        // The flag is set here so the test can check that the rollover clears it.
        data.setAnnonceChampion(true);

        finDeSaison(main, champion);

        assertSame(champion, data.getChampion());
        // A new title is appended to the old one with a dash.
        assertEquals("2019-2020", champion.getChampion());
        // saisonJouee gave him 1000 points, which puts him first in 2020.
        assertEquals(1, champion.getHistorique(2020).getPosition());
        assertEquals(equipe, champion.getHistorique(2020).getEcurieOrigine());
        Team premiere = Donnee.getEcurie(equipe);
        assertEquals(1, premiere.getPositionPrecedant());
        // His 1000 points were added to this team through ajoutPoint in saisonJouee.
        assertTrue(premiere.getPointPrecedant() >= 1000);

        assertEquals(20, data.getPilotes().size());
        for (Team ecurie : data.getEcuries()) {
            assertEquals(0, ecurie.getPoint()[0]);
            assertEquals(2, ecurie.getActuel().size());
            Driver a = ecurie.getActuel().get(0);
            Driver b = ecurie.getActuel().get(1);
            // Both drivers of each team belong to it by origin and are paired as teammates.
            assertEquals(ecurie.getNomOrigine(), a.getTeamOrigine());
            assertEquals(ecurie.getNomOrigine(), b.getTeamOrigine());
            assertSame(b, a.getCoequipier());
            assertSame(a, b.getCoequipier());
        }
        for (int i = 0; i < data.getPilotes().size(); i++) {
            assertEquals(0, data.getPilotes().get(i).getPoint()[0]);
            // Each season goal equals the driver's place in the list plus one, so index 0 aims for
            // first.
            assertEquals(i + 1, data.getPilotes().get(i).getObjectifSaison());
        }
        // Reserve drivers have no team of origin after the rollover.
        for (Driver reserve : data.getReserves()) {
            assertEquals("", reserve.getTeamOrigine());
        }

        assertEquals("2021", data.getAnnee());
        assertEquals(0, data.getNumeroCourse());
        assertFalse(data.prochaineCourse().isAffichageMailPresentation());
        assertFalse(data.isAnnonceChampion());
        // Les mails se trient du plus recent au plus ancien
        Collections.sort(data.getMail());
        assertEquals("Début de saison", data.getMail().get(0).getmObjet());
        // The save written by finSaison already holds the new year.
        assertEquals("2021", Fonction.chargement(main, "sauvegarde").getAnnee());
    }

    @Test
    public void sansCalendrierLAnneeSuivanteRejoueLesMemesCourses() {
        Main main = Hote.carriere(1, 0);
        finDeSaison(main, Donnee.data.getPilotes().get(0));
        // The races are copied after the first rollover, so the second one can be compared with
        // them.
        ArrayList<Race> courses = new ArrayList<>(Donnee.data.getRaces());
        // The flag is set on purpose, to see that the next rollover clears it.
        courses.get(0).setAffichageMailPresentation(true);
        Driver champion = null;
        for (Driver pilote : Donnee.data.getPilotes()) {
            // Takes the last driver with no title yet, so his champion text after 2021 is just
            // "2021".
            if (pilote.getChampion().equals("")) {
                champion = pilote;
            }
        }

        finDeSaison(main, champion);

        assertEquals("2022", Donnee.data.getAnnee());
        // With no new calendar, the 2022 race list equals the 2021 one.
        assertEquals(courses, Donnee.data.getRaces());
        assertFalse(courses.get(0).isAffichageMailPresentation());
        assertEquals("2021", champion.getChampion());
    }

    @Test
    public void unPiloteQuiPartALaRetraiteLaisseSaPlace() {
        Main main = Hote.carriere(1, 0);
        // Driver.reset ne fait partir qu'un pilote de plus de 30 ans
        Driver retraite = null;
        for (Driver pilote : Donnee.data.getPilotes()) {
            // This finds the oldest non-player driver. On equal ages the first one found is kept.
            if (!pilote.isJoueur() && (retraite == null || pilote.getAge() > retraite.getAge())) {
                retraite = pilote;
            }
        }
        Team ecurie = Donnee.getEcurie(retraite.getTeam());
        // Re-signing him with his own team means his retirement frees a seat that must be filled.
        signe(retraite, ecurie);
        retraite.setRetraiteFutur(true);

        finDeSaison(main, Donnee.data.getPilotes().get(0));

        assertTrue(retraite.isRetraite());
        assertTrue(Donnee.data.getReserves().contains(retraite));
        assertEquals("", retraite.getTeamOrigine());
        assertFalse(ecurie.getActuel().contains(retraite));
        // The team still has two drivers after he leaves, so someone took his seat.
        assertEquals(2, ecurie.getActuel().size());
        boolean mail = false;
        for (Mail m : Donnee.data.getMail()) {
            // All the mail is scanned, and |= keeps any match found.
            mail |= m.getmObjet().equals("Retraite de " + retraite.getNom());
        }
        assertTrue(mail);
    }

    /**
     * Les points d'une saison jouee jusqu'a la derniere course : le champion devant, les autres
     * dans l'ordre de la liste.
     */
    private static void saisonJouee(Driver champion) {
        // The champion gets 1000 points. The others get (size - i) * 10: with 20 drivers, index 0
        // gets 200 and index 19 gets 10, so the champion always leads.
        Donnee data = Donnee.data;
        for (int i = 0; i < data.getPilotes().size(); i++) {
            Driver pilote = data.getPilotes().get(i);
            int points = pilote == champion ? 1000 : (data.getPilotes().size() - i) * 10;
            pilote.getPoint()[0] = points;
            // Each driver's points also go to his team, which is where the team totals come from.
            Donnee.getEcurie(pilote.getTeam()).ajoutPoint(points, 1);
        }
        // Setting the last race index makes the next passage to the following race end the season.
        data.setNumeroCourse(data.getRaces().size() - 1);
    }

    /**
     * Ce que MenuCourse.finCourse fait apres la derniere course : tri du classement, passage a la
     * course suivante qui finit la saison, finSaison.
     */
    private static void finDeSaison(Main main, Driver champion) {
        Donnee data = Donnee.data;
        saisonJouee(champion);
        // Puts the game in the race phase, where finCourse leaves it after a race.
        data.setPhase(Phase.COURSE);
        // Sorts drivers into ranking order before the season is closed.
        Collections.sort(data.getPilotes());
        // The passage is asserted to return true here, with the last race already run.
        assertTrue(data.passageCourseSuivante());
        Fonction.finSaison(main);
    }

    /**
     * Ce que fait le marche des transferts quand une ecurie engage un pilote pour deux saisons : la
     * place qu'il prend est celle d'un pilote qu'elle n'a pas garde.
     */
    private static void signe(Driver pilote, Team ecurie) {
        // Taking him out of every team's next lineup first keeps him from holding two seats.
        for (Team autre : Donnee.data.getEcuries()) {
            autre.getProchain().remove(pilote);
        }
        // A team that already has two drivers for next season lets its first one go: no new team
        // and one contract year left.
        if (ecurie.getProchain().size() == 2) {
            Driver libere = ecurie.getProchain().remove(0);
            libere.setNewTeam("");
            libere.setAnneeContrat(1);
        }
        pilote.setNewTeam(ecurie.getNomOrigine());
        pilote.setAnneeContrat(2);
        ecurie.addProchain(pilote);
    }

    /**
     * Each id is expected to name a TextView in the given view.
     */
    private static String texte(View vue, int id) {
        return ((TextView) vue.findViewById(id)).getText().toString();
    }
}
