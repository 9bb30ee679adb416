package logo.poster.maker.scopic.touch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line through the first two fingers and reports its turn since the last event, in
 * degrees, positive when the line turns counter-clockwise on the screen.
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private float rotationDegreesDelta;
    /**
     * Boxed so that null can mean no pair of fingers is tracked.
     */
    private Double lastAngle;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts tracking. A third one does not reset the angle.
                if (event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastAngle != null && event.getPointerCount() >= 2) {
                    double angle = angle(event);
                    // Screen y grows downwards, so the previous angle less the new one is
                    // positive for a counter-clockwise turn.
                    double delta = Math.toDegrees(lastAngle - angle);
                    // Crossing the +-180 line must not read as a full turn.
                    if (delta > 180) {
                        // Example: going from 170 to -170 degrees gives a raw delta of 340, which
                        // becomes -20.
                        delta -= 360;
                    } else if (delta < -180) {
                        delta += 360;
                    }
                    rotationDegreesDelta = (float) delta;
                    lastAngle = angle;
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger stops rotation until a second finger comes down again, even
                // if two remain.
                lastAngle = null;
                break;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    private static double angle(MotionEvent event) {
        // Reads pointer indices 0 and 1, whichever fingers hold those indices after earlier lifts.
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
