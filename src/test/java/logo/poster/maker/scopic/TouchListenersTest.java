/*
 * Robolectric tests of the image and text touch controls, each placed in a plain activity's
 * layout. A drag helper sends one down, move and up at view-local points, and positions are read
 * back as FrameLayout margins. The image test checks that a drag moves the image and its handle
 * together and that a drag on the handle grows the image; the text test checks that a drag moves
 * the text without focusing it, sets EditActivity.currentTouch to that text's index, and that a
 * further tap gives it focus.
 */
package logo.poster.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import logo.poster.maker.scopic.activity.EditActivity;
import logo.poster.maker.scopic.touch.TextOnTouchListener;
import logo.poster.maker.scopic.view.IconFingerView;

/**
 * The image and text touch controls, each in a short caller's layout.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchListenersTest {

    /**
     * The gesture starts at (10, 10) and ends offset by dx and dy, so the view should move by
     * exactly dx and dy; all event times are 0.
     */
    private static void drag(View view, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    private static FrameLayout.LayoutParams margins(View view) {
        // The cast requires the view to sit in a FrameLayout, where margins serve as its position.
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void draggingTheImageMovesItWithItsHandleAndTheHandleResizesIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().visible().get();
        IconFingerView icon = new IconFingerView(caller);
        caller.setContentView(icon);
        // A 100 by 80 bitmap in a 300 by 300 area; the asserts below expect the image to start at
        // 50 by 40.
        icon.setViewToAttr(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888), 300, 300);
        TestSupport.settle();
        ImageView image = (ImageView) icon.findViewById(R.id.view);
        View handle = icon.findViewById(R.id.push_view);
        // Starting margins are kept so the moves can be checked as offsets.
        int imageLeft = margins(image).leftMargin, imageTop = margins(image).topMargin;
        int handleLeft = margins(handle).leftMargin, handleTop = margins(handle).topMargin;

        // The handle must follow the image by the same 30 and 20.
        drag(image, 30, 20);
        assertEquals(imageLeft + 30, margins(image).leftMargin);
        assertEquals(imageTop + 20, margins(image).topMargin);
        assertEquals(handleLeft + 30, margins(handle).leftMargin);
        assertEquals(handleTop + 20, margins(handle).topMargin);

        TestSupport.settle();
        // Grows the image by the drag: 50 + 25 gives width 75, and 40 + 15 gives height 55.
        drag(handle, 25, 15);
        TestSupport.settle();
        assertEquals(50 + 25, image.getWidth());
        assertEquals(40 + 15, image.getHeight());
    }

    @Test
    public void draggingTheTextMovesItAndADoubleTapEditsIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout frame = new FrameLayout(caller);
        EditText text = new EditText(caller);
        text.setText("Text");
        ImageView handle = new ImageView(caller);
        frame.addView(text, new FrameLayout.LayoutParams(120, 40));
        frame.addView(handle, new FrameLayout.LayoutParams(20, 20));
        caller.setContentView(frame);
        // The last argument is the text's index; this first text is 0 and the second below is 1,
        // sharing the same handle.
        text.setOnTouchListener(new TextOnTouchListener(caller, text, 320, handle, 0));
        EditText second = new EditText(caller);
        frame.addView(second, new FrameLayout.LayoutParams(120, 40));
        second.setOnTouchListener(new TextOnTouchListener(caller, second, 320, handle, 1));
        TestSupport.settle();

        drag(text, 25, 15);
        // Touching the first text makes it the editor's current one, though a second was added.
        assertEquals(0, EditActivity.currentTouch);
        // A FrameLayout child starts with zero margins, so they equal the drag offset after one
        // drag.
        assertEquals(25, margins(text).leftMargin);
        assertEquals(15, margins(text).topMargin);
        // A drag alone must not open the text for editing.
        assertFalse(text.hasFocus());

        // With every event time 0, this tap follows the drag's touch at once, and the test expects
        // it to give the text focus.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(text.hasFocus());
    }
}
