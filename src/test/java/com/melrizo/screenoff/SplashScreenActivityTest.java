/*
 * One test follows the launch path: it resolves the launcher intent from the manifest, runs the
 * splash, checks its logo animation and fullscreen window, then moves time to the 500 ms handoff
 * and builds MainActivity from the intent the splash emitted.
 */
package com.melrizo.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The start: the manifest's launcher shows the splash, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherShowsSplashThenOpensMainScreen() {
        // Pausing the choreographer stops frame callbacks from moving the clock, so the 499 ms and
        // 1 ms steps measure only the splash delay.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent ittLaunch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), ittLaunch.getComponent().getClassName());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, ittLaunch).setup().get();
        assertNotNull(splash.findViewById(R.id.imvMelriZo).getAnimation());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // At 499 ms nothing has started; the extra millisecond reaches 500 ms, where the splash
        // opens the main screen with a fade-in and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent ittMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ittMain.getComponent().getClassName());
        assertEquals(R.anim.anim_intent_fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());

        // Building MainActivity from the emitted intent shows the default 30 seconds, which
        // confirms the handoff reaches a working main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ittMain).setup().get();
        assertEquals("30 seconds", ((TextView) main.findViewById(R.id.txvNow)).getText().toString());
    }
}
