/*
 * Start screen with four image buttons: open the index, open the saved bookmark, rate the app and
 * browse more apps. Each tap fades the button and branches on the view id; the index and bookmark
 * branches start another activity and finish this one. The bookmark branch prepares and opens the
 * database itself to read the single saved bookmark. appPackage is a static copy of the package
 * name, set in onCreate and read through getAppPackage.
 */
package maruti.aapkaadhikar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStreamReader;

import utils.FontClass;

public class HomeActivity extends Activity {
	ImageView adhikarView, moreapp, rate, bookmark;
	Animation fadeAnimation;
	TextView titleView;
	DatabaseHelper db;
	private static String appPackage;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		appPackage = getPackageName();

		db = new DatabaseHelper(this);
		titleView = (TextView) findViewById(R.id.home_txt_top);
		titleView.setTypeface(FontClass.hindi(this));
		adhikarView = (ImageView) findViewById(R.id.home_adhikar);
		bookmark = (ImageView) findViewById(R.id.home_bookmark);
		rate = (ImageView) findViewById(R.id.home_rate);
		moreapp = (ImageView) findViewById(R.id.home_moreapp);
		// Fades from opaque to transparent over 300 ms; with no fill-after set, the view returns
		// to opaque when it ends.
		fadeAnimation = new AlphaAnimation(1f, 0f);
		fadeAnimation.setDuration(300);

		adhikarView.setOnClickListener(createClickListener());
		bookmark.setOnClickListener(createClickListener());
		rate.setOnClickListener(createClickListener());
		moreapp.setOnClickListener(createClickListener());
	}

	public OnClickListener createClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {

				v.startAnimation(fadeAnimation);

				// The intent is built on every tap but started only by the adhikar branch.
				Intent i = new Intent(HomeActivity.this, IndexActivity.class);

				switch (v.getId()) {

				case (R.id.home_adhikar):
					i.putExtra("from", "adhikar");
					startActivity(i);
					finish();
					break;

				case (R.id.home_bookmark):
					db.prepareDatabase();
					db.openDatabase();
					Article article = db.getBookmark();

					// A bookmark counts as empty when its category is 0 or its title is "null",
					// the values DescActivity writes when one is removed.
					if (article.getCategoryId() == 0
							|| article.getTitle().equalsIgnoreCase("null")) {
						Toast.makeText(HomeActivity.this,
								getResources().getString(R.string.toast_book),
								Toast.LENGTH_SHORT).show();

					} else {
						Intent i2 = new Intent(HomeActivity.this,
								DescActivity.class);
						i2.putExtra("title", article.getTitle());
						i2.putExtra("from", "adhikar");
						i2.putExtra("cat_id", article.getCategoryId());
						// The id sent is the index within the category's article list, which
						// DescActivity uses directly.
						i2.putExtra("id", article.getId());
						startActivity(i2);
						finish();
					}

					break;

				case (R.id.home_rate):
					openMarketUrl("market://details?id=maruti.aapkaadhikar");
					break;

				case (R.id.home_moreapp):
					openMarketUrl("market://search?q=pub:Maruti+App");
					break;
				}
			}
		};
	}

	/**
	 * Reads the whole private file in 1048-char chunks appended to a string; a missing or empty
	 * file, or any error, yields "".
	 */
	public String readSavedText() {
		String data = "";
		try (FileInputStream fis = openFileInput("mytextfile.txt")) {
			Log.i("size of file", "" + fis.getChannel().size());
			if (fis.getChannel().size() > 0) {
				InputStreamReader isr = new InputStreamReader(fis);
				char[] inputBuffer = new char[1048];
				int charRead;
				while ((charRead = isr.read(inputBuffer)) > 0) {
					String readString = String.copyValueOf(inputBuffer, 0,
							charRead);
					data += readString;
				}
				isr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	public boolean isNetworkAvailable() {
		boolean status = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// A device without a mobile radio has no TYPE_MOBILE network, so only Wi-Fi counts
			// there. If the Wi-Fi lookup returns null, the catch returns false.
			NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
					|| connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				status = true;

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return status;

	}

	/**
	 * The market link is opened only when isNetworkAvailable reports a connection; otherwise a
	 * toast is shown instead.
	 */
	public void openMarketUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		if (isNetworkAvailable()) {
			startActivity(intent);
		} else
			Toast.makeText(HomeActivity.this,
					getResources().getString(R.string.toast_internet),
					Toast.LENGTH_SHORT).show();

	}

	/**
	 * Returns null until a HomeActivity has run onCreate in this process.
	 */
	public static String getAppPackage() {
		return appPackage;
	}

}
