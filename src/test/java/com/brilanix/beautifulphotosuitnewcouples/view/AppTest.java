package com.brilanix.beautifulphotosuitnewcouples.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import core.common.util.AppUtils;

/** What every test shares: the phone, the statics that live across screens, and a few gestures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * Order matches the results passed to answerStorage.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    Application app;

    @Before
    public void resetSharedState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new process on a phone: FileProvider's storage roots, cached across
        // tests, point at the last test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Reaches the private cache by name, so this breaks if androidx renames the field.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Statics outlive a test within one JVM, so each one starts from a fresh splash.
        SplashActivity.interstitialAd = null;
        SplashActivity.adClosedCount = 0;
        SplashActivity.timerFinished = false;
        // The size SplashActivity records on this phone.
        AppUtils.screenWidth = 720;
        AppUtils.screenHeight = 1280;
        // AsyncTasks then run straight away on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idleFor(long millis) {
        // Moves the fake clock forward and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen that the given one started last, as the system would. */
    static Activity next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    static Activity open(Intent intent) throws Exception {
        // setup runs the activity up to resumed and visible, as a real start would.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Answers the system's storage dialog that the home screen opened last. */
    static void answerStorage(Activity home, int... results) {
        Intent ask = shadowOf(home).getNextStartedActivity();
        // Under Robolectric a permission request shows up as a started activity with this action.
        // Results use -1 for denied and 0 for granted.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    static MainActivity editor(String frame) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("path", frame)).setup().get();
    }

    /** A click on one of the editor's buttons acts once its bounce ends. */
    static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(500);
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer with no meta state.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static boolean drag(View view, float fromX, float fromY, float toX, float toY) {
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        // Reports only whether ACTION_DOWN was taken; the move and up results are ignored.
        return taken;
    }
}
