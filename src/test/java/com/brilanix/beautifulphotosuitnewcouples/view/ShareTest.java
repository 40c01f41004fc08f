/*
 * Robolectric tests of ShareActivity, each built afresh by share() with IMAGE as its "uripath"
 * extra. They cover the per-app share buttons, the chooser buttons and back. They also cover the
 * interstitial ad, whose count and cooldown live in SplashActivity's static fields across screens.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.brilanix.beautifulphotosuitnewcouples.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {
    /**
     * Tests compare the shared stream with this same Uri, so the activity must pass on the URI it
     * was given unchanged.
     */
    private static final Uri IMAGE = Uri.parse("content://com.brilanix.beautifulphotosuitnewcouples.provider/external/Pictures/1.jpg");

    private static ShareActivity share() {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uripath", IMAGE.toString())).setup().get();
    }

    /**
     * Registers the package with the shadow package manager, with application info under the same
     * name, so the app looks installed. It stays installed for the rest of the test.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appButtonsShareToTheirAppOnlyWhenItIsInstalled() {
        ShareActivity share = share();
        assertNotNull(share.previewImage.getDrawable());
        // Each row holds the button id, the package the send intent must target, and the name
        // shown in the not-installed toast.
        Object[][] targets = {{R.id.twitter_layout, "com.twitter.android", "Twitter"},
                {R.id.instagram_layout, "com.instagram.android", "Instagram"},
                {R.id.whatsapp_layout, "com.whatsapp", "WhatsApp"},
                {R.id.facebook_layout, "com.facebook.katana", "Facebook"}};
        for (Object[] target : targets) {
            share.findViewById((Integer) target[0]).performClick();
            assertEquals(target[2] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(share).getNextStartedActivity());

            install((String) target[1]);
            share.findViewById((Integer) target[0]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            // The intent may be sent directly or wrapped in a chooser; either way, the inner send
            // intent is what gets checked.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(target[1], sent.getPackage());
            assertEquals(IMAGE, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void mailAndMoreOpenChoosersWithTheImageAndBackCloses() {
        ShareActivity share = share();
        int[] buttons = {R.id.mail_layout, R.id.more_layout};
        for (int button : buttons) {
            share.findViewById(button).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(IMAGE, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Back finishes the screen with go3 as the enter transition and go4 as the exit
        // transition.
        share.onBackPressed();
        assertTrue(share.isFinishing());
        assertEquals(R.anim.go3, shadowOf(share).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.go4, shadowOf(share).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void anInterstitialShowsAtOnceThenOnlyAfterTheCooldownAndANewLoad() throws Exception {
        // Following the launch intent lets the splash load the first ad; from then on the count
        // moves only when a screen shows one.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertNotNull(SplashActivity.interstitialAd);
        shadowOf(app).grantPermissions(STORAGE);
        Robolectric.buildActivity(StartActivity.class).setup();
        // The first home shows the loaded ad (count 1, ad cleared), and a share soon after shows
        // none. After 20 s the cooldown ends and a new ad is loaded, so the editor shows it (2).
        // The next share again shows none until another 20 s pass (3).
        assertEquals(1, SplashActivity.adClosedCount);
        assertNull(SplashActivity.interstitialAd);

        share();
        assertEquals(1, SplashActivity.adClosedCount);

        idleFor(20000);
        assertTrue(SplashActivity.timerFinished);
        assertNotNull(SplashActivity.interstitialAd);
        editor("frames/frame1.png");
        assertEquals(2, SplashActivity.adClosedCount);
        share();
        assertEquals(2, SplashActivity.adClosedCount);
        idleFor(20000);
        share();
        assertEquals(3, SplashActivity.adClosedCount);
    }
}
