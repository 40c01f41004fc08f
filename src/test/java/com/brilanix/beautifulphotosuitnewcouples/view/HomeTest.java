/*
 * Robolectric tests of the launcher splash and the home screen. Each test either builds a
 * StartActivity with home() or follows the launch intent. It then drives the screen with clicks,
 * permission answers, menu actions and advances of the looper clock. Last, it reads what was left
 * behind: the intents queued as started, the latest dialog, view states, and the static fields in
 * AppUtils and SplashActivity.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import core.common.util.AppUtils;

public class HomeTest extends AppTest {
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * setup() takes the activity through create, start and resume and makes it visible. So the
     * grid, the title font, the banner and the storage request made on creation already exist when
     * it is returned.
     */
    private StartActivity home() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows the grid has laid out, so position must
     * already be bound. Any other position gives null, and this helper then throws
     * NullPointerException.
     */
    private static void tapFrame(StartActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Runs the menu item's action as a selection would, without the drawer having to be open.
     */
    private static void drawerItem(StartActivity home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void launcherSplashRecordsTheScreenAndOpensHomeAfterThreeSeconds() throws Exception {
        // Cleared first so that the 720 read below can only have been written by this launch, not
        // left over from an earlier test in the same process.
        AppUtils.screenWidth = 0;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        assertTrue(splash instanceof SplashActivity);
        assertEquals(720, AppUtils.screenWidth);
        assertEquals(1280, AppUtils.screenHeight);
        assertNotNull(SplashActivity.interstitialAd);
        assertNotNull(SplashActivity.countDownTimer);
        // Nothing is started before the clock moves.
        assertNull(shadowOf(splash).getNextStartedActivity());

        idleFor(3000);
        assertTrue(next(splash) instanceof StartActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsEveryFrameAsksForStorageAndShowsTheBannerOnline() {
        StartActivity home = home();
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        Typeface title = ((TextView) home.findViewById(R.id.textvview)).getTypeface();
        assertNotNull(title);
        assertNotEquals(Typeface.DEFAULT, title);
        // 333 is the request code of the storage request made on creation, before any frame is
        // tapped.
        assertEquals(333, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        // With no active network, a second home built afterwards hides the banner; the first home
        // is not checked again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, home().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void tappingAFrameWithStorageOpensTheEditorOnIt() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        StartActivity home = home();
        tapFrame(home, 1);
        Activity editor = next(home);
        // Position 1 is the second frame, hence frame2.png. The card height below works out to 720
        // / 4 = 180, times 3.2 = 576 pixels.
        assertEquals("frames/frame2.png", editor.getIntent().getStringExtra("path"));
        // The card is sized from the screen width.
        assertEquals((int) (720 / 4F * 3.2), editor.findViewById(R.id.cardview).getHeight());
    }

    @Test
    public void storageGrantedLaterOpensThePendingFrameButNotAfterTheLaunchRequest() {
        StartActivity home = home();
        // An answer of 0 to the launch request opens nothing, as no frame is waiting. After a tap,
        // a refusal (-1) still opens nothing. Only a grant after a fresh tap opens the tapped
        // frame, frame1 at position 0.
        answerStorage(home, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());

        tapFrame(home, 0);
        answerStorage(home, 0, -1);
        assertNull(shadowOf(home).getNextStartedActivity());
        tapFrame(home, 0);
        answerStorage(home, 0, 0);
        assertEquals("frames/frame1.png", shadowOf(home).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void drawerOpensAndItsItemsReachTheStore() {
        StartActivity home = home();
        home.findViewById(R.id.navigation_icon).performClick();
        // The slide is animated, so a second of looper time passes before the drawer is made to
        // settle.
        idleFor(1000);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // what the next frame does: the slide has run its time
        idleFor(0);
        // 3 is Gravity.LEFT.
        assertTrue(drawer.isDrawerOpen(3));

        // getNextStartedActivity removes the intent it returns, so each check below sees only the
        // intent from the item just run.
        drawerItem(home, R.id.menu_more);
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Brilanix"),
                shadowOf(home).getNextStartedActivity().getData());
        drawerItem(home, R.id.menu_rate);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        drawerItem(home, R.id.menu_share);
        // The share item wraps a text intent in a chooser; the link it carries is the https store
        // page.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        StartActivity home = home();
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);
        drawerItem(home, R.id.menu_rate);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeExiting() {
        StartActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }
}
