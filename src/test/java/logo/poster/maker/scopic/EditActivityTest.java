/*
 * Drives the poster editor under Robolectric with native graphics, so bitmaps, paints and fonts
 * render for real. It covers adding and styling texts, saving the poster, one- and two-finger
 * gestures on the image, the colour bars, the grid overlay, the background picker and the style
 * toggles. openEditor resets the static EditActivity.currentTouch so every test starts the editor
 * from the same value, and touch builds the raw MotionEvents the gestures need.
 */
package logo.poster.maker.scopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import logo.poster.maker.scopic.activity.EditActivity;
import logo.poster.maker.scopic.activity.GalleryActivity;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.view.EditTextFingerView;
import logo.poster.maker.scopic.view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    /**
     * Opens the editor on the given icon path through the iconPath extra and makes it visible, so
     * its views are laid out with real sizes before a test reads them.
     */
    static EditActivity openEditor(String iconPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("iconPath", iconPath);
        EditActivity.currentTouch = 0;
        return Robolectric.buildActivity(EditActivity.class, intent).setup().visible().get();
    }

    /**
     * Clicks a list item as a user would, through its shown child. Children are indexed from the
     * first visible position, so item 2 with first visible 0 is child 2; assertNotNull fails the
     * test if the item is not shown.
     */
    private static void tapShownItem(HorizontalListView list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull(item);
        list.performItemClick(item, position, position);
    }

    @Test
    public void addAStyledTextAndExportThePoster() throws Exception {
        EditActivity editor = openEditor("iconic2/1.png");
        editor.findViewById(R.id.tv_add_text).performClick();
        TestSupport.settle();
        EditText text = (EditText) editor.findViewById(R.id.edt_resize);

        // Each pick is a tap on an item that the list shows.
        HorizontalListView fonts = (HorizontalListView) editor.findViewById(R.id.hrzscroll_font);
        tapShownItem(fonts, 2);
        editor.findViewById(R.id.btnColor).performClick();
        TestSupport.settle();
        HorizontalListView colours = (HorizontalListView) editor.findViewById(R.id.hrzscroll_color);
        tapShownItem(colours, 2);
        ((SeekBar) editor.findViewById(R.id.sbSize)).setProgress(30);

        // Colour item 2 must give #696969, and progress 30 must give a text size of 30.
        assertEquals(Color.parseColor("#696969"), text.getCurrentTextColor());
        assertEquals(30f, text.getTextSize(), 0.01f);
        // The third font of assets/fonts, told by the width that it gives the text.
        Paint third = new Paint(text.getPaint());
        // Fonts are told apart by comparing measureText widths of the same string, without reading
        // the typeface back.
        third.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/3DejaVuSerif.ttf"));
        assertEquals(third.measureText("Text Wide"), text.getPaint().measureText("Text Wide"), 0.01f);

        editor.findViewById(R.id.rl_export_icon).performClick();
        // Export completes after the click returns, so the test waits for the started intent
        // before reading its path extra.
        TestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        File poster = new File(gallery.getStringExtra("path"));
        // The poster must land in LogoPoster under external storage, named LogoPoster- plus digits
        // and .jpg, and keep the preview frame's exact size.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "LogoPoster"), poster.getParentFile());
        assertTrue(poster.getName().matches("LogoPoster-\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(poster.getPath());
        assertNotNull(saved);
        View frame = editor.findViewById(R.id.fr_preview_editor);
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
    }

    @Test
    public void anImageThatCannotBeFetchedLeavesTheEditorOpen() throws Exception {
        // The served directory is empty, so missing.png has nothing behind it; stop(0) in finally
        // frees the server even when an assertion fails.
        HttpServer server = TestSupport.serve(Files.createTempDirectory("empty").toFile());
        try {
            EditActivity editor = openEditor(Default.linkDefault + "missing.png");
            TestSupport.settle();
            assertFalse(editor.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Collects the frame's EditTextFingerView children in order, which counts the texts the editor
     * holds.
     */
    private static List<EditTextFingerView> texts(EditActivity editor) {
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.fr_preview_editor);
        List<EditTextFingerView> texts = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof EditTextFingerView) {
                texts.add((EditTextFingerView) frame.getChildAt(i));
            }
        }
        return texts;
    }

    @Test
    public void noMoreThanNineTextsAreAdded() {
        EditActivity editor = openEditor("iconic1/1.png");
        View add = editor.findViewById(R.id.tv_add_text);
        // The loop clicks MAX_TEXT + 1 times, one past the limit: with MAX_TEXT 9, ten clicks must
        // leave nine texts.
        for (int i = 0; i <= Default.MAX_TEXT; i++) {
            add.performClick();
        }
        assertEquals(Default.MAX_TEXT, texts(editor).size());
    }

    @Test
    public void aCancelledTextColourStaysCancelledWhenTheTextIsTouched() throws Exception {
        EditActivity editor = openEditor("iconic1/1.png");
        editor.findViewById(R.id.tv_add_text).performClick();
        TestSupport.settle();
        EditText text = (EditText) editor.findViewById(R.id.edt_resize);
        editor.findViewById(R.id.btnColor).performClick();
        TestSupport.settle();
        tapShownItem((HorizontalListView) editor.findViewById(R.id.hrzscroll_color), 2);
        assertEquals(Color.parseColor("#696969"), text.getCurrentTextColor());

        // Cancel puts the text back to black, and touching the text afterwards must not bring the
        // cancelled colour back.
        editor.findViewById(R.id.tvCancel).performClick();
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(Color.BLACK, text.getCurrentTextColor());
    }

    /**
     * Builds an event with one pointer per x, y pair and ids 0, 1, ... in order; e.g.
     * touch(ACTION_MOVE, 170, 160, 210, 160) gives id 0 at (170, 160) and id 1 at (210, 160). Down
     * time and event time are both 0.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerMovesTheImageAndTwoTurnItTheWayTheyTurn() {
        EditActivity editor = openEditor("iconic1/1.png");
        ImageView image = (ImageView) editor.findViewById(R.id.imv_editor_choose);
        View grid = editor.findViewById(R.id.grid_line);
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);

        // The 200 px asset shows as 100 px at (110, 110) on the 320 px frame.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 150));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The single finger moves from (150, 150) to (170, 160), so the matrix translation must
        // grow by exactly 20 and 10.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 170, 160));
        float[] moved = new float[9];
        image.getImageMatrix().getValues(moved);
        assertEquals(before[Matrix.MTRANS_X] + 20, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 10, moved[Matrix.MTRANS_Y], 0.01f);

        // The second finger turns 30 degrees clockwise around the first.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                170, 160, 210, 160));
        // The second finger moves from (210, 160) to about (204.6, 180), still 40 px from the
        // first. Since screen y grows downwards, the matrix's atan2 of skew Y over scale X must
        // read +30.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 170, 160,
                170 + 40 * (float) Math.cos(Math.PI / 6), 160 + 40 * (float) Math.sin(Math.PI / 6)));
        float[] turned = new float[9];
        image.getImageMatrix().getValues(turned);
        assertEquals(30, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);

        // Lifting the last finger hides the grid overlay that the first press showed.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 170, 160));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void aColourBarTintsTheImageWhenLetGo() throws Exception {
        EditActivity editor = openEditor("iconic1/1.png");
        TestSupport.settle();
        ImageView image = (ImageView) editor.findViewById(R.id.imv_editor_choose);
        // The reference pixel is read after settle, once the image is shown, at (100, 100) inside
        // the 200 px asset.
        int original = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(100, 100);
        SeekBar red = (SeekBar) editor.findViewById(R.id.sb_red);
        // Drag the red bar to its start: red times 0, green and blue times 128 / 128.
        red.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, red.getHeight() / 2f));
        red.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, red.getHeight() / 2f));
        assertEquals(0, red.getProgress());
        int tinted = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(100, 100);
        assertEquals(0, Color.red(tinted));
        assertEquals(Color.green(original), Color.green(tinted));
        assertEquals(Color.blue(original), Color.blue(tinted));
    }

    @Test
    public void theGridsCentreLinesCrossInTheMiddle() {
        EditActivity editor = openEditor("iconic1/1.png");
        Bitmap drawn = Bitmap.createBitmap(EditActivity.dbwidth, EditActivity.dbwidth, Bitmap.Config.ARGB_8888);
        editor.findViewById(R.id.grid_line).draw(new Canvas(drawn));
        // middle is 13 steps of dbwidth / 26 + 0.5 px; e.g. if dbwidth were 320, integer division
        // gives 12, so a step is 12.5 and middle is 162. The vertical line's pixel must be drawn
        // and match the horizontal line's.
        int middle = (int) (13 * (EditActivity.dbwidth / 26 + 0.5f));
        assertNotEquals(0, drawn.getPixel(middle, 1));
        assertEquals(drawn.getPixel(middle, 1), drawn.getPixel(1, middle));
    }

    @Test
    public void backgroundTakesThePickedColourAndCancelGoesBackToTheApplied() throws Exception {
        EditActivity editor = openEditor("iconic1/1.png");
        editor.findViewById(R.id.tv_add_bg).performClick();
        TestSupport.settle();
        View picker = editor.findViewById(R.id.colorPickerBg);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.fr_preview_editor);
        float middle = picker.getHeight() / 2f;

        // A third of the way across, half way down: full green.
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, middle));
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, picker.getWidth() / 3f, middle));
        assertEquals(Color.GREEN, ((ColorDrawable) frame.getBackground()).getColor());
        editor.findViewById(R.id.tv_apply_bg).performClick();

        editor.findViewById(R.id.tv_add_bg).performClick();
        // At x 0 the hue is 0, so the picker gives full red. The background follows before apply,
        // and cancel restores the green applied last.
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, middle));
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, middle));
        assertEquals(Color.RED, ((ColorDrawable) frame.getBackground()).getColor());
        editor.findViewById(R.id.tv_cancel_bg).performClick();
        assertEquals(Color.GREEN, ((ColorDrawable) frame.getBackground()).getColor());

        // The white button sets the background directly, whatever was applied before.
        editor.findViewById(R.id.btnWhite).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) frame.getBackground()).getColor());
    }

    /**
     * Returns the style of the first StyleSpan, or -1 when there is none; since NORMAL is 0, -1
     * keeps a missing span apart from a NORMAL one.
     */
    private static int style(EditText text) {
        StyleSpan[] styles = text.getText().getSpans(0, text.length(), StyleSpan.class);
        return styles.length == 0 ? -1 : styles[0].getStyle();
    }

    @Test
    public void boldItalicAndUnderlineToggle() {
        EditActivity editor = openEditor("iconic1/1.png");
        editor.findViewById(R.id.tv_add_text).performClick();
        EditText text = (EditText) editor.findViewById(R.id.edt_resize);
        View bold = editor.findViewById(R.id.imb_text_bold);
        View italic = editor.findViewById(R.id.imb_text_italic);
        View underline = editor.findViewById(R.id.imb_text_underline);

        // Bold and italic toggle independently: BOLD, then BOLD_ITALIC, then ITALIC once bold is
        // clicked again, then NORMAL. Underline adds one UnderlineSpan, and a second click removes
        // it.
        bold.performClick();
        assertEquals(Typeface.BOLD, style(text));
        italic.performClick();
        assertEquals(Typeface.BOLD_ITALIC, style(text));
        bold.performClick();
        assertEquals(Typeface.ITALIC, style(text));
        italic.performClick();
        assertEquals(Typeface.NORMAL, style(text));

        underline.performClick();
        assertEquals(1, text.getText().getSpans(0, text.length(), UnderlineSpan.class).length);
        underline.performClick();
        assertEquals(0, text.getText().getSpans(0, text.length(), UnderlineSpan.class).length);
    }
}
