package lp.game.fone;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
        DriverChoice choix = choixPilote(slot);
        RecyclerView liste = choix.findViewById(R.id.listDriver);
        disposer(liste);
        liste.findViewHolderForAdapterPosition(ligne).itemView.performClick();
        dialogue(choix).requireView().findViewById(R.id.buttonStart).performClick();
        return lancer(Robolectric.buildActivity(SetupGameActivity.class, shadowOf(choix).getNextStartedActivity()).setup().get());
    }

    /** The SetupGameActivity of a new career in slot 1 with a driver created in DriverChoice under this name. */
    public static SetupGameActivity piloteCree(String nom, String prenom) {
        DriverChoice choix = choixPilote(1);
        choix.findViewById(R.id.button_create_driver).performClick();
        View creation = dialogue(choix).requireView();
        ((EditText) creation.findViewById(R.id.nom)).setText(nom);
        ((EditText) creation.findViewById(R.id.prenom)).setText(prenom);
        creation.findViewById(R.id.button_valider_creation).performClick();
        return Robolectric.buildActivity(SetupGameActivity.class, shadowOf(choix).getNextStartedActivity()).setup().get();
    }

    /** Start in SetupGameActivity, and the Main that opens. */
    public static Main lancer(SetupGameActivity setup) {
        setup.findViewById(R.id.buttonStart).performClick();
        Main main = Robolectric.buildActivity(Main.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        attendre();
        return main;
    }

    private static DriverChoice choixPilote(int slot) {
        Intent appel = new Intent(RuntimeEnvironment.getApplication(), DriverChoice.class).putExtra("sauvegarde", slot);
        return Robolectric.buildActivity(DriverChoice.class, appel).setup().get();
    }

    /** Chooses the tab of this text in the screen's action bar (tabs are matched by their text). */
    public static void onglet(Activity activite, int texte) {
        ActionBar barre = activite.getActionBar();
        for (int i = 0; i < barre.getTabCount(); i++) {
            if (barre.getTabAt(i).getText().equals(activite.getString(texte))) {
                barre.getTabAt(i).select();
            }
        }
        attendre();
    }
}
