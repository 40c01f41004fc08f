/*
 * Composes a photo card from two user-picked photos, a frame drawable loaded from assets and
 * movable bitmap stickers, then saves the composed layout as a JPEG and hands it to ShareActivity.
 * Each tool button stores a mode in pendingMode and plays a shared bounce animation; when that
 * animation ends, launchPendingActivity either starts another activity for a result or runs the
 * save. onActivityResult matches request codes 100 to 103 to turn returned text previews and asset
 * paths into stickers, or to decode picked photos into the two background views. Stickers live
 * both in stickerContainer and in stickerViews, with activeSticker marking the one in edit mode.
 * Interstitial ads use static state shared with SplashActivity, read in showAdIfReady and reset by
 * FullscreenAdCallback.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;

import core.common.util.AppUtils;
import common.photo.editor.StickerTouchListener;
import common.photo.editor.StickerView;
import common.photo.editor.adapter.FrameAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The activity is the click listener for the six tool buttons and is passed as the listener to
 * FrameAdapter and to each StickerTouchListener it creates.
 */
public  class MainActivity extends AppCompatActivity implements View.OnClickListener, FrameAdapter.ClearSelectionListener, StickerTouchListener.FrameSelectListener {
    private TextView saveText;
    private TextView stickerText;
    private TextView frameText;
    private TextView photoText;
    private TextView fontText;

    /**
     * Stickers in the order they were added; bringToFront moves one to the end, and removeSticker
     * drops it here as well as from stickerContainer.
     */
    private ArrayList<View> stickerViews;
    /**
     * The sticker currently in edit mode; setActiveSticker switches it, and SaveShareTask turns
     * its edit mode off before capturing so the card is saved with no sticker in edit mode.
     */
    private StickerView activeSticker;

    private Typeface typeface;
    private Animation bounceAnimation;
    private RelativeLayout stickerContainer;
    private SharedPreferences prefs;
    private File defaultDir;
    /**
     * Display height in pixels, set in onCreate; loadBitmap uses it as the target size for the
     * longer side of a picked photo.
     */
    private int screenHeight;
    private RelativeLayout resizeLayout;
    private LinearLayout fontLayout;
    private LinearLayout saveLayout;
    private LinearLayout stickerLayout;
    private LinearLayout photoLayout;
    private LinearLayout photo2Layout;
    private LinearLayout frameLayout;
    private RecyclerView frameRecycler;
    public ImageView backgroundImage;
    public ImageView backgroundImage2;
    public static ImageView frameImage;
    private CardView cardView;

    /**
     * Set by onClick before the bounce animation runs and read by launchPendingActivity when it
     * ends; it stays 0, which does nothing, until a tool is tapped.
     */
    private int pendingMode ;

        ///////////////////  FULL SCREEN AD PREP ///////
        class FullscreenAdCallback extends FullScreenContentCallback {

        @Override
        public void onAdClicked() {
            // Called when ad is clicked.
            System.out.println("1111111111111         Ad was clicked.");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            System.out.println("1111111111111         Ad dismissed fullscreen content.");
            // Once the ad is dropped and adClosedCount is above zero, showAdIfReady shows a later
            // ad only after SplashActivity.timerFinished is true, which is why the timer is
            // restarted here.
            SplashActivity.interstitialAd = null;
            SplashActivity.adClosedCount++;
            SplashActivity.countDownTimer.start();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            System.out.println("1111111111111         Ad failed to show fullscreen content.");
            // A failed show gets the same bookkeeping as a dismissal, so it counts like a closed
            // ad.
            SplashActivity.interstitialAd = null;
            SplashActivity.adClosedCount++;
            SplashActivity.countDownTimer.start();
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            System.out.println("1111111111111         Ad recorded an impression. ");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            System.out.println("1111111111111         Ad showed fullscreen content ");
        }
    }

    /**
     * Wraps a bitmap in a new StickerView that fills stickerContainer, appends it to stickerViews
     * and makes it the active sticker; the listener keeps the list in step with what the user does
     * to the sticker.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void selectSticker(StickerView stickerView) {
                // The switch happens only while some sticker is already active; then the previous
                // one leaves edit mode and the tapped one enters it.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                    activeSticker = stickerView;
                    activeSticker.setInEdit(true);
                }
            }

            @Override
            public void removeSticker() {
                stickerViews.remove(stickerView);
                stickerContainer.removeView(stickerView);
            }

            @Override
            public void bringToFront(StickerView stickerView) {
                // Moves the sticker to the end of stickerViews: with [A, B, C], bringing A forward
                // removes index 0 to give [B, C], then appends it to give [B, C, A]. A sticker
                // that is already last returns early. Only the list order changes here.
                int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }
                StickerView lastSticker = (StickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), lastSticker);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A new child is added last to the container, so it is drawn over the earlier stickers and
        // the background views beneath it.
        stickerContainer.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        setActiveSticker(stickerView);
    }

    /**
     * The sample size is the longer side divided by requiredSize, rounded to nearest. For
     * 4000x3000 and 1920 this is round(2.08) = 2, halving both sides. For 800x600 it is
     * round(0.42) = 0, which BitmapFactory treats as 1, so there is no downscaling. The decoder
     * also rounds other values down to a power of two, so a result of 3 acts as 2.
     */
    private int calculateSampleSize(BitmapFactory.Options options,
                                    int requiredSize) {
        int height = options.outHeight;
        int width = options.outWidth;
        int scale = 1;
        scale = Math.round((float) ((width >= height) ? width
                : height) / (float) requiredSize);
        return scale;
    }

    // Load a bitmap
    private Bitmap loadBitmap(Uri selectedImage) {
        // Any failure to open or decode is printed and leaves the result null, which callers pass
        // straight to the image view.
        Bitmap bm = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the size into o and returns no bitmap. The stream is
            // opened a second time below because the first one has already been consumed; each
            // is closed after its pass.
            o.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            // Using the screen height as the target brings a photo's longer side near the display
            // height instead of full camera resolution.
            final int REQUIRED_SIZE = screenHeight;
            // Scale the larger side down to the screen height
            int scale = calculateSampleSize(o, REQUIRED_SIZE);
            // Decode with inSampleSize
            o.inSampleSize = scale;
            o.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                bm = BitmapFactory.decodeStream(in, null, o);
            }

        } catch (Exception ex) {
            System.out.println("LL.."+ex);
        }
        return bm;
    }

    /**
     * Appends the base directory for saved cards: the public Pictures directory on API 30 and
     * later, the external storage root before that. onCreate and SaveShareTask both build
     * <base>/<package name>/default from it, so the folder they create and the one they write to
     * match.
     */
    static StringBuilder appendStorageDir(StringBuilder b){
        b.append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) :
                Environment.getExternalStorageDirectory());
        return b;
    }

    private void showAdIfReady(){
        // The interstitial shared from SplashActivity is shown only when one is loaded and either
        // no ad has been closed yet or the SplashActivity timer has finished.
        if(SplashActivity.interstitialAd !=null && (SplashActivity.timerFinished || SplashActivity.adClosedCount == 0)) {
            System.out.println("qqqqqqqqqqqqq    333333333     ");
            SplashActivity.interstitialAd.setFullScreenContentCallback(new FullscreenAdCallback());
            SplashActivity.interstitialAd.show(MainActivity.this);
        }
    }

    /**
     * Runs the action of the last tapped tool once its bounce animation ends. Each request code
     * ties a launch to one branch of onActivityResult: 100 text sticker, 101 asset sticker, 102
     * first background photo, 103 second background photo. Modes 0 and 3 do nothing here, since
     * the frame tool toggles its list directly in onClick.
     */
    private void launchPendingActivity(){
        switch (pendingMode ){
            case 0:
                break;
            case 1:
                startActivityForResult(new Intent(MainActivity.this,
                        TextActivity.class), 100);
                overridePendingTransition(R.anim.go2, R.anim.go1);
                break;
            case 2:
                // Saving opens no other activity; on success the task itself finishes this
                // activity.
                saveAndShare();
                break;
            case 3:
                break;
            case 4:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 102);
                break;
            case 5:
                startActivityForResult(new Intent(MainActivity.this, StickerActivity.class), 101);
                overridePendingTransition(R.anim.go2, R.anim.go1);
                break;
            case 6:
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 103);
                break;
        }
    }

    /**
     * Sizes the card from the screen width: the height is screenWidth/4*3.2, i.e. 0.8 of the
     * width, truncated, and the width is 0.6 of that height. For screenWidth 1080 this gives
     * height 864 and width (int)518.4 = 518, centered in the parent.
     */
    private void resizeCardView(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int)((int) (AppUtils.screenWidth/4F*3.2)*.6F), (int) (AppUtils.screenWidth/4F*3.2));

        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        cardView.setLayoutParams(layoutParams);
    }

    private void setActiveSticker(StickerView stickerView) {
        // The previous sticker leaves edit mode before the new one enters it.
        if (activeSticker != null)
            activeSticker.setInEdit(false);
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }
    /*  List the assets in the pathPrefix folder as paths prefixed with that folder  */
    public ArrayList<String> listAssetPaths(Context ctx, String pathPrefix) {
        // Each entry is pathPrefix, a separator and the file name, e.g. "frames" and "a.png" give
        // "frames/a.png", the form that AssetManager.open in setFrameFromAsset accepts. If listing
        // throws, the paths gathered so far, possibly none, are returned.
        ArrayList<String> pathList = new ArrayList<>();
        try {
            for (String fileName: getAssets().list(pathPrefix)) {
                pathList.add(pathPrefix + File.separator + fileName);
                System.out.println("pathList item   2222    "+pathPrefix + File.separator + fileName);
                Log.e("pathList item", pathPrefix + File.separator + fileName);
            }
        }
        catch (IOException io){io.printStackTrace();}
        // return ArrayList of String
        return pathList;
    }

    /**
     * Captures the card on the UI thread, writes the JPEG on a background thread, then hands the
     * file to ShareActivity back on the UI thread. The two fields carry data between these steps,
     * and a null imageFile marks a failed write.
     */
    class SaveShareTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;
        public File imageFile;

        protected void onPreExecute() {
            super.onPreExecute();
            if (activeSticker != null)
                activeSticker.setInEdit(false);
            resizeLayout.buildDrawingCache(true);
            resizeLayout.setDrawingCacheEnabled(true);
            // Bitmap.createBitmap copies the cache, so the copy stays usable after the drawing
            // cache is disabled on the next line.
            bitmap = Bitmap.createBitmap(resizeLayout.getDrawingCache());
            resizeLayout.setDrawingCacheEnabled(false);
        }
        protected Void doInBackground(Void... unused) {
            StringBuilder b = new StringBuilder();
            appendStorageDir(b);
            String separator = File.separator;
            String dirPath = b.append(separator).append(getPackageName()).append(separator).append("default").toString();
            // The current time in milliseconds names the file, so each save creates a new file in
            // the default directory.
            String fileName = String.valueOf(System.currentTimeMillis());
            imageFile = new File(dirPath, fileName + ".jpg");
            // creating output stream for writing data to file; it is closed whether or not the
            // write succeeds.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                // compressing bitmap and added to outputStream.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
                    throw new IOException("JPEG not written");
                outputStream.flush();
            }
            catch (Exception exception) {
                // On a write failure the partial file is removed, and nothing is scanned or shared.
                exception.printStackTrace();
                imageFile.delete();
                imageFile = null;
                return null;
            }

            // Indexing the new file through the media scanner lets gallery apps see it; the
            // callback only logs the path and the resulting content Uri.
            MediaScannerConnection.scanFile(
                    getApplicationContext(),
                    new String[]{ imageFile.getAbsolutePath() },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            return null;
        }

        protected void onPostExecute(Void unused) {
            if (imageFile == null) {
                // The editor stays open so the card can be saved again.
                Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MainActivity.this, ShareActivity.class);
            Uri imageUri;
            // Above API 22 the file is shared as a FileProvider content Uri under the authority
            // "<package>.provider", which has to match a provider the app declares; older versions
            // get a plain file Uri.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                imageUri = FileProvider.getUriForFile(
                        Objects.requireNonNull(MainActivity.this.getApplicationContext()),
                        MainActivity.this.getPackageName() + ".provider",
                        imageFile);
            }
            else {
                imageUri = Uri.fromFile(imageFile);
            }
            // Every activity that matches the intent gets read and write access to the Uri.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Iterator<ResolveInfo> iterator = resInfoList.iterator();
            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // ShareActivity receives the Uri as a string under "uripath"; finish() then removes
            // the editor from the back stack.
            intent.putExtra("uripath", imageUri.toString());
            startActivity(intent);
            overridePendingTransition(R.anim.go2, R.anim.go1);
            finish();

        }

    }

    public void saveAndShare() {
        // A new task is made for each save because an AsyncTask instance can execute only once.
        SaveShareTask saveShareTask = new SaveShareTask();
        saveShareTask.execute();
    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with non-zero alpha. It scans each
     * pixel and widens left, right, top and bottom as needed. In a 10x10 bitmap whose only visible
     * pixels are (2,3) and (5,7), the bounds become left 2, right 5, top 3, bottom 7, giving a 4x5
     * crop. The bounds start inverted (left = width, right = -1), so a fully transparent bitmap
     * never updates them and null is returned.
     */
    Bitmap cropToContent(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = w, right = -1, top = h, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Shifting the ARGB int right by 24 sign-extends for opaque pixels; the 0xff mask
                // keeps only the alpha byte.
                int alpha = 0xff & (pixel >> 24);
                if (alpha > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        if (right < left || bottom < top) {
            // image is empty
            return null;
        } else {
            // One is added because right and bottom are inclusive pixel indices.
            return Bitmap.createBitmap(bitmap, left, top, right - left + 1,
                    bottom - top + 1);
        }
    }
    /**
     * Routes each result by the request code set in launchPendingActivity and ignores any result
     * that is not RESULT_OK. Text (100) and asset (101) stickers are decoded and cropped off the
     * UI thread behind a progress dialog. Photos (102, 103) are decoded on the UI thread into the
     * matching background view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {

                private Bitmap bitmap;
                public Dialog progressDialog;


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is dismissed in onPostExecute whether or not a sticker was
                    // produced.
                    progressDialog = AppUtils.showProgress(MainActivity.this, "");
                    progressDialog.show();
                    // Reads the static view TextActivity.previewText, so this relies on
                    // TextActivity's view still existing when this result arrives.
                    TextActivity.previewText.setDrawingCacheEnabled(true);
                    TextActivity.previewText.buildDrawingCache();
                    bitmap = Bitmap.createBitmap(TextActivity.previewText.getDrawingCache());

                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try{
                        // If cropping throws, the error is printed and the uncropped capture stays
                        // in bitmap; an all-transparent preview crops to null, so no sticker is
                        // added.
                        bitmap = cropToContent(bitmap);
                    }catch (Exception e){
                        System.out.println("cbdhjbcsd    22222     "+e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (bitmap != null){
                        addStickerView(bitmap);
                    }
                    progressDialog.dismiss();
                }
            };
            task.execute();
        } else if (requestCode == 102 && resultCode == RESULT_OK && (data != null) && (data.getData() != null)) {
            // Only results carrying a Uri reach here; loadBitmap downsamples the photo to about
            // the screen height before it is shown.
            Uri imageUri = data.getData();
            try {
                backgroundImage.setImageBitmap(loadBitmap(imageUri));
            } catch (Exception e) {
               e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK && (data != null) && (data.getData() != null)) {
            Uri imageUri = data.getData();
            try {

                // Same decoding as the 102 branch, but into the second background view.
                backgroundImage2.setImageBitmap(loadBitmap(imageUri));
            } catch (Exception e) {
               e.printStackTrace();
            }
        }else  if (requestCode == 101 && resultCode == RESULT_OK) {
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                    public Dialog progressDialog;

                    AssetManager assets;
                    StringBuilder pathBuilder;
                    public Bitmap stickerBitmap;
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = AppUtils.showProgress(MainActivity.this, "");
                        progressDialog.show();
                        pathBuilder = new StringBuilder();
                        assets = MainActivity.this.getAssets();
                        // StickerActivity returns an asset path under "path"; it is read here on
                        // the UI thread, before the background decode.
                        pathBuilder.append(data.getStringExtra("path"));

                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Opening, decoding and cropping share one try. A missing asset throws on
                        // open, and a stream that decodes to null makes cropToContent throw;
                        // either way the error is printed, stickerBitmap stays null and no sticker
                        // is added.
                        try (InputStream in = assets.open(pathBuilder.toString())) {
                            System.out.println("cbdhjbcsd    " + pathBuilder);
                            stickerBitmap = BitmapFactory.decodeStream(in);
                            stickerBitmap = cropToContent(stickerBitmap);
                        } catch (Exception e) {
                            System.out.println("cbdhjbcsd    22222     " + e);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (stickerBitmap != null) {
                            addStickerView(stickerBitmap);
                        }
                        progressDialog.dismiss();
                    }
                };
                task.execute();
                System.out.println("cbdhjbcsd   3333333  " + saveLayout);

            }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting go3/go4 after super.onBackPressed replaces the default exit animation of the
        // closing activity.
        overridePendingTransition(R.anim.go3, R.anim.go4);

    }

    /**
     * Each tool tap stops the bounce on the other five buttons, starts it on its own button and
     * records pendingMode. The action itself waits for onAnimationEnd, which calls
     * launchPendingActivity. All buttons share one Animation and one listener, so the mode read at
     * the end is the one from the latest tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.font:
                saveLayout.clearAnimation();
                frameLayout.clearAnimation();
                photoLayout.clearAnimation();
                photo2Layout.clearAnimation();
                stickerLayout.clearAnimation();

                fontLayout.startAnimation(bounceAnimation);

                pendingMode = 1;
                if(frameRecycler.getVisibility() == View.VISIBLE) frameRecycler.setVisibility(View.INVISIBLE);
                break;

            // The view with id sticker is held in saveLayout and selects mode 2, the save.
            case R.id.sticker:
                fontLayout.clearAnimation();
                frameLayout.clearAnimation();
                stickerLayout.clearAnimation();
                photoLayout.clearAnimation();
                photo2Layout.clearAnimation();
                saveLayout.startAnimation(bounceAnimation);
                if(frameRecycler.getVisibility() == View.VISIBLE) frameRecycler.setVisibility(View.INVISIBLE);

                pendingMode = 2;
                break;

            case R.id.frame:
                fontLayout.clearAnimation();
                saveLayout.clearAnimation();
                photoLayout.clearAnimation();
                photo2Layout.clearAnimation();
                stickerLayout.clearAnimation();
                frameLayout.startAnimation(bounceAnimation);
                // Only the frame tool toggles the list, between VISIBLE and GONE; the other tools
                // hide it with INVISIBLE, which keeps its space in the layout.
                frameRecycler.setVisibility(frameRecycler.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);

                pendingMode = 3;
                break;

            case R.id.photo:
                fontLayout.clearAnimation();
                saveLayout.clearAnimation();
                frameLayout.clearAnimation();
                stickerLayout.clearAnimation();
                photoLayout.startAnimation(bounceAnimation);
                photo2Layout.clearAnimation();
                if(frameRecycler.getVisibility() == View.VISIBLE)
                    frameRecycler.setVisibility(View.INVISIBLE);

                pendingMode = 4;
                break;

            // The view with id sticker2 is held in stickerLayout and selects mode 5, the asset
            // sticker picker.
            case R.id.sticker2:
                fontLayout.clearAnimation();
                saveLayout.clearAnimation();
                photoLayout.clearAnimation();
                photo2Layout.clearAnimation();
                frameLayout.clearAnimation();
                stickerLayout.startAnimation(bounceAnimation);
                if(frameRecycler.getVisibility() == View.VISIBLE) frameRecycler.setVisibility(View.INVISIBLE);

                pendingMode = 5;
                break;

            case R.id.photo2:
                fontLayout.clearAnimation();
                saveLayout.clearAnimation();
                frameLayout.clearAnimation();
                stickerLayout.clearAnimation();
                photo2Layout.startAnimation(bounceAnimation);
                photoLayout.clearAnimation();
                if(frameRecycler.getVisibility() == View.VISIBLE) frameRecycler.setVisibility(View.INVISIBLE);

                pendingMode = 6;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("aaa", MODE_PRIVATE);

        // The list is created first so that stickers arriving from results or touches always have
        // somewhere to go.
        stickerViews = new ArrayList<>();

        frameRecycler = findViewById(R.id.recyclerview);


        // A single-row horizontal grid shows every file under the assets folder "frames" through
        // FrameAdapter.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(layoutManager);

        ArrayList<String> framePaths = listAssetPaths(this, "frames");

        FrameAdapter frameAdapter = new FrameAdapter(this, framePaths);

        frameRecycler.setAdapter(frameAdapter);

        String imgPath = getIntent().getStringExtra("path");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is always requested but hidden when there is no network; the interstitial
        // check runs only when online.
        if (!AppUtils.isNetworkAvailable(MainActivity.this)){
            adView.setVisibility(View.GONE);
        }else {
            adView.setVisibility(View.VISIBLE);
            showAdIfReady();
        }

        StringBuilder b = new StringBuilder();
        appendStorageDir(b);
        String separator = File.separator;
        String dirPath = b.append(separator).append(getPackageName()).append(separator).append("default").toString();
        defaultDir = new File(dirPath);
        // The same <base>/<package>/default folder that SaveShareTask writes into is created here
        // in advance.
        if (!defaultDir.exists()) defaultDir.mkdirs(); // initializing directory

        typeface = Typeface.createFromAsset(getAssets(), "fonts/aqua.otf");

        stickerContainer = findViewById(R.id.stickerview);
        resizeLayout = findViewById(R.id.resizelayout);
        cardView = findViewById(R.id.cardview);


        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce2);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This height is the value loadBitmap later uses as its target size.
        screenHeight = metrics.heightPixels;

        backgroundImage = findViewById(R.id.background_image);
        backgroundImage2 = findViewById(R.id.background_image2);
        frameImage = findViewById(R.id.frame_image);

        // Each background view gets its own StickerTouchListener, with this activity as its
        // FrameSelectListener.
        backgroundImage.setOnTouchListener(new StickerTouchListener(this));

        backgroundImage2.setOnTouchListener(new StickerTouchListener(this));
        // The launching intent's "path" extra, when present, names the initial frame asset and
        // triggers the card resize; without it the frame and card size stay as the layout defines
        // them.
        if (imgPath != null){
            setFrameFromAsset(imgPath);
            resizeCardView();
        }

        fontText = findViewById(R.id.font_text);
        saveText = findViewById(R.id.sticker_text);
        stickerText = findViewById(R.id.sticker2_text);
        frameText = findViewById(R.id.frame_text);
        photoText = findViewById(R.id.photo_text);

        fontText.setTypeface(typeface);
        saveText.setTypeface(typeface);
        frameText.setTypeface(typeface);
        photoText.setTypeface(typeface);
        stickerText.setTypeface(typeface);

        fontLayout = findViewById(R.id.font);
        saveLayout = findViewById(R.id.sticker);
        frameLayout = findViewById(R.id.frame);
        photoLayout = findViewById(R.id.photo);
        photo2Layout = findViewById(R.id.photo2);
        stickerLayout = findViewById(R.id.sticker2);

        fontLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        photo2Layout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);

        // This one listener drives every tool: whatever pendingMode holds when the bounce ends
        // decides the action.
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                launchPendingActivity();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
    }

    @Override
    public void clearActiveSticker() {
        System.out.println("bcdsjvjhsdv   222222222222 ");
        // Edit mode is turned off but activeSticker keeps its reference, so the next
        // setActiveSticker call turns it off again before switching.
        if (this.activeSticker != null){
            this.activeSticker.setInEdit(false);
        }
    }

    @Override
    public void setFrameFromAsset(String assetPath) {
        // Loads the asset at assetPath as a Drawable into the static frameImage; an exception
        // while opening or decoding is swallowed and leaves the frame unchanged.
        try (InputStream in = getAssets().open(assetPath)) {
            Drawable drawable = Drawable.createFromStream(in, null);
            frameImage.setImageDrawable(drawable);
        }catch(Exception e){
        }
    }

}
