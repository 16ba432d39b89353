package lp.game.fone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    public static void attendre() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a 480x4000 screen, so that its rows exist and can be tapped. */
    public static void disposer(View liste) {
        liste.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        liste.layout(0, 0, 480, liste.getMeasuredHeight());
        attendre();
    }

    /** The dialog shown under the tag "dialog" by the given screen. */
    public static DialogFragment dialogue(FragmentActivity activity) {
        attendre();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * A new career in the given slot, as a user starts it: DriverChoice, a tap on the driver's row, Start in his
     * sheet, then Start in SetupGameActivity. Gives the Main that opens.
     */
    public static Main carriere(int slot, int ligne) {
        Intent appel = new Intent(RuntimeEnvironment.getApplication(), DriverChoice.class).putExtra("sauvegarde", slot);
        DriverChoice choix = Robolectric.buildActivity(DriverChoice.class, appel).setup().get();
        RecyclerView liste = choix.findViewById(R.id.listDriver);
        disposer(liste);
        liste.findViewHolderForAdapterPosition(ligne).itemView.performClick();
        dialogue(choix).requireView().findViewById(R.id.buttonStart).performClick();
        SetupGameActivity setup = Robolectric.buildActivity(SetupGameActivity.class,
                shadowOf(choix).getNextStartedActivity()).setup().get();
        setup.findViewById(R.id.buttonStart).performClick();
        Main main = Robolectric.buildActivity(Main.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        attendre();
        return main;
    }
}
