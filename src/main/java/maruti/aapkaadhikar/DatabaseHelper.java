/*
 * Serves the app's article data from a SQLite file shipped in the assets. prepareDatabase copies
 * the asset into the app's database folder when no copy exists yet, openDatabase opens that copy
 * into the shared database field, and the query and bookmark methods read or write through that
 * field. Callers must therefore run prepareDatabase, then openDatabase, before any query, as the
 * activities do. Titles and texts in the article tables are stored Base64-encoded and are decoded
 * as UTF-8 on read, while the bookmark table is read and written as plain values.
 */
package maruti.aapkaadhikar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import utils.AppState;
import utils.DebugLog;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "adhikar";
	private String dbDirectory = "";
	Context appContext;
	public static final int DATABASE_VERSION = 1;
	private SQLiteDatabase database;
	/**
	 * path is the full file name of the copied database, used by the existence check, the asset
	 * copy, onUpgrade and openDatabase alike.
	 */
	String path, cachedText;
	ArrayList<Article> articles;

	@SuppressLint("SdCardPath")
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.appContext = context;
		// The folder where SQLiteOpenHelper keeps DB_NAME, so the copy lands on the file it opens.
		dbDirectory = context.getDatabasePath(DB_NAME).getParent() + "/";
		path = dbDirectory + DB_NAME;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The old copy is deleted and the asset copied again only when a file is present at path;
		// with no file this does nothing.
		if (newVersion > oldVersion) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
				try {
					prepareDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Streams the asset named DB_NAME over the file at path in 1024-byte chunks until read reports
	 * no more bytes, so the copy fully replaces whatever file prepareDatabase left there.
	 */
	public void copyDatabaseFromAssets() throws IOException {

		InputStream myInput = appContext.getResources().getAssets()
				.open(DB_NAME);
		OutputStream myOutput = new FileOutputStream(path);

		// transfer bytes from the input file to the output file
		int size = 1024;
		byte[] buffer = new byte[size];

		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public boolean databaseExists() {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * getReadableDatabase followed by close lets SQLiteOpenHelper create the database folder and
	 * an empty file first, so the FileOutputStream in the copy can open path. A failed copy is
	 * only printed.
	 */
	public void prepareDatabase() {
		boolean dbExists = databaseExists();

		if (!dbExists) {
			this.getReadableDatabase();

			this.close();

			try {
				copyDatabaseFromAssets();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Also closes the database that openDatabase opened.
	 */
	@Override
	public synchronized void close() {
		if (database != null) {
			database.close();
		}
		super.close();
	}

	/**
	 * The database field is set only when SquareImageView.isAdsEnabled() returns true; otherwise
	 * it keeps its earlier value, which is null on a new helper. CREATE_IF_NECESSARY opens
	 * read-write and creates an empty file if none exists.
	 */
	public void openDatabase() {
		if (SquareImageView.isAdsEnabled()) {
			database = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
		}
	}

	/**
	 * Builds a fresh list, also kept in the articles field, with one entry per main_table row in
	 * query order. An empty table gives an empty list, and a title that is not valid Base64 makes
	 * decodeBase64 throw out of this method.
	 */
	public ArrayList<Article> getAllArticles() throws Exception {
		Article entry;
		articles = new ArrayList<Article>();
		String query = "select id, title from main_table";
		Cursor cursor = database.rawQuery(query, new String[] {});

		if (cursor != null && cursor.moveToNext()) {
			do {
				entry = new Article();
				entry.setId(cursor.getInt(0));
				entry.setTitle(decodeBase64(cursor.getString(1)));
				articles.add(entry);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return articles;

	}

	/**
	 * Same as getAllArticles but reads data_table rows whose cat_id equals the given int, which is
	 * placed straight into the SQL text.
	 */
	public ArrayList<Article> getArticlesByCategory(int cat_id) throws Exception {
		Article entry;
		articles = new ArrayList<Article>();
		String query = "select id, title from data_table where cat_id = "
				+ cat_id;
		Cursor cursor = database.rawQuery(query, new String[] {});

		if (cursor != null && cursor.moveToNext()) {
			do {
				entry = new Article();
				entry.setId(cursor.getInt(0));
				entry.setTitle(decodeBase64(cursor.getString(1)));
				articles.add(entry);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return articles;

	}

	/**
	 * Like getArticlesByCategory but also decodes the text column. A row's index in the returned
	 * list is the position DescActivity uses as its id.
	 */
	public ArrayList<Article> getData(int categoryId) throws Exception {
		Article entry;
		articles = new ArrayList<Article>();
		String query = "select id, title, text from data_table where cat_id = "
				+ categoryId;
		Cursor cursor = database.rawQuery(query, new String[] {});

		if (cursor != null && cursor.moveToNext()) {
			do {
				entry = new Article();
				entry.setId(cursor.getInt(0));
				entry.setTitle(decodeBase64(cursor.getString(1)));
				entry.setText(decodeBase64(cursor.getString(2)));
				articles.add(entry);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return articles;

	}

	public void saveBookmark(int id, String title, int categoryId) {
		// There is no WHERE clause, so every bookmark row receives the same values; nothing is
		// inserted, so an empty table stays empty.
		String query = "update bookmark set id = ?, cat_id = ?, title = ?";
		DebugLog.i("Query of bookmark", query);
		database.execSQL(query, new Object[] { id, categoryId, title });
	}

	/**
	 * Reads only the first bookmark row. The title is read as stored, without Base64 decoding, and
	 * with no row the returned Article has none of its values set here.
	 */
	public Article getBookmark() {
		Article entry = new Article();
		String query = "select id, cat_id, title from bookmark";
		Cursor cursor = database.rawQuery(query, new String[] {});

		if (cursor != null && cursor.moveToFirst()) {
			entry.setId(cursor.getInt(0));
			entry.setCategoryId(cursor.getInt(1));
			entry.setTitle(cursor.getString(2));
		}
		cursor.close();

		return entry;

	}

	public String decodeBase64(String b64_string) throws Exception {
		// Base64.decode throws IllegalArgumentException on malformed input, which reaches the
		// caller through the throws clause.
		byte[] data = Base64.decode(b64_string, Base64.DEFAULT);
		return new String(data, "UTF-8");
	}

	/**
	 * Passes AppState.getStoredKey() through three appenders in turn,
	 * IndexActivity2.withApkaSuffix, IndexActivity.appendIndexSuffix and
	 * DescActivity.appendAppSuffix, so the result is the stored value followed by each fixed
	 * suffix.
	 */
	public static String getAppLabel() {

		return DescActivity
				.appendAppSuffix(IndexActivity.appendIndexSuffix(IndexActivity2
						.withApkaSuffix(AppState.getStoredKey())));

	}

}
