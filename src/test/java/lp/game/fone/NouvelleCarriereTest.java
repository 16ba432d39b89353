/*
 * Starts a career with an existing driver and checks the player's link to the driver list, the
 * save name and the Main title.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NouvelleCarriereTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    @Test
    public void unPiloteExistantCommenceSaCarriere() {
        Main main = Hote.carriere(1, 0);
        PlayerDriver joueur = Donnee.data.getPlayerDriver();
        // The player record must be the same object as the driver flagged as player in the list.
        assertSame(joueur, Donnee.data.getPilotes().stream().filter(Driver::isJoueur).findFirst().get());
        assertEquals("sauvegarde", Donnee.data.getNomSauvegarde());
        // Title format: race number, race name and the first season, 2020.
        assertEquals("1. " + Donnee.data.prochaineCourse().getNom() + " 2020", main.getActionBar().getTitle().toString());
    }
}
