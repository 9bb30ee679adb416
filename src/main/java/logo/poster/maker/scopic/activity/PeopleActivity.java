/*
 * Shows a pager of image pages with a row of three tabs kept in step with it, a preview area above
 * them, and a banner ad. Tab clicks move the pager, and page changes highlight the matching tab
 * and schedule an adapter refresh for the static oldPage. The preview shows an image from the
 * app's external data folder, from a URL through Glide, or from a background download, each with a
 * two-step out/in animation. The Next button opens EditActivity with the selected item's full URL.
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
import logo.poster.maker.scopic.adapter.FragPeoAdapter;
import logo.poster.maker.scopic.service.DownloadFileService;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Device;
import logo.poster.maker.scopic.util.IabHelper;
import logo.poster.maker.scopic.util.Utils;

public class PeopleActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private FragPeoAdapter pgAdapter;
    private LinearLayout lnNext, lnBack;
    private RelativeLayout rlSub1, rlSub2, rlSub3;
    private TextView tvSub1, tvSub2, tvSub3;
    /**
     * Static, so every instance of this activity shares it; it records the last selected page for
     * RefreshTask to pass to the adapter.
     */
    private static int oldPage = 0;
    private RelativeLayout rlViewImage;
    private ImageView imvViewImage;
    private Animation animRL, animRL1;

    /**
     * Filled in by onCreate as the package's external data folder; getBitmapFromAsset reads it, so
     * it is null until onCreate has run.
     */
    private String AssetRoot;
    private LinearLayout lnAds;
    private IabHelper mHelper;
    private LinearLayout lnBuy;
    private Button clickBuy;

    private DisplayMetrics metrics;
    private Device device;
    /**
     * Pages next to the current one never shrink below 85% of their size in the page transformer
     * below.
     */
    private static final float MIN_SCALE = 0.85f;
    /**
     * Alpha of a page at the minimum scale; pages at full scale get alpha 1.
     */
    private static final float MIN_ALPHA = 0.5f;
    private TextView tvTitlePeople;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_peo);

        // Publishes this instance through App so other code can reach it; refreshActivity finishes
        // whatever instance is stored there, and a newer instance overwrites the reference.
        App.peopleActivity = PeopleActivity.this;
        device = Device.getInstance(this);

        rlSub1 = (RelativeLayout) findViewById(R.id.rl_people_1);
        rlSub2 = (RelativeLayout) findViewById(R.id.rl_people_2);
        rlSub3 = (RelativeLayout) findViewById(R.id.rl_people_3);
        lnNext = (LinearLayout) findViewById(R.id.ln_next_peo);
        lnBack = (LinearLayout) findViewById(R.id.ln_back_peo);

        tvSub1 = (TextView) findViewById(R.id.tv_sub_peo1);
        tvSub2 = (TextView) findViewById(R.id.tv_sub_peo2);
        tvSub3 = (TextView) findViewById(R.id.tv_sub_peo3);

        lnAds = (LinearLayout) findViewById(R.id.ads);
        clickBuy = (Button) findViewById(R.id.clickBuyPeo);
        lnBuy = (LinearLayout) findViewById(R.id.showBuyPeo);
        tvTitlePeople = (TextView) findViewById(R.id.tv_title_people);

        rlViewImage = (RelativeLayout) findViewById(R.id.rl_view_select);
        imvViewImage = (ImageView) findViewById(R.id.imv_view_select);

        metrics = getResources().getDisplayMetrics();

        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) rlViewImage.getLayoutParams();
        // The preview area takes two fifths of the screen height, using integer division: a 1920
        // px screen gives 1920 / 5 = 384, times 2 = 768 px.
        paramsView.height = metrics.heightPixels / 5 * 2;
        rlViewImage.setLayoutParams(paramsView);

        RelativeLayout.LayoutParams paramsImage = (RelativeLayout.LayoutParams) imvViewImage.getLayoutParams();
        // The image is a square two thirds of the preview height: 768 - 768 / 3 = 768 - 256 = 512
        // px for both width and height.
        paramsImage.width = paramsView.height - (paramsView.height / 3);
        paramsImage.height = paramsView.height - (paramsView.height / 3);
        imvViewImage.setLayoutParams(paramsImage);

        lnNext.setOnClickListener(this);
        lnBack.setOnClickListener(this);
        rlSub1.setOnClickListener(this);
        rlSub2.setOnClickListener(this);
        rlSub3.setOnClickListener(this);

        // The purchase panel starts hidden, and nothing in this class shows it again.
        lnBuy.setVisibility(View.GONE);

        animRL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_1);
        animRL1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_2);

        viewPager = (ViewPager) findViewById(R.id.peo_viewpage);
        pgAdapter = new FragPeoAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pgAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate those fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);

        // setSelectedTab reads viewPager, so it only works after viewPager has been
        // assigned above.
        setSelectedTab(0);
        // Page 0 is already current, so the page-selected callback may not fire for this call; the
        // first tab is therefore highlighted here directly.
        rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
        tvSub1.setTextColor(Color.parseColor("#ffffff"));

        setTypeface();

        // Only the package name at first; it is prefixed with the external data path just below,
        // and getBitmapFromAsset adds "/files/" plus the item path.
        AssetRoot = getPackageName();

        // Downloaded items live under <external storage>/Android/data/<package>
        File androidDir = new File(Environment.getExternalStorageDirectory(), "Android");
        File dataDir = new File(androidDir, "data");
        AssetRoot = dataDir.getPath() + File.separator + AssetRoot;

        // Screens wider than 1200 px get 14 sp tab labels, and narrower ones get 11 sp.
        if (metrics.widthPixels > 1200) {
            tvSub1.setTextSize(14);
            tvSub2.setTextSize(14);
            tvSub3.setTextSize(14);
        } else {
            tvSub1.setTextSize(11);
            tvSub2.setTextSize(11);
            tvSub3.setTextSize(11);
        }

        // Zoom-out transition: neighbouring pages shrink and fade
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                // Position is the page's offset from the centre in page widths: -1 is one page to
                // the left, 0 is centred, 1 is one page to the right.
                if (position < -1){
                    view.setAlpha(0);
                }else if (position <= 1){

                    // Scale falls with distance and is clamped at MIN_SCALE: position 0.1 gives
                    // 0.9, and position 0.5 gives max(0.85, 0.5) = 0.85.
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;

                    // Shifts shrunk pages back toward the centre. For a 1000 x 1600 page at scale
                    // 0.9, the margins are 50 and 80, so a left page moves 50 - 40 = +10 px and a
                    // right page moves -10 px.
                    if (position < 0) {
                        view.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                    // Maps scale 0.85 to 1.0 linearly onto alpha 0.5 to 1.0: scale 0.9 gives 0.5 +
                    // (0.05 / 0.15) * 0.5 ≈ 0.67.
                    view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

                }else {
                    view.setAlpha(0);
                }
            }
        });

        // Initializes the ads SDK with the ID from resources before the banner's first load
        // request.
        MobileAds.initialize(this, getResources().getString(R.string.BANNER_ID));
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Plays animRL on the current image, then swaps in the file bitmap and plays animRL1.
     * BitmapTask also sets animRL's listener, so whichever call set it last decides which image
     * appears when the animation ends.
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
                // Decoded on the UI thread when the first animation ends; a missing or undecodable
                // file gives null, which leaves the view without an image.
                imvViewImage.setImageBitmap(getBitmapFromAsset(path));
                imvViewImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public Bitmap getBitmapFromAsset(String path) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            File file = new File(URI.create("file://" + AssetRoot + "/files" + "/" + path));
            is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException ex) {
        } finally {
            // Closes the stream on both success and failure; a failed close is ignored, because
            // the bitmap is already decoded.
            if (is != null)
                try {
                    is.close();
                } catch (IOException ignored) {
                }
        }

        return bitmap;
    }

    public void setBitmapViewURL(String path) {
        // Cancels any pending Glide load on the view, so an older request cannot land after this
        // one.
        Glide.clear(imvViewImage);
        try {
            // The full URL is the decoded base link followed by path; if decoding fails, the view
            // stays cleared and nothing is loaded.
            Glide.with(this).load(Utils.DecodeBase(Default.linkDefault) + path)
                    .centerCrop()
                    .crossFade()
                    .into(imvViewImage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmapFromURL(String src) {
        // Only delegates to EditActivity, so both screens fetch URLs the same way.
        return EditActivity.getBitmapFromURL(src);
    }

    /**
     * Fetches a bitmap from the URL given as its first parameter off the UI thread, then shows it
     * with the same two-step animation as setBitmapView.
     */
    public class BitmapTask extends AsyncTask<String, Void, Bitmap> {
        private Bitmap bitmap;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Stored in a field because the animation listener, which runs later, reads it; a null
            // result leaves the view empty.
            bitmap = getBitmapFromURL(params[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap aVoid) {
            super.onPostExecute(aVoid);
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
                    imvViewImage.setImageBitmap(bitmap);
                    imvViewImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * This depends on the viewPager set in onCreate.
     */
    public void setSelectedTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Resets all three tabs to a transparent background; callers then highlight one with #80ffffff
     * (white at alpha 0x80). Label text stays white in both states, so only the background marks
     * the selection.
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
        // Loaded from the app's assets on each call and applied to the three tab labels and the
        // title.
        Typeface type = Typeface.createFromAsset(getAssets(), "font/ITCBook.ttf");
        tvSub1.setTypeface(type);
        tvSub2.setTypeface(type);
        tvSub3.setTypeface(type);
        tvTitlePeople.setTypeface(type);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-right exit animation to the close started by super.onBackPressed.
        this.overridePendingTransition(R.anim.in_left, R.anim.out_right);
        this.finish();
    }

    @Override
    protected void onDestroy() {

        // onCreate always loads the banner, so it is destroyed whenever the view exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_people_1:
                setSelectedTab(0);

                refreshTab();
                rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub1.setTextColor(Color.parseColor("#ffffff"));
                // Starts the refresh before oldPage is updated, but onPostExecute runs later on
                // the UI thread, after this handler returns, so it reads the new value.
                new RefreshTask().execute();
                oldPage = 0;
                break;
            case R.id.rl_people_2:
                setSelectedTab(1);

                refreshTab();
                rlSub2.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub2.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                oldPage = 1;
                break;
            case R.id.rl_people_3:
                setSelectedTab(2);

                refreshTab();
                rlSub3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tvSub3.setTextColor(Color.parseColor("#ffffff"));
                new RefreshTask().execute();
                break;
            case R.id.ln_back_peo:
                finish();
                this.overridePendingTransition(R.anim.in_left, R.anim.out_right);
                break;
            case R.id.ln_next_peo:
                // Passes the decoded base link plus the current Default.item path as "iconPath";
                // if decoding fails, EditActivity starts without that extra.
                Intent editIntent = new Intent(PeopleActivity.this, EditActivity.class);
                try {
                    editIntent.putExtra("iconPath", Utils.DecodeBase(Default.linkDefault) + Default.item.getPath());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                startActivity(editIntent);
                overridePendingTransition(R.anim.slideleft, R.anim.slideright);
                break;
        }

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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
        // Runs for any position, including ones outside the three tabs, after the matching tab is
        // highlighted.
        new RefreshTask().execute();
        oldPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only when a billing helper exists is the result offered to it first; super receives the
        // result only when the helper does not handle it.
        if (mHelper == null)
            return;
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Its only effect is in onPostExecute, which runs on the UI thread and asks the adapter to
     * refresh the page in oldPage as it stands at that moment.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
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

    public void refreshActivity() {
        // Finishes the instance stored in App and restarts this screen with the same intent, so
        // the new instance runs onCreate again from scratch.
        App.peopleActivity.finish();
        startActivity(getIntent());
    }

    /**
     * Builds three download services that share the same encoded path argument and differ in their
     * number and label, then starts them in order.
     */
    private void DownloadPeo() {
        DownloadFileService mPeoplew1 = null, mPeoplew2 = null, mPeoplew3 = null;
        try {
            mPeoplew1 = new DownloadFileService(PeopleActivity.this, "cGVvcGxlLw==", 34, 1, "people1");
            mPeoplew2 = new DownloadFileService(PeopleActivity.this, "cGVvcGxlLw==", 27, 1, "people2");
            mPeoplew3 = new DownloadFileService(PeopleActivity.this, "cGVvcGxlLw==", 48, 1, "people3");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mPeoplew1.onStartDownload();
        mPeoplew2.onStartDownload();
        mPeoplew3.onStartDownload();
    }


}
