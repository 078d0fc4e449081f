/*
 * Stand-in for Android's system user dictionary provider (UserDictionary.Words, authority
 * "user_dictionary"), which Robolectric lacks: the words in an in-memory SQLite table with the
 * columns the app reads and writes, and change notifications on the words URI. Tests and the
 * start register it with Robolectric.setupContentProvider(UserDictionaryProvider.class,
 * "user_dictionary").
 */
package com.zensatro.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.UserDictionary.Words;

public class UserDictionaryProvider extends ContentProvider {
  private SQLiteDatabase database;

  @Override
  public boolean onCreate() {
    database = SQLiteDatabase.create(null);
    database.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, "
        + "frequency INTEGER, locale TEXT, appid INTEGER, shortcut TEXT)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    // The uri is ignored; Android limits a word-id URI to that word.
    Cursor cursor = database.query("words", projection, selection, selectionArgs, null, null, sortOrder);
    cursor.setNotificationUri(getContext().getContentResolver(), Words.CONTENT_URI);
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = database.insert("words", null, values);
    getContext().getContentResolver().notifyChange(Words.CONTENT_URI, null);
    return ContentUris.withAppendedId(Words.CONTENT_URI, id);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = database.delete("words", selection, selectionArgs);
    getContext().getContentResolver().notifyChange(Words.CONTENT_URI, null);
    return count;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Throws, unlike Android's provider, which updates matching words.
    throw new UnsupportedOperationException("the app does not update words");
  }

  @Override
  public String getType(Uri uri) {
    return "vnd.android.cursor.dir/vnd.google.userword";
  }
}
