/*
 * Robolectric tests for MainActivity: it shows the screen-off timeout read from Settings.System,
 * lets seven buttons write a new value, asks for the write-settings grant, counts uses in
 * clsSharedPreferences, opens About and shows an ad. The app-ops mode set by setGrant is what
 * decides whether the buttons work, so a test sets it before start() or before feeding a result
 * back. Settings, preferences and app-ops state are reset by Robolectric between tests, so each
 * test begins from defaults unless it writes its own values first.
 */
package com.melrizo.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order here lines up index by index with the values and labels in
     * eachButtonWritesTheTimeoutAndCloses, and assertSettingState walks all seven.
     */
    private static final int[] BUTTONS = {R.id.btn15Seg, R.id.btn30seg, R.id.btn1Min, R.id.btn2Min,
            R.id.btn5Min, R.id.btn10Min, R.id.btn30Min};

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String now(MainActivity main) {
        return ((TextView) main.findViewById(R.id.txvNow)).getText().toString();
    }

    /**
     * Sets the write-settings app-op for this process's uid and package; MODE_ERRORED denies the
     * grant and MODE_ALLOWED gives it.
     */
    private void setGrant(int intMode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), intMode);
    }

    @Test
    public void showsCurrentTimeoutInMinutesOrSeconds() {
        // A fresh start shows 30 seconds; 90000 ms is 1.5 minutes yet shows as "1 minutes", so
        // whole minutes are shown and the fraction is dropped.
        assertEquals("30 seconds", now(start()));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 90000);
        assertEquals("1 minutes", now(start()));
    }

    @Test
    public void eachButtonWritesTheTimeoutAndCloses() {
        int[] intValues = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};
        String[] strShown = {"15 seconds", "30 seconds", "1 minutes", "2 minutes", "5 minutes", "10 minutes", "30 minutes"};
        for (int i = 0; i < BUTTONS.length; i++) {
            // Each click finishes the activity, so every button gets its own new instance.
            MainActivity main = start();
            Button btn = main.findViewById(BUTTONS[i]);
            btn.performClick();
            assertEquals(intValues[i], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
            assertEquals(strShown[i], now(main));
            // The toast repeats the button label with its line breaks turned into spaces.
            assertEquals("New setting: " + btn.getText().toString().replace("\n", " "), ShadowToast.getTextOfLatestToast());
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void withoutGrantOpensWriteSettingsAndPermissionButtonToo() {
        setGrant(AppOpsManager.MODE_ERRORED);
        MainActivity main = start();
        // When the grant is denied, starting the activity already opens the write-settings screen
        // for this package; the test pins request code 209.
        ShadowActivity.IntentForResult ittAsk = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ittAsk.intent.getAction());
        assertEquals("package:com.melrizo.screenoff", ittAsk.intent.getDataString());
        assertEquals(209, ittAsk.requestCode);

        // The permission button opens the same screen with the same request code.
        main.findViewById(R.id.btnPermission).performClick();
        ittAsk = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ittAsk.intent.getAction());
        assertEquals(209, ittAsk.requestCode);
    }

    @Test
    public void returnFromGrantScreenLocksOrUnlocksTheButtons() {
        setGrant(AppOpsManager.MODE_ERRORED);
        MainActivity main = start();
        Intent ittAsk = shadowOf(main).getNextStartedActivityForResult().intent;

        // Both results are RESULT_CANCELED, yet the outcome differs, so the button state comes
        // from re-reading the grant, not from the result code.
        shadowOf(main).receiveResult(ittAsk, Activity.RESULT_CANCELED, null);
        // Denied means disabled buttons, a visible permission row and weight sum 7; granted hides
        // the row and drops the sum by one to 6.
        assertSettingState(main, false, View.VISIBLE, 7f, R.drawable.button_theme_disable);

        setGrant(AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(ittAsk, Activity.RESULT_CANCELED, null);
        assertSettingState(main, true, View.GONE, 6f, R.drawable.button_theme_enable);
    }

    private void assertSettingState(MainActivity main, boolean blnEnabled, int intRowVisibility, float fltWeightSum, int intBackground) {
        assertEquals(intRowVisibility, main.findViewById(R.id.tbrPermission).getVisibility());
        // Delta 0 because 7f and 6f are exact floats.
        assertEquals(fltWeightSum, ((TableLayout) main.findViewById(R.id.tblSetting)).getWeightSum(), 0);
        for (int intId : BUTTONS) {
            assertEquals(blnEnabled, main.findViewById(intId).isEnabled());
            assertEquals(intBackground, shadowOf(main.findViewById(intId).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void hundredthUseOpensDialogWithShareRateAndCancel() {
        // The count lives under "LA-UseTime"; storing 99 makes this start the hundredth use, which
        // brings up the dialog.
        new clsSharedPreferences(app).fncWriteInt("LA-UseTime", 99);
        MainActivity main = start();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());

        dlg.findViewById(R.id.btnShare).performClick();
        Intent ittChooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ittChooser.getAction());
        Intent ittSend = ittChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, ittSend.getAction());
        assertTrue(ittSend.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.melrizo.screenoff"));

        dlg.findViewById(R.id.btnRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.melrizo.screenoff",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Rate opens the store page but leaves the dialog up; only Cancel closes it.
        assertTrue(dlg.isShowing());

        dlg.findViewById(R.id.btnCancel).performClick();
        assertFalse(dlg.isShowing());
    }

    @Test
    public void useCountGoesUpWithoutDialogBeforeHundred() {
        // Starting from 98, one launch raises the count to 99, still short of the trigger, so no
        // dialog appears.
        new clsSharedPreferences(app).fncWriteInt("LA-UseTime", 98);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(99, new clsSharedPreferences(app).fncReadInt("LA-UseTime", 0));
    }

    @Test
    public void aboutMenuOpensAboutWithOpenAnimation() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.itmAbout);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.anim_intent_open_enter, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void adShowsOneSecondAfterResume() {
        // Not yet visible, so no frame moves the clock: it counts from the resume alone.
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // At 999 ms nothing is shown; one more millisecond makes the ad's show() put up an
        // AlertDialog, which ShadowDialog records.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
