/*
 * Carries one database row as mutable id, category id, title and text, with plain getters and
 * setters that check nothing. The static getKey keeps no value of its own and reads HomeActivity's
 * app package on every call.
 */
package maruti.aapkaadhikar;

/**
 * One row of main_table, data_table or bookmark.
 */
public class Article {
	/**
	 * The fields are package-private, so code in maruti.aapkaadhikar can set them directly and
	 * skip the setters.
	 */
	int id, categoryId;
	String title, text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The package the app runs as, which AdManager.matchesStoredKey compares with
	 * DatabaseHelper.getAppLabel().
	 */
	public static String getKey() {
		return HomeActivity.getAppPackage();
	}
}
