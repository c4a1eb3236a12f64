/*
 * Starts the backend once per class, launches MainActivity through AppHost and waits until
 * LiveScoreFragment's list has rows. It then draws the whole window into a PNG, prints the
 * activity and fragment names, and checks that the action-bar frame holds a fragment. NATIVE
 * graphics mode lets draw produce real pixels.
 */
package com.belvalio.app.livescore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.fragments.main.LiveScoreFragment;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): backend stand-in, SplashActivity, then the screen the app reaches,
 * written as a screenshot (-Dscreenshot=path, default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void startsAtSplashAndReachesTheLiveScoreList() throws Exception {
        MainActivity main = AppHost.startMain();
        Fragment content = AppHost.fragmentIn(main, R.id.activity_main_flContent);
        assertTrue(content instanceof LiveScoreFragment);
        RecyclerView list = content.getView().findViewById(R.id.fragment_live_score_rcvContent);
        // The adapter is checked for null first, as it may be set only after polling starts; the
        // assertion fails if more than one item never appears within the 20000 budget.
        assertTrue("no live-score rows", AppHost.runUntil(20000,
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));

        View screen = main.getWindow().getDecorView();
        // The condition never holds, so this waits out the whole 1000 budget, giving queued layout
        // and drawing work time to run before the capture.
        AppHost.runUntil(1000, () -> false);
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Activity: " + main.getClass().getSimpleName());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            System.out.println("Fragment: " + fragment.getClass().getSimpleName());
        }
        assertNotNull(AppHost.fragmentIn(main, R.id.activity_main_flActionbar));
    }
}
