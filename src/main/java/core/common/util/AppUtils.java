/*
 * Holds the screen size as statics, which stay 0 until something sets them. It also checks whether
 * there is a connected network, and builds a spinner dialog with a message that the caller then
 * shows.
 */
package core.common.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Screen size that SplashActivity records for the other screens, and helpers they share.
 */
public class AppUtils {
    public static int screenWidth;
    public static int screenHeight;

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, so the method
        // answers false in that case.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * A spinner with the message; the caller shows and dismisses it.
     */
    public static Dialog showProgress(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so Back and outside touches do not close it; only the
        // caller's dismiss does.
        dialog.setCancelable(false);
        // A default LinearLayout is horizontal, which puts the spinner to the left of the message.
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        TextView messageText = new TextView(context);
        messageText.setText(message);
        layout.addView(messageText);
        dialog.setContentView(layout);
        return dialog;
    }
}
