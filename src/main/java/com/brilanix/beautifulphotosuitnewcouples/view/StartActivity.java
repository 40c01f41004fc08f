/*
 * Home screen that lists the files in the "frames" asset folder in a two-column grid and opens
 * MainActivity with the tapped path, or CreationsActivity from the drawer menu. Both destinations
 * need read and write storage permission. The wanted action is recorded in pendingAction; when
 * permission is missing it is requested with code 333, and onRequestPermissionsResult resumes that
 * action once both are granted. When both are already held at request time and
 * AppUtils.isNetworkAvailable returns true, the interstitial preloaded by SplashActivity may be
 * shown, using the same static ad state and cooldown as ShareActivity. Other drawer items open
 * store pages or share a link, and back asks for confirmation in a dialog.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.navigation.NavigationView;
import com.brilanix.beautifulphotosuitnewcouples.R;
import core.common.util.AppUtils;
import core.common.util.adapter.FrameAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements FrameAdapter.OnFrameClickListener, NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private ImageView navigationIcon;
    /**
     * Set in onFrameClick and sent to MainActivity as the "path" extra; kept in a field so the
     * permission callback can still use it after the dialog.
     */
    private String imagePath;

    // Dialog for exit
    private Dialog exitDialog;
    /**
     * Starts at 0, so the permission request made from onCreate opens nothing once granted.
     */
    private int pendingAction;// Track pending action (1 for frame, 2 for creations)
    private RecyclerView recyclerView;


    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives the asset path of the tapped frame, e.g. "frames/x.png".
        intent.putExtra("path", this.imagePath);
        startActivity(intent);
        overridePendingTransition(R.anim.go2, R.anim.go1);
    }

    private void showInterstitialAd() {
        // Same gate as ShareActivity: a loaded ad, and either an elapsed cooldown or no ad closed
        // yet.
        if (SplashActivity.interstitialAd != null && (SplashActivity.timerFinished || SplashActivity.adClosedCount == 0)) {
            System.out.println("qqqqqqqqqqqqq    333333333     ");
            // The callback is reset before each show because the ad object is shared with
            // ShareActivity.
            SplashActivity.interstitialAd.setFullScreenContentCallback(new StartAdCallback());
            SplashActivity.interstitialAd.show(this);
        }
    }

    /**
     * On dismissal or failure it nulls the shared ad, raises adClosedCount and restarts the
     * cooldown, whose end loads the next ad; other events only print.
     */
    class StartAdCallback extends FullScreenContentCallback {
        @Override
        public void onAdClicked() {
            System.out.println("1111111111111         Ad was clicked.");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            System.out.println("1111111111111         Ad dismissed fullscreen content.");
            SplashActivity.interstitialAd = null;
            SplashActivity.adClosedCount++;
            SplashActivity.countDownTimer.start();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            System.out.println("1111111111111         Ad failed to show fullscreen content.");
            SplashActivity.interstitialAd = null;
            SplashActivity.adClosedCount++;
            SplashActivity.countDownTimer.start();
        }

        @Override
        public void onAdImpression() {
            System.out.println("1111111111111         Ad recorded an impression. ");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            System.out.println("1111111111111         Ad showed fullscreen content ");
        }
    }


    private void openDeveloperStore() {
        String developerName = getString(R.string.storename);
        // The developer name comes from a string resource and is appended to the query as is.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName)));
    }


    private void rateApp() {
        String packageName = getPackageName();
        // The market: scheme opens a store app; when no activity handles it,
        // ActivityNotFoundException falls back to the web page for the same package.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    private void requestStoragePermissions() {
        // Either permission missing triggers a request for both.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Array order is write, then read; onRequestPermissionsResult reads the results by
            // those indexes, and 333 is the code it matches.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, 333);

        } else {

            // Reached only when both permissions were already granted.
            if (AppUtils.isNetworkAvailable(StartActivity.this)) {
                showInterstitialAd();
            }


        }
    }

    /**
     * Returns folder-prefixed entries of the asset folder, e.g. "frames" and "a.png" give
     * "frames/a.png", in the order AssetManager lists them. An IOException is printed and whatever
     * was collected, possibly an empty list, is returned.
     */
    public ArrayList<String> getAssetPaths(Context context, String folderName) {
        ArrayList<String> pathList = new ArrayList<>();
        try {
            AssetManager assetManager = getAssets();
            for (String str : assetManager.list(folderName)) {
                pathList.add(folderName + File.separator + str);
                System.out.println("pathList item" + folderName + File.separator + str);
                Log.e("pathList item", folderName + File.separator + str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    /**
     * True only when write and read are both granted.
     */
    public boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void openCreations() {
        // Recorded before the check so a later permission grant knows to open the creations
        // screen.
        this.pendingAction = 2;
        if (hasStoragePermissions()) {
            startActivity(new Intent(this, CreationsActivity.class));
            overridePendingTransition(R.anim.go2, R.anim.go1);
        } else {
            requestStoragePermissions();
        }
    }

    @Override
    public void onFrameClick(String imagePath) {
        this.imagePath = imagePath;
        System.out.println("vdhjscvfvfd     2222222222    " + imagePath);
        this.pendingAction = 1;
        if (hasStoragePermissions()) {
            startMainActivity();
        } else {
            requestStoragePermissions();
        }

    }


    public void shareApp() {
        String appName = getString(R.string.app_name);
        String appPackageName = getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // Shares a store link built from this app's package name, with the app name as subject and
        // the activity title as chooser title.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
        startActivity(Intent.createChooser(shareIntent, getTitle()));

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result must carry data; a "finish" extra of true closes this screen too.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            boolean finish = data.getBooleanExtra("finish", false);
            System.out.println("vsdjkds    " + finish);
            if (finish) {
                finish();
            }
        }
    }

    public void onBackPressed() {
        // A new dialog is built only when none is showing, so extra back presses while it's open
        // do nothing.
        if (this.exitDialog == null || !this.exitDialog.isShowing()) {
            this.exitDialog = new Dialog(this, R.style.CustomDialog);
            // Clearing FLAG_DIM_BEHIND keeps the background from being dimmed.
            this.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.exitDialog.setContentView(R.layout.c_deletornot);
            // A color of 0 is fully transparent, so only the dialog layout itself is visible.
            this.exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            Button cancelButton = this.exitDialog.findViewById(R.id.cancel);
            Button exitButton = this.exitDialog.findViewById(R.id.exit);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (StartActivity.this.exitDialog.isShowing()) {
                        StartActivity.this.exitDialog.dismiss();
                    }

                }
            });
            exitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (StartActivity.this.exitDialog.isShowing()) {
                        StartActivity.this.exitDialog.dismiss();
                    }

                    // The dialog is dismissed first so its window is closed before the activity
                    // finishes.
                    StartActivity.this.finish();

                }
            });
            this.exitDialog.show();
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner request is always made; the network check only decides visibility.
        if (!AppUtils.isNetworkAvailable(this)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);

        }

        // Asked on every creation; with permissions already held this is where the interstitial
        // may appear.
        requestStoragePermissions();

        this.recyclerView = findViewById(R.id.recyclerview);


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.navigationIcon = findViewById(R.id.navigation_icon);
        this.navigationIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StartActivity.this.drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // An IOException while listing leaves the grid with fewer items or none.
        ArrayList<String> pathList = getAssetPaths(this, "frames");
        System.out.println("vdhjscvfvfd   " + pathList.size());
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        FrameAdapter frameAdapter = new FrameAdapter(this, this, pathList);
        this.recyclerView.setAdapter(frameAdapter);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/aqua.otf");
        ((TextView) findViewById(R.id.textvview)).setTypeface(type);
    }


    /**
     * Results are matched to the request order: index 0 is write, index 1 is read. A denial opens
     * nothing and leaves pendingAction as it was.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 333 && grantResults.length > 0) {
            boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (writeGranted && readGranted) {
                if (this.pendingAction == 1) {
                    startMainActivity();
                } else if (this.pendingAction == 2) {
                    startActivity(new Intent(this, CreationsActivity.class));
                    overridePendingTransition(R.anim.go2, R.anim.go1);
                }
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Closed without animation before the chosen action starts.
        this.drawerLayout.closeDrawer(Gravity.LEFT, false);
        switch (menuItem.getItemId()) {
            case R.id.menu_Creations:
                openCreations();
                break;
            case R.id.menu_more:
                openDeveloperStore();
                break;
            case R.id.menu_rate:
                rateApp();
                break;
            case R.id.menu_share:
                shareApp();
                break;
        }
        // Returns true for every id, unmatched ones included, marking the item as handled.
        return true;
    }


}
