/*
 * Launches whatever activity the manifest declares as launcher, renders its window to a PNG file
 * and prints its visible texts. It makes no assertion on content: it fails only when no launcher
 * activity resolves or the start throws.
 */
package lp.game.fone;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: does the host's part for the app under Robolectric. It brings up what the app needs
 * (Hote), resolves the launcher activity from the manifest, starts it, writes a screenshot to
 * target/start.png and prints the texts on screen. Run by `mvn test -Dtest=StartHost`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartHost {

    @Test
    public void demarre() throws Exception {
        Hote.preparer();
        Intent lanceur = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> trouves = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lanceur, 0);
        // Fails with an assertion before get(0) when no activity answers the launcher intent.
        assertNotNull(trouves.isEmpty() ? null : trouves.get(0));
        // The class is loaded by the name in the manifest entry, so the test holds whichever
        // activity is the launcher.
        Class<? extends Activity> classe = Class.forName(trouves.get(0).activityInfo.name).asSubclass(Activity.class);
        // visible() attaches the window, giving the decor view a size to draw.
        Activity activity = Robolectric.buildActivity(classe, lanceur).setup().visible().get();

        View ecran = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the screen qualifiers on the
        // class; at mdpi one dp is one pixel.
        Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
        ecran.draw(new Canvas(image));
        File fichier = new File("target/start.png");
        // Creates the target directory when missing, since FileOutputStream does not create
        // directories.
        fichier.getParentFile().mkdirs();
        try (FileOutputStream sortie = new FileOutputStream(fichier)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
        System.out.println("Started " + classe.getName() + "; screenshot: " + fichier.getAbsolutePath());
        afficherTextes(ecran);
    }

    /**
     * Walks the view tree depth first and prints each non-empty text; a view that is not VISIBLE
     * is skipped with all its children.
     */
    private static void afficherTextes(View vue) {
        if (vue.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vue instanceof TextView && ((TextView) vue).getText().length() > 0) {
            System.out.println("  " + ((TextView) vue).getText());
        }
        if (vue instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
                afficherTextes(((ViewGroup) vue).getChildAt(i));
            }
        }
    }
}
