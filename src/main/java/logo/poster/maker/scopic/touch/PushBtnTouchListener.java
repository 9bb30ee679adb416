/*
 * Resizes the held image from a drag on its handle. ACTION_DOWN stores the raw finger position,
 * the image's size and the handle's margins. Each ACTION_MOVE rebuilds the size from those stored
 * values plus the total travel since the press, so rounding does not build up across events. Both
 * views must sit in a FrameLayout, since their params are cast to FrameLayout's.
 */
package logo.poster.maker.scopic.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Dragging the push handle resizes the image that it holds, and the handle follows the finger.
 */
public class PushBtnTouchListener implements View.OnTouchListener {
    private final ImageView view;
    private float downX, downY;
    private int viewWidth, viewHeight, pushLeft, pushTop;

    public PushBtnTouchListener(ImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View pushView, MotionEvent event) {
        FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) view.getLayoutParams();
        FrameLayout.LayoutParams pushLP = (FrameLayout.LayoutParams) pushView.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                viewWidth = view.getWidth();
                viewHeight = view.getHeight();
                pushLeft = pushLP.leftMargin;
                pushTop = pushLP.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // The image keeps at least one pixel, so it can be grown again.
                viewLP.width = Math.max(1, viewWidth + dx);
                viewLP.height = Math.max(1, viewHeight + dy);
                view.setLayoutParams(viewLP);
                // The handle moves by the change actually applied, so it stops when the size is
                // clamped; e.g. a 100 px wide image dragged by -150 becomes 1 px wide, and the
                // handle moves 99 px left, not 150.
                pushLP.leftMargin = pushLeft + viewLP.width - viewWidth;
                pushLP.topMargin = pushTop + viewLP.height - viewHeight;
                pushView.setLayoutParams(pushLP);
                break;
        }
        return true;
    }
}
