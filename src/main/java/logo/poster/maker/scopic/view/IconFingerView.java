/*
 * Shows an inflated layout holding an image view and a smaller push handle. Each view gets a touch
 * listener that holds a reference to the other view, which ties the two together. setViewToAttr
 * loads a bitmap, sizes and centres the image, and then centres the handle on the image's
 * bottom-right corner. setBitmapRbg swaps the bitmap and leaves the layout as it is.
 */
package logo.poster.maker.scopic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.touch.PushBtnTouchListener;
import logo.poster.maker.scopic.touch.ViewOnTouchListener;

public class IconFingerView extends LinearLayout {
    private ImageView mView;
    private ImageView mPushView;

    private Drawable mPushImageDrawable;
    private float mPushImageWidth, mPushImageHeight;
    private float mImageWidth, mImageHeight;
    private int mLeft = 0, mTop = 0;

    public IconFingerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with no parent and then added here, filling this view in both
        // directions.
        View mRoot = View.inflate(context, R.layout.icon_image_view, null);
        addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPushView = (ImageView) mRoot.findViewById(R.id.push_view);
        mView = (ImageView) mRoot.findViewById(R.id.view);
        // Both views must be looked up first, because each listener is built with the other view.
        mPushView.setOnTouchListener(new PushBtnTouchListener(mView));
        mView.setOnTouchListener(new ViewOnTouchListener(mPushView));
    }

    public IconFingerView(Context context) {
        this(context, null);
    }

    public IconFingerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * pWidth and pHeight are the area to centre within. The casts need both views to sit directly
     * in a FrameLayout.
     */
    public void setViewToAttr(Bitmap bm, int pWidth, int pHeight) {
        mView.setImageBitmap(bm);
        FrameLayout.LayoutParams viewLP = (FrameLayout.LayoutParams) mView.getLayoutParams();
        // Sized to half the bitmap and centered: a 200x100 bitmap in 400x300 gets margins 150,125
        // and size 100x50.
        int left = pWidth / 2 - bm.getWidth() / 4;
        int top = pHeight / 2 - bm.getHeight() / 4;
        mImageWidth = bm.getWidth() / 2;
        mImageHeight = bm.getHeight() / 2;

        viewLP.leftMargin = left;
        viewLP.topMargin = top;
        viewLP.width = (int) mImageWidth;
        viewLP.height = (int) mImageHeight;
        mView.setLayoutParams(viewLP);

        FrameLayout.LayoutParams pushViewLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
        // The handle keeps its size from the layout params it already has, so its width and height
        // come from the layout file.
        mPushImageWidth = pushViewLP.width;
        mPushImageHeight = pushViewLP.height;
        // With margins 150,125, a 100x50 image and a 40x40 handle, the handle margins become
        // 230,155.
        pushViewLP.leftMargin = (int) (viewLP.leftMargin + mImageWidth - mPushImageWidth / 2.0f);
        pushViewLP.topMargin = (int) (viewLP.topMargin + mImageHeight - mPushImageHeight / 2.0f);
        mPushView.setLayoutParams(pushViewLP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the bitmap changes here, and the size and margins from setViewToAttr stay in place.
     */
    public void setBitmapRbg(Bitmap bm) {
        mView.setImageBitmap(bm);
        mView.invalidate();
    }
}
