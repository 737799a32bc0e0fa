/*
 * An Activity whose getActivity() returns the activity itself.
 */
package maruti.aapkaadhikar;

import android.app.Activity;

/**
 * The Activity that the list and article screens extend.
 */
public class BaseActivity extends Activity {

	public Activity getActivity() {
		return this;
	}
}
