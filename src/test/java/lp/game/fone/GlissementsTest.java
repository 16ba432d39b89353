/*
 * Robolectric tests of separate game behaviours: counting an overtake, the player standing among
 * the reserves, a created driver's gender, the driver list's levels, the start-of-season mail,
 * tyre naming, and drivers recruited while the reserves are being read. Each test builds screens
 * through Hote or Robolectric and checks the shared Donnee.data state.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GlissementsTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    @Test
    public void apresLeDeuxiemeLeMeneurEstLaVoitureDevant() {
        Main main = Hote.carriere(1, 0);
        ArrayList<Driver> pilotes = Donnee.data.getPilotes();
        // initCourse runs on each driver before distances are set, so the race state starts from
        // scratch.
        pilotes.forEach(Driver::initCourse);
        Race course = Donnee.data.prochaineCourse();
        int avant = course.getNombreDepassement();
        // Le troisième a assez d'avance pour passer le deuxième, pas le meneur.
        pilotes.get(0).distance = 3_000_000;
        pilotes.get(1).distance = 1_000_000;
        pilotes.get(2).distance = 2_000_000;
        pilotes.get(2).ajoutDistance(1, 3, pilotes.get(1), course.getTours(), true, main);
        assertEquals(avant + 1, course.getNombreDepassement());
    }

    @Test
    public void unPiloteLibreEstRemplaceParLeJoueur() {
        Hote.carriere(1, 23);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        // Comparing with List.of checks that the player is the only player entry among the
        // reserves, and that it is this object.
        assertEquals(List.of(joueur), Donnee.data.getReserves().stream().filter(Driver::isJoueur).collect(Collectors.toList()));
    }

    @Test
    public void unePiloteCreeeResteFeminineApresUneRelance() {
        DriverChoice choix = Robolectric.buildActivity(DriverChoice.class).setup().get();
        choix.findViewById(R.id.button_create_driver).performClick();
        View creation = Hote.dialogue(choix).requireView();
        creation.findViewById(R.id.radio_button_female).performClick();
        creation.findViewById(R.id.button_relancer_stats).performClick(); // publicité : relances accordées
        creation.findViewById(R.id.button_relancer_stats).performClick();
        ((TextView) creation.findViewById(R.id.nom)).setText("Marchal");
        ((TextView) creation.findViewById(R.id.prenom)).setText("Lea");
        creation.findViewById(R.id.button_valider_creation).performClick();
        // The gender chosen before the two rerolls must still be there after validation.
        assertEquals("female", Donnee.data.getPlayerDriver().getGender());
    }

    @Test
    public void laListeMontreLesPilotesDuJeu() {
        DriverChoice choix = Robolectric.buildActivity(DriverChoice.class).setup().get();
        RecyclerView liste = choix.findViewById(R.id.listDriver);
        Hote.disposer(liste);
        // The expected rows are the race drivers first, then reserves that are neither retired nor
        // created.
        ArrayList<Driver> jeu = new ArrayList<>(Donnee.data.getPilotes());
        Donnee.data.getReserves().stream().filter(d -> !d.isRetraite() && !d.isCreer()).forEach(jeu::add);
        assertEquals(jeu.size(), liste.getAdapter().getItemCount());
        for (int i = 0; i < jeu.size(); i++) {
            TextView niveau = liste.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.level);
            // The level is performance / 10 in integer division, so 857 shows as "Niveau : 85".
            // The driver's name is the failure message.
            assertEquals(jeu.get(i).getNom(), "Niveau : " + jeu.get(i).getPerformance() / 10, niveau.getText().toString());
        }
    }

    @Test
    public void unCoequipierDeLaSaisonPasseeGardeSonAnciennete() {
        Hote.carriere(1, 3); // Daniel Kerrigan, chez Falcon Grand Prix en 2019 avec Oliver Brandt
        String debutSaison = contenuDebutSaison();
        // The mail body is passed as the failure message, so a mismatch shows the actual text.
        assertTrue(debutSaison, debutSaison.startsWith("Tu fais encore équipe avec Oliver."));
    }

    private static String contenuDebutSaison() {
        // get() throws if no mail has the "Début de saison" subject.
        return Donnee.data.getMail().stream().filter(m -> m.getmObjet().equals("Début de saison"))
                .findFirst().get().getContenuMessage();
    }

    @Test
    public void lesPneusDe2020SontNommesCommeAilleurs() {
        Main main = Hote.carriere(1, 0);
        main.findViewById(R.id.buttonQualification).performClick();
        Qualification qualification = Robolectric.buildActivity(Qualification.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Opens the dialog holding the tyre choice from the qualification screen's menu.
        shadowOf(qualification).clickMenuItem(R.id.action_f1);
        TextView pneu = Hote.dialogue(qualification).requireView().findViewById(R.id.choix_pneu);
        // Après les essais de l'initialisation du week-end, le pneu monté est le dur.
        assertEquals("Dur", pneu.getText().toString());
    }

    @Test
    public void lesPilotesRecrutesArriventSansCouperLaLecture() throws Exception {
        Robolectric.buildActivity(DriverChoice.class).setup();
        ArrayList<Driver> reserves = Donnee.data.getReserves();
        int avant = reserves.size();
        // An ArrayList iterator throws ConcurrentModificationException after a structural change,
        // so this read shows whether any additions happen behind it.
        Iterator<Driver> lecture = reserves.iterator();
        lecture.next();
        Donnee.creationPilotes();
        long fin = System.currentTimeMillis() + 3000;
        // Waits up to 3 seconds without running the main looper. The second next() only succeeds
        // if no driver was added in that time.
        while (reserves.size() == avant && System.currentTimeMillis() < fin) {
            Thread.sleep(20);
        }
        lecture.next();
        fin = System.currentTimeMillis() + 10000;
        // Now runs the main looper while waiting up to 10 seconds, so queued additions can reach
        // the reserves.
        while (reserves.size() == avant && System.currentTimeMillis() < fin) {
            Thread.sleep(20);
            Hote.attendre();
        }
        assertTrue(reserves.size() > avant);
    }
}
