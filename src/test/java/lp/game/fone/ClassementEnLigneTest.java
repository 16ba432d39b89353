/*
 * Plays career results through MenuCourse.finCourse and reads back the online player rankings that
 * the En ligne tab lists under each button, then checks PlayerManager directly for how updates
 * merge records. course sets the player driver's career figures and ends a race. onglet switches
 * tabs and returns the fragment shown. classement clicks a ranking button, lays out the list and
 * reads each row as "driver value". Careers in slots 1 and 2 each feed their own player into the
 * same rankings.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lp.game.fone.fragment.MenuCourse;
import lp.game.fone.manager.PlayerManager;
import lp.game.fone.models.Player;

@RunWith(RobolectricTestRunner.class)
public class ClassementEnLigneTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    /** Le pilote du joueur a, apres la course, ces chiffres de carriere ; puis vient la fin de course de MenuCourse. */
    private static void course(Main main, int victoires, int podiums, int poles, int points, String titres, int grandsPrix) {
        Driver joueur = Donnee.data.getPlayerDriver();
        joueur.setVictoire(victoires);
        joueur.setPodium(podiums);
        joueur.setPole(poles);
        joueur.setPointCarriere(points);
        joueur.setChampion(titres);
        joueur.setNbGP(grandsPrix);
        ((MenuCourse) onglet(main, R.string.course)).finCourse();
        Hote.attendre();
    }

    /** Le menu que montre l'onglet de ce texte, une fois choisi. */
    private static Fragment onglet(Main main, int texte) {
        Hote.onglet(main, texte);
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Les lignes "pilote valeur" de l'onglet En ligne sous le bouton donne. */
    private static List<String> classement(Main main, int bouton) {
        View vue = onglet(main, R.string.classementPlayer).requireView();
        vue.findViewById(bouton).performClick();
        // La fenetre fait d'abord sa mise en page, puis la liste est disposee
        Hote.attendre();
        RecyclerView liste = vue.findViewById(R.id.classementLigne);
        // Rows are read from the list's children, so the list has to be laid out before counting
        // them.
        Hote.disposer(liste);
        List<String> lignes = new ArrayList<>();
        for (int i = 0; i < liste.getChildCount(); i++) {
            View ligne = liste.getChildAt(i);
            lignes.add(((TextView) ligne.findViewById(R.id.pilote)).getText() + " " + ((TextView) ligne.findViewById(R.id.value)).getText());
        }
        return lignes;
    }

    @Test
    public void lesJoueursDeDeuxCarrieresSontClassesSousChaqueBouton() {
        Main main1 = Hote.carriere(1, 0);
        String a = Donnee.data.getPlayerDriver().getNom();
        course(main1, 3, 6, 1, 100, "2018", 10);

        Main main2 = Hote.carriere(2, 1);
        String b = Donnee.data.getPlayerDriver().getNom();
        course(main2, 0, 3, 2, 60, "2016-2017", 9);
        // b has no wins yet, so only a appears under the wins button.
        assertEquals(Arrays.asList(a + " 3"), classement(main2, R.id.buttonVictoire));

        course(main2, 1, 4, 2, 85, "2016-2017", 10);
        assertEquals(Arrays.asList(a + " 3", b + " 1"), classement(main2, R.id.buttonVictoire));
        assertEquals(Arrays.asList(a + " 6", b + " 4"), classement(main2, R.id.buttonPodium));
        assertEquals(Arrays.asList(b + " 2", a + " 1"), classement(main2, R.id.buttonPole));
        // The title strings "2018" and "2016-2017" rank as 1 and 2 titles, which puts b first.
        assertEquals(Arrays.asList(b + " 2", a + " 1"), classement(main2, R.id.buttonChampion));
        assertEquals(Arrays.asList(a + " 100", b + " 85"), classement(main2, R.id.buttonPoint));
        // Percentages divide by grands prix: wins give a 3 / 10 = 30.0 and b 1 / 10 = 10.0,
        // podiums give 6 / 10 and 4 / 10, and poles give 1 / 10 and 2 / 10, which puts b first.
        assertEquals(Arrays.asList(a + " 30.0", b + " 10.0"), classement(main2, R.id.buttonPourcentageVictoire));
        assertEquals(Arrays.asList(a + " 60.0", b + " 40.0"), classement(main2, R.id.buttonPourcentagePodium));
        assertEquals(Arrays.asList(b + " 20.0", a + " 10.0"), classement(main2, R.id.buttonPourcentagePole));
    }

    @Test
    public void unTitreGagneALaDerniereCourseEstDansLeRecordDesLaCourse() {
        Main main = Hote.carriere(1, 0);
        Driver joueur = Donnee.data.getPlayerDriver();
        joueur.getPoint()[0] = 1000;
        // With the race number on the season's last race, the title count reads 1 even though the
        // titles string passed is empty, and the season best keeps the 1000 points set above.
        Donnee.data.setNumeroCourse(Donnee.data.getRaces().size() - 1);
        course(main, 2, 2, 0, 1000, "", 3);

        assertEquals(Arrays.asList(joueur.getNom() + " 1"), classement(main, R.id.buttonChampion));
        assertEquals(1000, new PlayerManager().getPlayer(joueur.getNom()).getResult().getNbMaxPointSaison());
    }

    /** Noms des joueurs classes par le champ donne. */
    private static List<String> noms(PlayerManager manager, String champ) {
        List<String> noms = new ArrayList<>();
        manager.getPlayers(champ).getResult().forEach(document -> noms.add(document.toObject(Player.class).getName()));
        return noms;
    }

    @Test
    public void laMiseAJourGardeLesMeilleursRecordsEtLesPourcentagesSuiventLesNombres() {
        PlayerManager manager = new PlayerManager();
        // Ana is updated twice, and each of the first ten figures keeps the larger value: season
        // wins 4 and 1 keep 4, and career points 300 and 320 keep 320.
        manager.updatePlayer(new Player("Ana", 4, 5, 100, 3, 6, 9, 5, 300, 1, 10, 60, 90, 50));
        manager.updatePlayer(new Player("Bea", 1, 1, 10, 1, 5, 5, 5, 50, 0, 10, 50, 50, 50));
        manager.updatePlayer(new Player("Ana", 1, 6, 20, 0, 7, 8, 4, 320, 2, 20, 35, 40, 20));

        Player ana = manager.getPlayer("Ana").getResult();
        assertEquals(Arrays.asList(4, 6, 100, 3, 7, 9, 5, 320, 2, 20),
                Arrays.asList(ana.getNbMaxVictoireSaison(), ana.getNbMaxPodiumSaison(), ana.getNbMaxPointSaison(), ana.getNbMaxPoleSaison(),
                        ana.getNbMaxVictoire(), ana.getNbMaxPodium(), ana.getNbMaxPole(), ana.getNbMaxPoint(), ana.getNbChampion(), ana.getNbGrandPrix()));
        // Ana montre 7 / 20 = 35 % de victoires, 9 / 20 = 45 % de podiums, 5 / 20 = 25 % de poles
        assertEquals(Arrays.asList("Bea", "Ana"), noms(manager, "pourcentageVictoire"));
        // Bea shows 5 / 10 = 50 % for wins, podiums and poles, which is above each of Ana's
        // figures, so she leads all three lists.
        assertEquals(Arrays.asList("Bea", "Ana"), noms(manager, "pourcentagePodium"));
        assertEquals(Arrays.asList("Bea", "Ana"), noms(manager, "pourcentagePole"));
    }
}
