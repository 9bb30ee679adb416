/*
 * Shows a three-page fashion picker in a ViewPager, with three header tabs kept in step with the
 * current page and a preview panel above it. onCreate sizes the preview, wires the tabs, applies a
 * shrink-and-fade page transformer and loads a banner ad. Tab clicks and page swipes both repaint
 * the tabs through refreshTab and start a RefreshTask, which asks the adapter to refresh the page
 * stored in the static oldPage. The preview is filled either from a file under the app's external
 * data folder via setBitmapView or from a remote URL via Glide, and Next opens EditActivity with a
 * path built from Default.item.
 */
package logo.poster.maker.scopic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.adapter.FragFashAdapter;
import logo.poster.maker.scopic.service.DownloadFileService;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Device;
import logo.poster.maker.scopic.util.IabHelper;
import logo.poster.maker.scopic.util.Utils;

public class FashionActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private RelativeLayout rlSub1, rlSub2, rlSub3;
    private ViewPager viewPager;
    private FragFashAdapter pgAdapter;
    private TextView tvSub1, tvSub2, tvSub3, tvTitleFash;
    private AdView mAdView;
    /**
     * Static, so it is shared by every instance and outlives this Activity; it holds the last
     * selected page index that RefreshTask passes to the adapter.
     */
    private static int oldPage = 0;
    private ImageView imvViewImage;
    private RelativeLayout rlViewImage;
    private Animation animRL, animRL1;
    private LinearLayout lnNext, lnBack, lnAds, lnBuy;
    private Button clickBuy;
    private DisplayMetrics metrics;
    private Device device;
    private IabHelper mHelper;
    /**
     * Set in onCreate to <external storage>/Android/data/<package name>; getBitmapFromAsset reads
     * files from its "files" subfolder.
     */
    private String AssetRoot;
    /**
     * Lower bounds for the page transformer: side pages shrink to no less than 85% and fade to no
     * less than 50% opacity.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_fash);
        // Publishes this instance globally so refreshActivity can finish it through App.
        App.fashionActivity = this;
        device = Device.getInstance(this);
        rlSub1 = (RelativeLayout) findViewById(R.id.rl_fashion_1);
        rlSub2 = (RelativeLayout) findViewById(R.id.rl_fashion_2);
        rlSub3 = (RelativeLayout) findViewById(R.id.rl_fashion_3);
        lnNext = (LinearLayout) findViewById(R.id.ln_next_fash);
        lnBack = (LinearLayout) findViewById(R.id.ln_back_fash);
        lnAds = (LinearLayout) findViewById(R.id.ads);
        tvSub1 = (TextView) findViewById(R.id.tv_sub_fash1);
        tvSub2 = (TextView) findViewById(R.id.tv_sub_fash2);
        tvSub3 = (TextView) findViewById(R.id.tv_sub_fash3);
        tvTitleFash = (TextView) findViewById(R.id.tv_title_fash);
        rlViewImage = (RelativeLayout) findViewById(R.id.rl_view_select);
        imvViewImage = (ImageView) findViewById(R.id.imv_view_select);
        clickBuy = (Button) findViewById(R.id.clickBuyFash);
        lnBuy = (LinearLayout) findViewById(R.id.showBuyFash);

        metrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) rlViewImage.getLayoutParams();
        // Integer division runs first, so on a 1920 px tall screen this is 1920/5*2 = 384*2 = 768
        // px.
        paramsView.height = metrics.heightPixels / 5 * 2;
        rlViewImage.setLayoutParams(paramsView);
        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) imvViewImage.getLayoutParams();
        // The image is a square two thirds of the panel height, e.g. 768 - 256 = 512 px per side.
        paramsImage.width = paramsView.height - (paramsView.height / 3);
        paramsImage.height = paramsView.height - (paramsView.height / 3);
        imvViewImage.setLayoutParams(paramsImage);

        lnNext.setOnClickListener(this);
        lnBack.setOnClickListener(this);

        rlSub1.setOnClickListener(this);
        rlSub2.setOnClickListener(this);
        rlSub3.setOnClickListener(this);
        // The buy bar starts hidden and nothing in this class shows it again.
        lnBuy.setVisibility(View.GONE);
        animRL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_1);
        animRL1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_2);
        AssetRoot = getPackageName();
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        AssetRoot = dataDir.getPath() + File.separator + AssetRoot;

        viewPager = (ViewPager) findViewById(R.id.fash_viewpage);
        pgAdapter = new FragFashAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pgAdapter);
        // With three pages, a limit of 3 keeps every page's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        // The first tab is highlighted directly below instead of relying on the page listener for
        // the initial page.
        setSelectedTab(0);
        rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
        tvSub1.setTextColor(Color.parseColor("#ffffff"));
        // Wide screens over 1200 px get 14 sp tab text, others 11 sp; setTextSize(float) takes
        // scaled pixels.
        if (metrics.widthPixels > 1200) {
            tvSub1.setTextSize(14);
            tvSub2.setTextSize(14);
            tvSub3.setTextSize(14);
        } else {
            tvSub1.setTextSize(11);
            tvSub2.setTextSize(11);
            tvSub3.setTextSize(11);
        }
        setTypeface();

        // Set an page transformer with an anonymous inner class
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Position is the page's offset from the centre in page widths: 0 is centred, -1
                // is one full page to the left, 1 is one to the right.
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left
                    view.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Example at position 0.5: scaleFactor = max(0.85, 0.5) = 0.85, so each margin
                    // is 7.5% of the page height or width.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Shrinking leaves a gap at the page's sides, so left pages are shifted right
                    // and right pages left to pull neighbours toward the centre.
                    if (position < 0) {
                        view.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    // The alpha below maps scale 0.85..1 linearly onto 0.5..1; at position 0.1 the
                    // scale is 0.9 and alpha is 0.5 + (0.05/0.15)*0.5 ≈ 0.67.
                    view.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right
                    view.setAlpha(0);
                }
            }
        });

        // The SDK is initialised with the banner id from resources before the banner view loads
        // its first request.
        MobileAds.initialize(this, getResources().getString(R.string.BANNER_ID));
        mAdView = (AdView) findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Banner Ads
        mAdView.loadAd(adRequest);
    }

    /**
     * Plays animRL, then swaps in the new bitmap and plays animRL1, so the picture changes only
     * after the first animation ends. The listener is set right after startAnimation but before
     * the animation's first frame runs, and each call replaces the listener on the shared animRL.
     */
    public void setBitmapView(final String path) {
        imvViewImage.setVisibility(View.GONE);
        imvViewImage.startAnimation(animRL);
        imvViewImage.setVisibility(View.VISIBLE);
        animRL.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
                imvViewImage.setVisibility(View.GONE);
                imvViewImage.startAnimation(animRL1);
                // getBitmapFromAsset returns null when the file is missing or cannot be decoded,
                // and setImageBitmap(null) then leaves the view empty.
                imvViewImage.setImageBitmap(getBitmapFromAsset(path));
                imvViewImage.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Reads AssetRoot + "/files/" + strName as a file URI and returns null on an IOException or an
     * undecodable image. A name containing characters not allowed in a URI, such as a space, makes
     * URI.create throw IllegalArgumentException, which this catch does not handle.
     */
    public Bitmap getBitmapFromAsset(final String strName) {
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            File file = new File(URI.create("file://" + AssetRoot + "/files/" + strName));
            istr = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            return bitmap;
        } finally {
            // The finally block closes the stream on both the success and error paths; close
            // failures are ignored so the decoded bitmap is still returned.
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    public void setBitmapViewURL(String url) {
        // Cancels any earlier Glide load into the preview so a slower, older request cannot
        // overwrite the new image.
        Glide.clear(imvViewImage);
        try {
            // The full URL is the decoded Default.linkDefault prefix plus url; if decoding throws,
            // nothing is loaded and the preview stays cleared.
            Glide.with(this).load(Utils.DecodeBase(Default.linkDefault) + url).centerCrop().crossFade().into(imvViewImage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmapFromURL(final String src) {
        // Delegates to EditActivity so both screens fetch remote bitmaps the same way.
        return EditActivity.getBitmapFromURL(src);
    }

    /**
     * The work that matters runs in onPostExecute on the UI thread, which reads oldPage only then,
     * after callers have already stored the new page.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override protected Void doInBackground(Void... params) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                }
            });
            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Callers assign oldPage right after execute(); because onPostExecute is posted to the
            // UI thread later, it sees that new value.
            pgAdapter.refresh(oldPage);
        }
    }

    /**
     * It must not be called before onCreate has assigned viewPager.
     */
    public void setSelectedTab(int tab) {
        // Moving to a different page fires onPageSelected, which repaints the tabs and starts its
        // own RefreshTask; selecting the current page does neither.
        viewPager.setCurrentItem(tab);
    }

    /**
     * Resets every tab to a transparent background and white text; callers then give one tab a
     * half-transparent white background to mark it.
     */
    private void refreshTab() {
        rlSub1.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub2.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub3.setBackgroundColor(Color.parseColor("#00000000"));

        tvSub1.setTextColor(Color.parseColor("#ffffff"));
        tvSub2.setTextColor(Color.parseColor("#ffffff"));
        tvSub3.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setTypeface() {
        // The font comes from the APK assets; this runs once, from onCreate, after the tab views
        // are found.
        Typeface type = Typeface.createFromAsset(getAssets(), "font/ITCBook.ttf");
        tvSub1.setTypeface(type);
        tvSub2.setTypeface(type);
        tvSub3.setTypeface(type);
        tvTitleFash.setTypeface(type);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is set after super.onBackPressed so it overrides the default close
        // animation.
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
        finish();
    }

    @Override
    protected void onDestroy() {
        // onCreate always loads the banner; destroying it releases its WebView with the Activity.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    /**
     * A tab click selects its page, highlights its tab, refreshes and records the page; when the
     * page actually changes, onPageSelected repeats the highlight and refresh.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fashion_1:
                setSelectedTab(0);
                refreshTab();
                rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub1.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 0;
                break;

            case R.id.rl_fashion_2:
                setSelectedTab(1);
                refreshTab();
                rlSub2.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub2.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 1;
                break;

            case R.id.rl_fashion_3:
                setSelectedTab(2);
                refreshTab();
                rlSub3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub3.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 2;
                break;

            case R.id.ln_next_fash:
                Intent editIntent = new Intent(FashionActivity.this, EditActivity.class);
                try {
                    // If decoding the link prefix fails, EditActivity still starts but without the
                    // iconPath extra.
                    editIntent.putExtra("iconPath", Utils.DecodeBase(Default.linkDefault) + Default.item.getPath());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                startActivity(editIntent);
                overridePendingTransition(R.anim.slideleft, R.anim.slideright);
                break;

            case R.id.ln_back_fash:
                // finish() runs first, and the exit animation set right after it applies to this
                // closing transition.
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
        }
    }

    @Override public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Indices other than 0, 1 and 2 leave the tabs as they were but still refresh and record the
     * page.
     */
    @Override public void onPageSelected(int i) {
        switch (i) {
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
        }
        new RefreshTask().execute();
        oldPage = i;
    }

    @Override public void onPageScrollStateChanged(int i) {
    }


    /**
     * With no billing helper, or when the helper does not claim the result, the result goes to the
     * normal FragmentActivity handling.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Restarts the screen by finishing the registered instance and relaunching with this
     * Activity's own intent.
     */
    public void refreshActivity() {
        App.fashionActivity.finish();
        startActivity(getIntent());
    }

    /**
     * Builds one DownloadFileService per fashion tab, all given the same encoded folder argument,
     * and starts all three downloads. If a constructor throws, the stack trace is printed and the
     * calls below still run.
     */
    private void DownloadFash() {
        DownloadFileService downloadFashion1 = null,
                downloadFashion2 = null, downloadFashion3 = null;
        try {
            downloadFashion1 = new DownloadFileService(this, "ZmFzaGlvbi8=", 33, 2, "fashion1");
            downloadFashion2 = new DownloadFileService(this, "ZmFzaGlvbi8=", 37, 2, "fashion2");
            downloadFashion3 = new DownloadFileService(this, "ZmFzaGlvbi8=", 25, 2, "fashion3");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        downloadFashion1.onStartDownload();
        downloadFashion2.onStartDownload();
        downloadFashion3.onStartDownload();
    }
}
