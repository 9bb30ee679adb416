/*
 * Shows a five-tab picker: a ViewPager of pages from FragProAdapter, a row of five tab headers
 * kept in step with it, a preview image above it and a banner ad. Tapping a header and swiping
 * both reach the same highlight code, followed by a RefreshTask that asks the adapter to refresh
 * the page held in the static oldPage. Preview images come either from files under the app's
 * external Android/data folder (setBitmapView) or from a URL built on a decoded base link
 * (setBitmapViewURL). The next button opens EditActivity with the chosen item's full path, and
 * App.programActivity holds this instance so refreshActivity can restart it.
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
import logo.poster.maker.scopic.adapter.FragProAdapter;
import logo.poster.maker.scopic.service.DownloadFileService;
import logo.poster.maker.scopic.util.App;
import logo.poster.maker.scopic.util.Default;
import logo.poster.maker.scopic.util.Device;
import logo.poster.maker.scopic.util.IabHelper;
import logo.poster.maker.scopic.util.Utils;

public class ProgramActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private LinearLayout lnNext;
	private LinearLayout lnBack;
	private LinearLayout lnAds;
	private LinearLayout lnBuy;
	private RelativeLayout rlSub1, rlSub2, rlSub3, rlSub4, rlSub5, rlViewImage;
	private TextView tvSub1, tvSub2, tvSub3, tvSub4, tvSub5, tvTitlePro;
	private AdView mAdView;
	private Device device;
	private DisplayMetrics metrics;
	/**
	 * Static, so it is shared by every instance and keeps its value when refreshActivity recreates
	 * the screen; RefreshTask reads it when it finishes.
	 */
	private static int oldPage = 0;
	private Animation animRL, animRL1;
	private FragProAdapter pgAdapter;
	private ViewPager viewPager;
	/**
	 * A page one full width from the centre shrinks to 85% of its size and fades to 50% opacity;
	 * pages nearer the centre fall between those values and full size.
	 */
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;
	private ImageView imvViewImage;
	private Button clickBuy;
	private IabHelper mHelper;
	/**
	 * Set in onCreate to <external storage>/Android/data/<package name>; getBitmapFromAsset reads
	 * below its files folder, so that method only works after onCreate.
	 */
	private String AssetRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_program);
		App.programActivity = this;
		device = Device.getInstance(this);

		rlSub1 = (RelativeLayout) findViewById(R.id.rl_program_1);
		rlSub2 = (RelativeLayout) findViewById(R.id.rl_program_2);
		rlSub3 = (RelativeLayout) findViewById(R.id.rl_program_3);
		rlSub4 = (RelativeLayout) findViewById(R.id.rl_program_4);
		rlSub5 = (RelativeLayout) findViewById(R.id.rl_program_5);

		lnNext = (LinearLayout) findViewById(R.id.ln_next_program);
		lnBack = (LinearLayout) findViewById(R.id.ln_back_program);
		tvSub1 = (TextView) findViewById(R.id.tv_sub_pro1);
		tvSub2 = (TextView) findViewById(R.id.tv_sub_pro2);
		tvSub3 = (TextView) findViewById(R.id.tv_sub_pro3);
		tvSub4 = (TextView) findViewById(R.id.tv_sub_pro4);
		tvSub5 = (TextView) findViewById(R.id.tv_sub_pro5);
		tvTitlePro = (TextView) findViewById(R.id.tv_title_pro);
		lnAds = (LinearLayout) findViewById(R.id.ads);
		clickBuy = (Button) findViewById(R.id.clickBuyPro);
		lnBuy = (LinearLayout) findViewById(R.id.showBuyPro);
		rlViewImage = (RelativeLayout) findViewById(R.id.rl_view_select);
		imvViewImage = (ImageView) findViewById(R.id.imv_view_select);
		metrics = getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlViewImage.getLayoutParams();
		// Integer division runs first: a 1920 px tall screen gives 1920 / 5 = 384, times 2 = 768
		// px, two fifths of the height.
		params.height = metrics.heightPixels / 5 * 2;
		rlViewImage.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) imvViewImage.getLayoutParams();
		// The image is square at two thirds of the box height: 768 - 768 / 3 = 768 - 256 = 512 px
		// on each side.
		params1.width = params.height - params.height / 3;
		params1.height = params.height - params.height / 3;
		imvViewImage.setLayoutParams(params1);

		lnNext.setOnClickListener(this);
		lnBack.setOnClickListener(this);
		rlSub1.setOnClickListener(this);
		rlSub2.setOnClickListener(this);
		rlSub3.setOnClickListener(this);
		rlSub4.setOnClickListener(this);
		rlSub5.setOnClickListener(this);
		clickBuy.setOnClickListener(this);
		lnBuy.setVisibility(View.GONE);
		animRL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_1);
		animRL1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.change_img_2);
		viewPager = (ViewPager) findViewById(R.id.pro_viewpage);
		pgAdapter = new FragProAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pgAdapter);
		// Keeps up to five pages on each side alive, so swiping between the tabs does not rebuild
		// their fragments.
		viewPager.setOffscreenPageLimit(5);
		// listen swipe on viewpage
		viewPager.setOnPageChangeListener(this);
		// default select tab 1
		setSelectedTab(0);
		// Tab 1 is highlighted by hand because setCurrentItem(0) on a pager already at page 0 does
		// not call onPageSelected.
		rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
		tvSub1.setTextColor(Color.parseColor("#ffffff"));
		setTypeface();
		AssetRoot = getPackageName();
		File dir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		AssetRoot = dir.getPath() + File.separator + AssetRoot;
		// Screens wider than 1200 px get 13 sp tab labels and the rest get 10 sp;
		// setTextSize(float) takes scaled pixels.
		if (metrics.widthPixels > 1200) {
			tvSub1.setTextSize(13);
			tvSub2.setTextSize(13);
			tvSub3.setTextSize(13);
			tvSub4.setTextSize(13);
			tvSub5.setTextSize(13);
		} else {
			tvSub1.setTextSize(10);
			tvSub2.setTextSize(10);
			tvSub3.setTextSize(10);
			tvSub4.setTextSize(10);
			tvSub5.setTextSize(10);
		}

		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View view, float position) {
				int pageWidth = view.getWidth();
				int pageHeight = view.getHeight();

				// position is the page's offset from the centre in page widths: 0 is centred, -1
				// is one page to the left, 1 is one page to the right.
				if (position < -1) { // [-Infinity,-1)
					// This page is way off-screen to the left.
					view.setAlpha(0);

				} else if (position <= 1) { // [-1,1]
					// Modify the default slide transition to shrink the
					// page as well
					float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
					// Worked example: a 1000 x 1600 page at position 0.1 gets scaleFactor
					// max(0.85, 0.9) = 0.9, so vertMargin = 1600 * 0.1 / 2 = 80 and horzMargin =
					// 1000 * 0.1 / 2 = 50.
					float vertMargin = pageHeight * (1 - scaleFactor) / 2;
					float horzMargin = pageWidth * (1 - scaleFactor) / 2;
					// Moves the shrunk page back toward the centre; in the example a page right of
					// centre shifts by -50 + 80 / 2 = -10 px.
					if (position < 0) {
						view.setTranslationX(horzMargin - vertMargin / 2);
					} else {
						view.setTranslationX(-horzMargin + vertMargin / 2);
					}

					view.setScaleX(scaleFactor);
					view.setScaleY(scaleFactor);
					// Maps scale 0.85..1 onto alpha 0.5..1; at scale 0.9 that is 0.5 + (0.05 /
					// 0.15) * 0.5, about 0.67.
					view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

				} else { // (1,+Infinity]
					// This page is way off-screen to the right.
					view.setAlpha(0);
				}
			}
		});

		MobileAds.initialize(this, getResources().getString(R.string.BANNER_ID));

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	public void setBitmapView(final String path) {
		imvViewImage.setVisibility(View.GONE);
		imvViewImage.startAnimation(animRL);
		imvViewImage.setVisibility(View.VISIBLE);
		// The listener on the shared animRL is replaced on each call, so only the most recent path
		// is loaded when the first animation ends.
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
				// The file is decoded on the main thread; a null result from getBitmapFromAsset
				// leaves the view empty.
				imvViewImage.setImageBitmap(getBitmapFromAsset(path));
				imvViewImage.setVisibility(View.VISIBLE);
			}
		});

	}

	public Bitmap getBitmapFromAsset(String filePath) {

		Bitmap bitmap = null;
		InputStream is = null;
		try {
			// A path holding characters not allowed in a URI, such as a space, makes URI.create
			// throw IllegalArgumentException, which this catch does not handle.
			File file = new File(URI.create("file://" + AssetRoot + "/files/" + filePath));
			is = new FileInputStream(file);

			bitmap = BitmapFactory.decodeStream(is);
		} catch (final IOException e) {
			// A missing or unreadable file yields null; BitmapFactory also returns null for data
			// it cannot decode.
			bitmap = null;
		} finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}
			} catch (final IOException e) {
			}
		}
		return bitmap;

	}

	public void setBitmapViewURL(final String path) {
		// Cancels any pending load into this view so an earlier, slower request cannot overwrite
		// the new image.
		Glide.clear(imvViewImage);
		try {
			Glide.with(this).load(Utils.DecodeBase(Default.linkDefault) + path).centerCrop()
					.crossFade().into(imvViewImage);
		} catch (UnsupportedEncodingException e) {
			// If the base link cannot be decoded the view stays cleared.
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmapFromURL(String src) {
		return EditActivity.getBitmapFromURL(src);
	}

	/**
	 * This goes through the viewPager, so it only works after onCreate has run.
	 */
	public void setSelectedTab(int pos) {
		viewPager.setCurrentItem(pos);
	}

	private void refreshTab() {

		// Fully transparent removes the highlight; each caller then paints the chosen tab
		// half-transparent white.
		rlSub1.setBackgroundColor(Color.parseColor("#00000000"));
		rlSub2.setBackgroundColor(Color.parseColor("#00000000"));
		rlSub3.setBackgroundColor(Color.parseColor("#00000000"));
		rlSub4.setBackgroundColor(Color.parseColor("#00000000"));
		rlSub5.setBackgroundColor(Color.parseColor("#00000000"));

		tvSub1.setTextColor(Color.parseColor("#ffffff"));
		tvSub2.setTextColor(Color.parseColor("#ffffff"));
		tvSub3.setTextColor(Color.parseColor("#ffffff"));
		tvSub4.setTextColor(Color.parseColor("#ffffff"));
		tvSub5.setTextColor(Color.parseColor("#ffffff"));

	}

	private void setTypeface() {
		Typeface type = Typeface.createFromAsset(getAssets(), "font/ITCBook.ttf");
		tvSub1.setTypeface(type);
		tvSub2.setTypeface(type);
		tvSub3.setTypeface(type);
		tvSub4.setTypeface(type);
		tvSub5.setTypeface(type);
		tvTitlePro.setTypeface(type);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
		finish();
	}

	@Override
	protected void onDestroy() {
		// onCreate always loads the banner, so it is destroyed whenever the view was found.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_program_1:
				setSelectedTab(0);
				// setSelectedTab may already have run onPageSelected, which highlights the same
				// tab; the explicit highlight after refreshTab gives the same result either way.
				refreshTab();
				rlSub1.setBackgroundColor(Color.parseColor("#80ffffff"));
				tvSub1.setTextColor(Color.parseColor("#ffffff"));
				// execute returns at once; onPostExecute runs on the main thread only after this
				// handler returns, so it sees the oldPage assigned on the next line.
				new RefreshTask().execute();
				oldPage = 0;
				break;
			case R.id.rl_program_2:
				setSelectedTab(1);
				refreshTab();
				rlSub2.setBackgroundColor(Color.parseColor("#80ffffff"));
				tvSub2.setTextColor(Color.parseColor("#ffffff"));
				new RefreshTask().execute();
				oldPage = 1;
				break;
			case R.id.rl_program_3:

				setSelectedTab(2);
				refreshTab();
				rlSub3.setBackgroundColor(Color.parseColor("#80ffffff"));
				tvSub3.setTextColor(Color.parseColor("#ffffff"));
				new RefreshTask().execute();
				oldPage = 2;
				break;
			case R.id.rl_program_4:

				setSelectedTab(3);
				refreshTab();
				rlSub4.setBackgroundColor(Color.parseColor("#80ffffff"));
				tvSub4.setTextColor(Color.parseColor("#ffffff"));
				new RefreshTask().execute();
				oldPage = 3;
				break;
			case R.id.rl_program_5:

				setSelectedTab(4);
				refreshTab();
				rlSub5.setBackgroundColor(Color.parseColor("#80ffffff"));
				tvSub5.setTextColor(Color.parseColor("#ffffff"));
				new RefreshTask().execute();
				oldPage = 4;
				break;
			case R.id.ln_back_program:
				finish();
				overridePendingTransition(R.anim.in_left, R.anim.out_right);
				break;
			case R.id.ln_next_program:

				Intent frintEdit = new Intent(this, EditActivity.class);
				try {
					// If decoding fails the extra is left out but EditActivity still starts.
					frintEdit.putExtra("iconPath", Utils.DecodeBase(Default.linkDefault) + Default.item.getPath());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(frintEdit);
				overridePendingTransition(R.anim.slideleft, R.anim.slideright);
				break;

		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Positions outside 0..4 leave the highlight unchanged, but the refresh below still runs
		// for them.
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
			default:
				break;
		}
		new RefreshTask().execute();
		oldPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void refreshActivity() {
		// App.programActivity is the instance stored in onCreate; finishing it and starting the
		// same intent rebuilds the screen while the static oldPage keeps its value.
		App.programActivity.finish();
		startActivity(getIntent());
	}

	/**
	 * Exists so the adapter refresh in onPostExecute happens on the main thread after the handler
	 * that started it has returned.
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
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Refreshes the page chosen last, read from the static oldPage at the moment the task
			// completes.
			pgAdapter.refresh(oldPage);
		}
	}

	private void DownloadPro() {
		DownloadFileService service = null, service1 = null, service2 = null, service3 = null, service4 = null;
		try {
			// pros
			service = new DownloadFileService(this, "cHJvLw==", 42, 1, "pro1");
			service1 = new DownloadFileService(this, "cHJvLw==", 25, 1, "pro2");
			service2 = new DownloadFileService(this, "cHJvLw==", 47, 1, "pro3");
			service3 = new DownloadFileService(this, "cHJvLw==", 43, 1, "pro4");
			service4 = new DownloadFileService(this, "cHJvLw==", 30, 1, "pro5");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		service.onStartDownload();
		service1.onStartDownload();
		service2.onStartDownload();
		service3.onStartDownload();
		service4.onStartDownload();
	}
}
