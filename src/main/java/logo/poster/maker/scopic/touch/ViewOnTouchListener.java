/*
 * Moves an image and its push handle together. ACTION_DOWN records the finger's raw position and
 * both views' margins, and each ACTION_MOVE sets both margins to their recorded values plus the
 * total travel since the press. Both views must be children of a FrameLayout, as their params are
 * cast to FrameLayout.LayoutParams.
 */
package logo.poster.maker.scopic.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Drags the touched image by its FrameLayout margins, and its push handle with it.
 */
public class ViewOnTouchListener implements View.OnTouchListener {
    private final ImageView pushView;
    private float downX, downY;
    private int viewLeft, viewTop, pushLeft, pushTop;

    public ViewOnTouchListener(ImageView pushView) {
        this.pushView = pushView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) view.getLayoutParams();
        FrameLayout.LayoutParams pushLP = (FrameLayout.LayoutParams) pushView.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates, since the view moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                viewLeft = viewLP.leftMargin;
                viewTop = viewLP.topMargin;
                pushLeft = pushLP.leftMargin;
                pushTop = pushLP.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                viewLP.leftMargin = viewLeft + dx;
                viewLP.topMargin = viewTop + dy;
                view.setLayoutParams(viewLP);
                // The handle gets the same offset as the image, so it keeps its place beside it;
                // e.g. a drag 30 px right and 10 px up adds 30 to both left margins and takes 10
                // from both top margins.
                pushLP.leftMargin = pushLeft + dx;
                pushLP.topMargin = pushTop + dy;
                pushView.setLayoutParams(pushLP);
                break;
        }
        return true;
    }
}
