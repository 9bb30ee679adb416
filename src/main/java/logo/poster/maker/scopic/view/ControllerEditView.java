/*
 * Inflates the text-editing panel and drives one text view at a time: font list, color list with
 * an opacity bar, shadow color with radius and offset bars, a size bar, alignment buttons and
 * bold, italic and underline toggles. Per-text settings live in arrays indexed by the shared
 * static EditActivity.currentTouch, and every listener reads that index when the event fires, so
 * changes go to whichever text is current then. setObjectText must run for a slot before the panel
 * edits it, because it stores the view and builds the font adapter that later methods use. addBg,
 * addText and hideEditorText slide the background and text panels in and out, and the static tab
 * records which panel is shown. applyEditext saves the current color and typeface into
 * EditActivity, and cancelEditext restores them.
 */
package logo.poster.maker.scopic.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.activity.EditActivity;
import logo.poster.maker.scopic.adapter.ColorPickerAdapter;
import logo.poster.maker.scopic.adapter.FontAdapter;
import logo.poster.maker.scopic.model.ColorItemModel;
import logo.poster.maker.scopic.model.TextModel;
import logo.poster.maker.scopic.util.Default;

import static logo.poster.maker.scopic.activity.EditActivity.currentTouch;

public class ControllerEditView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout rlEditorIcon;
    private LinearLayout lnEditorText;
    private RelativeLayout rlEditorBackground;
    private RelativeLayout rlColor;
    private RelativeLayout rlFont;
    private LinearLayout lnShadow;
    private ImageButton imbTextLeft, imbTextCenter, imbTextRight;
    private ImageButton imbTextBold, imbTextItalic, imbTextUnderline;
    private Animation anmdown, anmup;
    /**
     * Static, so all instances share it. 0 means no panel, 1 the background panel and 2 the text
     * panel; it lets addBg and addText skip the slide-up when their panel is already shown.
     */
    private static int tab = 0;
    private TextView tvBackground, tvAddText, tvRadius, tvOpacity, tvR, tvG, tvB;
    private TextView tvFinish, tvCancel, tvFinishBg, tvCancelBg;
    private HorizontalListView scrollColor, scrollShadow, scrollFont;
    private ColorPickerAdapter pickerAdapter, pickerColorShadow;
    private RelativeLayout rlTextTop;
    private FontAdapter fontAdapter;
    private ArrayList<TextModel> listData;
    private SeekBar sbTextColor, sbSize, sbShaRadius, sbShaX, sbShaY;
    /**
     * One slot per text, indexed by currentTouch. A slot stays null until setObjectText fills it,
     * and most methods dereference it without checking.
     */
    private EditTextFingerView[] editTextFingerView = new EditTextFingerView[Default.MAX_TEXT];
    private Button btnColor, btnFont, btnshaDow;
    /**
     * Picker positions highlighted for each text in the color list and the shadow-color list, so
     * the highlight can be cleared and restored when the current text changes.
     */
    private int[] colorSelected = new int[Default.MAX_TEXT];
    private int[] colorShadowSet = new int[Default.MAX_TEXT];
    /**
     * Single 0/1 flags for the whole panel, not per slot; onClick combines them to choose between
     * normal, bold, italic and bold-italic.
     */
    private int tabBold = 0;
    private int tabItalic = 0;
    private int tabUnderline = 0;
    /**
     * Shadow color, radius and x/y offsets stored per text and passed together to
     * setShadowColorText on every change.
     */
    private int[] shaPicker = new int[Default.MAX_TEXT];
    private int[] shaRadius = new int[Default.MAX_TEXT];
    private int[] shaX = new int[Default.MAX_TEXT];
    private int[] shaY = new int[Default.MAX_TEXT];
    /**
     * Default shadow color given to each new text in setObjectText.
     */
    private int colorShadow = Color.parseColor("#696969");
    private float shaRadiusTmp = 0;
    /**
     * Offset bars are shifted by these values: progress 21 gives offset 0, progress 25 gives +4
     * and progress 0 gives -21. resetShadow adds the shift back when it moves the bars.
     */
    private int shaXTmp = 21;
    private int shaYTmp = 21;
    /**
     * Working text color per slot. It is re-read from the view as a hex string after each color or
     * opacity change, and cancelEditext overwrites it.
     */
    private int[] colorPickerTmp = new int[Default.MAX_TEXT];
    private Typeface[] typefaceNew = new Typeface[Default.MAX_TEXT];
    /**
     * fontPicker records each text's list position. fontSelect is the single position that the
     * next font click deselects.
     */
    private int[] fontPicker = new int[Default.MAX_TEXT];
    private int fontSelect = 0;
    private LinearLayout lnAddNav;
    private LinearLayout lnTopBg;

    private RelativeLayout gradientBlackText;
    private LinearLayout rlTest;
    /**
     * Layout params of rlTest, taken in the constructor so initParam can change their width.
     */
    private LinearLayout.LayoutParams params;

    public ControllerEditView(Context mcontext, AttributeSet attrs, int defStyleAttr) {
        super(mcontext, attrs, defStyleAttr);
        this.context = mcontext;
        // Inflated without a parent, then added with MATCH_PARENT in both directions so the layout
        // fills this view.
        View mRoot = View.inflate(context, R.layout.layout_edit_text, null);
        addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlEditorIcon = (RelativeLayout) mRoot.findViewById(R.id.rl_edit_icon);
        lnEditorText = (LinearLayout) mRoot.findViewById(R.id.ln_edit_text);
        rlEditorBackground = (RelativeLayout) mRoot.findViewById(R.id.rl_edit_backgroud);
        rlColor = (RelativeLayout) mRoot.findViewById(R.id.rlColor);
        rlFont = (RelativeLayout) mRoot.findViewById(R.id.rl_choose_font);
        lnShadow = (LinearLayout) mRoot.findViewById(R.id.lnShadow);
        imbTextLeft = (ImageButton) mRoot.findViewById(R.id.imb_text_left);
        imbTextCenter = (ImageButton) mRoot.findViewById(R.id.imb_text_center);
        imbTextRight = (ImageButton) mRoot.findViewById(R.id.imb_text_right);
        imbTextBold = (ImageButton) mRoot.findViewById(R.id.imb_text_bold);
        imbTextItalic = (ImageButton) mRoot.findViewById(R.id.imb_text_italic);
        imbTextUnderline = (ImageButton) mRoot.findViewById(R.id.imb_text_underline);

        anmdown = AnimationUtils.loadAnimation(context, R.anim.slidedown);
        anmup = AnimationUtils.loadAnimation(context, R.anim.slideup);
        // One asset typeface is shared by every label and tab button below.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "font/ITCBook.ttf");
        tvBackground = (TextView) mRoot.findViewById(R.id.tv_add_bg);
        tvAddText = (TextView) mRoot.findViewById(R.id.tv_add_text);
        tvRadius = (TextView) mRoot.findViewById(R.id.tv_radius);
        tvOpacity = (TextView) mRoot.findViewById(R.id.tv_opacity);
        tvFinish = (TextView) mRoot.findViewById(R.id.tv_finish);
        tvCancel = (TextView) mRoot.findViewById(R.id.tvCancel);
        tvFinishBg = (TextView) mRoot.findViewById(R.id.tv_apply_bg);
        tvCancelBg = (TextView) mRoot.findViewById(R.id.tv_cancel_bg);
        tvR = (TextView) mRoot.findViewById(R.id.tvR);
        tvG = (TextView) mRoot.findViewById(R.id.tvG);
        tvB = (TextView) mRoot.findViewById(R.id.tvB);
        tvBackground.setTypeface(type);
        tvAddText.setTypeface(type);
        tvRadius.setTypeface(type);
        tvOpacity.setTypeface(type);
        tvFinish.setTypeface(type);
        tvCancel.setTypeface(type);
        tvFinishBg.setTypeface(type);
        tvCancelBg.setTypeface(type);
        tvR.setTypeface(type);
        tvG.setTypeface(type);
        tvB.setTypeface(type);

        scrollColor = (HorizontalListView) mRoot.findViewById(R.id.hrzscroll_color);
        pickerAdapter = new ColorPickerAdapter(context);
        scrollColor.setAdapter(pickerAdapter);
        // The color and shadow lists start hidden; the font tab (rlFont and scrollFont) is the one
        // shown first.
        scrollColor.setVisibility(View.GONE);

        sbTextColor = (SeekBar) mRoot.findViewById(R.id.sbOpacity);
        // Opacity range 0..255; each value is handed to the view's setAlpha.
        sbTextColor.setMax(255);

        scrollShadow = (HorizontalListView) mRoot.findViewById(R.id.hrzscroll_color_shadow);
        pickerColorShadow = new ColorPickerAdapter(context);
        scrollShadow.setAdapter(pickerColorShadow);
        scrollShadow.setVisibility(View.GONE);

        this.rlEditorIcon.setVisibility(View.VISIBLE);
        this.rlEditorBackground.setVisibility(View.GONE);
        this.lnEditorText.setVisibility(View.GONE);
        this.rlColor.setVisibility(View.GONE);
        this.rlFont.setVisibility(View.VISIBLE);
        this.lnShadow.setVisibility(View.GONE);

        // choose color/font/shadow
        btnColor = (Button) mRoot.findViewById(R.id.btnColor);
        btnFont = (Button) mRoot.findViewById(R.id.btnFont);
        btnshaDow = (Button) mRoot.findViewById(R.id.btnshaDow);
        btnFont.setTypeface(type);
        btnColor.setTypeface(type);
        btnshaDow.setTypeface(type);
        btnFont.setOnClickListener(this);
        btnColor.setOnClickListener(this);
        btnshaDow.setOnClickListener(this);
        imbTextLeft.setOnClickListener(this);
        imbTextCenter.setOnClickListener(this);
        imbTextRight.setOnClickListener(this);
        imbTextBold.setOnClickListener(this);
        imbTextItalic.setOnClickListener(this);
        imbTextUnderline.setOnClickListener(this);

        rlTextTop = (RelativeLayout) mRoot.findViewById(R.id.rl_text_top);
        lnAddNav = (LinearLayout) mRoot.findViewById(R.id.ln_add_nav);
        lnTopBg = (LinearLayout) mRoot.findViewById(R.id.ln_top_bg);

        gradientBlackText = (RelativeLayout) mRoot.findViewById(R.id.gradient_black_text);

        rlTest = (LinearLayout) mRoot.findViewById(R.id.rl_test);
        params = (LinearLayout.LayoutParams) rlTest.getLayoutParams();

        sbSize = (SeekBar) mRoot.findViewById(R.id.sbSize);

        scrollFont = (HorizontalListView) mRoot.findViewById(R.id.hrzscroll_font);
        scrollFont.setVisibility(View.VISIBLE);

        scrollColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old highlight for this text before setting the new one and recording
                // its position. The view gets the picked color, and its hex form is read back into
                // colorPickerTmp and applied again. The "#" is prepended because Color.parseColor
                // needs it, so getHexColor must return the digits alone.
                ColorItemModel itemModel = pickerAdapter.getItem(position);
                pickerAdapter.clearSelected(colorSelected[currentTouch]);
                pickerAdapter.notifyDataSetChanged();

                pickerAdapter.setSelected(position);
                colorSelected[currentTouch] = position;
                pickerAdapter.notifyDataSetChanged();
                editTextFingerView[currentTouch].setColorText(itemModel.getColor());
                colorPickerTmp[currentTouch] = Color.parseColor("#"
                        + editTextFingerView[currentTouch].getHexColor());
                editTextFingerView[currentTouch].changeColorText(colorPickerTmp[currentTouch]);
            }
        });

        sbTextColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step re-reads the view's color into colorPickerTmp, so the cached color
                // matches the view after each change.
                editTextFingerView[currentTouch].setAlpha(progress);
                colorPickerTmp[currentTouch] = Color.parseColor("#"
                        + editTextFingerView[currentTouch].getHexColor());
                editTextFingerView[currentTouch].changeColorText(colorPickerTmp[currentTouch]);
            }
        });

        sbShaRadius = (SeekBar) mRoot.findViewById(R.id.sb_shadow_radius);
        sbShaX = (SeekBar) mRoot.findViewById(R.id.sb_shadow_x);
        sbShaY = (SeekBar) mRoot.findViewById(R.id.sb_shadow_y);

        scrollShadow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same highlight swap as the text color list. The shadow color is stored as the
                // adapter's raw int, and the current radius and offsets go along with it.
                ColorItemModel itemModel = pickerColorShadow.getItem(position);
                pickerColorShadow.clearSelected(colorShadowSet[currentTouch]);
                pickerColorShadow.notifyDataSetChanged();

                pickerColorShadow.setSelected(position);
                colorShadowSet[currentTouch] = position;
                pickerColorShadow.notifyDataSetChanged();

                shaPicker[currentTouch] = itemModel.getColor();
                editTextFingerView[currentTouch].setShadowColorText(shaRadius[currentTouch],
                        shaX[currentTouch],
                        shaY[currentTouch],
                        shaPicker[currentTouch]);
            }
        });
        scrollShadow.setSelection(2);

        sbShaRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius uses the progress value unchanged, unlike the offset bars below.
                shaRadius[currentTouch] = progress;
                editTextFingerView[currentTouch].setShadowColorText(shaRadius[currentTouch],
                        shaX[currentTouch],
                        shaY[currentTouch],
                        shaPicker[currentTouch]);
            }
        });
        sbShaX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by shaXTmp: with the value 21, progress 30 stores an x
                // offset of 9.
                shaX[currentTouch] = progress - shaXTmp;
                editTextFingerView[currentTouch].setShadowColorText(shaRadius[currentTouch],
                        shaX[currentTouch],
                        shaY[currentTouch],
                        shaPicker[currentTouch]);
            }
        });
        sbShaY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same shift as the x bar, using shaYTmp.
                shaY[currentTouch] = progress - shaYTmp;
                editTextFingerView[currentTouch].setShadowColorText(shaRadius[currentTouch],
                        shaX[currentTouch],
                        shaY[currentTouch],
                        shaPicker[currentTouch]);
            }
        });

    }

    /**
     * Both shorter constructors chain to the three-argument one, which does all the setup.
     */
    public ControllerEditView(Context context) {
        this(context, null);
    }

    public ControllerEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds a new text to slot currentTouch and resets that slot: black color, default shadow, and
     * the bars moved to their default positions. It also rebuilds the font list, so earlier
     * selection flags are lost.
     */
    public void setObjectText(EditTextFingerView view) {
        editTextFingerView[EditActivity.currentTouch] = view;
        colorPickerTmp[EditActivity.currentTouch] = Color.parseColor("#000000");
        // chooseFont must run before fontAdapter and listData are used below.
        chooseFont();
        shaPicker[EditActivity.currentTouch] = colorShadow;
        shaX[EditActivity.currentTouch] = 2;
        shaY[EditActivity.currentTouch] = 2;
        shaRadius[EditActivity.currentTouch] = (int) shaRadiusTmp;

        sbShaRadius.setProgress((int) shaRadiusTmp);
        sbShaX.setProgress(shaXTmp);
        sbShaY.setProgress(shaYTmp);

        // The new text starts with the font at its own index: text 2 gets list entry 2. This needs
        // at least currentTouch + 1 font files, or listData.get throws.
        typefaceNew[EditActivity.currentTouch] = fontAdapter.getTypeFace(EditActivity.currentTouch);
        // Seeds the values cancelEditext restores, so cancelling right after creation returns to
        // this font and black.
        EditActivity.typefaceOld = typefaceNew[EditActivity.currentTouch];
        EditActivity.colorOld = colorPickerTmp[EditActivity.currentTouch];

        editTextFingerView[EditActivity.currentTouch].changeFontText(typefaceNew[EditActivity.currentTouch]);
        listData.get(EditActivity.currentTouch).setSelected(
                !listData.get(EditActivity.currentTouch).isSelected());
        fontAdapter.notifyDataSetInvalidated();
        fontSelect = EditActivity.currentTouch;
        fontPicker[EditActivity.currentTouch] = fontSelect;
        // The color adapters are shared by all texts, so the previous slot's highlight is cleared
        // before the new text's highlight at position 0 is set. Only slot currentTouch - 1 is
        // cleared.
        if(EditActivity.currentTouch > 0) {
            pickerAdapter.clearSelected(colorSelected[EditActivity.currentTouch - 1]);
            pickerAdapter.notifyDataSetChanged();
            pickerColorShadow.clearSelected(colorShadowSet[EditActivity.currentTouch - 1]);
            pickerColorShadow.notifyDataSetChanged();
        }
        colorSelected[EditActivity.currentTouch] = 0;
        colorShadowSet[EditActivity.currentTouch] = 0;
        editTextFingerView[EditActivity.currentTouch].hideButtonMove();
        pickerAdapter.setSelected(colorSelected[EditActivity.currentTouch]);
        pickerAdapter.notifyDataSetInvalidated();
        pickerColorShadow.setSelected(colorShadowSet[EditActivity.currentTouch]);
        pickerColorShadow.notifyDataSetInvalidated();

        // The view's alpha, cast to int, sets the opacity bar's position.
        sbTextColor.setProgress((int) editTextFingerView[EditActivity.currentTouch].getAlpha());
        // The largest size at which the current text fits the view's width, found by
        // getMaxSizeText, becomes the size bar's maximum. The bar then starts at
        // Default.FONT_SIZE_TEXT.
        sbSize.setMax((int) getMaxSizeText(editTextFingerView[EditActivity.currentTouch]
                .getEditText(), editTextFingerView[EditActivity.currentTouch].getEditText()
                .getText().toString(), editTextFingerView[EditActivity.currentTouch].getWidthText()));
        sbSize.setProgress(Default.FONT_SIZE_TEXT);
        // The listener is registered again on each call. It reads currentTouch when it fires, so
        // it works for every text.
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editTextFingerView[currentTouch].hideButtonMove();
                editTextFingerView[currentTouch].changeTextSize(progress);
            }
        });

        // set align
        imbTextLeft.setBackgroundColor(Color.parseColor("#00000000"));
        imbTextCenter.setBackgroundColor(Color.parseColor("#20000000"));
        imbTextRight.setBackgroundColor(Color.parseColor("#00000000"));
        editTextFingerView[currentTouch].textCenter();
    }

    /**
     * Fits the three editor panels into the strip below the square canvas. For example, dbheight
     * 1920, dbwidth 1080 and heightTop 150 give a height of 690.
     */
    public void initParam() {
        RelativeLayout.LayoutParams rlEditorIconParam = (RelativeLayout.LayoutParams) rlEditorIcon
                .getLayoutParams();

        rlEditorIconParam.height = EditActivity.dbheight - EditActivity.dbwidth - EditActivity.heightTop;
        rlEditorIconParam.width = EditActivity.dbwidth;
        rlEditorIcon.setLayoutParams(rlEditorIconParam);
        // The same params object is given to all three panels, so they share one size.
        rlEditorBackground.setLayoutParams(rlEditorIconParam);
        lnEditorText.setLayoutParams(rlEditorIconParam);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LinearLayout.LayoutParams rlTextTopPr = (LinearLayout.LayoutParams) rlTextTop
                .getLayoutParams();

        // rlTest becomes one third of the screen width, e.g. 360 px on a 1080 px screen.
        params.width = metrics.widthPixels / 3;
        rlTest.setLayoutParams(params);

        rlTextTop.setLayoutParams(rlTextTopPr);
    }

    /**
     * Shows the background panel and slides it up unless tab is already 1. If the text panel is
     * visible, it slides down and is set GONE when the animation ends.
     */
    public void addBg() {
        rlEditorBackground.setVisibility(View.VISIBLE);
        if (tab != 1) {
            rlEditorBackground.startAnimation(anmup);
        }
        if (lnEditorText.getVisibility() == View.VISIBLE) {
            lnEditorText.startAnimation(anmdown);
            // anmdown is one shared Animation, and setting a listener replaces the previous one.
            anmdown.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lnEditorText.setVisibility(View.GONE);
                }
            });
        }
        tab = 1;
    }

    /**
     * Mirror of addBg: hides the background panel with the slide-down and shows the text panel,
     * sliding it up unless tab is already 2.
     */
    public void addText() {
        if (rlEditorBackground.getVisibility() == View.VISIBLE) {
            rlEditorBackground.startAnimation(anmdown);
            anmdown.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlEditorBackground.setVisibility(View.GONE);
                }
            });
        }
        lnEditorText.setVisibility(View.VISIBLE);
        if (tab != 2) {
            lnEditorText.startAnimation(anmup);
        }
        tab = 2;
    }

    /**
     * Hides the rotate button of the current text, then slides down and hides whichever panels are
     * visible. tab is reset to 0 so the next addBg or addText plays its slide-up.
     */
    public void hideEditorText() {
        hideMove();
        if (rlEditorBackground.getVisibility() == View.VISIBLE) {
            rlEditorBackground.startAnimation(anmdown);
            anmdown.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlEditorBackground.setVisibility(View.GONE);
                }
            });
        }

        if (lnEditorText.getVisibility() == View.VISIBLE) {
            lnEditorText.startAnimation(anmdown);
            anmdown.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lnEditorText.setVisibility(View.GONE);
                }
            });

        }
        tab = 0;
    }

    /**
     * Moves the size bar to the current text's size, truncated by the cast: 37.8 becomes 37.
     */
    public void setSeekFSize() {
        int fontSize = (int) editTextFingerView[currentTouch].getTextSize();
        sbSize.setProgress(fontSize);
    }

    /**
     * Removes the current text's color highlight, before another text becomes current.
     */
    public void clearChooseColor() {
        pickerAdapter.clearSelected(colorSelected[currentTouch]);
        pickerAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the current text's color highlight, color and opacity position after it becomes
     * current again.
     */
    public void setSeekOpacityText() {
        pickerAdapter.setSelected(colorSelected[currentTouch]);
        pickerAdapter.notifyDataSetChanged();
        editTextFingerView[currentTouch].changeColorText(colorPickerTmp[currentTouch]);
        sbTextColor.setProgress((int) editTextFingerView[currentTouch].getAlpha());
    }

    public void showMove() {
        editTextFingerView[currentTouch].showButtonRotate();
    }

    /**
     * Null check allows calling this before any text is bound to the current slot.
     */
    public void hideMove() {
        if (editTextFingerView[currentTouch] != null) {
            editTextFingerView[currentTouch].hideButtonRotate();
        }

    }

    public void hideMoveExport() {
        if (editTextFingerView[currentTouch] != null) {
            editTextFingerView[currentTouch].hideButtonExport();
        }

    }

    /**
     * Deselects the font recorded for slot i. It does nothing while listData is null, i.e. before
     * the first setObjectText.
     */
    public void clearSelectFont(int i) {
        if (listData != null) {
            listData.get(fontPicker[i]).setSelected(false);
            fontAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Moves the bars back to this text's stored shadow, adding the offset shift back (stored x 4
     * gives progress 25), then applies the shadow again.
     */
    public void resetShadow() {
        sbShaRadius.setProgress(shaRadius[currentTouch]);
        sbShaX.setProgress(shaX[currentTouch] + shaXTmp);
        sbShaY.setProgress(shaY[currentTouch] + shaYTmp);
        editTextFingerView[currentTouch].setShadowColorText(shaRadius[currentTouch],
                shaX[currentTouch],
                shaY[currentTouch],
                shaPicker[currentTouch]);
    }

    /**
     * Restores the font highlight for the current text, after another text's highlight was
     * cleared.
     */
    public void setSelectFont() {
        if (listData != null) {
            listData.get(fontPicker[currentTouch]).setSelected(true);
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new font list from the "fonts" asset folder and a new adapter on each call. Entries
     * are in the order AssetManager.list returns them.
     */
    private void chooseFont() {
        listData = new ArrayList<TextModel>();
        getFont("fonts");
        fontAdapter = new FontAdapter(listData, context);

        scrollFont.setAdapter(fontAdapter);

        scrollFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Deselects the previously picked entry (fontSelect), applies the clicked font to
                // the current text and selects it. The position is recorded both as the next entry
                // to deselect and as this text's font.
                typefaceNew[currentTouch] = fontAdapter.getTypeFace(position);
                listData.get(fontSelect).setSelected(false);
                fontAdapter.notifyDataSetChanged();
                editTextFingerView[currentTouch].changeFontText(typefaceNew[currentTouch]);
                listData.get(position).setSelected(!listData.get(position).isSelected());
                fontAdapter.notifyDataSetChanged();
                fontSelect = position;
                fontPicker[currentTouch] = fontSelect;
                editTextFingerView[currentTouch].hideButtonMove();
            }
        });
    }

    private void getFont(String subFolder) {
        try {
            String[] listFile = context.getAssets().list(subFolder);
            for (int i = 0; i < listFile.length; i++) {
                TextModel item = new TextModel();
                item.setPath(subFolder + "/" + listFile[i]);
                listData.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    float mDefaultTextSize;

    /**
     * Binary search for the largest text size at which measureText of the whole string stays
     * narrower than the target width. It checks a single line and width only, not height.
     */
    private float getMaxSizeText(EditText textView, String text, int textWidth) {
        Paint mTestPaint = new Paint();
        mTestPaint.set(textView.getPaint());
        mDefaultTextSize = textView.getTextSize();

        // Padding of this panel, not of the text view, is subtracted from the width passed in.
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();

        // The upper bound is at least the current size and at least the target width. For example,
        // width 300 and size 40 start the search at 2..300, which stops after about 10 halvings
        // once the gap is at most 0.5.
        float hi = Math.max(mDefaultTextSize, targetWidth);
        float lo = 2;
        final float threshold = 0.5f; // How close we have to be

        mTestPaint.set(textView.getPaint());
        mTestPaint.setTextSize(mDefaultTextSize);

        // binary search for the largest size whose text still fits the width
        while ((hi - lo) > threshold) {
            final float size = (hi + lo) / 2;
            mTestPaint.setTextSize(size);
            if (mTestPaint.measureText(text) >= targetWidth) {
                hi = size; // too big
            } else {
                lo = size; // too small
            }
        }
        // Use low end to avoid clipped text issues later
        return lo;
    }

    /**
     * Makes the current color and typeface the values cancelEditext falls back to.
     */
    public void applyEditext() {
        EditActivity.colorOld = colorPickerTmp[currentTouch];
        EditActivity.typefaceOld = typefaceNew[currentTouch];
    }

    /**
     * Restores only color and typeface; shadow, size, alignment and style changes remain.
     */
    public void cancelEditext() {
        colorPickerTmp[currentTouch] = EditActivity.colorOld;
        editTextFingerView[currentTouch].changeColorText(EditActivity.colorOld);
        editTextFingerView[currentTouch].changeFontText(EditActivity.typefaceOld);
    }

    /**
     * The active tab gets the active background, 18 sp text and no right margin. The other two get
     * the plain background, 14 sp text and the my_view_margin right margin. tabColor and tabShadow
     * do the same for their own button.
     */
    private void tabFont() {
        btnFont.setBackground(getResources().getDrawable(R.drawable.gradient_tap_active));
        btnColor.setBackground(getResources().getDrawable(R.drawable.gradient_tap));
        btnshaDow.setBackground(getResources().getDrawable(R.drawable.gradient_tap));

        LinearLayout.LayoutParams paramsBtnFont = (LinearLayout.LayoutParams) btnFont.getLayoutParams();
        paramsBtnFont.rightMargin = 0;
        btnFont.setLayoutParams(paramsBtnFont);
        btnFont.setTextSize(18);

        LinearLayout.LayoutParams paramsBtnColor = (LinearLayout.LayoutParams) btnColor.getLayoutParams();
        paramsBtnColor.rightMargin = (int) getResources().getDimension(R.dimen.my_view_margin);
        btnColor.setLayoutParams(paramsBtnColor);
        btnColor.setTextSize(14);

        LinearLayout.LayoutParams paramsBtnShadow = (LinearLayout.LayoutParams) btnshaDow.getLayoutParams();
        paramsBtnShadow.rightMargin = (int) getResources().getDimension(R.dimen.my_view_margin);
        btnshaDow.setLayoutParams(paramsBtnShadow);
        btnshaDow.setTextSize(14);
    }

    private void tabColor() {
        btnFont.setBackground(getResources().getDrawable(R.drawable.gradient_tap));
        btnColor.setBackground(getResources().getDrawable(R.drawable.gradient_tap_active));
        btnshaDow.setBackground(getResources().getDrawable(R.drawable.gradient_tap));

        LinearLayout.LayoutParams paramsBtnFont = (LinearLayout.LayoutParams) btnFont.getLayoutParams();
        paramsBtnFont.rightMargin = (int) getResources().getDimension(R.dimen.my_view_margin);;
        btnFont.setLayoutParams(paramsBtnFont);
        btnFont.setTextSize(14);

        LinearLayout.LayoutParams paramsBtnColor = (LinearLayout.LayoutParams) btnColor.getLayoutParams();
        paramsBtnColor.rightMargin = 0;
        btnColor.setLayoutParams(paramsBtnColor);
        btnColor.setTextSize(18);

        LinearLayout.LayoutParams paramsBtnShadow = (LinearLayout.LayoutParams) btnshaDow.getLayoutParams();
        paramsBtnShadow.rightMargin = (int) getResources().getDimension(R.dimen.my_view_margin);;
        btnshaDow.setLayoutParams(paramsBtnShadow);
        btnshaDow.setTextSize(14);
    }

    private void tabShadow() {
        btnFont.setBackground(getResources().getDrawable(R.drawable.gradient_tap));
        btnColor.setBackground(getResources().getDrawable(R.drawable.gradient_tap));
        btnshaDow.setBackground(getResources().getDrawable(R.drawable.gradient_tap_active));

        LinearLayout.LayoutParams paramsBtnFont = (LinearLayout.LayoutParams) btnFont.getLayoutParams();
        paramsBtnFont.rightMargin = (int) getResources().getDimension(R.dimen.my_view_margin);;
        btnFont.setLayoutParams(paramsBtnFont);
        btnFont.setTextSize(14);

        LinearLayout.LayoutParams paramsBtnColor = (LinearLayout.LayoutParams) btnColor.getLayoutParams();
        paramsBtnColor.rightMargin = (int) getResources().getDimension(R.dimen.my_view_margin);;
        btnColor.setLayoutParams(paramsBtnColor);
        btnColor.setTextSize(14);

        LinearLayout.LayoutParams paramsBtnShadow = (LinearLayout.LayoutParams) btnshaDow.getLayoutParams();
        paramsBtnShadow.rightMargin = 0;
        btnshaDow.setLayoutParams(paramsBtnShadow);
        btnshaDow.setTextSize(18);
    }

    @Override
    public void onClick(View v) {
        // The three tab buttons show exactly one settings panel and its list; the other cases edit
        // the current text.
        switch (v.getId()) {
            case R.id.btnFont:
                rlFont.setVisibility(View.VISIBLE);
                rlColor.setVisibility(View.GONE);
                lnShadow.setVisibility(View.GONE);
                scrollFont.setVisibility(View.VISIBLE);
                scrollColor.setVisibility(View.GONE);
                scrollShadow.setVisibility(View.GONE);
                tabFont();
                break;

            case R.id.btnColor:
                rlColor.setVisibility(View.VISIBLE);
                rlFont.setVisibility(View.GONE);
                lnShadow.setVisibility(View.GONE);
                scrollFont.setVisibility(View.GONE);
                scrollColor.setVisibility(View.VISIBLE);
                scrollShadow.setVisibility(View.GONE);
                tabColor();
                break;
            case R.id.btnshaDow:
                rlColor.setVisibility(View.GONE);
                rlFont.setVisibility(View.GONE);
                lnShadow.setVisibility(View.VISIBLE);
                scrollFont.setVisibility(View.GONE);
                scrollColor.setVisibility(View.GONE);
                scrollShadow.setVisibility(View.VISIBLE);
                tabShadow();
                break;
            case R.id.imb_text_left:
                // Only one alignment button has the darker background, matching the alignment just
                // applied.
                imbTextLeft.setBackgroundColor(Color.parseColor("#20000000"));
                imbTextCenter.setBackgroundColor(Color.parseColor("#00000000"));
                imbTextRight.setBackgroundColor(Color.parseColor("#00000000"));
                editTextFingerView[currentTouch].textLeft();
                break;
            case R.id.imb_text_center:
                imbTextLeft.setBackgroundColor(Color.parseColor("#00000000"));
                imbTextCenter.setBackgroundColor(Color.parseColor("#20000000"));
                imbTextRight.setBackgroundColor(Color.parseColor("#00000000"));
                editTextFingerView[currentTouch].textCenter();
                break;
            case R.id.imb_text_right:
                imbTextLeft.setBackgroundColor(Color.parseColor("#00000000"));
                imbTextCenter.setBackgroundColor(Color.parseColor("#00000000"));
                imbTextRight.setBackgroundColor(Color.parseColor("#20000000"));
                editTextFingerView[currentTouch].textRight();
                break;
            case R.id.imb_text_bold:
                // Bold toggles while italic is kept: with italic on, turning bold on gives
                // bold-italic and turning it off gives italic.
                if (tabBold == 0) {
                    if (tabItalic == 1) {
                        editTextFingerView[currentTouch].setTextBoldItalic();
                    } else {
                        editTextFingerView[currentTouch].setTextBold();
                    }

                    tabBold = 1;
                    imbTextBold.setBackgroundColor(Color.parseColor("#20000000"));
                } else if (tabBold == 1) {
                    if (tabItalic == 1) {
                        editTextFingerView[currentTouch].setTextItalic();
                    } else {
                        editTextFingerView[currentTouch].setTextNormal();
                    }
                    tabBold = 0;
                    imbTextBold.setBackgroundColor(Color.parseColor("#00000000"));
                }
                break;
            case R.id.imb_text_italic:
                // Mirror of the bold case: with bold on, turning italic on gives bold-italic and
                // turning it off gives bold.
                if (tabItalic == 0) {
                    if (tabBold == 1) {
                        editTextFingerView[currentTouch].setTextBoldItalic();
                    } else {
                        editTextFingerView[currentTouch].setTextItalic();
                    }

                    tabItalic = 1;
                    imbTextItalic.setBackgroundColor(Color.parseColor("#20000000"));
                } else if (tabItalic == 1) {
                    if (tabBold == 1) {
                        editTextFingerView[currentTouch].setTextBold();
                    } else {
                        editTextFingerView[currentTouch].setTextNormal();
                    }
                    tabItalic = 0;
                    imbTextItalic.setBackgroundColor(Color.parseColor("#00000000"));
                }
                break;
            case R.id.imb_text_underline:
                // Underline toggles independently of bold and italic.
                if (tabUnderline == 0) {
                    editTextFingerView[currentTouch].setUnderLineText();
                    tabUnderline = 1;
                    imbTextUnderline.setBackgroundColor(Color.parseColor("#20000000"));
                } else {
                    editTextFingerView[currentTouch].removeUnderLineText();
                    tabUnderline = 0;
                    imbTextUnderline.setBackgroundColor(Color.parseColor("#00000000"));
                }
                break;

            default:
                break;
        }

    }

}
