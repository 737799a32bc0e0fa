/*
 * Robolectric tests that start HomeActivity from the package's launcher intent and walk the
 * screens as a user would. follow takes the intent the current activity started, checks its target
 * class and builds that activity, so the chain index, topic, article runs on real intents and
 * extras. Static state is reset before every test. passKeyCheck writes HomeActivity's private
 * static appPackage through reflection, so the app's key check matches and the database opens.
 * setOnline and setWifiOnly set the shadow ConnectivityManager's mobile and Wi-Fi entries, and
 * other helpers read list rows, view text and the resource id behind an ImageView's drawable.
 */
package maruti.aapkaadhikar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import utils.AdManager;
import utils.AppState;
import utils.PrefUtils;

/**
 * Each job of ../shared/JOBS.md driven as a user does, from the launcher activity on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The decoded title of the first index row, which is also the header of that topic's article
	 * list.
	 */
	static final String TOPIC1 = "सूचना का अधिकार";
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void resetStaticState() throws Exception {
		// Static fields outlive a single test, so clearing them starts each test with no saved
		// scroll positions and a null appPackage, which the key check does not match.
		AppState.savedState = null;
		AppState.savedListState = null;
		setAppPackage(null);
	}

	/** The test's own call behind the key check: no code of the app's makes it pass. */
	static void passKeyCheck() throws Exception {
		// Makes Article.getKey() return the same value as DatabaseHelper.getAppLabel(). The flows
		// call it after startHome and before the click that reads the database.
		setAppPackage(DatabaseHelper.getAppLabel());
	}

	static void setAppPackage(String value) throws Exception {
		// getDeclaredField reaches the private field, and set(null, …) works because the field is
		// static. Renaming the field makes every flow fail with NoSuchFieldException.
		Field field = HomeActivity.class.getDeclaredField("appPackage");
		field.setAccessible(true);
		field.set(null, value);
	}

	HomeActivity startHome() {
		// Uses the intent the package manager gives the launcher, so HomeActivity starts with
		// whatever action and category the manifest declares.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
	}

	/** Starts the activity that the given one started last, checking its class. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// The returned intent is consumed, so a later call gives null unless something new was
		// started. With no pending start this is null, getComponent() throws, and the test fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the target from that same intent, so extras such as the topic "id" reach it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void click(Activity activity, int id) {
		// performClick runs the view's OnClickListener at once, so its effects can be asserted on
		// the next line.
		activity.findViewById(id).performClick();
	}

	static void clickRow(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.index_lv);
		// Inflates a fresh row because convertView is null, then fires the list's item listener
		// with that position and an id of 0, whatever id the adapter would report.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	static String row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.index_lv);
		View view = list.getAdapter().getView(position, null, list);
		// A row's visible label lives in txt_lv, so this reads what the list shows, not the
		// adapter's data.
		return ((TextView) view.findViewById(R.id.txt_lv)).getText().toString();
	}

	static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.index_lv)).getAdapter().getCount();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int image(Activity activity, int id) {
		// Gives the resource id the current drawable was made from, which is how the tests tell an
		// active icon such as next from its grey form next0.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	String string(int id) {
		return context.getString(id);
	}

	void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile entry follows the flag. Wi-Fi is always set disconnected here, so
		// "offline" means neither network is up.
		NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detailed = online ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_MOBILE, 0, true, state));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** A device with no mobile radio, connected over Wi-Fi. */
	void setWifiOnly() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry imitates a device with no radio. The app's online check must then
		// rely on the Wi-Fi entry alone.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	IndexActivity openIndex() throws Exception {
		HomeActivity home = startHome();
		passKeyCheck();
		click(home, R.id.home_adhikar);
		return follow(home, IndexActivity.class);
	}

	IndexActivity2 openTopic(int position) throws Exception {
		IndexActivity index = openIndex();
		clickRow(index, position);
		return follow(index, IndexActivity2.class);
	}

	/** The article at position of the first topic, which has three. */
	DescActivity openArticle(int position) throws Exception {
		IndexActivity2 topic = openTopic(0);
		clickRow(topic, position);
		return follow(topic, DescActivity.class);
	}

	/** The second topic has one article: its list opens it at once. */
	DescActivity openOneArticleTopic() throws Exception {
		IndexActivity2 topic = openTopic(1);
		// A topic with one article finishes its own list and starts the article directly, so
		// follow reads the article intent from the topic.
		assertTrue(topic.isFinishing());
		return follow(topic, DescActivity.class);
	}

	@Test
	public void startShowsTitleAndFourTiles() {
		HomeActivity home = startHome();
		assertEquals(string(R.string.home_title), text(home, R.id.home_txt_top));
		for (int id : new int[] { R.id.home_adhikar, R.id.home_bookmark, R.id.home_rate, R.id.home_moreapp }) {
			assertTrue(home.findViewById(id) instanceof SquareImageView);
			assertTrue(home.findViewById(id).hasOnClickListeners());
		}
	}

	@Test
	public void indexListsEveryTopicDecodedAndBackGoesHome() throws Exception {
		HomeActivity home = startHome();
		passKeyCheck();
		click(home, R.id.home_adhikar);
		// Going to the index finishes HomeActivity, which is why back from the index starts Home
		// again and does not just return to it.
		assertTrue(home.isFinishing());
		IndexActivity index = follow(home, IndexActivity.class);
		// The index has four topics. Rows 0 and 3 show their titles already decoded.
		assertEquals(4, rows(index));
		assertEquals(TOPIC1, row(index, 0));
		assertEquals("मतदान का अधिकार", row(index, 3));

		index.onBackPressed();
		assertTrue(index.isFinishing());
		follow(index, HomeActivity.class);
	}

	@Test
	public void scrollPositionIsKeptWhileMovingOnAndClearedByBack() throws Exception {
		IndexActivity index = openIndex();
		clickRow(index, 0);
		// A row click on the index stores its scroll state, and a row click in a topic stores the
		// topic list's state. Back from each screen then clears its own value.
		assertNotNull(AppState.savedState);
		IndexActivity2 topic = follow(index, IndexActivity2.class);
		clickRow(topic, 0);
		assertNotNull(AppState.savedListState);

		// A fresh chain is opened because the topic above already started an article. Its back
		// press is what clears savedListState.
		topic = openTopic(0);
		topic.onBackPressed();
		assertNull(AppState.savedListState);
		index = follow(topic, IndexActivity.class);
		index.onBackPressed();
		assertNull(AppState.savedState);
	}

	@Test
	public void topicListsItsArticlesUnderItsTitleAndBackGoesToIndex() throws Exception {
		IndexActivity2 topic = openTopic(0);
		// The first row sends topic id 1, so ids handed from the index start at 1 and not 0.
		assertEquals(1, topic.getIntent().getIntExtra("id", 0));
		assertEquals(TOPIC1, text(topic, R.id.index_txt_title));
		assertEquals(3, rows(topic));
		assertEquals("सूचना किससे माँगें", row(topic, 0));

		topic.onBackPressed();
		assertTrue(topic.isFinishing());
		follow(topic, IndexActivity.class);
	}

	@Test
	public void articleShowsTitleAndTextDecoded() throws Exception {
		DescActivity desc = openArticle(1);
		assertEquals("जवाब कब तक मिले", text(desc, R.id.desc_txt_title));
		assertTrue(text(desc, R.id.desc_txt_text).startsWith("आवेदन मिलने के तीस दिन"));
	}

	@Test
	public void nextAndPreviousStayWithinTheTopic() throws Exception {
		// Trace through a topic of three articles: from article 1, next shows article 2 and the
		// prev icon is active. A second next stays on the last article, shows a toast and greys
		// the next icon. Two prevs reach article 0 and restore the next icon. A third prev stays,
		// shows the first-article toast and greys prev.
		DescActivity desc = openArticle(1);
		click(desc, R.id.desc_next);
		assertEquals("जवाब न मिले तो", text(desc, R.id.desc_txt_title));
		assertEquals(R.drawable.prev, image(desc, R.id.desc_prev));
		click(desc, R.id.desc_next);
		assertEquals("जवाब न मिले तो", text(desc, R.id.desc_txt_title));
		assertEquals(string(R.string.last_article_hindi), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.next0, image(desc, R.id.desc_next));

		click(desc, R.id.desc_prev);
		click(desc, R.id.desc_prev);
		assertEquals("सूचना किससे माँगें", text(desc, R.id.desc_txt_title));
		assertEquals(R.drawable.next, image(desc, R.id.desc_next));
		click(desc, R.id.desc_prev);
		assertEquals("सूचना किससे माँगें", text(desc, R.id.desc_txt_title));
		assertEquals(string(R.string.first_article_hindi), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.prev0, image(desc, R.id.desc_prev));
	}

	@Test
	public void oneArticleTopicOpensAtOnceWithBothArrowsGreyAndInert() throws Exception {
		DescActivity desc = openOneArticleTopic();
		assertEquals("मुफ़्त और ज़रूरी पढ़ाई", text(desc, R.id.desc_txt_title));
		assertEquals(R.drawable.prev0, image(desc, R.id.desc_prev));
		assertEquals(R.drawable.next0, image(desc, R.id.desc_next));
		// With a single article both arrows have no click listener at all, not just a grey icon.
		assertFalse(desc.findViewById(R.id.desc_next).hasOnClickListeners());
		assertFalse(desc.findViewById(R.id.desc_prev).hasOnClickListeners());
	}

	@Test
	public void textSizeStepsWithinBoundsAndIsKept() throws Exception {
		DescActivity desc = openArticle(0);
		TextView body = desc.findViewById(R.id.desc_txt_text);
		// The body starts at size 21. Six zoom-ins and then seven zoom-outs are more than the
		// range needs, so the results 31 and 19 show the upper and lower limits that further
		// clicks cannot pass.
		assertEquals(21f, body.getTextSize(), 0f);
		for (int i = 0; i < 6; i++) {
			click(desc, R.id.desc_zoomin);
		}
		assertEquals(31f, body.getTextSize(), 0f);
		// The size is stored under the preference "textsize", which is why the next article opens
		// at 31 and not at 21.
		assertEquals(31, (int) PrefUtils.getPref(desc, "textsize", 0));
		assertEquals(R.drawable.zoomin0, image(desc, R.id.desc_zoomin));

		DescActivity again = openArticle(1);
		assertEquals(31f, ((TextView) again.findViewById(R.id.desc_txt_text)).getTextSize(), 0f);
		for (int i = 0; i < 7; i++) {
			click(again, R.id.desc_zoomout);
		}
		assertEquals(19f, ((TextView) again.findViewById(R.id.desc_txt_text)).getTextSize(), 0f);
		assertEquals(R.drawable.zoomout0, image(again, R.id.desc_zoomout));
		// One step in from the lower limit brings the zoom-in icon back from zoomin0 to zoomin.
		click(again, R.id.desc_zoomin);
		assertEquals(R.drawable.zoomin, image(again, R.id.desc_zoomin));
	}

	@Test
	public void bookmarkIsSavedOpenedFromHomeAndRemoved() throws Exception {
		DescActivity desc = openArticle(2);
		// bookmark1 marks an article not saved and bookmark0 a saved one. A click swaps the icon
		// and shows the matching toast.
		assertEquals(R.drawable.bookmark1, image(desc, R.id.desc_bookmark));
		click(desc, R.id.desc_bookmark);
		assertEquals(string(R.string.bookmark_done), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bookmark0, image(desc, R.id.desc_bookmark));

		HomeActivity home = startHome();
		passKeyCheck();
		click(home, R.id.home_bookmark);
		// With one bookmark saved, the home tile opens that article directly. The bookmark
		// outlives the article screen because it is stored in the app's database.
		DescActivity saved = follow(home, DescActivity.class);
		assertEquals("जवाब न मिले तो", text(saved, R.id.desc_txt_title));
		assertEquals(R.drawable.bookmark0, image(saved, R.id.desc_bookmark));

		click(saved, R.id.desc_bookmark);
		assertEquals(string(R.string.bookmark_remove), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bookmark1, image(saved, R.id.desc_bookmark));
		home = startHome();
		passKeyCheck();
		click(home, R.id.home_bookmark);
		assertEquals(string(R.string.toast_book), ShadowToast.getTextOfLatestToast());
		// With no bookmarks the tile only shows toast_book and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void shareOpensChooserWithStoreLink() throws Exception {
		DescActivity desc = openArticle(0);
		click(desc, R.id.desc_share);
		// Share wraps an ACTION_SEND intent of type text/plain in a chooser, and its text carries
		// the store link with the package id.
		Intent chooser = shadowOf(desc).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=maruti.aapkaadhikar"));
	}

	@Test
	public void rateAndMoreAppsOpenTheMarketOnlyWhenOnline() {
		// Online, the rate and more-apps tiles start market: views. Offline, they start nothing
		// and toast toast_internet. On Wi-Fi only, rate works again.
		setOnline(true);
		HomeActivity home = startHome();
		click(home, R.id.home_rate);
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=maruti.aapkaadhikar", rate.getDataString());
		click(home, R.id.home_moreapp);
		assertEquals("market://search?q=pub:Maruti+App", shadowOf(home).getNextStartedActivity().getDataString());

		setOnline(false);
		click(home, R.id.home_rate);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(string(R.string.toast_internet), ShadowToast.getTextOfLatestToast());
		// Clearing the toasts keeps the second check from passing on the toast left by the rate
		// tile.
		ShadowToast.reset();
		click(home, R.id.home_moreapp);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(string(R.string.toast_internet), ShadowToast.getTextOfLatestToast());

		setWifiOnly();
		click(home, R.id.home_rate);
		assertEquals("market://details?id=maruti.aapkaadhikar", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void backFromArticleGoesToItsTopicOrToTheIndex() throws Exception {
		DescActivity desc = openArticle(1);
		desc.onBackPressed();
		assertTrue(desc.isFinishing());
		IndexActivity2 topic = follow(desc, IndexActivity2.class);
		assertEquals(TOPIC1, text(topic, R.id.index_txt_title));
		assertEquals(3, rows(topic));

		DescActivity single = openOneArticleTopic();
		single.onBackPressed();
		follow(single, IndexActivity.class);
	}

	@Test
	public void adsShowBannerWhenOnlineAndStayHiddenOffline() throws Exception {
		setOnline(true);
		DescActivity desc = openArticle(0);
		// Online, the banner is visible, the bottom divider sits above it, and DescActivity's
		// helper has created an interstitial.
		assertEquals(View.VISIBLE, desc.findViewById(R.id.adsbar).getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) desc
				.findViewById(R.id.ll_divider_bottom).getLayoutParams();
		assertEquals(R.id.adsbar, params.getRules()[RelativeLayout.ABOVE]);
		assertNotNull(interstitial(desc));

		// A loaded banner is not requested again.
		int[] loads = { 0 };
		AdListener[] listener = { null };
		// The stub banner never calls its listener, so this subclass captures the listener and
		// counts requests, and the test fires onAdLoaded by hand. A count of 1 shows that the
		// loaded callback does not request again.
		AdView banner = new AdView(desc, null) {
			@Override
			public void setAdListener(AdListener adListener) {
				listener[0] = adListener;
			}

			@Override
			public void loadAd(AdRequest adRequest) {
				loads[0]++;
			}
		};
		new AdManager(desc, banner, desc.findViewById(R.id.ll_divider_bottom)).loadBanner();
		listener[0].onAdLoaded();
		assertEquals(1, loads[0]);

		setWifiOnly();
		assertEquals(View.VISIBLE, openArticle(0).findViewById(R.id.adsbar).getVisibility());

		setOnline(false);
		// Builds a second topic screen from the offline one's intent to hold a controller, so the
		// activity can be paused, stopped and destroyed while its banner is hidden.
		ActivityController<IndexActivity2> offline = Robolectric.buildActivity(IndexActivity2.class,
				openTopic(0).getIntent()).setup();
		assertEquals(View.GONE, offline.get().findViewById(R.id.adsbar).getVisibility());
		offline.pause().stop().destroy();
		DescActivity offlineDesc = openArticle(0);
		// Opened offline, the article never creates an interstitial, so the field stays null.
		assertNull(interstitial(offlineDesc));
	}

	static Object interstitial(DescActivity desc) throws Exception {
		// Reads the private field interstitialAd of DescActivity's adHelper through reflection.
		// Renaming that field breaks this helper.
		Field field = desc.adHelper.getClass().getDeclaredField("interstitialAd");
		field.setAccessible(true);
		return field.get(desc.adHelper);
	}

	@Test
	public void keyCheckKeepsTheDatabaseClosedWithoutTheTestsCall() {
		HomeActivity home = startHome();
		// Without passKeyCheck the key check fails: ads stay off and the index opens with no rows.
		assertFalse(SquareImageView.isAdsEnabled());
		click(home, R.id.home_adhikar);
		IndexActivity index = follow(home, IndexActivity.class);
		assertEquals(0, rows(index));
	}
}
