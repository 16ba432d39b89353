/*
 * Checks that a started career shows as a cloud save on Start and is still offered for loading
 * after its local file is deleted.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SauvegardeCloudTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    @Test
    public void leSlot1SauvegardeRevientDuCloudSansSonFichier() {
        Hote.carriere(1, 0);
        String pilote = Donnee.data.getPlayerDriver().getNom();
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.cloud_save_indicator).getVisibility());

        // With the local save gone, the rebuilt Start must still show the load button and the
        // saved driver's name, so the slot is rebuilt from the cloud copy.
        assertTrue(start.deleteFile("sauvegarde"));
        start = Robolectric.buildActivity(Start.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.buttonLoadGame).getVisibility());
        assertEquals(start.getString(R.string.pilote) + " : " + pilote, ((TextView) start.findViewById(R.id.pilote)).getText().toString());
    }
}
