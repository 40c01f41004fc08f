// Stand-in for the ColorSeekBar library, which no registry here serves: a horizontal spectrum;
// touching it picks the colour drawn at that position.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class ColorSeekBar extends View {
    private static final int[] SPECTRUM = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.BLACK, Color.WHITE};
    private static final int MAX_POSITION = 100;
    /**
     * Alpha is always reported as 255 because this stub draws no alpha bar, which the library can
     * show.
     */
    private static final int OPAQUE_ALPHA_POSITION = 255;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private OnColorChangeListener listener;
    private int position;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    private int colorAt(int barPosition) {
        float scaled = barPosition * (SPECTRUM.length - 1) / (float) MAX_POSITION;
        int index = Math.min((int) scaled, SPECTRUM.length - 2);
        return ColorUtils.blendARGB(SPECTRUM[index], SPECTRUM[index + 1], scaled - index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fraction = getWidth() > 0 ? event.getX() / getWidth() : 0;
        position = Math.round(Math.max(0, Math.min(1, fraction)) * MAX_POSITION);
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(position, OPAQUE_ALPHA_POSITION, colorAt(position));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, SPECTRUM, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getHeight() / 8f);
        float x = getWidth() * position / (float) MAX_POSITION;
        canvas.drawLine(x, 0, x, getHeight(), paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
