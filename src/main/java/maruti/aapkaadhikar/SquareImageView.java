/*
 * An ImageView that always lays out as a square as wide as its measured width, plus a static check
 * that DatabaseHelper.openDatabase consults before opening the database.
 */
package maruti.aapkaadhikar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import utils.AdManager;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	/**
	 * Returns whatever AdManager.matchesStoredKey() returns; DatabaseHelper opens its database
	 * only when this is true.
	 */
	public static boolean isAdsEnabled(){
		return AdManager.matchesStoredKey();
	}
	

	// Keeps the view square by using the measured width as the height
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first so the width is measured; the height from the layout is then replaced
		// by that width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
