package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class NetworkHelper {

    Context context;
    Activity activity;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    AdRequest adRequest;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    //    this is used to check network connection
    public boolean isConnected() {
        boolean connected = false;
        try {
            // A device without a mobile radio has no TYPE_MOBILE network, so only Wi-Fi counts
            // there. If the Wi-Fi lookup returns null, the result is false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            connected = mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                    cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    //    this is used to check network connection
    public static boolean isConnected(Activity activity) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            connected = mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                    cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    //      this is done to show toast
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    //    this is done to open URL
    public void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        // Throws ActivityNotFoundException if no app handles the URL. A context that is not an
        // Activity also needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(browserIntent);
    }

    //    this is done to share text data
    public void shareText(String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser makes the user pick the target app on every share.
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public static String withTiSuffix(String t) {
        return t.concat("ti.a");
    }

}
