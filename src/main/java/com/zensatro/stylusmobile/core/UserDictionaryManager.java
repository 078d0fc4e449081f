package com.zensatro.stylusmobile.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.UserDictionary.Words;

import java.util.Locale;

public final class UserDictionaryManager {
	/**
	 * Fields of database record
	 */
	private static final String[] columns = {
		Words._ID,
		Words.WORD,
		Words.FREQUENCY
	};

	/**
	 * Context reference
	 */
	private Context context;

	/**
	 * Cursor to words list
	 */
	private Cursor cursor;

	/**
	 * Reference to content observer
	 */
	private ContentObserver observer;
	DictionaryListener listener;

	/**
	 * Create manager
	 * @param ctx Application context
	 * @param listener Update notification listener
	 */
	public UserDictionaryManager(Context ctx, DictionaryListener listener) {
		super();
		context = ctx;
		this.listener = listener;
	}
	
	/**
	 * Open dictionary
	 */
	public final void open() {
		// Matches words with no locale or with exactly the default locale string, for example
		// "en_US". The cursor is left on the first row for nextWord().
		cursor = context.getContentResolver().query(Words.CONTENT_URI, columns, "(locale IS NULL) or (locale=?)", new String[]{Locale.getDefault().toString()}, null);
		cursor.moveToFirst();
	}
	
	/**
	 * Check if the dictionary is available
	 * @return true if the dictionary is available
	 */
	public final boolean isAvailable() {
		// Availability means only that the provider returned a cursor, not that it holds any word.
		Cursor cur = context.getContentResolver().query(Words.CONTENT_URI, columns, "(locale IS NULL) or (locale=?)", new String[]{Locale.getDefault().toString()}, null);
		if (cur != null) {
			cur.close();
		}
		return cur != null;
	}

	/**
	 * Get next word
	 * @return Word
	 */
	public final String nextWord() {
		// Returns null once the cursor is past the last row. open() must be called first.
		String result = null;
		
		if (!cursor.isAfterLast()) {
			result = cursor.getString(1);
			cursor.moveToNext();
		}
		
		return result;
	}

	/**
	 * Close the dictionary
	 */
	public final void close() {
		cursor.close();
	}
	
	/**
	 * Register data observer
	 */
	public final void registerObserver() {
		// Observes only the exact words URI, not descendants.
		observer = new UserDictionaryObserver(this);
		context.getContentResolver().registerContentObserver(Words.CONTENT_URI, false, observer);
	}
	
	/**
	 * Unregister data observer
	 */
	public final void unregisterObserver() {
		// Safe to call twice; the second call does nothing.
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}
}
