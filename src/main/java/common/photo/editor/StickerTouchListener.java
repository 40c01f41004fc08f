/*
 * Turns touches on a view into changes of its translation, scale and rotation. Each event's first
 * two pointers are mapped through the view's current transform, so the deltas are measured in a
 * frame that does not move with the view. A first finger clears the active sticker through the
 * listener and starts a drag. A second finger records baselines, and later moves scale and rotate
 * the view relative to those baselines.
 */
package common.photo.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view: one finger drags it, two fingers scale and rotate it. Points are taken
 * in the parent's coordinates, so the view's own movement does not feed back into the gesture.
 */
public class StickerTouchListener implements View.OnTouchListener {

    public interface FrameSelectListener {
        void clearActiveSticker();
    }

    private final FrameSelectListener listener;
    /**
     * Set on ACTION_DOWN and cleared when a second finger lands. ACTION_POINTER_UP does not set it
     * again, so a finger left behind after a pinch moves nothing until the next ACTION_DOWN.
     */
    private boolean dragging;
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    public StickerTouchListener(FrameSelectListener listener) {
        this.listener = listener;
    }

    private static float[] parentPoints(View view, MotionEvent event) {
        // Holds at most two pointers as x,y pairs; a third finger is ignored. A one-finger event
        // gives two values, which is why a pinch needs a length of 4.
        float[] points = new float[2 * Math.min(2, event.getPointerCount())];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // getX and getY are in the view's own coordinates, which shift as the view moves. Mapping
        // through getMatrix applies the view's translation, scale and rotation to them.
        view.getMatrix().mapPoints(points);
        return points;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] points = parentPoints(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears the active sticker first.
                listener.clearActiveSticker();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                // Baselines are taken once, when the second finger lands. Each later move computes
                // an absolute scale and rotation from them, so rounding does not build up over
                // many moves.
                startDistance = distance(points);
                startAngle = angle(points);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are set at the end of every event, including ACTION_DOWN, so the
                // first move is measured from the touch-down point. For example, a down at (10,10)
                // and a move to (60,30) add 50 and 20 to the translation.
                if (dragging) {
                    view.setTranslationX(view.getTranslationX() + points[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + points[1] - lastY);
                } else if (points.length == 4 && startDistance > 0) {
                    // Example: the fingers start 100 px apart along the x axis, and one then moves
                    // so they are 200 px apart straight down. That gives scale = startScale ×
                    // 200/100 and adds 90° of rotation.
                    float scale = startScale * distance(points) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(points) - startAngle);
                }
                break;
        }
        lastX = points[0];
        lastY = points[1];
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        // The angle of the line from the first pointer to the second, in degrees between -180 and
        // 180.
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
