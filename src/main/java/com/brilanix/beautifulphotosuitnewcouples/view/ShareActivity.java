/*
 * Shows a preview of the image whose location arrives in the "uripath" extra and lets the user
 * send it through one of six share buttons. Each button stores a code in selectedTarget and calls
 * shareToSelectedTarget, which builds an ACTION_SEND intent carrying imageUri as EXTRA_STREAM.
 * Some codes pin the intent to one package that isPackageInstalled checks first; others open a
 * system chooser. On entry, when a network is reported, the screen shows a banner and may show the
 * interstitial that SplashActivity preloaded, using that class's static ad state. After the ad
 * closes or fails, the callback drops it, counts the close and restarts the shared cooldown timer.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.brilanix.beautifulphotosuitnewcouples.R;
import core.common.util.AppUtils;

import java.io.IOException;
import java.util.List;

public class ShareActivity extends Activity {

    /**
     * Set once in onCreate from the "uripath" string extra; every share path sends this same Uri
     * as EXTRA_STREAM.
     */
    Uri imageUri;
    ImageView previewImage;
    // 1 Twitter, 2 Instagram, 3 WhatsApp, 4 other apps, 5 e-mail, 7 Facebook
    int selectedTarget;
    /**
     * Decoded from imageUri only for the preview; it stays null when decoding throws IOException,
     * and the ImageView then shows no image.
     */
    private Bitmap imageBitmap;

    /**
     * Answers by asking PackageManager for the package's info: a NameNotFoundException means not
     * installed and gives false, and a successful lookup gives true. The GET_ACTIVITIES flag only
     * changes what info is filled in, not the answer.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    // Shows the preloaded interstitial when the cooldown has run out or no ad was closed yet
    private void showInterstitialAd() {
        // A null interstitialAd means nothing is loaded yet or the last one was used, so nothing
        // shows; adClosedCount == 0 lets the first ad of the process show before the timer has
        // ever run.
        if (SplashActivity.interstitialAd != null && (SplashActivity.timerFinished || SplashActivity.adClosedCount == 0)) {
            System.out.println("qqqqqqqqqqqqq    333333333     ");
            // The ad object is static and shared with StartActivity, so the callback is set again
            // right before each show to make this screen's callback receive the events.
            SplashActivity.interstitialAd.setFullScreenContentCallback(new ShareAdCallback());
            SplashActivity.interstitialAd.show(this);
        }
    }

    /**
     * Bookkeeping matches StartActivity's callback: dismissal and failure both end the current
     * ad's life and begin the cooldown, while the other events only print.
     */
    class ShareAdCallback extends FullScreenContentCallback {
        @Override
        public void onAdClicked() {
            System.out.println("1111111111111         Ad was clicked.");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            System.out.println("1111111111111         Ad dismissed fullscreen content.");
            // An interstitial is single-use; until the timer's onFinish loads another,
            // showInterstitialAd finds null and skips.
            SplashActivity.interstitialAd = null;
            // Once this is above zero, only timerFinished can let the next ad show.
            SplashActivity.adClosedCount++;
            // The timer is created in SplashActivity.onCreate; restarting it makes its ticks set
            // timerFinished to false until it finishes 20 s later and loads a new ad.
            SplashActivity.countDownTimer.start();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            System.out.println("1111111111111         Ad failed to show fullscreen content.");
            // A failed show is treated like a dismissal, so the next ad also waits out the full
            // cooldown.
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


    private void finishWithAnimation() {
        // overridePendingTransition takes effect only when called right after finish(), so the
        // order matters.
        finish();
        overridePendingTransition(R.anim.go3, R.anim.go4);
    }


    /**
     * Dispatches on selectedTarget. Codes 1, 2, 3 and 7 each target one package and show a long
     * toast when it isn't installed; 4 opens a generic chooser; 5 opens a chooser for mail; any
     * other value does nothing. Example: a tap on facebook_layout sets 7, the package check
     * passes, and an ACTION_SEND pinned to that package starts.
     */
    public void shareToSelectedTarget() {

        switch (selectedTarget) {
            case 1:
                if (isPackageInstalled("com.twitter.android")) {
                    try {
                        // Pinned to the package but still wrapped in a chooser, so the user picks
                        // among that package's share activities.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        shareIntent.setType("image/*");
                        shareIntent.setPackage("com.twitter.android");

                        startActivity(Intent.createChooser(shareIntent, "Share Image"));

                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }

                break;
            case 2:
                if (isPackageInstalled("com.instagram.android")) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);

                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // Package Name
                        share.setPackage("com.instagram.android");
                        // Started directly, without a chooser, unlike code 1.
                        startActivity(share);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }

                break;
            case 3:
                /*WHATSAPP*/
                if (isPackageInstalled("com.whatsapp")) {

                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
                        shareIntent.setType("image/*");
                        // Only this target adds FLAG_GRANT_READ_URI_PERMISSION to the intent
                        // itself, which gives the receiver read access to the content Uri.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }

                break;
            case 4:
                // Code 4 sends no text: shareImage puts an empty string in EXTRA_TEXT.
                shareImage("image/*", "");
                break;
            case 5:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("plain/text");
                    // Every activity matching this intent type is looked up so each package can be
                    // granted read and write access to imageUri before the user picks one, since
                    // the chooser's choice isn't known in advance.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, this.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    }
                    // Without a Uri the chooser still opens, just with no attachment.
                    if (this.imageUri != null) {
                        emailIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
                    }
                    startActivity(Intent.createChooser(emailIntent, "Sending email..."));
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(),
                            "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                if (isPackageInstalled("com.facebook.katana")) {
                    try {
                        // A second lookup with flags 0; its NameNotFoundException falls into the
                        // catch below and shows the short toast rather than the not-installed
                        // message.
                        getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
                        shareIntent.setType("image/*");
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Facebook Not Updated", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                }
                break;
            // Unknown codes, including 6, which no button sets, do nothing.
            default:
                break;
        }
    }

    /**
     * Generic chooser share. text is sent as EXTRA_TEXT; the "other apps" target passes an empty
     * string.
     */
    public void shareImage(String mimeType, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        // imageUri is attached unchecked, unlike the mail path, which skips a null Uri.
        shareIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is always shown, so the system never picks a default app silently.
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }


    @Override
    public void onBackPressed() {

        // Back uses the same finish-plus-transition as any other exit from this screen.
        finishWithAnimation();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window feature can't be
        // applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);



        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request is always made; the network check only decides whether the view is
        // shown and whether an interstitial is tried on entry.
        adView.loadAd(adRequest);
        if (!AppUtils.isNetworkAvailable(this)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            showInterstitialAd();
        }

        Animation bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);
        // The caller passes the image location as a string extra, which is parsed back into a Uri
        // here.
        this.imageUri = Uri.parse(getIntent().getStringExtra("uripath"));
        previewImage = findViewById(R.id.pager);

        try {
            // Reads the bitmap through the ContentResolver; an IOException is only printed.
            this.imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), this.imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        previewImage.setImageBitmap(imageBitmap);

        LinearLayout twitter_layout = findViewById(R.id.twitter_layout);
        LinearLayout instagram_layout = findViewById(R.id.instagram_layout);
        LinearLayout whatsapp_layout = findViewById(R.id.whatsapp_layout);
        LinearLayout mail_layout = findViewById(R.id.mail_layout);
        LinearLayout facebook_layout = findViewById(R.id.facebook_layout);
        LinearLayout more_layout = findViewById(R.id.more_layout);

        // One Animation instance is shared by all six layouts, so they bounce in step.
        twitter_layout.startAnimation(bounceAnimation);
        instagram_layout.startAnimation(bounceAnimation);
        whatsapp_layout.startAnimation(bounceAnimation);
        mail_layout.startAnimation(bounceAnimation);
        facebook_layout.startAnimation(bounceAnimation);
        more_layout.startAnimation(bounceAnimation);


        // Button codes: twitter_layout 1, instagram_layout 2, whatsapp_layout 3, mail_layout 5,
        // facebook_layout 7, more_layout 4. Each listener writes selectedTarget before
        // dispatching, because shareToSelectedTarget reads the field rather than taking a
        // parameter.
        twitter_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedTarget = 1;
                shareToSelectedTarget();
            }
        });

        instagram_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedTarget = 2;
                shareToSelectedTarget();
            }
        });

        whatsapp_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedTarget = 3;
                shareToSelectedTarget();
            }
        });

        mail_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedTarget = 5;
                shareToSelectedTarget();
            }
        });

        facebook_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedTarget = 7;
                shareToSelectedTarget();
            }
        });

        more_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedTarget = 4;
                shareToSelectedTarget();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Nothing of the shared SplashActivity ad state is reset when this screen goes away.
        super.onDestroy();
    }

}
