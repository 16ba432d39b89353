/*
 * Checks under Robolectric that a career's race tab in Main hides the sign-in button and shows the
 * achievements and leaderboards buttons. It then checks that clicking each button starts an
 * activity for a result whose intent action is the one AchievementsClient or LeaderboardsClient
 * hands out.
 */
package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Play Jeux depuis l'onglet course : le joueur est connecte (le remplacant l'est toujours), les
 * boutons succes et classements ouvrent leurs ecrans.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekEndPlayGamesTest {

    @Before
    public void preparer() throws Exception {
        Hote.preparer();
    }

    @Test
    public void succesEtClassementsDepuisLOngletCourse() {
        Main main = Hote.carriere(1, 0);
        assertEquals(View.GONE, main.findViewById(R.id.button_google_signin).getVisibility());
        View succes = main.findViewById(R.id.button_google_achievements);
        View classements = main.findViewById(R.id.button_google_leaderboards);
        assertEquals(View.VISIBLE, succes.getVisibility());
        assertEquals(View.VISIBLE, classements.getVisibility());

        // Clearing what was started before makes each following getNextStartedActivityForResult
        // return the activity the click just started, not one left from setting up Main.
        shadowOf(main).clearNextStartedActivities();
        succes.performClick();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        classements.performClick();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }
}
