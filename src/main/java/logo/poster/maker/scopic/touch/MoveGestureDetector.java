package logo.poster.maker.scopic.touch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus (the mean point) of the fingers on the view and reports how far it moved
 * since the last event.
 */
public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener listener;
    /**
     * This one object is reused across events, so a listener must read it inside onMove rather
     * than keep it.
     */
    private final PointF focusDelta = new PointF();
    /**
     * Null before the first finger and after up or cancel. A move with no last focus is ignored.
     */
    private PointF lastFocus;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger came or went: the focus jumps, which is not a move.
                lastFocus = focus(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastFocus != null) {
                    PointF focus = focus(event);
                    // The delta covers only this event, not the whole drag. Example: a focus at
                    // (5, 0) then (8, 4) gives (3, 4).
                    focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
                    lastFocus = focus;
                    // The value that onMove returns is ignored.
                    listener.onMove(this);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                lastFocus = null;
                break;
        }
        return true;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    /**
     * Mean of the fingers that stay down; a finger being lifted is left out.
     */
    private static PointF focus(MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // count is at least one. A pointer-up always has two or more fingers down, and other
        // actions skip none.
        return new PointF(x / count, y / count);
    }
}
