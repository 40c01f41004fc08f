/*
 * Robolectric tests of the editor screen, run with native graphics so that decoded pixels and
 * sizes are real. They cover the frame strip, picking photos into the two slots, one- and
 * two-finger gestures on a photo, a save that succeeds and one that cannot write, and
 * cropToContent's bounding box. Each test builds the editor on a frame asset path, or on null
 * where no frame is needed.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class EditorTest extends AppTest {

    /**
     * Assumes the ImageView's drawable is a BitmapDrawable; any other drawable fails the cast.
     */
    private static Bitmap pixels(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * A solid-colour PNG in the cache folder. The fixed name means each call overwrites the
     * previous file.
     */
    private File png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds an event with pointer ids 0 and 1 at the given points. The trailing arguments are
     * zero meta and button state, a precision of 1, and zero device, edge flags, source and flags.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void framesButtonTogglesTheStripWhoseFramesReplaceTheFrame() {
        MainActivity editor = editor("frames/frame1.png");
        RecyclerView strip = editor.findViewById(R.id.recyclerview);
        ImageView frame = editor.findViewById(R.id.frame_image);
        // Reads the frame pixel at (5,5) and compares it with the value the first frame holds
        // there.
        assertEquals(0xFFAD1457, pixels(frame).getPixel(5, 5));

        press(editor, R.id.frame);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip holds one cell for each frame asset, three in all.
        assertEquals(3, strip.getAdapter().getItemCount());
        // Tapping the second cell must replace the frame image, which the pixel at (5,5) then
        // shows.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(0xFF6A1B9A, pixels(frame).getPixel(5, 5));

        // A second press hides the strip again.
        press(editor, R.id.frame);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void pickedPhotosFillTheirSlotsDownsampledToTheScreenHeight() throws Exception {
        MainActivity editor = editor("frames/frame1.png");
        Intent picked = new Intent().setData(Uri.fromFile(png(2600, 1300)));
        // Each row gives a button id, the request code its picker must use, and the slot that
        // receives the picture.
        int[][] buttons = {{R.id.photo, 102, R.id.background_image}, {R.id.photo2, 103, R.id.background_image2}};
        for (int[] button : buttons) {
            press(editor, button[0]);
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(button[1], request.requestCode);
            // The started intent wraps the picker intent in EXTRA_INTENT, and that picker intent
            // must ask for any image type.
            Intent getContent = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
            assertEquals("image/*", getContent.getType());
            // Both slots receive the same 2600×1300 file.
            shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, picked);
            // 2600 px over a 1280 px screen height rounds to a sample size of 2.
            assertEquals(1300, pixels((ImageView) editor.findViewById(button[2])).getWidth());
        }
    }

    @Test
    public void oneFingerDragsAPhotoAndTwoFingersScaleAndRotateIt() {
        MainActivity editor = editor("frames/frame1.png");
        View photo = editor.findViewById(R.id.background_image);
        // The drag from (10,10) to (60,30) must move the photo by (50,20).
        drag(photo, 10, 10, 60, 30);
        assertEquals(50, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);

        // A fresh ACTION_DOWN starts a new gesture before the second finger lands.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // The action combines POINTER_DOWN with pointer index 1 in the index bits. The fingers
        // start 100 px apart along the x axis.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The second finger moves from (200,100) to (100,300). The distance goes from 100 to 200
        // and the angle from 0° to 90°, which gives scale 2 and rotation 90.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void saveWritesTheCardAsJpegAndOpensTheShareScreen() throws Exception {
        // The save folder is placed as on a phone, under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity editor = editor("frames/frame1.png");
        View card = editor.findViewById(R.id.resizelayout);
        // Pressing the button with id sticker is what triggers the save.
        press(editor, R.id.sticker);

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getPackageName() + "/default");
        File[] saved = folder.listFiles();
        // Exactly one JPEG must be written.
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image has the card's laid-out size.
        assertEquals(card.getWidth(), jpeg.getWidth());
        assertEquals(card.getHeight(), jpeg.getHeight());
        // The written path must be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertTrue(editor.isFinishing());

        Activity share = next(editor);
        assertTrue(share instanceof ShareActivity);
        Uri uri = Uri.parse(share.getIntent().getStringExtra("uripath"));
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(saved[0].getName()));
        // The share screen must show the saved image.
        assertNotNull(((ImageView) share.findViewById(R.id.pager)).getDrawable());
    }

    @Test
    public void aSaveThatCannotWriteTheFileStaysInTheEditor() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity editor = editor("frames/frame1.png");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getPackageName() + "/default");
        // delete on a folder succeeds only when the folder is empty, so this proves the editor
        // created the folder and left nothing in it. Without the folder, the save cannot write.
        assertTrue(folder.delete());
        press(editor, R.id.sticker);

        // A failed save scans nothing, starts nothing, keeps the editor open and shows the toast.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropToContentKeepsTheBoxOfEveryVisiblePixel() {
        MainActivity editor = editor(null);
        Bitmap bitmap = Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888);
        // An all-transparent bitmap has no visible pixel, so the result is null.
        assertNull(editor.cropToContent(bitmap));

        // Alpha 1 with black colour still counts as visible, so a single pixel crops to 1×1.
        bitmap.setPixel(3, 4, 0x01000000);
        Bitmap one = editor.cropToContent(bitmap);
        assertEquals(1, one.getWidth());
        assertEquals(1, one.getHeight());
        assertEquals(0x01000000, one.getPixel(0, 0));

        bitmap.setPixel(7, 9, Color.RED);
        // The box from (3,4) to (7,9) inclusive is 7−3+1 = 5 wide and 9−4+1 = 6 high.
        Bitmap box = editor.cropToContent(bitmap);
        assertEquals(5, box.getWidth());
        assertEquals(6, box.getHeight());

        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(9, 11, Color.RED);
        // Visible pixels at opposite corners keep the full 10×12 size.
        assertEquals(10, editor.cropToContent(bitmap).getWidth());
        assertEquals(12, editor.cropToContent(bitmap).getHeight());
    }
}
