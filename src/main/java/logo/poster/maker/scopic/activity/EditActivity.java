/*
 * Shows one chosen image on a square editing frame and lets the user drag, pinch-scale and rotate
 * it, tint it with three seek bars, add text views up to Default.MAX_TEXT, pick a background
 * color, and save the frame as a JPEG. The image comes from an asset, a file path, or, when the
 * path contains "http", a download in BitmapTask, whose onPostExecute repeats the same setup that
 * onCreate runs for local images. Touches on the image feed three gesture detectors whose
 * listeners update the shared scale, rotation and focus fields, and onTouch then rebuilds the
 * image matrix from them. Export hides the edit controls, snapshots the frame's drawing cache to a
 * file, and hands its path to GalleryActivity.
 */
package logo.poster.maker.scopic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.touch.MoveGestureDetector;
import logo.poster.maker.scopic.touch.RotateGestureDetector;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.view.ColorPicker;
import logo.poster.maker.scopic.view.ControllerEditView;
import logo.poster.maker.scopic.view.EditTextFingerView;
import logo.poster.maker.scopic.view.GridLineStroke;

public class EditActivity extends Activity implements OnTouchListener, OnClickListener {
    private ImageView imvEditorChoose;
    /**
     * Matrix applied to imvEditorChoose; every handled touch resets it and builds it again from
     * mScaleFactor, mRotationDegrees and the focus fields.
     */
    private Matrix mMatrix = new Matrix();
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Starts at 0.5; ScaleListener keeps it within 0.2 to 1.2.
     */
    private float mScaleFactor = .5f;
    private float mRotationDegrees = 0.f;
    /**
     * Translation that MoveListener accumulates; onTouch derives the image's drawn offset from
     * these values.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * Half the bitmap's pixel size, which matches the drawn size at the starting scale of 0.5.
     */
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Hit area for touches on the image view; ACTION_UP moves it to the scaled, unrotated bounds
     * at the new offset.
     */
    private RectF rectF;
    /**
     * Starting offset that centres the half-size image in the square frame; set once per image and
     * reused in every matrix rebuild.
     */
    private float left;
    private float top;
    /**
     * Set on ACTION_DOWN inside rectF and cleared on ACTION_UP, so a drag keeps working after the
     * finger leaves rectF.
     */
    private boolean isMove = false;
    private Bitmap bm;
    private FrameLayout frWrapEditor;
    private RelativeLayout.LayoutParams rlWrapEditorParam;
    /**
     * Screen size in pixels, written in onCreate; the editing frame is dbwidth by dbwidth.
     */
    public static int dbwidth;
    public static int dbheight;
    private GridLineStroke gridLineStroke;
    private Paint mPaint;
    public static final String ICON_PATH = "iconPath";
    private TextView tvAddText;
    public static Typeface typefaceOld = Typeface.DEFAULT;
    public static int colorOld = Color.parseColor("#00BCD4");
    private TextView tvApplyEditText;
    private TextView tvCancelEditText;
    private ControllerEditView controllerEditView;
    private Animation topanimshow;
    private Animation topanimhide;
    private RelativeLayout rlTopEditor;
    public static int heightTop;
    /**
     * Index in editTextFingerView of the most recently added text view; starts at 0 even when that
     * slot is empty.
     */
    public static int currentTouch = 0;
    private RelativeLayout rlExport;
    private LinearLayout lnBack;
    private TextView tvAddBackgroud;
    private TextView tvApplyBg;
    private TextView tvCancelBg;
    /**
     * Last applied background color, restored by the background cancel button; it is static, so it
     * outlives this activity instance.
     */
    private static int colorBachgroundOld = Color.parseColor("#00000000");
    private static int colorBachground = Color.parseColor("#FFFFFF");
    private ColorPicker pickerBg;
    private Button btnWhite;
    /**
     * Number of live text views; the add-text click stops at Default.MAX_TEXT.
     */
    private int countText = 0;
    /**
     * Slots for text views, where null marks a free slot.
     */
    private EditTextFingerView[] editTextFingerView = new EditTextFingerView[Default.MAX_TEXT];
    private boolean isExport = false;
    /**
     * Channels of the current background color, read by getHexColor.
     */
    private int Rbg, Gbg, Bbg;
    private SeekBar sb_red,sb_green,sb_blue;
    /**
     * Tinted copy of bm, with the same size and config, redrawn by the seek bar listener.
     */
    private Bitmap afterBitmap;
    private Canvas canvas;
    private Paint paintRGB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Keeps the soft keyboard hidden when the editor opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        frWrapEditor = (FrameLayout) findViewById(R.id.fr_preview_editor);
        rlTopEditor = (RelativeLayout) findViewById(R.id.rl_top_editor);
        tvAddBackgroud = (TextView) findViewById(R.id.tv_add_bg);
        tvAddText = (TextView) findViewById(R.id.tv_add_text);
        tvApplyEditText = (TextView) findViewById(R.id.tv_finish);
        tvCancelEditText = (TextView) findViewById(R.id.tvCancel);
        rlExport = (RelativeLayout) findViewById(R.id.rl_export_icon);
        lnBack = (LinearLayout) findViewById(R.id.ln_back_edit);
        tvApplyBg = (TextView) findViewById(R.id.tv_apply_bg);
        tvCancelBg = (TextView) findViewById(R.id.tv_cancel_bg);
        tvAddBackgroud.setOnClickListener(this);
        tvAddText.setOnClickListener(this);
        tvApplyEditText.setOnClickListener(this);
        tvCancelEditText.setOnClickListener(this);
        rlExport.setOnClickListener(this);
        lnBack.setOnClickListener(this);
        tvApplyBg.setOnClickListener(this);
        tvCancelBg.setOnClickListener(this);

        Typeface type = Typeface.createFromAsset(getAssets(), "font/ITCBook.ttf");
        btnWhite = (Button) findViewById(R.id.btnWhite);
        btnWhite.setTypeface(type);
        btnWhite.setOnClickListener(this);
        topanimshow = AnimationUtils.loadAnimation(this, R.anim.slide_show_top);
        topanimhide = AnimationUtils.loadAnimation(this, R.anim.slide_hide_top);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dbwidth = dm.widthPixels;
        dbheight = dm.heightPixels;
        LayoutParams topParam = (LayoutParams) rlTopEditor.getLayoutParams();
        // Screens wider than 1200 px get a fixed 100 px top bar; others get 40 dp in pixels, e.g.
        // density 2.0 gives 80. heightTop keeps the same value for other classes.
        if (dbwidth > 1200) {
            topParam.height = 100;
            heightTop = 100;
        } else {
            topParam.height = (int) (40 * dm.density);
            heightTop = (int) (40 * dm.density);
        }
        rlTopEditor.setLayoutParams(topParam);
        // The preview frame is made square, each side equal to the screen width.
        rlWrapEditorParam = (LayoutParams) frWrapEditor.getLayoutParams();
        rlWrapEditorParam.height = dbwidth;
        rlWrapEditorParam.width = dbwidth;
        frWrapEditor.setLayoutParams(rlWrapEditorParam);
        gridLineStroke = (GridLineStroke) findViewById(R.id.grid_line);
        gridLineStroke.setScreen(dbwidth, dbwidth);
        gridLineStroke.setVisibility(GridLineStroke.GONE);

        // Each touch on the image reaches all three detectors, and their listeners write the
        // fields that onTouch turns into a matrix.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        imvEditorChoose = (ImageView) findViewById(R.id.imv_editor_choose);
        imvEditorChoose.setScaleType(ScaleType.MATRIX);
        imvEditorChoose.setOnTouchListener(this);


        // getExtras must not be null here. Any path containing "http" is downloaded in the
        // background, while every other path is tried as an asset first and then as a file.
        String path = this.getIntent().getExtras().getString(ICON_PATH);
        if (path.indexOf("http")>-1){
            new BitmapTask().execute(path);

        }else {

            bm = getBitmapFromAsset(getAssets(), path);
            if (bm == null) {
                bm = BitmapFactory.decodeFile(path);
            }
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Example: an 800x600 bitmap on a 1080 px wide screen gives 400x300, left = (1080 -
            // 400) / 2 = 340 and top = (1080 - 300) / 2 = 390; the division is integer division
            // before the value is stored as a float.
            mImageHeight = bm.getHeight() / 2;
            mImageWidth = bm.getWidth() / 2;
            left = (EditActivity.dbwidth - mImageWidth) / 2;
            top = (EditActivity.dbwidth - mImageHeight) / 2;
            mMatrix = new Matrix();
            // Translating first and then scaling about (left, top) keeps that corner fixed, so the
            // image is drawn at half size with its top-left corner at (left, top).
            mMatrix.postTranslate(left, top);
            mMatrix.postScale(mScaleFactor, mScaleFactor, left, top);
            mMatrix.postRotate(mRotationDegrees, left, top);
            // With left 340 and scale 0.5, mFocusX becomes 340 + 85 = 425; onTouch later subtracts
            // the same left * scale / 2, giving x = 340, so the first redraw keeps the image in
            // place.
            float scaledImageCenterX = (left) * mScaleFactor / 2;
            float scaledImageCenterY = (top) * mScaleFactor / 2;
            mFocusX = left + scaledImageCenterX;
            mFocusY = top + scaledImageCenterY;
            // The first hit area equals the half-size image, which is the drawn size at scale 0.5.
            rectF = new RectF(left, top, left + mImageWidth, top + mImageHeight);
            imvEditorChoose.setImageMatrix(mMatrix);
            imvEditorChoose.setImageBitmap(bm);
            imvEditorChoose.setFocusable(true);
            imvEditorChoose.setFocusableInTouchMode(true);
            sb_red = (SeekBar) findViewById(R.id.sb_red);
            sb_green = (SeekBar) findViewById(R.id.sb_green);
            sb_blue = (SeekBar) findViewById(R.id.sb_blue);
            sb_red.setOnSeekBarChangeListener(seekBarChange);
            sb_green.setOnSeekBarChangeListener(seekBarChange);
            sb_blue.setOnSeekBarChangeListener(seekBarChange);
            // afterBitmap is allocated once per image; the seek bars are wired only after bm
            // exists, because their listener draws from it.
            afterBitmap = Bitmap.createBitmap(
                    bm.getWidth(), bm.getHeight(),
                    bm.getConfig());
            canvas = new Canvas(afterBitmap);
            paintRGB = new Paint();
        }
        controllerEditView = (ControllerEditView) findViewById(R.id.edit_controller);
        controllerEditView.initParam();
    }
    /**
     * The three seek bars share this listener, and only onStopTrackingTouch does any work, so the
     * tint is applied when the finger lifts.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            float r, g, b;

            // Progress divided by 128 gives each channel's multiplier: 128 leaves it unchanged, 64
            // halves it and 0 removes it.
            r= sb_red.getProgress()/128.0f; //getting float ratios
            g= sb_green.getProgress()/128.0f;
            b= sb_blue.getProgress()/128.0f;
            Log.i("main", "R: G: B=" + r + ": " + g + ": " + b);

            // A 4x5 color matrix that scales R, G and B by their own factors, passes alpha through
            // and adds no offsets.
            float mat[]=
                    {
                            r,0,0,0,0,
                            0,g,0,0,0,
                            0,0,b,0,0,
                            0,0,0,1,0
                    };
            paintRGB.setColorFilter(new ColorMatrixColorFilter(mat));

            // The tinted result is always redrawn from the untouched bm onto a cleared afterBitmap,
            // so repeated adjustments do not compound. afterBitmap has the same size and config as
            // bm.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(bm,new Matrix() , paintRGB);
            // The image view now shows the tinted copy; its matrix, and so the position, is
            // unchanged.
            imvEditorChoose.setImageBitmap(afterBitmap);

        }
    };

    /**
     * Blocking download and decode, so it has to run off the main thread, as BitmapTask does. It
     * returns null on an IOException or when the stream cannot be decoded, and the connection is
     * closed in finally either way.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap=null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return myBitmap;
    }
    /**
     * Get image from assets
     *
     * @return image bitmap, or null if the asset cannot be opened
     */
    public static Bitmap getBitmapFromAsset(AssetManager mgr, String path) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = mgr.open(path);
            // decodeStream can also return null for data it cannot decode, so callers get null for
            // a missing asset and for an undecodable one.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (final IOException e) {
            bitmap = null;
        } finally {
            // The stream is closed in finally whether or not decoding succeeded, and an error from
            // close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore.
                }
            }
        }
        return bitmap;
    }

    /**
     * The grid is looked up by id on each call; it is shown from ACTION_DOWN until ACTION_UP
     * during a drag on the image.
     */
    public void hideGridLine() {
        GridLineStroke gridLineD = (GridLineStroke) findViewById(R.id.grid_line);
        gridLineD.setVisibility(GridLineStroke.GONE);
    }

    public void showGridLine() {
        GridLineStroke gridLineD = (GridLineStroke) findViewById(R.id.grid_line);
        gridLineD.setVisibility(GridLineStroke.VISIBLE);
    }

    private void addText() {
        // The new view goes into the first free slot, and currentTouch points at it. countText is
        // only incremented by the caller after this returns.
        currentTouch = Arrays.asList(editTextFingerView).indexOf(null);
        editTextFingerView[currentTouch] = new EditTextFingerView(this);
        frWrapEditor.addView(editTextFingerView[currentTouch]);
        editTextFingerView[currentTouch].startAnimation(topanimshow);
        // The controller and the text view get references to each other, and the view also gets
        // this activity, which it can use to call removeText.
        controllerEditView.setObjectText(editTextFingerView[currentTouch]);
        editTextFingerView[currentTouch].setController(controllerEditView);
        editTextFingerView[currentTouch].setEditActivity(this);
    }

    /**
     * Clears the item's slot, so that the next addText can take it again.
     */
    public void removeText(EditTextFingerView item) {
        frWrapEditor.removeView(item);
        // item must be in the array: otherwise indexOf returns -1 and the assignment throws.
        // Clearing the slot and decrementing countText let the add-text button work again.
        editTextFingerView[Arrays.asList(editTextFingerView).indexOf(item)] = null;
        countText--;
        controllerEditView.cancelEditext();
        controllerEditView.hideEditorText();
    }

    /**
     * Builds "FF" followed by two uppercase hex digits each for R, G and B; for example 0, 188 and
     * 212 give "FF00BCD4".
     */
    public String getHexColor() {
        return "FF" + convertHex(Rbg) + convertHex(Gbg) + convertHex(Bbg);
    }

    /**
     * Pads single-digit values to two digits, so 0 becomes "00" and 188 becomes "BC"; the inputs
     * come from & 0xFF masks, so they stay within 0 to 255.
     */
    private static String convertHex(int n) {
        String hex = Integer.toHexString(n).toUpperCase();
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_back_edit:
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            case R.id.rl_export_icon:
                new ExportTask().execute();
                break;
            // Opens the background editor with the picker set to the current color and splits that
            // color into channels; white gives 255, 255, 255.
            case R.id.tv_add_bg:
                controllerEditView.addBg();
                pickerBg = (ColorPicker) findViewById(R.id.colorPickerBg);
                pickerBg.setColor(colorBachground);
                // Shift binds tighter than &, so this reads (color >> 16) & 0xFF.
                Rbg = colorBachground >> 16 & 0xFF;
                Gbg = colorBachground >> 8 & 0xFF;
                Bbg = colorBachground >> 0 & 0xFF;
                frWrapEditor.setBackgroundColor(pickerBg.getColor());
                // On each touch, the picker's color is copied to the frame, the field and the
                // channels; returning false lets the picker still handle the event itself.
                pickerBg.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        colorBachground = pickerBg.getColor();
                        frWrapEditor.setBackgroundColor(pickerBg.getColor());
                        Rbg = pickerBg.getColor() >> 16 & 0xFF;
                        Gbg = pickerBg.getColor() >> 8 & 0xFF;
                        Bbg = pickerBg.getColor() >> 0 & 0xFF;
                        return false;
                    }
                });
                break;
            case R.id.tv_add_text:
                // The limit check runs before addText, because addText takes a free slot and a
                // full array has none.
                if (countText == Default.MAX_TEXT) {
                    break;
                }
                addText();
                controllerEditView.addText();
                // countText is incremented only after the view is in place.
                countText++;
                break;
            case R.id.tvCancel:
                controllerEditView.cancelEditext();
                controllerEditView.hideEditorText();
                break;
            case R.id.tv_finish:
                controllerEditView.applyEditext();
                controllerEditView.hideEditorText();
                break;
            // Cancel restores the last applied color to the frame, the field and the picker.
            case R.id.tv_cancel_bg:
                frWrapEditor.setBackgroundColor(colorBachgroundOld);
                controllerEditView.hideEditorText();
                colorBachground = colorBachgroundOld;
                pickerBg.setColor(colorBachgroundOld);
                pickerBg.invalidate();
                break;
            case R.id.tv_apply_bg:
                // Apply makes the picker's color the new restore point for cancel.
                colorBachground = pickerBg.getColor();
                colorBachgroundOld = colorBachground;
                controllerEditView.hideEditorText();
                break;
            case R.id.btnWhite:
                // Sets only the picker and the frame to white; colorBachground and the channel
                // fields change on the next picker touch or on apply.
                pickerBg.setColor(Color.parseColor("#FFFFFF"));
                frWrapEditor.setBackgroundColor(pickerBg.getColor());
                pickerBg.invalidate();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any exception thrown while handling the event is swallowed, and returning true makes the
        // image view consume every event.
        try {
            // Clears the focus of the last added text view, if its slot is filled, so that editing
            // text ends when the image is touched.
            if (editTextFingerView[currentTouch] != null) {
                editTextFingerView[currentTouch].clearFocusText();
            }
            // Both branches run the same steps. The first takes events other than moves that land
            // inside rectF, and the second takes any event while a drag that started inside rectF
            // is running, including moves and an ACTION_UP outside it.
            if (rectF.contains(event.getX(), event.getY()) && event.getAction() != MotionEvent.ACTION_MOVE) {
                controllerEditView.hideEditorText();
                // The detectors run first, so their listeners update scale, rotation and focus
                // before the matrix is rebuilt below.
                mScaleDetector.onTouchEvent(event);
                mRotateDetector.onTouchEvent(event);
                mMoveDetector.onTouchEvent(event);
                // The matrix is rebuilt from scratch: scale about the origin, rotate about ((left
                // + mImageWidth) * s / 2, (top + mImageHeight) * s / 2), then translate by focus
                // minus left * s / 2. At the starting values this gives x = 425 - 85 = 340.
                float scaledImageCenterX = (left) * mScaleFactor / 2;
                float scaledImageCenterY = (top) * mScaleFactor / 2;
                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                mMatrix.postRotate(mRotationDegrees, ((left + mImageWidth) * mScaleFactor) / 2,
                        ((top + mImageHeight) * mScaleFactor) / 2);
                float x = mFocusX - scaledImageCenterX;
                float y = mFocusY - scaledImageCenterY;
                mMatrix.postTranslate(x, y);
                final int action = event.getAction();
                // ACTION_MASK removes the pointer index, so a plain first-finger down or up
                // matches these cases.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        showGridLine();
                        isMove = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isMove = false;
                        // An 800x600 bitmap at scale 0.5 gives a 400x300 hit area starting at (x,
                        // y); rotation is not taken into account.
                        rectF.set(x, y, x + (bm.getWidth() * mScaleFactor), y + (bm.getHeight() * mScaleFactor));
                        hideGridLine();
                        break;
                }
                imvEditorChoose.setImageMatrix(mMatrix);
                imvEditorChoose.invalidate();
            } else if (isMove) {
                controllerEditView.hideEditorText();
                mScaleDetector.onTouchEvent(event);
                mRotateDetector.onTouchEvent(event);
                mMoveDetector.onTouchEvent(event);
                float scaledImageCenterX = (left) * mScaleFactor / 2;
                float scaledImageCenterY = (top) * mScaleFactor / 2;
                mMatrix.reset();
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                mMatrix.postRotate(mRotationDegrees, ((left + mImageWidth) * mScaleFactor) / 2,
                        ((top + mImageHeight) * mScaleFactor) / 2);
                float x = mFocusX - scaledImageCenterX;
                float y = mFocusY - scaledImageCenterY;
                mMatrix.postTranslate(x, y);
                final int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        showGridLine();
                        isMove = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isMove = false;
                        // The hit area follows the image once the drag ends outside it, using the
                        // same scaled, unrotated size.
                        rectF.set(x, y, x + (bm.getWidth() * mScaleFactor), y + (bm.getHeight() * mScaleFactor));
                        hideGridLine();
                        break;
                }
                imvEditorChoose.setImageMatrix(mMatrix);
                imvEditorChoose.invalidate();
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Adds the gesture's focus movement to the running translation that onTouch applies.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies by the per-event factor and then clamps; for example 1.0 × 1.5 = 1.5 is
            // capped at 1.2, and 0.25 × 0.5 = 0.125 is raised to 0.2.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(.2f, Math.min(mScaleFactor, 1.2f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // The detector's delta is subtracted from the stored angle, which onTouch uses as the
            // matrix rotation.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Downloads the image off the main thread; onPostExecute then runs on the UI thread and
     * repeats the local-image setup from onCreate.
     */
    class BitmapTask extends AsyncTask<String,Void,Bitmap> {
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            bitmap = getBitmapFromURL(params[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed download leaves bm, rectF and the seek bars unset, so the image view stays
            // empty.
            if (bitmap == null) {
                return;
            }
            bm = bitmap;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mImageHeight = bm.getHeight() / 2;
            mImageWidth = bm.getWidth() / 2;
            // Same centring as for local images; e.g. an 800x600 download on a 1080 px screen
            // gives left 340 and top 390.
            left = (EditActivity.dbwidth - mImageWidth) / 2;
            top = (EditActivity.dbwidth - mImageHeight) / 2;
            mMatrix = new Matrix();
            mMatrix.postTranslate(left, top);
            mMatrix.postScale(mScaleFactor, mScaleFactor, left, top);
            mMatrix.postRotate(mRotationDegrees, left, top);
            float scaledImageCenterX = (left) * mScaleFactor / 2;
            float scaledImageCenterY = (top) * mScaleFactor / 2;
            mFocusX = left + scaledImageCenterX;
            mFocusY = top + scaledImageCenterY;
            rectF = new RectF(left, top, left + mImageWidth,
                    top + mImageHeight);
            imvEditorChoose.setImageMatrix(mMatrix);
            imvEditorChoose.setImageBitmap(bm);
            imvEditorChoose.setFocusable(true);
            imvEditorChoose.setFocusableInTouchMode(true);

            // The seek bars are wired here because the listener draws from bm, which exists only
            // from this point on.
            sb_red = (SeekBar) findViewById(R.id.sb_red);
            sb_green = (SeekBar) findViewById(R.id.sb_green);
            sb_blue = (SeekBar) findViewById(R.id.sb_blue);
            sb_red.setOnSeekBarChangeListener(seekBarChange);
            sb_green.setOnSeekBarChangeListener(seekBarChange);
            sb_blue.setOnSeekBarChangeListener(seekBarChange);
            afterBitmap = Bitmap.createBitmap(
                    bm.getWidth(), bm.getHeight(),
                    bm.getConfig());
            canvas = new Canvas(afterBitmap);
            paintRGB = new Paint();
        }
    }
    private class ExportTask extends AsyncTask<Void,Void,Void>{
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by tapping outside it while the export runs.
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait, Processing...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // hideMoveExport changes views, so it is posted to the UI thread, where it is queued
            // ahead of onPostExecute; the half-second pause comes before the snapshot is taken.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    controllerEditView.hideMoveExport();
                }
            });
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog!=null){
                progressDialog.dismiss();
            }
            // The frame's drawing cache includes its background, the image and the text views, so
            // the saved file is what the frame shows.
            View content = EditActivity.this.findViewById(R.id.fr_preview_editor);
            content.setDrawingCacheEnabled(true);
            content.buildDrawingCache();
            Bitmap rlBitmap = content.getDrawingCache();
            String root= Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root+"/LogoPoster");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // The name uses the current time in milliseconds, so the delete below only matters
            // when a file with that name already exists.
            String fname = "LogoPoster-" + System.currentTimeMillis() + ".jpg";
            File file = new File(myDir, fname);
            if (file.exists()) {
                file.delete();
            }
            // try-with-resources closes the stream; the JPEG is written at quality 100.
            try (FileOutputStream out = new FileOutputStream(file)) {
                rlBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                content.invalidate();
            } catch(Exception e) {
                e.printStackTrace();
                // Nothing was saved: the editor stays open, with the poster, to try again.
                Toast.makeText(EditActivity.this, "Error! Poster not saved!", Toast.LENGTH_LONG).show();
                return;
            } finally {
                // The cache is released whether or not the write succeeded.
                content.destroyDrawingCache();
            }
			// After a successful save, the absolute path goes to GalleryActivity under the "path"
			// extra and the editor closes.
			Intent intent = new Intent(EditActivity.this,GalleryActivity.class);
			intent.putExtra("path",file.getAbsolutePath());
			Log.d("","path"+file.getAbsolutePath());
			startActivity(intent);
			finish();
        }
    }

}
