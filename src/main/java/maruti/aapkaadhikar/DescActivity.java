/*
 * Shows one article of a category at a time, with next and previous paging, text zoom, a single
 * bookmark, sharing and ads. onCreate prepares and opens the database, loads every article of the
 * intent's category into articles, and shows the one at index id. The shared click listener
 * changes id or the text size and redraws. Text size lives in AppState.textSize and is written to
 * preferences on each zoom step. Back returns, after an interstitial, to IndexActivity when the
 * category has one article, or else to IndexActivity2 for this category.
 */
package maruti.aapkaadhikar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.AdManager;
import utils.AppState;
import utils.FontClass;
import utils.NetworkHelper;
import utils.PrefUtils;

public class DescActivity extends BaseActivity {
	/**
	 * id is an index into articles, not a database row id; categoryId selects which data_table
	 * rows are loaded.
	 */
	int id, categoryId;
	TextView titleView, txt_text;
	ArrayList<Article> articles;
	Intent intent;
	DatabaseHelper db;
	ImageView next, prev, zoomin, zoomout, bookmark, share;
	Article currentArticle;
	NetworkHelper shareHelper;
	/**
	 * articleTitle comes from the intent; it is the title saved with a bookmark and is passed back
	 * to IndexActivity2.
	 */
	String from, articleTitle;
	AdManager adHelper;
	AdView adView;

	LinearLayout dividerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desc_screen);
		db = new DatabaseHelper(this);
		// prepareDatabase must run before openDatabase so the asset copy exists before it is
		// opened.
		db.prepareDatabase();
		db.openDatabase();
		currentArticle = new Article();
		articles = new ArrayList<Article>();
		shareHelper = new NetworkHelper(this);

		titleView = (TextView) findViewById(R.id.desc_txt_title);
		txt_text = (TextView) findViewById(R.id.desc_txt_text);
		next = (ImageView) findViewById(R.id.desc_next);
		prev = (ImageView) findViewById(R.id.desc_prev);
		zoomin = (ImageView) findViewById(R.id.desc_zoomin);
		zoomout = (ImageView) findViewById(R.id.desc_zoomout);
		bookmark = (ImageView) findViewById(R.id.desc_bookmark);
		share = (ImageView) findViewById(R.id.desc_share);

		titleView.setTypeface(FontClass.hindi(getActivity()));
		txt_text.setTypeface(FontClass.hindi(getActivity()));
		titleView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		titleView.setMinHeight(80);
		// A size of 21 is used when none is saved; the zoom buttons move it in steps of 2.
		AppState.textSize = PrefUtils.getPref(getActivity(),
				"textsize", 21);
		setTextSize();
		intent = getIntent();
		from = intent.getStringExtra("from");
		articleTitle = intent.getStringExtra("title");
		// Without extras, id falls back to 1 and categoryId to 0.
		id = intent.getIntExtra("id", 1);
		categoryId = intent.getIntExtra("cat_id", 0);

		// If the query throws, articles stays the empty list created above.
		try {
			articles = db.getData(categoryId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		next.setOnClickListener(createClickListener());
		prev.setOnClickListener(createClickListener());
		zoomin.setOnClickListener(createClickListener());
		zoomout.setOnClickListener(createClickListener());
		bookmark.setOnClickListener(createClickListener());
		share.setOnClickListener(createClickListener());

		// With one article both arrows are greyed and lose their listeners, so paging is off;
		// onBackPressed makes the same size check to pick its target.
		if (articles.size() == 1) {
			disablePrevButton();
			disableNextButton();
			prev.setOnClickListener(null);
			next.setOnClickListener(null);
		}
		// showArticle reads articles.get(id), so id must be below the list size at this point.
		showArticle();

		// Ads

		setupAds();
	}

	// Sets up Ads
	void setupAds() {
		adView = (AdView) findViewById(R.id.adsbar);
		dividerLayout = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		adHelper = new AdManager(this, adView, dividerLayout);
		// Offline, only the ad listeners are cleared: no banner is shown and no interstitial is
		// prepared.
		if (NetworkHelper.isConnected(getActivity())) {
			adHelper.showBanner();
			adHelper.loadBanner();
			adHelper.prepareInterstitial();
		} else
			adHelper.clearAdListeners();
	}

	// Shows the current article and its bookmark state
	public void showArticle() {
		// The bookmark icon is active only when the saved bookmark's category and index both match
		// this screen.
		currentArticle = articles.get(id);
		titleView.setText(currentArticle.getTitle());
		txt_text.setText(currentArticle.getText());

		Article article = db.getBookmark();

		if (article.getCategoryId() == categoryId && article.getId() == id)
			setBookmarkActive();
		else
			setBookmarkInactive();
	}

	// set Text size of description
	public void setTextSize() {
		txt_text.setTextSize(AppState.textSize);
	}

	public OnClickListener createClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case (R.id.desc_bookmark):
					// Only one bookmark is kept: tapping on the bookmarked article resets it to
					// (0, "null", 0), which HomeActivity treats as empty; otherwise this article
					// overwrites it.
					Article article = db.getBookmark();
					if (article.getCategoryId() == categoryId
							&& article.getId() == id) {
						db.saveBookmark(0, "null", 0);
						setBookmarkInactive();
						showToast(getResources().getString(
								R.string.bookmark_remove));

					} else {
						db.saveBookmark(id, articleTitle, categoryId);
						setBookmarkActive();
						showToast(getResources().getString(
								R.string.bookmark_done));
					}
					break;

				case (R.id.desc_next):
					// With 5 articles and id 3, next moves to 4; at id 4, 5 is not below 5, so the
					// arrow greys and a toast shows.
					if (id + 1 < articles.size()) {
						id++;
						showArticle();
						enablePrevButton();
					} else {
						disableNextButton();
						showToast(getResources().getString(
								R.string.last_article_hindi));
					}

					break;
				case (R.id.desc_prev):
					// Paging back stops at index 0, where the arrow greys instead.
					if (id > 0) {
						id--;
						showArticle();
						enableNextButton();

					} else {
						disablePrevButton();
						showToast(getResources().getString(
								R.string.first_article_hindi));
					}

					break;
				case (R.id.desc_zoomin):
					// From the default 21 the size rises 23, 25, 27, 29, 31; at 31 the test fails
					// and the zoom-in icon greys.
					if (AppState.textSize < 31) {
						AppState.textSize += 2;
						setTextSize();
						enableZoomOut();
						PrefUtils.putPref(getActivity(), "textsize",
								AppState.textSize);
					} else {
						disableZoomIn();
					}
					break;
				case (R.id.desc_zoomout):

					// Zoom out mirrors zoom in: from 21 it drops to 19, then the icon greys,
					// giving 19 to 31 for odd sizes.
					if (AppState.textSize > 19) {
						AppState.textSize -= 2;
						setTextSize();
						enableZoomIn();
						PrefUtils.putPref(getActivity(), "textsize",
								AppState.textSize);
					} else {
						disableZoomOut();
					}

					break;

				case (R.id.desc_share):
					// Hands a fixed text to NetworkHelper.shareText.
					shareHelper
							.shareText("https://play.google.com/store/apps/details?id=maruti.aapkaadhikar&hl=en");
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		Intent i;

		// The same one-article test as onCreate chooses where back leads; IndexActivity2 gets the
		// category and title so it can rebuild its list.
		if (articles.size() == 1) {
			i = new Intent(getActivity(), IndexActivity.class);
			i.putExtra("from", "adhikar");
			adHelper.showInterstitialThen(i);
		} else {
			i = new Intent(getActivity(), IndexActivity2.class);
			i.putExtra("from", "backward");
			i.putExtra("title", articleTitle);
			i.putExtra("id", categoryId);
			adHelper.showInterstitialThen(i);
		}
	}

	@Override
	protected void onResume() {
		adHelper.resumeAds();
		adHelper.touchInterstitialListener();
		super.onResume();
	}

	@Override
	protected void onPause() {
		adHelper.pauseAds();
		adHelper.readInterstitialListener();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adHelper.destroyAds();
		// db.close also closes the database that openDatabase opened.
		db.close();
		adHelper.clearInterstitialListener();
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		adHelper.clearBannerListener();
		adHelper.resetInterstitialListener();
		super.onDetachedFromWindow();
	}

	/**
	 * The paging helpers set clickable and swap to the plain or "0" drawable; the zoom helpers
	 * only swap drawables, leaving the size bounds to the click checks.
	 */
	private void enableNextButton() {
		next.setClickable(true);
		next.setImageDrawable(getResources().getDrawable(R.drawable.next));
	}

	private void disableNextButton() {
		next.setClickable(false);
		next.setImageDrawable(getResources().getDrawable(R.drawable.next0));
	}

	private void enablePrevButton() {
		prev.setClickable(true);
		prev.setImageDrawable(getResources().getDrawable(R.drawable.prev));
	}

	private void disablePrevButton() {
		prev.setClickable(false);
		prev.setImageDrawable(getResources().getDrawable(R.drawable.prev0));
	}

	private void enableZoomIn() {
		zoomin.setImageDrawable(getResources().getDrawable(R.drawable.zoomin));
	}

	private void disableZoomIn() {
		zoomin.setImageDrawable(getResources().getDrawable(R.drawable.zoomin0));
	}

	private void enableZoomOut() {
		zoomout.setImageDrawable(getResources().getDrawable(R.drawable.zoomout));
	}

	private void disableZoomOut() {
		zoomout.setImageDrawable(getResources()
				.getDrawable(R.drawable.zoomout0));
	}

	/**
	 * Inactive uses the bookmark1 drawable and active uses bookmark0.
	 */
	private void setBookmarkInactive() {
		bookmark.setImageDrawable(getResources().getDrawable(
				R.drawable.bookmark1));
	}

	private void setBookmarkActive() {
		bookmark.setImageDrawable(getResources().getDrawable(
				R.drawable.bookmark0));
	}

	public void showToast(String value) {
		Toast.makeText(getActivity(), value, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns s followed by four fixed letters built with a StringBuilder; s must not be null, as
	 * concat is called on it.
	 */
	public static String appendAppSuffix(String s) {
		String v = s;
		return v.concat(new StringBuilder("i").append("k").append("a").append(
				"r").toString());
	}
}
