/*
 * Keeps logged events in a SQLite table of autoincrement ids and JSON text, behind one static
 * connection. Every method is synchronized on the class, so inserts, reads and deletes from
 * different threads run one at a time. Each method goes through getDatabase, which reopens the
 * file with EventLogger's saved context whenever the connection is shut. getEvents reads the rows
 * in id order and records the newest id in SettingsStore, so a later deleteEventsUpTo with that id
 * removes what was read and keeps rows inserted since.
 */
package me.garrevo.cheshmakplussdk.eventlib.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.garrevo.cheshmakplussdk.eventlib.EventLogger;
import me.garrevo.cheshmakplussdk.eventlib.core.common.SettingsStore;
import me.garrevo.cheshmakplussdk.eventlib.core.model.EventRecord;

/**
 * The stored events, one row each in the event table. Calls made while it is closed open it again.
 */
public final class EventDatabase {

  public static SQLiteDatabase database;

  public static synchronized void open(Context context) {
    // Only the writable database is kept, not the helper; onCreate runs only when the file is new.
    database = new SQLiteOpenHelper(context, "garrevo_events.db", null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table event (id integer primary key autoincrement, data text)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    }.getWritableDatabase();
  }

  public static synchronized boolean isOpen() {
    return database != null && database.isOpen();
  }

  public static synchronized void close() {
    if (database != null) {
      database.close();
    }
    // Clearing the field makes isOpen false, so the next call reopens the database.
    database = null;
  }

  public static synchronized SQLiteDatabase getDatabase() {
    if (!isOpen()) {
      open(EventLogger.context);
    }
    return database;
  }

  public static synchronized void insertEvent(String data) {
    ContentValues values = new ContentValues();
    values.put("data", data);
    getDatabase().insert("event", null, values);
  }

  /**
   * All events, oldest first. The last one's id is kept as the last sent id, up to which a
   * successful send deletes.
   */
  public static synchronized List<EventRecord> getEvents() {
    List<EventRecord> records = new ArrayList<>();
    Cursor cursor = getDatabase().query("event", new String[]{"id", "data"}, null, null, null, null, "id");
    try {
      while (cursor.moveToNext()) {
        records.add(new EventRecord(cursor.getLong(0), cursor.getString(1)));
      }
    } finally {
      cursor.close();
    }
    // On an empty table, the stored last sent id is left as it was.
    if (!records.isEmpty()) {
      SettingsStore.instance.setLastSentEventId(records.get(records.size() - 1).id);
    }
    return records;
  }

  public static synchronized void deleteEventsUpTo(long id) {
    getDatabase().delete("event", "id <= ?", new String[]{String.valueOf(id)});
  }

  /**
   * Ids arrive as strings, such as those in the pending id set. Each one is deleted with its own
   * statement, and an id that no longer exists matches nothing.
   */
  public static synchronized void deleteEvents(Set<String> ids) {
    for (String id : ids) {
      getDatabase().delete("event", "id = ?", new String[]{id});
    }
  }
}
