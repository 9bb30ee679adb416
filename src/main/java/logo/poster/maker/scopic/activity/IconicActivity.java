/*
 * Shows an icon picker: six tab headers over a ViewPager of FragIconAdapter pages, a square
 * preview image and a banner ad. Headers and pager stay in step both ways. Tapping a header turns
 * the pager, and swiping the pager highlights the matching header in onPageSelected. Either way a
 * RefreshTask is started, and when it finishes it asks the adapter to refresh the page held in the
 * static oldPage. Next opens EditActivity with the path of Default.item. onCreate must run first,
 * since every other method uses the views it looks up.
 */
package logo.poster.maker.scopic.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.adapter.FragIconAdapter;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;

/**
 * Serves as the click listener for the six headers plus Next and Back, and as the page listener of
 * its own pager.
 */
public class IconicActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * The pager that setSelectedTab turns. It is only valid after onCreate has assigned it.
     */
    private ViewPager viewPager;
    /**
     * Built in onCreate; RefreshTask calls refresh on it with the last selected tab index.
     */
    private FragIconAdapter pgAdapter;


    /**
     * Index of the last selected tab (0 to 5). It is written on every header tap and page
     * selection, and read when a RefreshTask completes. Being static, it is shared by all
     * instances and keeps its value after one is destroyed.
     */
    private static int oldPage = 0;
    private AdView mAdView;
    private Animation animRL, animRL1;
    private RelativeLayout rlSub1, rlSub2, rlSub3, rlSub4, rlSub5, rlSub6, lnNext,
            rlViewImage;
    private LinearLayout lnAds, lnBack;
    private ImageView imvViewImage;
    private TextView tvSub1, tvSub2, tvSub3, tvSub4, tvSub5, tvSub6;
    private DisplayMetrics metrics;
    /**
     * Lower bounds the page transformer reaches for a page one full width from centre: 85% size
     * and half opacity.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.choose_icon);
        // Stores this instance in a static field on App, so code elsewhere can reach the running
        // activity.
        App.iconicActivity = this;
        rlSub1 = (RelativeLayout) findViewById(R.id.rl_iconic_1);
        rlSub2 = (RelativeLayout) findViewById(R.id.rl_iconic_2);
        rlSub3 = (RelativeLayout) findViewById(R.id.rl_iconic_3);
        rlSub4 = (RelativeLayout) findViewById(R.id.rl_iconic_4);
        rlSub5 = (RelativeLayout) findViewById(R.id.rl_iconic_5);
        rlSub6 = (RelativeLayout) findViewById(R.id.rl_iconic_6);
        lnAds = (LinearLayout) findViewById(R.id.ads);


        tvSub1 = (TextView) findViewById(R.id.tv_sub_ic1);
        tvSub2 = (TextView) findViewById(R.id.tv_sub_ic2);
        tvSub3 = (TextView) findViewById(R.id.tv_sub_ic3);
        tvSub4 = (TextView) findViewById(R.id.tv_sub_ic4);
        tvSub5 = (TextView) findViewById(R.id.tv_sub_ic5);
        tvSub6 = (TextView) findViewById(R.id.tv_sub_ic6);

        lnNext = (RelativeLayout) findViewById(R.id.ln_next_icon);
        lnBack = (LinearLayout) findViewById(R.id.ln_back_icon);


        rlViewImage = (RelativeLayout) findViewById(R.id.rl_view_select);
        imvViewImage = (ImageView) findViewById(R.id.imv_view_select);
        metrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) rlViewImage
                .getLayoutParams();
        // The preview box is two fifths of the screen height, using integer division. For example,
        // 1920 px gives (1920 / 5) * 2 = 768 px.
        paramsView.height = (metrics.heightPixels / 5) * 2;
        rlViewImage.setLayoutParams(paramsView);
        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) imvViewImage
                .getLayoutParams();
        // The image is a square two thirds the box height: 768 - 768 / 3 = 512 px on a side.
        paramsImage.width = (paramsView.height - paramsView.height / 3);
        paramsImage.height = (paramsView.height - paramsView.height / 3);
        imvViewImage.setLayoutParams(paramsImage);

        lnNext.setOnClickListener(this);
        lnBack.setOnClickListener(this);
        rlSub1.setOnClickListener(this);
        rlSub2.setOnClickListener(this);
        rlSub3.setOnClickListener(this);
        rlSub4.setOnClickListener(this);
        rlSub5.setOnClickListener(this);
        rlSub6.setOnClickListener(this);


        animRL = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.change_img_1);
        animRL1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.change_img_2);

        // ---Setup ViewPager---
        viewPager = (ViewPager) findViewById(R.id.icon_viewpage);
        pgAdapter = new FragIconAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pgAdapter);
        // Keeps three pages on each side of the current one alive, so nearby tab fragments are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);

        // The pager already sits on item 0, so setCurrentItem(0) reports no change and
        // onPageSelected does not fire. That is why header 1 is highlighted by hand right after.
        setSelectedTab(0);
        // 0x80 alpha gives a half-transparent white background, which marks the selected header.
        rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
        tvSub1.setTextColor(Color.parseColor("#ffffff"));

        setTypeface();

        // Screens wider than 1200 px get 14 sp header text; others get 11 sp.
        if (metrics.widthPixels > 1200) {
            tvSub1.setTextSize(14);
            tvSub2.setTextSize(14);
            tvSub3.setTextSize(14);
            tvSub4.setTextSize(14);
            tvSub5.setTextSize(14);
        } else {
            tvSub1.setTextSize(11);
            tvSub2.setTextSize(11);
            tvSub3.setTextSize(11);
            tvSub4.setTextSize(11);
            tvSub5.setTextSize(11);
        }

        // The position argument is the page's offset in page widths: 0 is centred, -1 is one page
        // to the left, and 1 is one page to the right.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Scale falls linearly with distance but never below MIN_SCALE. Alpha maps
                    // scale 0.85..1 onto 0.5..1. At position 0.1 the scale is max(0.85, 0.9) =
                    // 0.9, and the alpha is 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Shifting by the width margin minus half the height margin pulls the shrunk
                    // page back toward the centre. With a 1000 x 1600 page at scale 0.9, the
                    // margins are 50 and 80, so a page on the right moves by -50 + 40 = -10 px.
                    if (position < 0) {
                        view.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) /
                                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        });

        // ---Ads Google---
        MobileAds.initialize(this, getResources().getString(R.string.BANNER_ID));
        // Tao AdView
        mAdView = (AdView) findViewById(R.id.adView);

        // Tao ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ad
        mAdView.loadAd(adRequest);
    }

    /**
     * Clearing first cancels any pending load into the preview, so a slow earlier image cannot
     * land after this one. The path is relative to the assets folder and is loaded via Glide's
     * android_asset URI, centre-cropped with a cross-fade.
     */
    public void setBitmapView(String path) {
        Glide.clear(imvViewImage);
        Glide.with(IconicActivity.this).load("file:///android_asset/" + path).centerCrop().crossFade().into(imvViewImage);
    }

    /**
     * Returns null if the asset cannot be opened, or if BitmapFactory cannot decode it. The stream
     * is closed in every case, and an error on close is ignored.
     */
    public static Bitmap getBitmapFromAsset(AssetManager mgr, String path) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = mgr.open(path);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (final IOException e) {
            bitmap = null;
        } finally {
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
     * When tabIndex differs from the current item, the pager calls onPageSelected, which
     * highlights the matching header as well.
     */
    public void setSelectedTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Clears every header to a transparent background and white text, so a caller can then
     * highlight exactly one. Text is white whether selected or not, so only the background shows
     * the selection.
     */
    private void refreshTab() {
        rlSub1.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub2.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub3.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub4.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub5.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub6.setBackgroundColor(Color.parseColor("#00000000"));

        tvSub1.setTextColor(Color.parseColor("#ffffff"));
        tvSub2.setTextColor(Color.parseColor("#ffffff"));
        tvSub3.setTextColor(Color.parseColor("#ffffff"));
        tvSub4.setTextColor(Color.parseColor("#ffffff"));
        tvSub5.setTextColor(Color.parseColor("#ffffff"));
        tvSub6.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setTypeface() {
        Typeface type = Typeface.createFromAsset(getAssets(), "font/ITCBook.ttf");
        tvSub1.setTypeface(type);
        tvSub2.setTypeface(type);
        tvSub3.setTypeface(type);
        tvSub4.setTypeface(type);
        tvSub5.setTypeface(type);
        tvSub6.setTypeface(type);
    }

    @Override
    public void onClick(View v) {
        // Each header case runs the same steps: turn the pager, clear the headers, highlight this
        // one, start a RefreshTask and record oldPage. The task's onPostExecute runs on the main
        // thread only after this handler returns, so it sees the oldPage set here.
        switch (v.getId()) {
            case R.id.rl_iconic_1:
                setSelectedTab(0);
                refreshTab();
                rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub1.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();

                oldPage = 0;
                break;
            case R.id.rl_iconic_2:
                setSelectedTab(1);
                refreshTab();
                rlSub2.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub2.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();

                oldPage = 1;
                break;
            case R.id.rl_iconic_3:
                setSelectedTab(2);
                refreshTab();
                rlSub3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub3.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();

                oldPage = 2;
                break;
            case R.id.rl_iconic_4:
                setSelectedTab(3);
                refreshTab();
                rlSub4.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub4.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();

                oldPage = 3;
                break;
            case R.id.rl_iconic_5:
                setSelectedTab(4);
                refreshTab();
                rlSub5.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub5.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();

                oldPage = 4;
                break;
            case R.id.rl_iconic_6:
                setSelectedTab(5);
                refreshTab();
                rlSub6.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub6.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();

                oldPage = 5;
                break;

            case R.id.ln_back_icon:
                // Closes the picker and slides it out to the right.
                this.finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;

            case R.id.ln_next_icon:
                // Relies on Default.item being non-null when Next is tapped; otherwise getPath
                // throws NullPointerException.
                Intent editIntent = new Intent(IconicActivity.this, EditActivity.class);
                editIntent.putExtra("iconPath", Default.item.getPath());
                startActivity(editIntent);

                overridePendingTransition(R.anim.slideleft, R.anim.slideright);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; the transition override then makes it
        // slide out to the right.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
        finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        // onCreate always loads the banner, so it is destroyed whenever the view exists.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Headers 0 to 5 map to rlSub1..rlSub6. Any other position leaves the highlights as they were,
     * but still starts a refresh and records the position.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                refreshTab();
                rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                refreshTab();
                rlSub2.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub2.setTextColor(Color.parseColor("#ffffff"));

                break;
            case 2:
                refreshTab();
                rlSub3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub3.setTextColor(Color.parseColor("#ffffff"));

                break;
            case 3:
                refreshTab();
                rlSub4.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub4.setTextColor(Color.parseColor("#ffffff"));

                break;
            case 4:
                refreshTab();
                rlSub5.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub5.setTextColor(Color.parseColor("#ffffff"));

                break;
            case 5:
                refreshTab();
                rlSub6.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub6.setTextColor(Color.parseColor("#ffffff"));
                break;

            default:
                break;
        }
        // Runs for every page selection, including those caused by setSelectedTab from a header
        // tap.
        new RefreshTask().execute();
        oldPage = position;
    }

    /**
     * Does no real background work. Its use is the main-thread onPostExecute, which refreshes the
     * adapter page for whatever oldPage holds when the task completes.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reads the static oldPage at completion time, not at execute time, so a later
            // selection changes which page is refreshed.
            pgAdapter.refresh(oldPage);
        }
    }
}
