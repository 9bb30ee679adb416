/*
 * Shows art pages in a pager with a three-tab bottom bar, a preview image and a banner ad, and
 * hands the chosen item on to EditActivity. Tab clicks and page swipes both move the pager and
 * repaint the tab bar. After that, a RefreshTask tells the adapter to refresh the page held in the
 * static oldPage. Preview images come either from files under the app's data folder on external
 * storage, shown through a two-step animation, or from a URL loaded with Glide. onCreate must run
 * first, since it sets the views, animations, AssetRoot and the static App.artActivity that the
 * other methods rely on.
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
import logo.poster.maker.scopic.adapter.FragArtAdapter;
import logo.poster.maker.scopic.service.DownloadFileService;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Device;
import logo.poster.maker.scopic.util.Utils;

public class ArtActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * This ArtActivity's pager, which setSelectedTab turns.
     */
    private ViewPager viewPager;
    /**
     * Adapter whose refresh(oldPage) is called each time a RefreshTask finishes.
     */
    private FragArtAdapter pgAdapter;
    private RelativeLayout rlSub1, rlSub2, rlSub3, rlViewImage;
    private LinearLayout lnNext, lnBack, lnAds, lnBuy;
    private TextView tvSub1, tvSub2, tvSub3, tvTitleArt;

    /**
     * animRL plays on the old preview image; animRL1 plays after the new image has been set.
     */
    private Animation animRL, animRL1;
    private ImageView imvViewImage;

    private DisplayMetrics metrics;

    /**
     * Static, so it outlives this instance and is shared with any later ArtActivity; holds the
     * last selected tab index that pgAdapter.refresh receives.
     */
    private static int oldPage = 0;

    private Device device;
    /**
     * Set in onCreate to <external storage>/Android/data/<package name>; getBitmapFromAsset reads
     * from its files subfolder.
     */
    private String AssetRoot;

    /**
     * Lower bounds for the page transformer: a page one full width or more from the centre is
     * drawn at 85% size and 50% opacity.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    private Button clickBuy;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.choose_art);
        // Stored statically so refreshActivity can finish this instance through App.
        App.artActivity = ArtActivity.this;

        device = Device.getInstance(ArtActivity.this);

        // get identity for menu bottom
        rlSub1 = (RelativeLayout) findViewById(R.id.rl_art_1);
        rlSub2 = (RelativeLayout) findViewById(R.id.rl_art_2);
        rlSub3 = (RelativeLayout) findViewById(R.id.rl_art_3);

        // get next and back button
        lnNext = (LinearLayout) findViewById(R.id.ln_next_art);
        lnBack = (LinearLayout) findViewById(R.id.ln_back_art);

        //get view and text button bottom
        tvSub1 = (TextView) findViewById(R.id.tv_sub_art1);
        tvSub2 = (TextView) findViewById(R.id.tv_sub_art2);
        tvSub3 = (TextView) findViewById(R.id.tv_sub_art3);

        //get ads views
        lnAds = (LinearLayout) findViewById(R.id.ads);

        //get identify button buy
        clickBuy = (Button) findViewById(R.id.clickBuyArt);
        lnBuy = (LinearLayout) findViewById(R.id.showBuyArt);

        //get title
        tvTitleArt = (TextView) findViewById(R.id.tv_title_art);

        // set view image
        rlViewImage = (RelativeLayout) findViewById(R.id.rl_view_select);
        imvViewImage = (ImageView) findViewById(R.id.imv_view_select);

        // get metrics (window)
        metrics = getResources().getDisplayMetrics();

        // set height view selected art
        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) rlViewImage.getLayoutParams();
        // The preview area takes two fifths of the screen height, and the image is a square two
        // thirds of that. For example, 1920 px gives 384*2 = 768 for the area and 768 - 256 = 512
        // for the image. Integer division rounds the fifth down before it is doubled.
        paramsView.height = (metrics.heightPixels / 5) * 2;
        rlViewImage.setLayoutParams(paramsView);

        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) imvViewImage.getLayoutParams();
        paramsImage.width = paramsView.height - (paramsView.height / 3);
        paramsImage.height = paramsView.height - (paramsView.height / 3);
        imvViewImage.setLayoutParams(paramsImage);

        // set onclick list
        lnNext.setOnClickListener(this);
        lnBack.setOnClickListener(this);
        rlSub1.setOnClickListener(this);
        rlSub2.setOnClickListener(this);
        rlSub3.setOnClickListener(this);

        // set button buy
        lnBuy.setVisibility(View.GONE);

        // set animation
        animRL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_1);
        animRL1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_2);


        viewPager = (ViewPager) findViewById(R.id.art_viewpage);
        pgAdapter = new FragArtAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pgAdapter);
        // Keeps up to three pages on each side of the current one attached, so they are not torn
        // down when scrolled off-screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        setSelectedTab(0);

        // The first tab is highlighted directly here, so the bar shows tab 0 as selected from the
        // start without depending on a page-selected callback.
        rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
        tvSub1.setTextColor(Color.parseColor("#ffffff"));

        setTypeface();


        AssetRoot = getPackageName();
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        AssetRoot = dataDir.getPath() + File.separator + AssetRoot;

        // Screens wider than 1200 px get 14sp tab labels and the rest get 11sp; setTextSize(float)
        // takes scaled pixels.
        if (metrics.widthPixels > 1200) {
            tvSub1.setTextSize(14);
            tvSub2.setTextSize(14);
            tvSub3.setTextSize(14);
        } else {
            tvSub1.setTextSize(11);
            tvSub2.setTextSize(11);
            tvSub3.setTextSize(11);
        }

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                // position is the page's offset from the centre in page widths: 0 is centred, and
                // -1 or 1 is one page away.
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // A left page moves right and a right page moves left, by the horizontal
                    // shrink minus half the vertical one, so scaled neighbours sit closer to the
                    // current page.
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

        // The ad SDK is initialised with the BANNER_ID resource before the banner sends its first
        // request.
        MobileAds.initialize(this, getResources().getString(R.string.BANNER_ID));
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Swaps the preview in two steps: animRL plays on the old image, and when it ends the file at
     * path is decoded and shown while animRL1 plays. Each call attaches a new listener to the
     * shared animRL, replacing the earlier one, so only the latest path is shown when the running
     * animation ends.
     */
    public void setBitmapView(String path) {
        imvViewImage.setVisibility(View.GONE);
        imvViewImage.startAnimation(animRL);
        imvViewImage.setVisibility(View.VISIBLE);
        animRL.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imvViewImage.setVisibility(View.GONE);
                imvViewImage.startAnimation(animRL1);
                // Decoding runs on the UI thread; a null result from getBitmapFromAsset leaves the
                // view empty.
                imvViewImage.setImageBitmap(getBitmapFromAsset(path));
                imvViewImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads AssetRoot/files/path through a file URI and decodes it. Returns null when the file
     * cannot be opened or read, and decodeStream itself returns null for data it cannot decode.
     * The stream is closed in finally, and any failure to close is ignored.
     */
    public Bitmap getBitmapFromAsset(String path) {
        // Decode the bitmap from the app's data folder on external storage
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            File file = new File(URI.create("file://" + AssetRoot + "/files/" + path));
            is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is);

        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * Cancels any pending Glide load on the preview before loading the decoded base link plus
     * path, centre-cropped with a cross-fade. If decoding the base fails, the view stays cleared
     * and nothing is loaded.
     */
    public void setBitmapViewURL(String path) {
        Glide.clear(imvViewImage);
        try {
            Glide.with(this)
                    .load(Utils.DecodeBase(Default.linkDefault) + path)
                    .centerCrop()
                    .crossFade()
                    .into(imvViewImage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmapFromURL(String src) {
        // Delegates to EditActivity's static helper.
        return EditActivity.getBitmapFromURL(src);
    }

    public void setSelectedTab(int tabIndex) {
        // ViewPager.setCurrentItem calls onPageSelected when the page actually changes, which
        // repaints the tab bar and starts another RefreshTask.
        viewPager.setCurrentItem(tabIndex);
    }

    private void refreshTab() {
        // Resets all three tabs to a transparent background and white text; callers then tint the
        // selected tab with #80ffffff, white at about half alpha.
        rlSub1.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub2.setBackgroundColor(Color.parseColor("#00000000"));
        rlSub3.setBackgroundColor(Color.parseColor("#00000000"));

        tvSub1.setTextColor(Color.parseColor("#ffffff"));
        tvSub2.setTextColor(Color.parseColor("#ffffff"));
        tvSub3.setTextColor(Color.parseColor("#ffffff"));
    }

    private void setTypeface() {
        Typeface type = Typeface.createFromAsset(getAssets(), "font/ITCBook.ttf");

        tvSub1.setTypeface(type);
        tvSub2.setTypeface(type);
        tvSub3.setTypeface(type);

        tvTitleArt.setTypeface(type);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; the slide-right transition is set
        // after it so that it applies to this exit.
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each tab case repaints the bar and starts its own RefreshTask, and setSelectedTab may
        // also fire onPageSelected with yet another one, so a single tab click can queue several
        // refreshes.
        switch (v.getId()) {
            case R.id.rl_art_1:
                setSelectedTab(0);
                refreshTab();

                rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub1.setTextColor(Color.parseColor("#ffffff"));
                // execute runs before oldPage is updated, but onPostExecute runs later on the UI
                // thread, after this handler returns, so it reads the new index.
                new RefreshTask().execute();
                oldPage = 0;
                break;
            case R.id.rl_art_2:
                setSelectedTab(1);
                refreshTab();

                rlSub2.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub2.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 1;
                break;
            case R.id.rl_art_3:
                setSelectedTab(2);
                refreshTab();

                rlSub3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub3.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 2;
                break;
            case R.id.ln_back_art:
                finish();
                overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            case R.id.ln_next_art:

                Intent editIntent = new Intent(ArtActivity.this, EditActivity.class);
                try {
                    // EditActivity receives iconPath as the decoded base link plus the current
                    // Default.item path; if decoding fails, the extra is omitted and the activity
                    // still starts.
                    editIntent.putExtra("iconPath", Utils.DecodeBase(Default.linkDefault) + Default.item.getPath());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                startActivity(editIntent);

                overridePendingTransition(R.anim.slideleft, R.anim.slideright);

                break;
        }
        // Runs after every click, including back and next, so one more refresh follows each case
        // above.
        new RefreshTask().execute();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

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

        }

        new RefreshTask().execute();

        oldPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // onCreate always loads the banner, so it is always destroyed here.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Results from launched activities are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * doInBackground only posts an empty runnable to the UI thread. The real work is in
     * onPostExecute, which runs on the UI thread and refreshes the adapter for whatever oldPage
     * holds at that moment.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        public RefreshTask() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            ArtActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgAdapter.refresh(oldPage);
        }
    }

    /**
     * Finishes the instance stored in App.artActivity and relaunches with this activity's own
     * intent, so the screen is rebuilt through onCreate.
     */
    public void refreshActivity() {
        App.artActivity.finish();
        startActivity(getIntent());
    }

    /**
     * Builds three download services for art1, art2 and art3 that share the same encoded string
     * and take different numeric arguments, then starts each one.
     */
    private void DownloadArt(){
        DownloadFileService downloadFileService = null;
        DownloadFileService downloadFileService1 = null;
        DownloadFileService downloadFileService2  = null;
        try {
            downloadFileService = new DownloadFileService(ArtActivity.this,
                    "YXJ0Lw==", 30, 1, "art1");
            downloadFileService1 = new DownloadFileService(ArtActivity.this,
                    "YXJ0Lw==", 26, 1, "art2");
            downloadFileService2 = new DownloadFileService(ArtActivity.this,
                    "YXJ0Lw==", 29, 1, "art3");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        downloadFileService.onStartDownload();
        downloadFileService1.onStartDownload();
        downloadFileService2.onStartDownload();
    }
}
