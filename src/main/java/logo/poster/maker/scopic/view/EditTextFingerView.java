/*
 * A draggable, rotatable text box for the poster editor. The single-argument constructor inflates
 * an EditText with a delete handle and a rotate ("push") handle, and the first measure pass places
 * the text through its FrameLayout margins. Touches on the text drag it by raw screen deltas
 * measured from margins saved on ACTION_DOWN. A second tap within 300 ms makes the text editable
 * and opens the keyboard, and dragging the push handle rotates the text about its centre. Each
 * ACTION_DOWN writes this view's index into the shared static EditActivity.currentTouch and
 * refreshes the ControllerEditView panels. The styling setters keep the colour and shadow ARGB
 * parts so they can be read back as hex strings.
 */
package logo.poster.maker.scopic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.activity.EditActivity;
import logo.poster.maker.scopic.model.Point;

public class EditTextFingerView extends LinearLayout implements
        View.OnTouchListener,
        View.OnClickListener {

    // layout
    private View mRoot;
    private FrameLayout frText;

    // button view
    private ImageView mPushView;
    private ImageView deleteImg;

    // layoutParams
    private FrameLayout.LayoutParams pushBtnLP;
    private FrameLayout.LayoutParams deleteBtnLP;
    /**
     * Layout params of the EditText, taken again on every ACTION_DOWN. Its left/top margins are
     * the text's position inside the FrameLayout.
     */
    private FrameLayout.LayoutParams viewLP;

    // private variables
    private Context context;
    private EditText editText;
    private EditActivity editActivity;
    private ControllerEditView controllerEditView;
    /**
     * When true, setViewToAttr ignores mLeft/mTop and works out the starting position from the
     * parent height and the text's index.
     */
    private boolean mCenterInParent = true;
    /**
     * pushPoint is the raw screen point of a text drag, or the handle touch point in frame
     * coordinates for a rotation. mViewCenter is the text centre in parent coordinates.
     */
    private Point pushPoint, mViewCenter;
    private int mLeft = 0;
    private int mTop = 0;
    /**
     * Screen width in pixels. It is used as the text's max width and to size the negative margins
     * while dragging.
     */
    private int dbwidth;
    private int lastTextWidth = 0;
    private int lastTextLeft, lastTextTop;
    /**
     * Double-tap state: clickCount counts ACTION_UPs on the text and startTime marks the first of
     * them.
     */
    private int clickCount = 0;
    private long startTime;
    private long duration;
    private int pushImgWidth, pushImgHeight;
    /**
     * Rotation delta from the previous rotate step, in degrees. When acos returns NaN it picks
     * whether to fall back to 0 or 180.
     */
    private double lastComAngle = 0;
    /**
     * Current rotation in degrees, kept in (-360, 360) by the modulo. It is also used to place the
     * handles at the rotated corners.
     */
    private float angle = 0;
    /**
     * Last raw finger position during a rotation. -1 marks that none has been recorded yet.
     */
    private float lastX = -1, lastY = -1;
    private int lastTextAngle;
    /**
     * This text's index, taken from EditActivity.currentTouch at construction. It is written back
     * to that static on each ACTION_DOWN so the activity knows which text is active.
     */
    private int currentTouch;
    private int color = Color.BLACK;
    private float fontText = 25;
    /**
     * ARGB parts copied from the text colour so getHexColor can format them.
     */
    private int al = 255, r = 0, g = 0, b = 0;
    private boolean isRotate = false;
    private static final double PI = 3.14159265359;
    private int colorShadow = Color.parseColor("#C8000000");
    private float shaRadius = 1f;
    private int shaX = 2, shaY = 2;
    /**
     * Shadow ARGB parts. They stay 0, so getHexShaColor returns "00000000", until
     * setShadowColorText runs.
     */
    private int shal = 0, shr = 0, shg = 0, shb = 0;

    /**
     * Makes setViewToAttr run only on the first measure that has layout params. Later measures
     * then cannot reset margins changed by dragging.
     */
    private boolean hasSetParamsForView = false;

    /**
     * Builds no children. Only the single-argument constructor inflates the layout and wires the
     * handles.
     */
    public EditTextFingerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextFingerView(Context context) {
        this(context, null, 0);
        this.context = context;
        mRoot = View.inflate(context, R.layout.edit_textview, null);
        this.addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        deleteImg = (ImageView) mRoot.findViewById(R.id.delete_view);
        mPushView = (ImageView) mRoot.findViewById(R.id.push_view);
        editText = (EditText) mRoot.findViewById(R.id.edt_resize);
        frText  = (FrameLayout) mRoot.findViewById(R.id.fr_text);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dbwidth = dm.widthPixels;
        // Copies the index once. On each touch-down it is pushed back into the static field.
        currentTouch = EditActivity.currentTouch;
        // The text starts out not focusable, so a single tap drags it instead of opening the
        // keyboard. Only a quick double tap in onTouch makes it editable.
        editText.setFocusable(false);
        editText.setClickable(false);
        editText.setFocusableInTouchMode(false);
        editText.setTextSize(fontText);

        deleteImg.setOnClickListener(this);
        mPushView.setOnTouchListener(this);
    }

    public EditTextFingerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setController(ControllerEditView edt) {
        this.controllerEditView = edt;
    }

    public void setEditActivity(EditActivity edt) {
        this.editActivity = edt;
    }


    /**
     * Selected look: both handles visible and a dashed border around the text.
     */
    public void showButtonRotate(){
        deleteImg.setVisibility(VISIBLE);
        mPushView.setVisibility(VISIBLE);
        editText.setBackground(getResources().getDrawable(R.drawable.dash_line));
    }

    public void hideButtonRotate(){
        mPushView.setVisibility(GONE);
        deleteImg.setVisibility(GONE);
        editText.setBackground(getResources().getDrawable(R.drawable.dash_line_clear));
    }

    /**
     * Hides the handles but, unlike hideButtonRotate, keeps whatever border the text has.
     */
    public void hideButtonMove(){
        mPushView.setVisibility(GONE);
        deleteImg.setVisibility(GONE);
    }

    public void hideButtonExport(){
        mPushView.setVisibility(GONE);
        deleteImg.setVisibility(GONE);
        editText.setBackground(getResources().getDrawable(R.drawable.dash_line_clear));
        // Fixes the width at the current width plus 20 px. Each call adds another 20.
        editText.setWidth(editText.getWidth() + 20);
    }

    public void clearFocusText(){
        if (editText != null) {
            editText.clearFocus();
        }
    }

    public void textLeft(){
        editText.setGravity(Gravity.LEFT);
    }

    public void textCenter(){
        editText.setGravity(Gravity.CENTER);
    }

    public void textRight(){
        editText.setGravity(Gravity.RIGHT);
    }

    public float getTextSize(){
        return this.fontText;
    }

    public EditText getEditText(){
        return editText;
    }

    public void changeColorText(int color){
        this.color = color;
        al = Color.alpha(this.color);
        r = Color.red(this.color);
        g = Color.green(this.color);
        b = Color.blue(this.color);
        editText.setTextColor(this.color);
    }

    /**
     * Unlike changeColorText this leaves al alone, so getHexColor keeps the alpha stored earlier.
     */
    public void setColorText(int color) {
        this.color = color;
        r = Color.red(this.color);
        g = Color.green(this.color);
        b = Color.blue(this.color);
        editText.setTextColor(this.color);
    }

    /**
     * Only stores the alpha used by getHexColor. The drawn text colour does not change.
     */
    public void setAlpha(int a){
        al = a;
    }
    /**
     * Returns the stored 0–255 alpha, not a 0–1 view alpha.
     */
    public float getAlpha(){
        return  al;
    }
    /**
     * Gives an AARRGGBB string, e.g. al=255, r=0, g=128, b=10 gives "FF00800A".
     */
    public String getHexColor(){
        return convertHex(al) + convertHex(r) + convertHex(g) + convertHex(b);
    }
    public String getHexShaColor(){
        return convertHex(shal) + convertHex(shr) + convertHex(shg) + convertHex(shb);
    }

    /**
     * Pads one-digit values to two digits, e.g. 10 gives "0A" and 255 gives "FF".
     */
    private static String convertHex(int n){
        String hex;
        hex = Integer.toHexString(n).toUpperCase();
        if(hex.length() == 1){
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Stores the shadow settings and colour parts so getHexShaColor can report them, then applies
     * them as the text's shadow layer.
     */
    public void setShadowColorText(float radius,int x,int y,int color){
        shaRadius = radius;
        shaX = x;
        shaY = y;
        colorShadow = color;
        shal = Color.alpha(colorShadow);
        shr = Color.red(colorShadow);
        shg = Color.green(colorShadow);
        shb = Color.blue(colorShadow);
        editText.setShadowLayer(shaRadius,shaX,shaY,colorShadow);
    }
    public void changeFontText(Typeface typeface){
        editText.setTypeface(typeface);
    }
    /**
     * The value is applied in sp by setTextSize(float) and kept so getTextSize can return it.
     */
    public void changeTextSize(float scale){
        this.fontText = scale;
        editText.setTextSize(fontText);
    }

    /**
     * Rebuilds the text from plain characters, so any bold or italic spans are dropped and the
     * whole text gets a single underline.
     */
    public void setUnderLineText(){
        String mystring = new String(String.valueOf(editText.getText()));
        SpannableString content = new SpannableString(mystring);
        content.setSpan(new UnderlineSpan(), 0, mystring.length(), 0);
        editText.setText(content);
    }

    /**
     * Removes only the underline spans that overlap the current selection. The ends are swapped
     * first so start is never past end.
     */
    public void removeUnderLineText(){
        int startSelection=editText.getSelectionStart();
        int endSelection=editText.getSelectionEnd();
        if (startSelection>endSelection){
            startSelection = editText.getSelectionEnd();
            endSelection = editText.getSelectionStart();
        }
        Spannable str = editText.getText();
        UnderlineSpan[] ulSpan = str.getSpans(startSelection,endSelection, UnderlineSpan.class);
        for (int i = 0; i < ulSpan.length ; i++) {
            str.removeSpan(ulSpan[i]);
        }
        // setText moves the cursor, so the earlier selection is restored afterwards.
        editText.setText(str);
        editText.setSelection(startSelection,endSelection);
    }

    /**
     * Like the other style setters, this replaces all spans with one style over the whole text.
     * Calling setTextItalic after it loses the bold, so setTextBoldItalic is the way to get both.
     */
    public void setTextBold(){
        String mystring = new String(String.valueOf(editText.getText()));
        SpannableString content = new SpannableString(mystring);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, mystring.length(), 0);
        editText.setText(content);
    }

    public void setTextItalic(){
        String mystring = new String(String.valueOf(editText.getText()));
        SpannableString content = new SpannableString(mystring);
        content.setSpan(new StyleSpan(Typeface.ITALIC), 0, mystring.length(), 0);
        editText.setText(content);
    }

    public void setTextBoldItalic(){
        String mystring = new String(String.valueOf(editText.getText()));
        SpannableString content = new SpannableString(mystring);
        content.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, mystring.length(), 0);
        editText.setText(content);
    }

    /**
     * Leaves the text with only a NORMAL style span, which clears bold, italic and underline.
     */
    public void setTextNormal(){
        String mystring = new String(String.valueOf(editText.getText()));
        SpannableString content = new SpannableString(mystring);
        content.setSpan(new StyleSpan(Typeface.NORMAL), 0, mystring.length(), 0);
        editText.setText(content);
    }

    /**
     * Returns the screen width captured at construction, not the text's measured width.
     */
    public int getWidthText(){
        return dbwidth;
    }

    /**
     * Sets the starting margins from the parent height. Example: pHeight=1000 and currentTouch=2
     * give left=250 and top=200+3*40=320. If top would reach pHeight, a 5 px step per index is
     * used instead, e.g. pHeight=300 and currentTouch=10 give 60+55=115. In the non-centred
     * branch, mLeft/mTop values of 0 or less give 0.
     */
    private void setViewToAttr(final int pHeight) {
        viewLP = (FrameLayout.LayoutParams) editText.getLayoutParams();
        int left = 0;
        int top = 0;
        if (mCenterInParent) {
            left = pHeight / 4;
            top = (pHeight / 5) + (EditActivity.currentTouch + 1) * 40;
        } else {
            if (mLeft > 0) {
                left = mLeft;
            }
            if (mTop > 0) {
                top = mTop;
            }
        }
        if (top >= pHeight) {
            top = (pHeight / 5) + (EditActivity.currentTouch + 1) * 5;
        }
        viewLP.leftMargin = left;
        viewLP.topMargin = top;
        editText.setLayoutParams(viewLP);
        editText.setMaxWidth(dbwidth);
        editText.setOnTouchListener(this);
        // When focus is lost, the text becomes non-focusable again and the keyboard is hidden,
        // which brings back single-tap dragging.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Placement waits for measure because that is when the parent-supplied height is first known.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setParamsForView(heightMeasureSpec);
    }

    private void setParamsForView(int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null
                && !hasSetParamsForView) {
            hasSetParamsForView = true;

            int height;

            // MATCH_PARENT takes the height from the measure spec. Any other value is used as
            // given.
            if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = MeasureSpec.getSize(heightMeasureSpec);
            } else {
                height = getLayoutParams().height;
            }

            setViewToAttr(height);
        }
    }

    /**
     * Uses the unrotated layout bounds. Rotation pivots on the view centre by default, so this
     * centre is also the rotation centre.
     */
    private void refreshImageCenter() {
        int x = editText.getLeft() + (editText.getWidth() / 2);
        int y = editText.getTop() + (editText.getHeight() / 2);
        mViewCenter = new Point(x, y);
    }

    /**
     * Turns a touch inside the push handle into frame coordinates by adding the handle's margins.
     * This matches the frame coordinates of mViewCenter.
     */
    private Point getPushPoint(FrameLayout.LayoutParams lp, MotionEvent e) {
        // get the point A (x1,y1)
        return new Point(lp.leftMargin + (int) e.getX(),
                lp.topMargin + (int) e.getY());
    }

    /**
     * Screen coordinates stay steady while the dragged view moves under the finger, unlike
     * view-local ones.
     */
    private Point getRawPoint(MotionEvent e) {
        // get the point A (x1,y1)
        return new Point((int) e.getRawX(), (int) e.getRawY());
    }

    private float getDistance(Point p1, Point p2) {
        // calc simply geometry value
        float v = (p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
                * (p1.y - p2.y);
        // truncate the result to two decimals (4.6252344 -> 4.62)
        return (int) (Math.sqrt(v) * 100) / 100f;
    }

    /**
     * get the point of B when rotate the point A which point B is relative to
     * O with angle x
     *
     * @param O     center point
     * @param A     original point
     * @param angle the angle when rotate
     */
    private Point getAnglePoint(Point O, Point A, float angle) {
        // get the length between OA
        float dOA = getDistance(O, A);
        // on Oxy: after angle x0, get the formula below
        double p1 = (angle * PI) / 180;
        // acos of the cosine gives OA's angle from the x axis in [0, π], and adding p1 turns it by
        // angle degrees. Example: O=(0,0), A=(10,0) and angle=90 give dOA=10 and B=(0,10).
        double p2 = Math.acos((A.x - O.x) / dOA);
        // get the x-coordinate of B
        int x = (int) (O.x + dOA * Math.cos(p1 + p2));
        p2 = Math.acos((A.x - O.x) / dOA);
        // get the y-coordinate of B
        int y = (int) (O.y + dOA * Math.sin(p1 + p2));
        return new Point(x, y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {

        switch (view.getId()) {
            case R.id.edt_resize:
                // get action code & pointer id
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                    // Saves the raw down point and the starting margins that ACTION_MOVE adds
                    // deltas to. lastTextWidth is captured only the first time.
                    case MotionEvent.ACTION_DOWN:
                        editActivity.showGridLine();
                        viewLP = (FrameLayout.LayoutParams) editText.getLayoutParams();
                        pushBtnLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
                        pushPoint = getRawPoint(e);
                        lastTextLeft = viewLP.leftMargin;
                        lastTextTop = viewLP.topMargin;
                        if (lastTextWidth == 0) {
                            lastTextWidth = editText.getWidth();
                        }
                        // clearSelectFont gets the previously active index before the static is
                        // set to this text's index. The other panels are then refreshed for this
                        // text.
                        controllerEditView.clearSelectFont(EditActivity.currentTouch);
                        controllerEditView.hideMove();
                        controllerEditView.clearChooseColor();
                        EditActivity.currentTouch = currentTouch;
                        controllerEditView.setSeekFSize();
                        controllerEditView.setSelectFont();
                        controllerEditView.resetShadow();
                        controllerEditView.showMove();
                        controllerEditView.addText();
                        controllerEditView.setSeekOpacityText();
                        // The handles stay hidden while the finger is down. A tap shows them again
                        // on ACTION_UP.
                        mPushView.setVisibility(GONE);
                        deleteImg.setVisibility(GONE);
                        break;
                    // Counts taps. A drag also ends with ACTION_UP, so it counts as a tap too.
                    case MotionEvent.ACTION_UP:
                        editActivity.hideGridLine();
                        clickCount++;

                        // Example: ups at t=0 and t=250 ms open editing and reset the count. Ups
                        // at t=0 and t=400 ms set clickCount back to 1 and restart the timer at
                        // 400.
                        if (clickCount == 1) {
                            startTime = System.currentTimeMillis();
                            deleteImg.setVisibility(VISIBLE);
                            mPushView.setVisibility(VISIBLE);
                        } else if (clickCount == 2) {
                            duration = System.currentTimeMillis() - startTime;
                            if (duration <= 300) {
                                // focus text
                                editText.setFocusable(true);
                                editText.setFocusableInTouchMode(true);
                                editText.requestFocus();
                                // Puts the cursor after the last character before showing the
                                // keyboard.
                                editText.setSelection(editText.getText().length());
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

                                clickCount = 0;
                                duration = 0;
                            } else {
                                editText.setFocusable(false);
                                editText.setFocusableInTouchMode(false);

                                clickCount = 1;
                                startTime = System.currentTimeMillis();
                                mPushView.setVisibility(VISIBLE);
                                deleteImg.setVisibility(VISIBLE);

                            }
                        }
                        break;
                    // single finger dragging
                    case MotionEvent.ACTION_MOVE:
                        // find new translate x,y of the image relative to the screen
                        refreshImageCenter();
                        // New margin = saved margin + raw finger delta. Example: a down at
                        // (100,200) with lastTextLeft=50, then the finger at (130,180), gives
                        // left=80.
                        Point newPoint = getRawPoint(e);
                        final float moveX = (newPoint.x - pushPoint.x);
                        final float moveY = (newPoint.y - pushPoint.y);

                        final int left = (int) (lastTextLeft + moveX);

                        final int top = (int) (lastTextTop + moveY);

                        viewLP.leftMargin = left;
                        viewLP.topMargin = top;

                        // Negative right and bottom margins make the space the FrameLayout gives
                        // the text larger. This keeps the text from being squeezed as its left/top
                        // margins push it toward the far edges.
                        viewLP.rightMargin = -(dbwidth * 2) / 3;
                        viewLP.bottomMargin = -(dbwidth * 2) / 3;
                        this.editText.setLayoutParams(viewLP);

                        // adjust the ImageRemove and PushImage
                        Point O = mViewCenter;
                        Point A = new Point(editText.getLeft() + editText.getWidth(),
                                editText.getTop() + editText.getHeight());
                        Point B = getAnglePoint(O, A, angle);
                        Point A1 = new Point(editText.getLeft(),
                                editText.getTop() + editText.getHeight());
                        Point B1 = getAnglePoint(O, A1, angle);
                        deleteBtnLP = (FrameLayout.LayoutParams) deleteImg.getLayoutParams();
                        deleteBtnLP.leftMargin = B1.x - 40;
                        deleteBtnLP.topMargin = B1.y;
                        deleteImg.setLayoutParams(deleteBtnLP);
                        deleteImg.setVisibility(GONE);
                        // isRotate becomes true on the first rotate-handle move and nothing here
                        // resets it. It switches the push handle offset from -10 to +10 px.
                        if (isRotate) {
                            pushBtnLP.leftMargin = B.x - pushImgWidth / 2 + 10;
                            pushBtnLP.topMargin = B.y - pushImgHeight / 2 + 10;
                        } else {
                            pushBtnLP.leftMargin = B.x - pushImgWidth / 2 - 10;
                            pushBtnLP.topMargin = B.y - pushImgHeight / 2 - 10;
                        }
                        mPushView.setLayoutParams(pushBtnLP);
                        mPushView.setVisibility(GONE);
                        break;

                }
                break;
            case R.id.push_view:
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // get original data
                        editActivity.showGridLine();
                        pushBtnLP = (FrameLayout.LayoutParams) mPushView
                                .getLayoutParams();
                        deleteBtnLP = (FrameLayout.LayoutParams) deleteImg
                                .getLayoutParams();
                        viewLP = (FrameLayout.LayoutParams) editText
                                .getLayoutParams();
                        // The start point is in frame coordinates so it can be compared with
                        // mViewCenter. lastTextAngle saves the rotation at touch-down, and each
                        // move adds to it.
                        pushPoint = getPushPoint(pushBtnLP, e);
                        lastTextWidth = viewLP.width;
                        lastTextLeft = editText.getLeft();
                        lastTextTop = editText.getTop();
                        lastTextAngle = (int) editText.getRotation();
                        pushImgWidth = pushBtnLP.width;
                        pushImgHeight = pushBtnLP.height;
                        lastX = e.getRawX();
                        lastY = e.getRawY();
                        // set image center
                        refreshImageCenter();
                        controllerEditView.clearSelectFont(EditActivity.currentTouch);
                        controllerEditView.hideMove();
                        controllerEditView.clearChooseColor();
                        EditActivity.currentTouch = currentTouch;
                        controllerEditView.setSeekFSize();
                        controllerEditView.setSelectFont();
                        controllerEditView.resetShadow();
                        controllerEditView.showMove();
                        controllerEditView.addText();
                        controllerEditView.setSeekOpacityText();
                        break;
                    case MotionEvent.ACTION_UP:
                        editActivity.hideGridLine();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isRotate = true;
                        // x,y of the point R when current finger move
                        float tempX = e.getRawX();
                        float tempY = e.getRawY();
                        // Skips moves under 5 px on both axes, which cuts down repeated rotation
                        // and relayout.
                        if (lastX == -1 || !(Math.abs(tempX - lastX) < 5 && Math.abs(tempY - lastY) < 5)) {
                            lastX = tempX;
                            lastY = tempY;
                            Point O = mViewCenter;
                            Point A = pushPoint;
                            Point B = getPushPoint(pushBtnLP, e);

                            // get the length between AO, BO
                            float dOA = getDistance(O, A);
                            float dOB = getDistance(O, B);
                            float fz = (A.x - O.x) * (B.x - O.x) + (A.y - O.y)
                                    * (B.y - O.y);
                            float fm = dOA * dOB;
                            // angle between OA and OB in degrees (0 ~ 180)
                            double comAngle = (180 * Math.acos(fz / fm)) / PI;
                            // acos gives NaN when fz / fm falls outside [-1, 1]
                            if (Double.isNaN(comAngle)) {
                                // A NaN also comes from fm=0 when the finger reaches the centre. A
                                // previous delta near 0/360 picks 0, otherwise 180.
                                if (lastComAngle < 90 || lastComAngle > 270)
                                    comAngle = 0;
                                else
                                    comAngle = 180;
                            } else if ((B.y - O.y) * (A.x - O.x) < (A.y - O.y)
                                    * (B.x - O.x)) {
                                // turn into the reflex angle depending on the rotation direction
                                comAngle = 360 - comAngle;
                            }
                            lastComAngle = comAngle;
                            // Example: a start angle of 300 plus a delta of 90 gives 390, which
                            // the modulo turns into 30.
                            angle = (float) (lastTextAngle + comAngle);
                            angle = angle % 360;
                            this.editText.setRotation(angle);

                            // after rotating, recalc all button place for next time moving
                            A = new Point(editText.getLeft()
                                    + editText.getWidth(),
                                    editText.getTop()
                                            + editText.getHeight());
                            B = getAnglePoint(O, A, angle);
                            Point A1 = new Point(editText.getLeft(),
                                    editText.getTop() + editText.getHeight());
                            Point B1 = getAnglePoint(O, A1, angle);
                            deleteBtnLP.leftMargin = B1.x - 40;
                            deleteBtnLP.topMargin = B1.y;
                            deleteImg.setLayoutParams(deleteBtnLP);
                            pushBtnLP.leftMargin = B.x - pushImgWidth / 2 + 10;
                            pushBtnLP.topMargin = B.y - pushImgHeight / 2 + 10;

                            mPushView.setLayoutParams(pushBtnLP);
                        }
                    default:
                        break;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Lets the anonymous dialog listener pass this view, where a bare this would mean the
     * listener.
     */
    public EditTextFingerView getThis(){
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_view:
                // Removal happens only after the user confirms. "Yes" hands this view to
                // EditActivity.removeText, and "No" does nothing.
                new AlertDialog.Builder(context)
                        .setTitle("Remove")
                        .setMessage("Are you sure you want to remove this text?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                editActivity.removeText(getThis());
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            default:
                break;
        }

    }
}
