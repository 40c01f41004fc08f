/*
 * Shows the splash layout for three seconds, then opens StartActivity and finishes. Meanwhile it
 * initializes the mobile ads SDK, requests the first interstitial, stores the screen size in
 * AppUtils and creates the cooldown timer. Its static fields are the ad state that ShareActivity
 * and StartActivity read and update. Those screens show an ad only when one is loaded and either
 * timerFinished is true or adClosedCount is 0; after a close they null the ad, raise the count and
 * restart this timer, whose onFinish loads the next ad.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.brilanix.beautifulphotosuitnewcouples.R;
import core.common.util.AppUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Null until a load succeeds, after a failed load, and after each use.
     */
    public static InterstitialAd interstitialAd=null;
    public static boolean timerFinished;
    public static CountDownTimer countDownTimer;
    /**
     * Zero lets the first loaded ad show without waiting for the timer.
     */
    public static int adClosedCount=0;
    /**
     * Cooldown length: 20 * 1000 gives a 20000 ms timer.
     */
    private int countdownSeconds = 20;
    /**
     * Holds the delayed hand-over to StartActivity, which is dropped when this screen is destroyed.
     */
    private final Handler handler = new Handler();

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The application context, since the cooldown timer loads the next ad after this screen
        // has closed.
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                SplashActivity.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                SplashActivity.interstitialAd = interstitialAd;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        loadInterstitialAd();

        // Created here but not started; the first start comes when an ad closes. With 50 ms ticks
        // a run makes about 400 ticks, each setting timerFinished to false, then onFinish sets it
        // true and requests the next ad.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 50) {
            public void onFinish() {
                System.out.println("qqqqqqqqqqqqq    11111111");
                timerFinished = true;
                loadInterstitialAd();
            }

            public void onTick(long millisUntilFinished) {
                System.out.println("qqqqqqqqqqqqq    goingon..");
                timerFinished = false;
            }
        };

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Read once here into static AppUtils fields for other screens.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppUtils.screenWidth = displayMetrics.widthPixels;
        AppUtils.screenHeight = displayMetrics.heightPixels;

        // Opens the home screen after 3000 ms and finishes this one so back doesn't return to the
        // splash.
        handler.postDelayed(new Runnable() {
            public void run() {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, StartActivity.class));
                SplashActivity.this.overridePendingTransition(R.anim.go2, R.anim.go1);
                SplashActivity.this.finish();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left or recreated (e.g. rotated) before the 3 s: this screen no longer opens StartActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
