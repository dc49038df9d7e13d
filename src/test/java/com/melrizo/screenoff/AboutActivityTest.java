/*
 * Robolectric tests that build AboutActivity through its full lifecycle and check its action bar,
 * both ways of closing, the share chooser, the creator and Facebook links and the timed hint over
 * two images. Each test starts a fresh activity with start(), acts on a view or menu item, then
 * reads what the activity launched from its shadow. Launched intents queue up in order, so every
 * nextUri call consumes exactly one launch, and the tests click and read in matching pairs.
 */
package com.melrizo.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Web addresses that the fallback test registers as resolvable; the app must build its web
     * intents with these exact strings for the match to succeed.
     */
    private static final String WEB_PAGE = "https://www.facebook.com/example.page";
    private static final String WEB_GROUP = "https://www.facebook.com/groups/000000000000000";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, postCreate, resume and makes the activity visible, so menus,
     * views and posted timers exist before any test acts.
     */
    private AboutActivity start() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees the next launch;
     * if nothing was launched it returns null and this helper throws.
     */
    private String nextUri(AboutActivity about) {
        return shadowOf(about).getNextStartedActivity().getDataString();
    }

    @Test
    public void actionBarAndBothWaysBackCloseWithAnimation() {
        AboutActivity about = start();
        ActionBar ablAction = about.getSupportActionBar();
        assertEquals("About", ablAction.getTitle().toString());
        assertEquals(app.getString(R.string.creator_info), ablAction.getSubtitle().toString());
        // Masking with intWanted keeps only these three flags, so the test checks that all three
        // are set while ignoring any other display options.
        int intWanted = ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME;
        assertEquals(intWanted, ablAction.getDisplayOptions() & intWanted);

        // Back and home both finish the activity; the back path checks the enter half of the close
        // transition and the home path checks the exit half.
        about.onBackPressed();
        assertTrue(about.isFinishing());
        assertEquals(R.anim.anim_intent_close_enter, shadowOf(about).getPendingTransitionEnterAnimationResourceId());

        // A new activity is needed because the first one is already finishing.
        about = start();
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
        assertEquals(R.anim.anim_intent_close_exit, shadowOf(about).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void shareMenuOpensSendChooser() {
        AboutActivity about = start();
        shadowOf(about).clickMenuItem(R.id.itmShare);
        Intent ittChooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ittChooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so subject and action are read
        // from the inner intent.
        Intent ittSend = ittChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, ittSend.getAction());
        assertEquals(app.getString(R.string.app_name), ittSend.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void linksOpenCreatorPageFacebookPageAndGroup() {
        AboutActivity about = start();
        about.findViewById(R.id.imvMelriZo).performClick();
        assertEquals(app.getString(R.string.creator_info), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.ext_melrizo_app_link), nextUri(about));

        about.findViewById(R.id.imvFacebook).performClick();
        assertTrue(nextUri(about).startsWith("fb://page/"));

        shadowOf(about).clickMenuItem(R.id.itmReport);
        assertEquals(app.getString(R.string.para_report_in_facebook_group), ShadowToast.getTextOfLatestToast());
        assertTrue(nextUri(about).startsWith("fb://facewebmodal/"));
    }

    @Test
    public void withoutFacebookAppLinksFallBackToTheWeb() {
        shadowOf(app).checkActivities(true);
        ResolveInfo rsiBrowser = new ResolveInfo();
        rsiBrowser.activityInfo = new ActivityInfo();
        rsiBrowser.activityInfo.packageName = "browser";
        rsiBrowser.activityInfo.name = "browser.Main";
        // Each ResolveInfo matches only an ACTION_VIEW intent carrying that exact URI, so the
        // browser answers for the page and the group and for nothing else.
        for (String strWeb : new String[] {WEB_PAGE, WEB_GROUP}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(strWeb)), rsiBrowser);
        }
        AboutActivity about = start();

        about.findViewById(R.id.imvFacebook).performClick();
        assertEquals(WEB_PAGE, nextUri(about));
        shadowOf(about).clickMenuItem(R.id.itmReport);
        assertEquals(WEB_GROUP, nextUri(about));
    }

    @Test
    public void hintBlinksOverEachImageForTenSeconds() {
        AboutActivity about = start();
        ImageView imvMelriZo = about.findViewById(R.id.imvMelriZo);
        ImageView imvFacebook = about.findViewById(R.id.imvFacebook);
        assertEquals(R.drawable.ic_click, shadowOf(imvMelriZo.getDrawable()).getCreatedFromResId());
        assertNull(imvFacebook.getDrawable());

        // idleFor advances the main looper clock and runs every task due in that window; the
        // timeline is hint on the creator image at 0 ms, both clear at 500 ms, hint on the
        // Facebook image at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(imvMelriZo.getDrawable());
        assertNull(imvFacebook.getDrawable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(imvMelriZo.getDrawable());
        assertEquals(R.drawable.ic_click, shadowOf(imvFacebook.getDrawable()).getCreatedFromResId());

        // Ten more seconds end the blinking with both foregrounds empty, while the backgrounds
        // stay set, so the blink only ever swaps the foreground drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(imvMelriZo.getDrawable());
        assertNull(imvFacebook.getDrawable());
        assertNotNull(imvMelriZo.getBackground());
        assertNotNull(imvFacebook.getBackground());
    }
}
