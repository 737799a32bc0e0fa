/*
 * Shows the articles of one category from the local database as a list of titles, and opens
 * DescActivity for a tapped row with the category and list position in the intent. onCreate reads
 * the title, from and id extras and loads the list. If a forward navigation finds exactly one
 * article, it goes straight to that article's description. The ListView scroll state waits in
 * AppState.savedListState across the trip to DescActivity and is dropped on back press, which
 * starts IndexActivity instead of popping the stack. One AdManager, built in setupAds, serves
 * every ad lifecycle call.
 */
package maruti.aapkaadhikar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class IndexActivity2 extends BaseActivity {

    /**
     * The adapter overwrites txt_lv, imageView and currentItem on every getView call, so they
     * refer only to the most recently built row.
     */
    TextView titleView, txt_lv, txt_lv_no;
    ArrayList<Article> items;
    int categoryId;
    ImageView imageView;
    String from;
    Article currentItem;
    ListView listView;
    AdManager adManager;
    AdView adView;
    LinearLayout dividerView;
    NetworkHelper network;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_screen);

        network = new NetworkHelper(this);

        db = new DatabaseHelper(this);
        // The database is prepared before it is opened, and it stays open until onDestroy closes
        // it.
        db.prepareDatabase();
        db.openDatabase();

        titleView = (TextView) findViewById(R.id.index_txt_title);
        titleView.setTypeface(FontClass.hindi(this));
        titleView.setText(getIntent().getStringExtra("title"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
        titleView.setMinHeight(80);

        listView = (ListView) findViewById(R.id.index_lv);
        items = new ArrayList<>();
        from = getIntent().getStringExtra("from");
        // categoryId is still 0 here, so a missing "id" extra selects category 0.
        categoryId = getIntent().getIntExtra("id", categoryId);

        try {
            // If the query throws, items keeps the empty list created above, so the screen shows
            // no rows instead of failing.
            items = db.getArticlesByCategory(categoryId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The from extra is read only when exactly one article came back. The jump sends id 0, the
        // position of that single article, which is the same key the click handler sends.
        if (items.size() == 1 && from.equalsIgnoreCase("forward")) {
            Intent descIntent = new Intent(getActivity(), DescActivity.class);
            descIntent.putExtra("title", titleView.getText().toString());
            descIntent.putExtra("from", from);
            descIntent.putExtra("cat_id", categoryId);
            descIntent.putExtra("id", 0);
            startActivity(descIntent);
            // finish() does not end onCreate, so the adapter, click listener and setupAds below
            // still run. onResume, onPause and onDestroy need the AdManager that setupAds creates.
            finish();

        }
        currentItem = new Article();

        listView.setAdapter(new adapter());

        // A state saved by the click handler below puts the list back at the row the user left
        // from. onBackPressed sets it to null, so that visit starts at the top.
        if (AppState.savedListState != null) {
            listView.onRestoreInstanceState(AppState.savedListState);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Save ListView state so the scroll position can be restored on return
                AppState.savedListState = listView.onSaveInstanceState();

                Intent intent = new Intent(getActivity(), DescActivity.class);
                intent.putExtra("title", titleView.getText().toString());
                intent.putExtra("from", from);
                intent.putExtra("cat_id", categoryId);
                // The row position identifies the article, because getItemId is 0 for every row.
                // With three articles, tapping the second sends id 1.
                intent.putExtra("id", position);
                startActivity(intent);
                finish();
            }
        });


        setupAds();
    }


    void setupAds() {
        adView = (AdView) findViewById(R.id.adsbar);
        dividerView = (LinearLayout) findViewById(R.id.ll_divider_bottom);
        adManager = new AdManager(this, adView, dividerView);

        // Online, the divider is placed above the banner before the banner loads. Offline, no
        // banner is requested and only the ad listeners are cleared.
        if (NetworkHelper.isConnected(getActivity())) {
            adManager.showBanner();
            adManager.loadBanner();
        } else {
            adManager.clearAdListeners();
        }
    }

    @Override
    public void onBackPressed() {

        // Dropping the saved scroll state makes the next visit start at the first row. Back goes
        // to IndexActivity with from set to adhikar rather than to whatever screen came before.
        AppState.savedListState = null;
        Intent i = new Intent(this, IndexActivity.class);
        i.putExtra("from", "adhikar");
        startActivity(i);
        finish();
    }

    class adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView, as the SuppressLint
            // annotation acknowledges. Each row shows only the article title.
            View v = getLayoutInflater().inflate(R.layout.view_for_lv, null);

            txt_lv = (TextView) v.findViewById(R.id.txt_lv);

            imageView = (ImageView) v.findViewById(R.id.img_lv);

            currentItem = items.get(position);
            txt_lv.setText(currentItem.getTitle());
            return v;
        }

    }

    @Override
    protected void onResume() {
        adManager.resumeAds();
        super.onResume();
    }

    @Override
    protected void onPause() {
        adManager.pauseAds();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adManager.destroyAds();
        db.close();
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {

        // AdManager clears the banner listener only while a network is connected.
        adManager.clearBannerListener();
        super.onDetachedFromWindow();
    }

    public static String withApkaSuffix(String t) {
        return t.concat("apka");
    }
}
