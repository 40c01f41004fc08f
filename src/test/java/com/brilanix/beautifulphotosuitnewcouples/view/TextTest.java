/*
 * Robolectric tests of TextActivity, the text-styling screen, and of its text reaching the editor
 * as a sticker. The tests type through the static TextActivity.inputText and move bars with
 * slide(). They tap the font, gradient and multicolor controls. They then read the static
 * previewText, the ColorFragment flag and the editor.text.util AppUtils fields. A test that needs
 * one of these statics in a known state sets it first.
 */
package com.brilanix.beautifulphotosuitnewcouples.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilanix.beautifulphotosuitnewcouples.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class TextTest extends AppTest {

    private static TextActivity textScreen() {
        return Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    /** Touches a bar at a share of its width: 0 is its start, 1 its end. */
    private static void slide(Activity activity, int id, float share) {
        View bar = activity.findViewById(id);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * share, bar.getHeight() / 2f);
    }

    /**
     * Once a colour is picked there is one span per letter, so "Hello" gives five and index i is
     * the colour of letter i.
     */
    private static int[] spanColors() {
        Spanned text = (Spanned) TextActivity.previewText.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        int[] colors = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            colors[i] = spans[i].getForegroundColor();
        }
        return colors;
    }

    /**
     * A full round trip. The editor's font button asks for text with request code 100, and Done
     * finishes TextActivity with RESULT_OK. The result is fed back with no data intent, and 100 ms
     * of looper time lets the editor add the sticker.
     */
    private static ViewGroup addText(String typed) throws Exception {
        MainActivity editor = editor("frames/frame1.png");
        press(editor, R.id.font);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        TextActivity text = (TextActivity) open(request.intent);
        TextActivity.inputText.setText(typed);
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        idleFor(100);
        return editor.findViewById(R.id.stickerview);
    }

    @Test
    public void typedTextIsStyledAndDoneAddsItAsACroppedSticker() throws Exception {
        TextActivity text = textScreen();
        TextView preview = TextActivity.previewText;
        TextActivity.inputText.setText("Hello");
        assertEquals("Hello", preview.getText().toString());

        Typeface before = preview.getTypeface();
        ((RecyclerView) text.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNotSame(before, preview.getTypeface());

        // The start of the colour bar is red and colours every letter.
        slide(text, R.id.colorSeekbar, 0);
        assertEquals(5, spanColors().length);
        assertEquals(Color.RED, spanColors()[0]);
        slide(text, R.id.alphaseekbar, 0);
        assertEquals(0, preview.getAlpha(), 0.001);
        slide(text, R.id.alphaseekbar, 1);
        assertEquals(1, preview.getAlpha(), 0.001);

        text.findViewById(R.id.multicolor).performClick();
        idleFor(500);
        assertEquals(5, spanColors().length);
        assertTrue(ColorFragment.randomColorsActive);

        ViewGroup stickers = addText("Hi");
        assertEquals(1, stickers.getChildCount());
        // Cropped to the letters: the middle of the card is text, its edge is not.
        assertTrue(touch(stickers, MotionEvent.ACTION_DOWN, stickers.getWidth() / 2f, stickers.getHeight() / 2f));
        assertFalse(touch(stickers.getChildAt(0), MotionEvent.ACTION_DOWN, 5, stickers.getHeight() / 2f));
    }

    @Test
    public void doneWithoutTextAddsNoSticker() throws Exception {
        assertEquals(0, addText("").getChildCount());
    }

    @Test
    public void shadowBarsMapTenToNoOffset() {
        TextActivity text = textScreen();
        TextView preview = TextActivity.previewText;
        slide(text, R.id.shadow_radius_seekbar, 1);
        assertEquals(20, preview.getShadowRadius(), 0.001);
        // The offset bars read as bar value minus ten: 20 gives 10, 10 gives 0, 0 gives -10. The
        // radius bar at its end gives 20.
        slide(text, R.id.shadow_x_Seekbar, 1);
        assertEquals(10, preview.getShadowDx(), 0.001);
        slide(text, R.id.shadow_x_Seekbar, 0.5f);
        assertEquals(0, preview.getShadowDx(), 0.001);
        slide(text, R.id.shadow_x_Seekbar, 0);
        assertEquals(-10, preview.getShadowDx(), 0.001);
        slide(text, R.id.shadow_y_Seekbar, 1);
        assertEquals(10, preview.getShadowDy(), 0.001);
    }

    @Test
    public void shadowColorFallsBackToBlackUntilTheShadowIsSet() {
        TextActivity text = textScreen();
        TextView preview = TextActivity.previewText;
        // With no shadow set, a touch on the colour bar gives black with radius 1 and offsets 2,
        // 2. The same touch, once a shadow exists, gives the bar's red.
        slide(text, R.id.shadow_colorSeekbar, 0);
        assertEquals(Color.BLACK, preview.getShadowColor());
        assertEquals(1, preview.getShadowRadius(), 0.001);
        assertEquals(2, preview.getShadowDx(), 0.001);
        assertEquals(2, preview.getShadowDy(), 0.001);
        slide(text, R.id.shadow_colorSeekbar, 0);
        assertEquals(Color.RED, preview.getShadowColor());
        // The middle of an offset bar is a chosen offset of zero, not an unset one.
        slide(text, R.id.shadow_x_Seekbar, 0.5f);
        slide(text, R.id.shadow_colorSeekbar, 0);
        assertEquals(Color.RED, preview.getShadowColor());
        assertEquals(0, preview.getShadowDx(), 0.001);
    }

    @Test
    public void gradientLastsUntilAColorIsPicked() {
        TextActivity text = textScreen();
        TextActivity.inputText.setText("Hey");
        text.findViewById(R.id.gradient_view).performClick();
        idleFor(500);
        assertNotNull(TextActivity.previewText.getPaint().getShader());
        // This AppUtils is the editor.text.util class, not core.common.util.AppUtils.
        assertEquals(2, editor.text.util.AppUtils.gradientColors.length);

        // Picking a plain colour after a gradient removes the shader and colours the spans; index
        // 2 is the third letter of "Hey".
        slide(text, R.id.colorSeekbar, 1);
        assertNull(TextActivity.previewText.getPaint().getShader());
        assertEquals(Color.WHITE, spanColors()[2]);
        assertEquals(Color.WHITE, editor.text.util.AppUtils.fontColor);
    }

    @Test
    public void multicolorLeavesAnEmptyPreviewAlone() {
        TextActivity text = textScreen();
        // The flag is static and another test leaves it true, so it is cleared here to show that
        // an empty preview keeps it unset.
        ColorFragment.randomColorsActive = false;
        text.findViewById(R.id.multicolor).performClick();
        idleFor(500);
        assertFalse(ColorFragment.randomColorsActive);
        assertEquals("", TextActivity.previewText.getText().toString());
    }
}
