package lp.game.fone;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

import lp.game.fone.stub.RandomUserServer;

/**
 * Does the host's part for the app under Robolectric: the random-user server on the loopback address
 * (RandomUser.url points at it), sounds that MediaPlayer can play, and a fresh game and stand-in state.
 */
public final class Hote {

    private Hote() {
    }

    public static void preparer() throws IOException {
        RandomUser.setUrl(RandomUserServer.start());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Donnee.data = null;
        FirebaseFirestore.reset();
        AchievementsClient.reset();
        LeaderboardsClient.reset();
    }
}
