/*
 * Lets the user drag an EditText around a FrameLayout by changing its margins, and open it for
 * typing with a quick double tap. ACTION_DOWN records the finger's raw screen point and the text's
 * margins. ACTION_MOVE shifts the margins by the distance the finger has moved and places a
 * companion ImageView on the text's bottom-right corner, rotated about the text's center by the
 * static TextBtnTouchListener.angle. ACTION_UP counts taps. Each press also writes this listener's
 * index to the static EditActivity.currentTouch.
 */
package logo.poster.maker.scopic.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import logo.poster.maker.scopic.activity.EditActivity;
import logo.poster.maker.scopic.model.Point;

public class TextOnTouchListener implements View.OnTouchListener {

    int currentTouch;
    int dbwidth;

    long startTime;
    // time between two taps, used to detect a double tap
    long duration;
    int lastImgWidth = 0, lastImgHeight, lastImgLeft, lastImgTop;
    FrameLayout.LayoutParams viewLP;
    Point pushPoint;
    int clickCount = 0;
    private Context context;
    private Point mViewCenter;
    private EditText parent;
    private ImageView moveView;

    public TextOnTouchListener(Context c, EditText editText, int dbwidth, ImageView imv, int currentTouch) {
        super();
        this.parent = editText;
        this.currentTouch = currentTouch;
        moveView = imv;
        this.context = c;
        this.dbwidth = dbwidth;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking removes the pointer-index bits; pointer-down and pointer-up actions from a
        // second finger fall through every case and are only consumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                viewLP = (FrameLayout.LayoutParams) parent.getLayoutParams();
                pushPoint = getRawPoint(event);
                lastImgLeft = viewLP.leftMargin;
                lastImgTop = viewLP.topMargin;
                // The size is captured on the first press only; later presses keep the first
                // values.
                if (lastImgWidth == 0) {
                    lastImgHeight = parent.getHeight();
                    lastImgWidth = parent.getWidth();
                }

                EditActivity.currentTouch = currentTouch;

                break;

            case MotionEvent.ACTION_UP: {
                // Any release counts as a tap, including one that ends a drag.
                clickCount = clickCount + 1;

                if (clickCount == 1) {

                    startTime = System.currentTimeMillis();
                    moveView.setVisibility(View.VISIBLE);

                } else if (clickCount == 2) {

                    long lastTime = System.currentTimeMillis();
                    duration = lastTime - startTime;

                    // A second tap within 300 ms opens editing: taps at 0 and 250 ms open the
                    // keyboard and reset the count, while taps at 0 and 500 ms restart the count
                    // at 1, timed from the second tap.
                    if (duration <= 300) {
                        parent.setFocusable(true);
                        parent.requestFocus();
                        parent.setSelection(parent.getText().length());
                        // open soft keyboard
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(parent, InputMethodManager.SHOW_IMPLICIT);

                        clickCount = 0;
                        duration = 0;

                    } else {

                        parent.setFocusable(false);
                        startTime = System.currentTimeMillis();
                        clickCount = 1;
                        moveView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_MOVE:
                Point rawPoint = getRawPoint(event);
                float distanceX = rawPoint.x - pushPoint.x;
                float distanceY = rawPoint.y - pushPoint.y;

                // Raw screen coordinates are used, so the offset is not affected by the view
                // moving under the finger: with a start margin of 100, a press at x 200 and the
                // finger now at 250, the left margin becomes 150.
                int targetLeft = (int) (lastImgLeft + distanceX);
                int targetTop = (int) (lastImgTop + distanceY);
                viewLP.leftMargin = targetLeft;
                viewLP.topMargin = targetTop;
                // With dbwidth 300 the right and bottom margins both become -200.
                viewLP.rightMargin = -2 * dbwidth / 3;
                viewLP.bottomMargin = -2 * dbwidth / 3;
                parent.setLayoutParams(viewLP);

                refreshImageCenter();
                Point O = mViewCenter;

                Point A = new Point(targetLeft + parent.getWidth(), targetTop + parent.getHeight());


                Point S = getAnglePoint(O, A, TextBtnTouchListener.angle);

                FrameLayout.LayoutParams imvParam = (FrameLayout.LayoutParams) moveView.getLayoutParams();
                imvParam.leftMargin = S.x - (imvParam.width / 2);
                imvParam.topMargin = S.y - (imvParam.height / 2);
                moveView.setLayoutParams(imvParam);

                // The handle stays hidden while dragging; a later first tap makes it visible
                // again.
                moveView.setVisibility(View.GONE);

                break;

        }

        // Returning true for every event keeps the following move and up events coming to this
        // listener.
        return true;
    }

    private void refreshImageCenter() {
        // getLeft and getTop come from the last layout pass, so the center may not yet include the
        // margins just set.
        int centerX = parent.getLeft() + (parent.getWidth() / 2);
        int centerY = parent.getTop() + (parent.getHeight() / 2);
        mViewCenter = new Point(centerX, centerY);
    }

    private Point getRawPoint(MotionEvent event) {
        return new Point((int) event.getRawX(), (int) event.getRawY());
    }

    private float getDistance(Point p1, Point p2) {
        float temp = (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y);
        // The distance is cut to two decimals: for example, sqrt(2), about 1.4142, becomes 1.41.
        return (int) (Math.sqrt(temp) * 100) / 100.0F;
    }


    private Point getAnglePoint(Point O, Point A, float angle) {
        float r = getDistance(O, A);
        // Rotates A about O by the given angle in degrees: O(0,0), A(10,0) and 90 give (0,10).
        // Because acos returns 0 to π, A's starting angle is taken from its x offset alone,
        // whatever the sign of its y offset. If r is zero, the result is NaN, which casts to 0.
        int x = (int) (O.x + r * Math.cos((float) Math.PI * angle / 180 + Math.acos((A.x - O.x) / r)));
        int y = (int) (O.y + r * Math.sin((float) Math.PI * angle / 180 + Math.acos((A.x - O.x) / r)));
        return new Point(x, y);
    }

}
