// Stand-in for the CrystalSeekbar library's seek bar, which no registry here serves: a horizontal
// bar of whole numbers between the layout's min_value and max_value, set by touching along it.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.R;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {
    private final float minValue;
    private final float maxValue;
    private float startValue;
    private int value;
    private OnSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrystalSeekbar);
        minValue = a.getFloat(R.styleable.CrystalSeekbar_min_value, 0);
        maxValue = a.getFloat(R.styleable.CrystalSeekbar_max_value, 100);
        a.recycle();
        value = Math.round(minValue);
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
        listener.valueChanged(value);
    }

    public CrystalSeekbar setMinStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    public void apply() {
        setValue(Math.round(startValue));
    }

    private void setValue(int newValue) {
        value = Math.round(Math.max(minValue, Math.min(maxValue, newValue)));
        invalidate();
        if (listener != null) {
            listener.valueChanged(value);
        }
    }

    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getWidth() - 2 * radius();
        float fraction = track > 0 ? (event.getX() - radius()) / track : 0;
        setValue(Math.round(minValue + fraction * (maxValue - minValue)));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float x = r + (getWidth() - 2 * r) * (value - minValue) / (maxValue - minValue);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(r / 3);
        canvas.drawLine(r, r, getWidth() - r, r, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, r, r * 0.8f, paint);
    }
}
