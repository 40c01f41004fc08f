/*
 * Draws a bitmap through a matrix that onSizeChanged places once and touches then change. On
 * ACTION_DOWN, in edit mode, the red top-left handle asks the listener to remove the sticker and
 * the blue bottom-right handle starts scale-and-rotate. Otherwise, a touch on the bitmap selects
 * the sticker, brings it to front and starts a drag. Each move post-multiplies the matrix in view
 * coordinates, with the bitmap's mapped centre as the pivot for scaling. The bitmap must be set
 * before the first size change or draw, and the listener before the first touch that hits the
 * bitmap or a handle.
 */
package common.photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap placed over the card through a matrix. In edit mode it has a border, a delete handle at
 * its top-left corner and a scale-and-rotate handle at its bottom-right corner. Touches outside
 * its bitmap are not taken, so they reach whatever lies below.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void selectSticker(StickerView stickerView);

        void removeSticker();

        void bringToFront(StickerView stickerView);
    }

    /**
     * The gesture chosen on ACTION_DOWN, which later ACTION_MOVE events follow until ACTION_UP or
     * ACTION_CANCEL.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels: 24 px at density 2. The handle's stroke width is a sixth of that, 4 px.
     */
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * The first size centres the bitmap, shrunk to fit if it is larger than the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout, when the old size is zero, places the bitmap, so later resizes
        // keep the user's transform.
        if (oldw == 0 && oldh == 0) {
            // Example: a 1000×500 bitmap in a 720×720 view gives min(0.72, 1.44) = 0.72. It is
            // drawn 720×360 and offset by (0, 180). A bitmap smaller than the view keeps scale 1
            // and is only centred.
            float scale = Math.min(1f, Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    /**
     * The bitmap's corners as drawn: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // The corners are given in bitmap space and mapped into view space; c[0..1] is the delete
        // handle and c[4..5] is the scale handle.
        float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    private float[] center() {
        // The pivot for the handle gesture, kept fixed as the matrix changes.
        float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Mapping the touch back into bitmap space makes the test follow scale and rotation. The
        // edges count as on the bitmap.
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    private boolean onHandle(float handleX, float handleY, float x, float y) {
        // A hit is any point within handleRadius of the handle's centre.
        return Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setColor(Color.WHITE);
            // i steps through 0, 2, 4 and 6. The modulo 8 wraps the last edge from the bottom-left
            // corner back to the top-left corner.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is checked first, so a touch where the two handles overlap removes the
                // sticker. This path returns without setting mode, and mode is already NONE after
                // the previous gesture ended.
                if (inEdit && onHandle(c[0], c[1], x, y)) {
                    operationListener.removeSticker();
                    return true;
                }
                // Outside edit mode the handles do not exist, and only the bitmap body takes a
                // touch.
                if (inEdit && onHandle(c[4], c[5], x, y)) {
                    // The scale handle neither selects the sticker nor brings it to front, because
                    // the sticker is already in edit mode.
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    operationListener.selectSticker(this);
                    operationListener.bringToFront(this);
                } else {
                    // Returning false refuses the gesture, so its later events go to the views
                    // below. lastX and lastY are not updated.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float[] center = center();
                    // The ratio of the finger's distances from the centre. Moving from 50 px to
                    // 100 px away gives scale 2. The rotation is the change in the finger's angle
                    // around that same centre.
                    float scale = (float) (Math.hypot(x - center[0], y - center[1]) / Math.hypot(lastX - center[0], lastY - center[1]));
                    matrix.postScale(scale, scale, center[0], center[1]);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - center[1], x - center[0])
                            - Math.atan2(lastY - center[1], lastX - center[0])), center[0], center[1]);
                }
                // Redraws on each move, even when mode is NONE.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets mode so that moves arriving without a new ACTION_DOWN change nothing.
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
