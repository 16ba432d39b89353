/*
 * Each test starts from Hote.preparer and checks the shared game state in Donnee.data, which the
 * activities change as they are clicked, alongside what the views show. A following screen is only
 * built when a test takes the Intent that the previous screen recorded, so each step from one
 * screen to the next is explicit in the test.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Les travaux du demarrage : les emplacements de Start, le pilote cree, les pilotes du service de noms,
 * les regles de SetupGameActivity, la sauvegarde et le rechargement, l'aide.
 */
@RunWith(RobolectricTestRunner.class)
public class DemarrageJeuTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    private static String texte(Activity activite, int id) {
        return ((TextView) activite.findViewById(id)).getText().toString();
    }

    private static String texte(View vue, int id) {
        return ((TextView) vue.findViewById(id)).getText().toString();
    }

    private static DriverChoice choixPilote(int slot) {
        // The slot number goes in the "sauvegarde" extra.
        Intent appel = new Intent(RuntimeEnvironment.getApplication(), DriverChoice.class).putExtra("sauvegarde", slot);
        return Robolectric.buildActivity(DriverChoice.class, appel).setup().get();
    }

    private static long pilotesCrees() {
        // Only free drivers flagged isCreer are counted; these are the drivers that come from the
        // name service.
        return Donnee.data.getReserves().stream().filter(Driver::isCreer).count();
    }

    @Test
    public void startMontreLesEmplacementsVidesPuisLeResumeDUnePartie() {
        Start vide = Robolectric.buildActivity(Start.class).setup().get();
        // With no save yet, both slot summaries and the first load button stay hidden.
        assertEquals(View.GONE, vide.findViewById(R.id.donnee_sauvegarde).getVisibility());
        assertEquals(View.GONE, vide.findViewById(R.id.donnee_sauvegarde_2).getVisibility());
        assertEquals(View.GONE, vide.findViewById(R.id.buttonLoadGame).getVisibility());

        Hote.carriere(1, 0);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.donnee_sauvegarde).getVisibility());
        // A fresh career in slot 1 shows the year 2020 at 0 %, and slot 2 stays hidden because
        // only slot 1 was filled.
        assertEquals("Année : 2020 (0%)", texte(start, R.id.annee));
        assertEquals("Écurie : " + joueur.getTeam(), texte(start, R.id.ecurie));
        assertEquals("Pilote : " + joueur.getNom(), texte(start, R.id.pilote));
        assertEquals("Version : " + BuildConfig.VERSION_NAME, texte(start, R.id.version));
        assertEquals(View.GONE, start.findViewById(R.id.warning_icon).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.buttonLoadGame).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.donnee_sauvegarde_2).getVisibility());
    }

    @Test
    public void unPiloteCreeAvecSesRelancesEtUnNomObligatoire() {
        DriverChoice choix = choixPilote(1);
        choix.findViewById(R.id.button_create_driver).performClick();
        View vue = Hote.dialogue(choix).requireView();
        Button relance = vue.findViewById(R.id.button_relancer_stats);
        // After this first click the label reads 5 / 5. Each of the five clicks below draws a new
        // PlayerDriver into Donnee.data, and the level shown is its performance divided by 10, so
        // 870 shows 87.
        relance.performClick();
        assertEquals("Relances : 5 / 5", relance.getText().toString());
        for (int i = 0; i < 5; i++) {
            PlayerDriver avant = Donnee.data.getPlayerDriver();
            relance.performClick();
            assertNotSame(avant, Donnee.data.getPlayerDriver());
            assertEquals("Niveau : " + Donnee.data.getPlayerDriver().getPerformance() / 10, texte(vue, R.id.performance));
        }
        // Once the five redraws are spent, the button no longer takes clicks.
        assertFalse(relance.isClickable());
        PlayerDriver tire = Donnee.data.getPlayerDriver();

        // Validating with empty name fields shows a toast and starts no activity.
        vue.findViewById(R.id.button_valider_creation).performClick();
        assertEquals("Le nom ne doit pas être vide", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choix).getNextStartedActivity());

        ((EditText) vue.findViewById(R.id.nom)).setText("vERNET");
        ((EditText) vue.findViewById(R.id.prenom)).setText("lucie");
        vue.findViewById(R.id.radio_button_female).performClick();
        vue.findViewById(R.id.button_valider_creation).performClick();
        // Validating keeps the last driver drawn and capitalises the typed names to "Lucie
        // Vernet". It takes the gender from the radio button and adds the driver to the free
        // drivers before opening SetupGameActivity.
        assertSame(tire, Donnee.data.getPlayerDriver());
        assertEquals("Lucie Vernet", tire.getNom());
        assertEquals("female", tire.getGender());
        assertTrue(Donnee.data.getReserves().contains(tire));
        assertEquals(SetupGameActivity.class.getName(), shadowOf(choix).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lesPilotesDuServiceDeNomsRejoignentLesPilotesLibres() throws Exception {
        choixPilote(1);
        // The fetched drivers arrive asynchronously, so the test checks every 50 ms, lets
        // Hote.attendre run between checks, and gives up after 20 seconds.
        long limite = System.currentTimeMillis() + 20000;
        while (pilotesCrees() < 5 && System.currentTimeMillis() < limite) {
            Thread.sleep(50);
            Hote.attendre();
        }
        assertTrue(pilotesCrees() >= 5);
        for (int i = 0; i < Donnee.data.getReserves().size(); i++) {
            Driver d = Donnee.data.getReserves().get(i);
            if (d.isCreer()) {
                assertFalse(d.getPrenom().isEmpty() || d.getNomFamille().isEmpty());
                assertTrue(d.getGender().equals("male") || d.getGender().equals("female"));
                // Each fetched driver has a first and last name, a gender of male or female, and
                // no team.
                assertEquals("", d.getTeam());
            }
        }
    }

    @Test
    public void lesReglesDesPneusSeChoisissentAvantLaSaison() {
        DriverChoice choix = choixPilote(1);
        RecyclerView liste = choix.findViewById(R.id.listDriver);
        Hote.disposer(liste);
        // Tapping the first driver, then the dialog's start button, records the Intent for
        // SetupGameActivity.
        liste.findViewHolderForAdapterPosition(0).itemView.performClick();
        Hote.dialogue(choix).requireView().findViewById(R.id.buttonStart).performClick();
        SetupGameActivity reglages = Robolectric.buildActivity(SetupGameActivity.class,
                shadowOf(choix).getNextStartedActivity()).setup().get();

        ((SeekBar) reglages.findViewById(R.id.seekBarNumberSoft)).setProgress(9);
        ((SeekBar) reglages.findViewById(R.id.seekBarNumberMedium)).setProgress(1);
        ((SeekBar) reglages.findViewById(R.id.seekBarNumberHard)).setProgress(4);
        // Soft 9, medium 1, hard 4 and the Q2 tyre rule are set before starting, and the soft
        // label ends with its count.
        reglages.findViewById(R.id.switchPneuQ2).performClick();
        assertTrue(texte(reglages, R.id.textViewSoft).endsWith(" : 9"));
        reglages.findViewById(R.id.buttonStart).performClick();

        Robolectric.buildActivity(Main.class, shadowOf(reglages).getNextStartedActivity()).setup();
        // Once Main is built, the save read back from slot 1 holds the chosen counts and the Q2
        // rule.
        Donnee sauvee = Fonction.chargement(reglages, 1);
        assertEquals(9, sauvee.getNumberSoftForWeek());
        assertEquals(1, sauvee.getNumberMediumForWeek());
        assertEquals(4, sauvee.getNumberHardForWeek());
        assertTrue(sauvee.isReglePneuQ2());
    }

    @Test
    public void chaqueEmplacementRechargeSaPropreCarriere() {
        // Slot 2 is filled first so that slot 1 is the career left in Donnee.data; each load
        // button must then replace it with its own slot's driver.
        Hote.carriere(2, 3);
        String pilote2 = Donnee.data.getPlayerDriver().getNom();
        Hote.carriere(1, 0);
        String pilote1 = Donnee.data.getPlayerDriver().getNom();
        Start start = Robolectric.buildActivity(Start.class).setup().get();

        start.findViewById(R.id.buttonLoadGame_2).performClick();
        Main main2 = Robolectric.buildActivity(Main.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals(pilote2, Donnee.data.getPlayerDriver().getNom());
        // Slot 2 saves under "sauvegarde2" and slot 1 under "sauvegarde".
        assertEquals("sauvegarde2", Donnee.data.getNomSauvegarde());
        assertFalse(main2.isFinishing());

        start.findViewById(R.id.buttonLoadGame).performClick();
        Robolectric.buildActivity(Main.class, shadowOf(start).getNextStartedActivity()).setup();
        assertEquals(pilote1, Donnee.data.getPlayerDriver().getNom());
        assertEquals("sauvegarde", Donnee.data.getNomSauvegarde());
    }

    @Test
    public void lAideSOuvreDepuisStart() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        start.findViewById(R.id.buttonAide).performClick();
        Intent appel = shadowOf(start).getNextStartedActivity();
        assertEquals(AideActivity.class.getName(), appel.getComponent().getClassName());
        AideActivity aide = Robolectric.buildActivity(AideActivity.class, appel).setup().get();
        // The action bar's home item closes the help screen.
        shadowOf(aide).clickMenuItem(android.R.id.home);
        assertTrue(aide.isFinishing());
    }
}
