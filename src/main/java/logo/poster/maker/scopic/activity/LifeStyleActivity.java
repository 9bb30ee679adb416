/*
 * Lets the user pick among three lifestyle tabs shown in a ViewPager, with a preview image, a
 * banner ad and a button that continues to EditActivity. A tap on a tab header or a swipe both
 * reach the same highlight logic: refreshTab clears all three headers, then one is marked. Each
 * selection starts a RefreshTask whose onPostExecute asks the adapter to refresh the page held in
 * the static oldPage. Preview images come either from files under the app's external data folder
 * or from a URL through Glide, and both paths draw into the same ImageView.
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
import logo.poster.maker.scopic.adapter.FragLifeAdapter;
import logo.poster.maker.scopic.service.DownloadFileService;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Device;
import logo.poster.maker.scopic.util.IabHelper;
import logo.poster.maker.scopic.util.Utils;

public class LifeStyleActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Device device;
    private ViewPager viewPager;
    private FragLifeAdapter pgAdapter;
    /**
     * Smallest scale the page transformer shrinks a neighbouring page to; MIN_ALPHA is the opacity
     * paired with that scale.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private LinearLayout lnNext, lnBack;
    private RelativeLayout rlSub1, rlSub2, rlSub3;
    private TextView tvSub1, tvSub2, tvSub3, tvTitleLife;
    /**
     * Static, so it is shared by every instance of this activity and outlives a single instance;
     * RefreshTask reads it after execute(), so the value set just after execute() is the one
     * refreshed.
     */
    private static int oldPage = 0;
    private RelativeLayout rlViewImage;
    private DisplayMetrics metrics;
    private ImageView imvViewImage;
    private Animation animRL, animRL1;
    /**
     * Becomes <external storage>/Android/data/<package name> in onCreate, and getBitmapFromAsset
     * reads files below it.
     */
    private String AssetRoot;
    private LinearLayout lnAds;
    private Button clickBuy;
    private LinearLayout lnBuy;
    private AdView mAdView;

    private IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_life);
        // Publishes this instance so refreshActivity and other classes can reach it through App.
        App.lifeStyleActivity = this;
        device = Device.getInstance(this);

        rlSub1 = (RelativeLayout) findViewById(R.id.rl_lifestyle_1);
        rlSub2 = (RelativeLayout) findViewById(R.id.rl_lifestyle_2);
        rlSub3 = (RelativeLayout) findViewById(R.id.rl_lifestyle_3);
        lnNext = (LinearLayout) findViewById(R.id.ln_next_life);
        lnBack = (LinearLayout) findViewById(R.id.ln_back_life);
        tvSub1 = (TextView) findViewById(R.id.tv_sub_life1);
        tvSub2 = (TextView) findViewById(R.id.tv_sub_life2);
        tvSub3 = (TextView) findViewById(R.id.tv_sub_life3);
        tvTitleLife = (TextView) findViewById(R.id.tv_title_life);
        rlViewImage = (RelativeLayout) findViewById(R.id.rl_view_select);
        imvViewImage = (ImageView) findViewById(R.id.imv_view_select);
        lnAds = (LinearLayout) findViewById(R.id.ads);
        clickBuy = (Button) findViewById(R.id.clickBuyLife);
        lnBuy = (LinearLayout) findViewById(R.id.showBuyLife);

        metrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) rlViewImage.getLayoutParams();
        // Integer division runs before the multiply, so for a height of 1920 px the area is
        // 1920/5*2 = 768 px; for 1281 px it is 256*2 = 512 px.
        paramsView.height = metrics.heightPixels / 5 * 2;
        rlViewImage.setLayoutParams(paramsView);

        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) imvViewImage.getLayoutParams();
        // The image is a square two thirds of the area height, minus truncation: for 768 it is 768
        // - 256 = 512 px on each side.
        paramsImage.width = paramsView.height - paramsView.height / 3;
        paramsImage.height = paramsView.height - paramsView.height / 3;
        imvViewImage.setLayoutParams(paramsImage);

        lnNext.setOnClickListener(this);
        lnBack.setOnClickListener(this);
        rlSub1.setOnClickListener(this);
        rlSub2.setOnClickListener(this);
        rlSub3.setOnClickListener(this);
        clickBuy.setOnClickListener(this);

        lnBuy.setVisibility(View.GONE);

        animRL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_1);
        animRL1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_2);

        viewPager = (ViewPager) findViewById(R.id.life_viewpage);
        pgAdapter = new FragLifeAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pgAdapter);
        // With three tabs, a limit of 3 keeps every page's fragment alive instead of rebuilding it
        // when the user swipes away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);


        // Jumps to the first page; the next two lines mark its header because that tab starts
        // selected.
        setSelectedTab(0);
        rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
        tvSub1.setTextColor(Color.parseColor("#ffffff"));
        setTypeface();

        AssetRoot = this.getPackageName();
        File sdcard = Environment.getExternalStorageDirectory();
        File androiddata = new File(sdcard, "Android");
        File datadata = new File(androiddata, "data");
        AssetRoot = datadata.getPath() + File.separator + AssetRoot;
        // setTextSize(float) takes scaled pixels, so screens wider than 1200 px get 14 sp headers
        // and all others get 11 sp.
        if (metrics.widthPixels > 1200) {
            tvSub1.setTextSize(14f);
            tvSub2.setTextSize(14f);
            tvSub3.setTextSize(14f);
        } else {
            tvSub1.setTextSize(11f);
            tvSub2.setTextSize(11f);
            tvSub3.setTextSize(11f);
        }

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View view, float position) {
                        int pageWidth = view.getWidth();
                        int pageHeight = view.getHeight();

                        if (position < -1) { // [-Infinity,-1)
                            // This page is way off-screen to the left.
                            view.setAlpha(0);

                        } else if (position <= 1) { // [-1,1]
                            // Modify the default slide transition to shrink
                            // the page as well
                            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                            // For position 0.1 on a 1000x1500 page the scale is 0.9, so vertMargin
                            // = 75 and horzMargin = 50.
                            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                            if (position < 0) {
                                // The offset pulls the shrunken page back toward the centre: with
                                // the numbers above, a page left of centre moves 50 - 37.5 = 12.5
                                // px right, and one on the right moves the same amount left.
                                view.setTranslationX(horzMargin - vertMargin / 2);
                            } else {
                                view.setTranslationX(-horzMargin + vertMargin / 2);
                            }

                            // Scale the page down (between MIN_SCALE and 1)
                            view.setScaleX(scaleFactor);
                            // Since scaleFactor never goes below MIN_SCALE, the alpha below ranges
                            // from 0.5 to 1; position 0.1 gives 0.5 + (0.05/0.15)*0.5, about 0.67.
                            view.setScaleY(scaleFactor);

                            // Fade the page relative to its size.
                            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                        } else { // (1,+Infinity]
                            // This page is way off-screen to the right.
                            view.setAlpha(0);
                        }
                    }
                }
        );

        // The banner id string resource is passed as the app id when initialising the ads SDK; the
        // request is then loaded into the layout's AdView.
        MobileAds.initialize(this, getResources().getString(R.string.BANNER_ID));
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Runs a two-step swap: animRL plays on the current image, and only when it ends is the new
     * bitmap set and animRL1 played. The listener is attached after startAnimation because the
     * animation only begins on a later frame, and every call replaces the listener on the shared
     * animRL.
     */
    public void setBitmapView(final String path) {
        imvViewImage.setVisibility(View.GONE);
        imvViewImage.startAnimation(animRL);
        imvViewImage.setVisibility(View.VISIBLE);

        animRL.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imvViewImage.setVisibility(View.GONE);
                imvViewImage.startAnimation(animRL1);
                imvViewImage.setImageBitmap(getBitmapFromAsset(path));
                imvViewImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Reads <AssetRoot>/files/<strName> and returns null when the file cannot be opened or
     * decoded. A name with characters a URI does not allow, such as a space, makes URI.create
     * throw IllegalArgumentException, which this catch does not cover.
     */
    public Bitmap getBitmapFromAsset(String strName) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            final File file = new File(URI
                    .create("file://" + AssetRoot + "/files/" + strName));
            is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (final IOException localIOException) {
        } finally {
            // Closes the stream whether or not decoding succeeded; a failure on close is ignored,
            // so the decoded bitmap is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException localIOException) {
                }
            }
        }
        return bitmap;
    }

    public void setBitmapViewURL(final String path) {
        // Cancels any earlier Glide request on this view so a slower previous load cannot
        // overwrite the new image.
        Glide.clear(imvViewImage);
        try {
            // The URL is the decoded base link plus path; if decoding throws, nothing is loaded
            // and the view stays cleared.
            Glide.with(this).load(Utils.DecodeBase(Default.linkDefault) + path).centerCrop().crossFade().into(imvViewImage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //Function to convert url to bitmap
    public static Bitmap getBitmapFromURL(String src) {
        // Delegates the download to EditActivity's static helper, so both screens fetch bitmaps
        // the same way.
        return EditActivity.getBitmapFromURL(src);
    }

    /**
     * This depends on the viewPager set in onCreate.
     */
    public void setSelectedTab(final int tabIndex) {
        // Changing the item also makes the ViewPager notify listeners such as onPageSelected when
        // the page actually changes, so a tab tap may run the highlight and refresh steps twice.
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Reset all tabs to the unselected look
     */
    private void refreshTab() {
        // A fully transparent background, the unselected state; the selected header uses the
        // half-transparent white #80ffffff.
        rlSub1.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub2.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub3.setBackgroundColor(Color.parseColor("#00000000"));

        tvSub1.setTextColor(Color.parseColor("#ffffff"));
        tvSub2.setTextColor(Color.parseColor("#ffffff"));
        tvSub3.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * set Typeface tvSub1, tvSub2, tvSub3, tvTitleLife
     */
    private void setTypeface() {
        Typeface type = Typeface.createFromAsset(getAssets(), "font/ITCBook.ttf");
        tvSub1.setTypeface(type);
        tvSub2.setTypeface(type);
        tvSub3.setTypeface(type);
        tvTitleLife.setTypeface(type);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide is set before finish so it plays as this screen closes.
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
        finish();
    }

    @Override
    protected void onDestroy() {
        // onCreate always loads the banner, so it is always destroyed here.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lifestyle_1:
                setSelectedTab(0);
                refreshTab();
                rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub1.setTextColor(Color.parseColor("#ffffff"));
                // Started before oldPage is updated, yet onPostExecute runs later on the UI
                // thread, so it refreshes the newly chosen page.
                new RefreshTask().execute();
                oldPage = 0;
                break;
            case R.id.rl_lifestyle_2:
                setSelectedTab(1);
                refreshTab();
                rlSub2.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub2.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 1;
                break;
            case R.id.rl_lifestyle_3:
                setSelectedTab(2);
                refreshTab();
                rlSub3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub3.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 2;
                break;
            case R.id.ln_next_life:
                Intent editIntent;
                editIntent = new Intent(LifeStyleActivity.this, EditActivity.class);

                try {
                    // Passes the full address of the current Default.item to EditActivity; if
                    // decoding the base link fails, the activity still starts without this extra.
                    editIntent.putExtra("iconPath", Utils.DecodeBase(Default.linkDefault) + Default.item.getPath());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                startActivity(editIntent);
                overridePendingTransition(R.anim.slideleft, R.anim.slideright);
                break;
            case R.id.ln_back_life:
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Positions outside 0 to 2 leave the headers unchanged but still trigger a refresh and
        // update oldPage.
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
            default:
                break;
        }

        new RefreshTask().execute();
        oldPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs pgAdapter.refresh on the UI thread after an empty background step, using whatever
     * oldPage holds when onPostExecute fires rather than when the task was created.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgAdapter.refresh(oldPage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the billing helper first, and reach the framework only when the helper
        // does not handle them.
        if (mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void refreshActivity() {
        // Finishes the instance registered in App and starts a fresh one with the same intent,
        // rebuilding every view and reloading the ad.
        App.lifeStyleActivity.finish();
        startActivity(getIntent());
    }

    /**
     * Builds one DownloadFileService for each of the three lifestyle sets, all with the same
     * encoded folder argument and each with its own number and name, then starts all three
     * downloads.
     */
    private void DownloadLife() {
        DownloadFileService downloadFileService = null;
        DownloadFileService downloadFileService1 = null;
        DownloadFileService downloadFileService2 = null;
        try {
            downloadFileService = new DownloadFileService(this, "bGlmZXN0eWxlLw==", 51, 1, "lifestyle1");
            downloadFileService1 = new DownloadFileService(this, "bGlmZXN0eWxlLw==", 47, 1, "lifestyle2");
            downloadFileService2 = new DownloadFileService(this, "bGlmZXN0eWxlLw==", 28, 1, "lifestyle3");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        downloadFileService.onStartDownload();
        downloadFileService1.onStartDownload();
        downloadFileService2.onStartDownload();
    }
}
