package com.brilanix.beautifulphotosuitnewcouples.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stickers in the editor: the picker, cropping, and the touches that select, move, scale, rotate
 * and delete.
 */
public class StickerTest extends AppTest {

    /**
     * The sticker button asks the picker for a result with request code 101.
     */
    private static ShadowActivity.IntentForResult askForSticker(MainActivity editor) {
        press(editor, R.id.sticker2);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        return request;
    }

    /**
     * Feeds the picker's answer straight back without opening the picker. The short idle lets the
     * editor add the sticker view.
     */
    private static void addSticker(MainActivity editor, String path) {
        shadowOf(editor).receiveResult(askForSticker(editor).intent, Activity.RESULT_OK, new Intent().putExtra("path", path));
        idleFor(100);
    }

    /** Half the width and height of the sticker's shape, as the editor crops it. */
    private static float[] halfSize(MainActivity editor, String path) throws Exception {
        // Uses the editor's own crop, so the expected bounds follow any change to it.
        Bitmap shape = editor.cropToContent(BitmapFactory.decodeStream(editor.getAssets().open(path)));
        return new float[]{shape.getWidth() / 2f, shape.getHeight() / 2f};
    }

    /**
     * A down and an up at one point, with no move between them.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void chosenStickerComesBackCroppedToItsShape() throws Exception {
        MainActivity editor = editor("frames/frame1.png");
        ShadowActivity.IntentForResult request = askForSticker(editor);
        Activity picker = open(request.intent);
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 0 is sticker1.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("stickers/sticker1.png", result.getStringExtra("path"));

        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        idleFor(100);
        ViewGroup stickers = editor.findViewById(R.id.stickerview);
        assertEquals(1, stickers.getChildCount());
        // A new sticker is placed at the middle of the sticker view.
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        float half = halfSize(editor, "stickers/sticker1.png")[0];
        // The asset is 200 px wide; only its shape is kept.
        assertTrue(touch(stickers, MotionEvent.ACTION_DOWN, cx + half - 2, cy));
        // Ten pixels past the cropped edge, the sticker takes no touch.
        assertFalse(touch(stickers.getChildAt(0), MotionEvent.ACTION_DOWN, cx + half + 10, cy));
    }

    @Test
    public void stickersAreSelectedMovedScaledRotatedAndDeleted() throws Exception {
        MainActivity editor = editor("frames/frame1.png");
        addSticker(editor, "stickers/sticker1.png");
        addSticker(editor, "stickers/sticker2.png");
        ViewGroup stickers = editor.findViewById(R.id.stickerview);
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        float[] a = halfSize(editor, "stickers/sticker1.png");
        float[] b = halfSize(editor, "stickers/sticker2.png");

        // The newer sticker lies on top and moves with a drag.
        assertTrue(drag(stickers, cx, cy, cx + 170, cy));
        // Moved 170 px right, the newer sticker no longer covers its old right edge, but its new
        // middle does.
        assertFalse(touch(stickers.getChildAt(1), MotionEvent.ACTION_DOWN, cx + b[0] - 5, cy));
        assertTrue(touch(stickers.getChildAt(1), MotionEvent.ACTION_DOWN, cx + 170, cy));

        // The first sticker is not in edit mode, so its delete corner only selects it.
        tap(stickers, cx - a[0], cy - a[1]);
        // The tap only selected the sticker, so nothing was deleted.
        assertEquals(2, stickers.getChildCount());

        // Its handle, pulled to twice the distance a quarter turn on, scales and rotates it; the
        // delete handle then sits where that turn takes the top-left corner.
        drag(stickers, cx + a[0], cy + a[1], cx - 2 * a[1], cy + 2 * a[0]);
        tap(stickers, cx + 2 * a[1], cy - 2 * a[0]);
        // The scaled sticker is in edit mode, so its delete corner removes it.
        assertEquals(1, stickers.getChildCount());

        // Touching a photo takes the selected sticker out of edit mode.
        tap(stickers, cx + 170, cy);
        tap(editor.findViewById(R.id.background_image), 10, 10);
        // Out of edit mode, the first tap on the corner only selects the sticker, and the second
        // tap deletes it.
        tap(stickers, cx + 170 - b[0], cy - b[1]);
        assertEquals(1, stickers.getChildCount());
        tap(stickers, cx + 170 - b[0], cy - b[1]);
        assertEquals(0, stickers.getChildCount());
    }
}
