/*
 * Acts as a content provider only so that the platform attaching it starts SDK initialization; it
 * serves no data. Its query, type, insert, delete and update methods return null or zero, and
 * onCreate returns false.
 */
package com.caldefen.android.vguard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.caldefen.android.SecurityInitializer;

public class VGStartUpDetector extends ContentProvider {

  public VGStartUpDetector() {
  }

  public boolean onCreate() {
    return false;
  }

  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  public String getType(Uri uri) {
    return null;
  }

  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  public void attachInfo(Context context, ProviderInfo info) {
    // The base attachInfo runs before initialization, so the provider's own setup finishes before
    // any SDK work begins.
    super.attachInfo(context, info);
    // initialize the SDK as soon as the provider is attached at app start-up
    SecurityInitializer.initialize();
  }
}
