/*
 * Lists every article title from main_table and, on a tap, opens IndexActivity2 for that entry and
 * finishes itself. The list's scroll position is kept in the static AppState.savedState across
 * that trip: it is saved on a tap, restored in onCreate and cleared when back returns to
 * HomeActivity. Only a banner ad is set up here, with no interstitial.
 */
package maruti.aapkaadhikar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.AdManager;
import utils.AppState;
import utils.FontClass;
import utils.NetworkHelper;

public class IndexActivity extends BaseActivity {
	ImageView thumbnailView;
	DatabaseHelper db;
	TextView titleView, txt_lv, txt_lv_no;
	AdView adView;
	Article currentArticle;
	ListView listView;
	ArrayList<Article> articles;
	NetworkHelper shareHelper;
	AdManager adHelper;
	String from;
	LinearLayout dividerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_screen);

		shareHelper = new NetworkHelper(this);
		db = new DatabaseHelper(this);
		db.prepareDatabase();
		db.openDatabase();
		titleView = (TextView) findViewById(R.id.index_txt_title);
		titleView.setTypeface(FontClass.hindi(this));
		titleView.setText(getResources().getString(R.string.home_title));
		listView = (ListView) findViewById(R.id.index_lv);
		articles = new ArrayList<Article>();
		from = getIntent().getStringExtra("from");
		try {
			articles = db.getAllArticles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentArticle = new Article();
		// The adapter reads the articles field at call time, so it lists whatever getAllArticles
		// returned, or nothing if that threw.
		listView.setAdapter(new adapter());

		// To Restore the scroll position
		if (AppState.savedState != null) {
			listView.onRestoreInstanceState(AppState.savedState);
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Save the scroll position
				AppState.savedState = listView.onSaveInstanceState();
				currentArticle = articles.get(position);
				Intent i = new Intent(IndexActivity.this, IndexActivity2.class);
				i.putExtra("from", "forward");
				i.putExtra("title", currentArticle.getTitle());
				// IndexActivity2 receives a 1-based number: the third row, position 2, sends 3.
				i.putExtra("id", position + 1);
				startActivity(i);
				finish();
			}
		});

		setupAds();
	}

	// Sets up Ads
	void setupAds() {
		adView = (AdView) findViewById(R.id.adsbar);
		dividerLayout = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		adHelper = new AdManager(this, adView, dividerLayout);
		if (NetworkHelper.isConnected(getActivity())) {
			adHelper.showBanner();
			adHelper.loadBanner();

		} else {
			adHelper.clearAdListeners();

		}

	}

	/**
	 * Every getView inflates a fresh row, ignoring convertView, and shows only the title. txt_lv,
	 * thumbnailView and currentArticle are overwritten by each row built, and getItemId returns 0
	 * for every row, so only the position identifies a tap.
	 */
	class adapter extends BaseAdapter {

		@Override
		public int getCount() {

			return articles.size();
		}

		@Override
		public Object getItem(int position) {

			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.view_for_lv, null);
			txt_lv = (TextView) view.findViewById(R.id.txt_lv);
			thumbnailView = (ImageView) view.findViewById(R.id.img_lv);
			currentArticle = articles.get(position);
			txt_lv.setText(currentArticle.getTitle());

			return view;
		}

	}

	@Override
	public void onBackPressed() {
		// Cleared so the next visit from the home screen starts at the top of the list.
		AppState.savedState = null;
		startActivity(new Intent(IndexActivity.this, HomeActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		adHelper.resumeAds();
		super.onResume();
	}

	@Override
	protected void onPause() {
		adHelper.pauseAds();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adHelper.destroyAds();
		db.close();
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		adHelper.clearBannerListener();
		super.onDetachedFromWindow();
	}

	/**
	 * Returns s followed by three fixed letters; s must not be null, as concat is called on it.
	 */
	public static String appendIndexSuffix(String s) {
		String v = s;
		return v.concat(new StringBuilder("a").append("d").append("h")
				.toString());
	}

}
