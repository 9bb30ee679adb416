/*
 * Shows the images in the LogoPoster folder on external storage as a grid. The user can open one
 * full screen and share it, or select several and delete them. onCreate builds the list of file
 * paths behind the adapter. The grid listeners and onClick share listData, i, path and
 * mIsSelectMode, and mIsSelectMode decides whether a tap opens an image or toggles its selection.
 * An interstitial ad is requested at start, shown on load when App.showAds is set, and offered
 * again after every fifth opened image.
 */
package logo.poster.maker.scopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import logo.poster.maker.scopic.R;
import logo.poster.maker.scopic.adapter.GridViewAdapter;
import logo.poster.maker.scopic.model.GridItemModel;
import logo.poster.maker.scopic.rate.NegativeReviewListener;
import logo.poster.maker.scopic.rate.ReviewListener;
import logo.poster.maker.scopic.util.App;

public class GalleryActivity extends Activity implements OnClickListener,
		NegativeReviewListener, ReviewListener {
	private ImageView imv;
	private ImageView imv_back;
	private RelativeLayout ll_menu_gallery;
	private RelativeLayout ll_menu_share;
	private ImageView imv_back_gallery;
	private GridView grid;
	private ImageView imv_check_share;
	private Typeface type;
	private File file;
	private GridViewAdapter adapter;
	private TextView tv_title_gallery;
	private TextView tv_title_share;
	private Uri imageUri;
	private Uri imagePathUri;
	private Bitmap bmp;
	/**
	 * Image path from the "path" extra. While it is non-null, the full-screen view and sharing use
	 * this file instead of a grid item; going back to the grid clears it.
	 */
	private String path;
	private Animation hide_buttom;
	private Animation show_buttom;
	private Animation hide_top;
	private Animation show_top;
	private InterstitialAd mInterstitialAd;
	private TextView tv_select_delete;
	private TextView tv_cancel;
	private TextView tv_delete;
	private LinearLayout ll_option_gallery;
	/**
	 * When true, grid taps toggle selection; the adapter is told of every change through setMode.
	 */
	private boolean mIsSelectMode = false;
	private ArrayList<GridItemModel> listData;
	/**
	 * Position of the last tapped grid item, set on every tap. Sharing from the grid reads
	 * listData at this index.
	 */
	private int i;
	/**
	 * Images opened since the last ad attempt; it returns to 0 when it reaches 5.
	 */
	private int countViewImg = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		App.galleryActivity = this;
		ll_option_gallery = (LinearLayout) findViewById(R.id.ll_option_gallery);
		ll_option_gallery.setVisibility(View.GONE);
		ll_menu_gallery = (RelativeLayout) findViewById(R.id.ll_menu_gallery);
		ll_menu_share = (RelativeLayout) findViewById(R.id.ll_menu_share);
		ll_menu_share.setVisibility(View.GONE);
		imv = (ImageView) findViewById(R.id.imv);
		imv_back = (ImageView) findViewById(R.id.imv_back);
		imv_back.setOnClickListener(this);
		imv_back_gallery = (ImageView) findViewById(R.id.imv_back_gallery);
		imv_back_gallery.setOnClickListener(this);
		imv_check_share = (ImageView) findViewById(R.id.imv_check_share);
		imv_check_share.setOnClickListener(this);
		hide_buttom = AnimationUtils.loadAnimation(this, R.anim.slide_hide_buttom);
		show_buttom = AnimationUtils.loadAnimation(this, R.anim.slide_show_buttom);
		hide_top = AnimationUtils.loadAnimation(this, R.anim.slide_hide_top);
		show_top = AnimationUtils.loadAnimation(this, R.anim.slide_show_top);
		tv_title_gallery = (TextView) findViewById(R.id.tv_title_gallery);
		tv_title_share = (TextView) findViewById(R.id.tv_title_share);
		tv_select_delete = (TextView) findViewById(R.id.tv_select_delete);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_cancel.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_select_delete.setOnClickListener(this);

		type = Typeface.createFromAsset(getAssets(), "fonts/2Comfortaa_Bold.ttf");
		tv_title_gallery.setTypeface(type);
		tv_title_share.setTypeface(type);

		grid = (GridView) findViewById(R.id.gv_image);
		// A caller can pass a path so the activity opens straight on that image rather than the
		// grid.
		path = getIntent().getStringExtra("path");
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.FULL_ID));

		requestNewInterstitial();

		// The listener is set right after the first load starts, and loading finishes
		// asynchronously, so that load and each later one can show the ad once it arrives.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (App.showAds) {
					showPopupAds();

				}
			}
		});

		// Same view switch as tapping a grid item: hide the grid and the gallery bar, show the
		// image and the share bar.
		if (path != null) {
			Bitmap bm = BitmapFactory.decodeFile(path);
			imv.setImageBitmap(bm);
			grid.setVisibility(View.GONE);
			imv.setVisibility(View.VISIBLE);
			ll_menu_gallery.startAnimation(hide_top);
			ll_menu_gallery.setVisibility(View.GONE);
			ll_menu_share.startAnimation(show_top);
			ll_menu_share.setVisibility(View.VISIBLE);
		}
		// If storage is not mounted, file stays null, the directory check below fails and the grid
		// is empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
		}
		else {
			file = new File(Environment.getExternalStorageDirectory() + File.separator + "LogoPoster");

			// Creates the folder on first run; the result is not checked because isDirectory below
			// covers a failed create.
			file.mkdirs();
		}

		listData = new ArrayList<GridItemModel>();

		if (file != null && file.isDirectory()) {
			File[] listFile = file.listFiles();
			// listFiles gives null when the folder cannot be read; the grid is then empty.
			for (int i = 0; listFile != null && i < listFile.length; i++) {
				GridItemModel item = new GridItemModel();
				item.setPath(listFile[i].getAbsolutePath());
				listData.add(item);
			}
		}
		adapter = new GridViewAdapter(this, listData, this);
		grid.setAdapter(adapter);

		grid.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				ll_option_gallery.startAnimation(show_buttom);
				ll_option_gallery.setVisibility(View.VISIBLE);
				listData.get(position).setSelected(listData.get(position).isSelected());
				adapter.notifyDataSetInvalidated();

				// Only the first long press enters select mode and toggles the pressed item. Later
				// long presses leave selections as they are, and plain taps toggle items instead.
				// Returning true consumes the press, so no item click follows it.
				if (!mIsSelectMode) {
					mIsSelectMode = true;
					adapter.setMode(mIsSelectMode);
					listData.get(position).setSelected(!listData.get(position).isSelected());
					Log.d("test:", position + " : " + listData.get(position).isSelected());
					adapter.notifyDataSetInvalidated();
				}
				return true;
			}
		});

		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				i = position;

				// In select mode a tap only flips the item's flag; otherwise the image is decoded
				// from its path and opened full screen.
				if (mIsSelectMode) {
					listData.get(i).setSelected(!listData.get(i).isSelected());
					Log.d("test:", position + " : " + listData.get(i).isSelected());

					adapter.notifyDataSetInvalidated();
				}
				else {
					Bitmap bm = BitmapFactory.decodeFile(listData.get(i).getPath());
					imv.setImageBitmap(bm);
					grid.setVisibility(View.GONE);
					imv.setVisibility(View.VISIBLE);
					ll_menu_gallery.startAnimation(hide_top);
					ll_menu_gallery.setVisibility(View.GONE);
					ll_menu_share.startAnimation(show_top);
					ll_menu_share.setVisibility(View.VISIBLE);
					// Show an interstitial after every fifth opened image
					countViewImg++;
					// Taps one to four only count. On the fifth a new ad is requested and
					// showPopupAds shows one only if it is already loaded; the listener may show
					// the new ad when it arrives.
					if (countViewImg == 5) {
						requestNewInterstitial();
						showPopupAds();

						countViewImg = 0;
					}
				}
			}
		});
	}

	/**
	 * Shows nothing until an ad has loaded, so calls made before that are silently skipped.
	 */
	public void showPopupAds() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Each call starts a new asynchronous load; the listener set in onCreate reacts when it
	 * finishes.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Calls App.finishApp, then returns to CategoryActivity with a slide-in-from-left transition
	 * and closes this screen, the same steps as the back icon.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		App.finishApp();

		Intent intent = new Intent(GalleryActivity.this, CategoryActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_left, R.anim.out_right);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Back from full-screen view to the grid. Clearing path makes later shares use the
			// tapped grid item.
			case R.id.imv_back_gallery:
				grid.setVisibility(View.VISIBLE);
				imv.setVisibility(View.GONE);
				ll_menu_gallery.startAnimation(show_top);
				ll_menu_gallery.setVisibility(View.VISIBLE);
				ll_menu_share.startAnimation(hide_top);
				ll_menu_share.setVisibility(View.GONE);
				path = null;
				break;

			// Sends the image through ACTION_SEND with a file URI: the tapped grid item when path
			// is null, otherwise the passed-in path.
			case R.id.imv_check_share:
				if (path == null) {
					File imageFile = new File(listData.get(i).getPath());
					imageUri = Uri.fromFile(imageFile);
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					shareIntent.setType("image/*");
					GalleryActivity.this.startActivity(shareIntent);
				}
				else {
					File imageFilePath = new File(path);
					imagePathUri = Uri.fromFile(imageFilePath);
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imagePathUri);
					shareIntent.setType("image/*");
					GalleryActivity.this.startActivity(shareIntent);
				}
				break;

			case R.id.imv_back:
				// Marks the result as OK before leaving, unlike the system back key.
				setResult(RESULT_OK);
				App.finishApp();
				Intent intent = new Intent(GalleryActivity.this, CategoryActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_left, R.anim.out_right);
				finish();
				break;

			// Enters select mode without choosing any item; every existing selection flag is kept
			// as it is.
			case R.id.tv_select_delete:
				ll_option_gallery.startAnimation(show_buttom);
				ll_option_gallery.setVisibility(View.VISIBLE);

				for (int i = 0; i < listData.size(); i++) {
					listData.get(i).setSelected(listData.get(i).isSelected());
				}
				if (!mIsSelectMode) {
					mIsSelectMode = true;
					adapter.setMode(mIsSelectMode);

					for (int i = 0; i < listData.size(); i++) {
						listData.get(i).setSelected(listData.get(i).isSelected());
					}
					adapter.notifyDataSetInvalidated();
				}
				adapter.notifyDataSetInvalidated();
				break;

			// Clears every selection and leaves select mode, so taps open images again.
			case R.id.tv_cancel:

				ll_option_gallery.startAnimation(hide_buttom);
				ll_option_gallery.setVisibility(View.GONE);
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).isSelected()) {
						listData.get(i).setSelected(!listData.get(i).isSelected());
					}
				}

				mIsSelectMode = false;
				adapter.setMode(mIsSelectMode);
				adapter.notifyDataSetInvalidated();
				break;

			case R.id.tv_delete:

				ll_option_gallery.startAnimation(hide_buttom);
				ll_option_gallery.setVisibility(View.GONE);

				// The file is deleted from storage before its entry is removed, and the list
				// shrinks while it is walked. An entry whose file is still there stays.
				for (int i = 0; i < listData.size(); i++) {
					// Example: with A, B and C where A and B are selected, removing A moves B to
					// index 0. i steps back to -1 and then to 0, so B is checked and removed as
					// well, and C stays.
					if (listData.get(i).isSelected()) {
						File file = new File(listData.get(i).getPath());
						file.delete();
						if (!file.exists()) {
							listData.remove(i);
							// Step back so the item shifted into this slot is checked too
							i--;
						}
					}
				}
				// The list may have shrunk, so the adapter is told the data changed. Items whose
				// files could not be deleted stay in the list and keep their selected flag.
				mIsSelectMode = false;
				adapter.setMode(mIsSelectMode);
				adapter.notifyDataSetChanged();
				break;

		}
	}

	/**
	 * Both rating callbacks do nothing in this activity.
	 */
	@Override
	public void onReview(int stars) {

	}

	@Override
	public void onNegativeReview(int stars) {

	}

}
