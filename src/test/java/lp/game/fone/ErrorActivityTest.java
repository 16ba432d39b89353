/*
 * Checks that the error screen shows the text passed in the intent's "message" extra, and shows
 * empty text when that extra is missing. Both tests build the activity through the helper below
 * and read its message_erreur view.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    /**
     * setup() runs the whole creation lifecycle first, so the text set while the screen is created
     * is in place before the view is read.
     */
    private String texteAffiche(Intent intent) {
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.message_erreur)).getText().toString();
    }

    @Test
    public void afficheLeMessageRecu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class).putExtra("message", "Erreur de course");
        assertEquals("Erreur de course", texteAffiche(intent));
    }

    @Test
    public void sansMessageLeTexteEstVide() {
        assertEquals("", texteAffiche(new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class)));
    }
}
