/*
 * SQLite store for two tables: red-packet draw counts per customer and day, and search history per
 * user and area. Writes go through upsert, which updates a matching row and inserts only when none
 * matched. Null ids are stored as "" by id(), so reads and writes with a null id still meet on the
 * same key.
 */
package com.lanlatro.epark.qz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanlatro.epark.qz.model.GetRedRainTimes;
import com.lanlatro.epark.qz.model.SearchHistoryModel;

/** Local store: red-packet draws per user and day, and searched places. */
public class DatabaseImpl extends SQLiteOpenHelper {
    private static DatabaseImpl instance;
    private final Context app;

    private DatabaseImpl(Context app) {
        super(app, "epark.db", null, 1);
        this.app = app;
    }

    public static synchronized DatabaseImpl getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The helper is rebuilt whenever a different application context is passed, so there is
        // one open helper per application context.
        if (instance == null || instance.app != app) instance = new DatabaseImpl(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No keys or indexes are declared, and rows stay unique only because every write goes
        // through upsert with the same where clause.
        db.execSQL("CREATE TABLE red_rain (cust_id TEXT, date INTEGER, times INTEGER)");
        db.execSQL("CREATE TABLE search_history (user_id TEXT, city TEXT, area TEXT, latitude INTEGER, longitude INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Only forces the database file and tables to be created early, and the handle is not
        // kept.
        getWritableDatabase();
    }

    private static String id(String s) {
        return s == null ? "" : s;
    }

    /** The stored row for key's user and date, else key itself. */
    public GetRedRainTimes queryRedRainTimes(GetRedRainTimes key) {
        try (Cursor c = getWritableDatabase().query("red_rain", new String[]{"times"}, "cust_id=? AND date=?",
                new String[]{id(key.getCust_id()), String.valueOf(key.getDate())}, null, null, null)) {
            // With no stored row, the caller's own object is returned, with whatever times it
            // already carried.
            if (!c.moveToFirst()) return key;
            GetRedRainTimes r = new GetRedRainTimes();
            r.setCust_id(key.getCust_id());
            r.setDate(key.getDate());
            r.setTimes(c.getInt(0));
            return r;
        }
    }

    /** Drops rows of days before date (yyyyMMdd). */
    public void deleteOverTimeRedRainTimes(String date) {
        // The date column has integer affinity, so the text argument is compared as a number and
        // yyyyMMdd values order the same way as days.
        getWritableDatabase().delete("red_rain", "date<?", new String[]{date});
    }

    public void insertOrUpdateOrderByInfo(GetRedRainTimes t) {
        ContentValues v = new ContentValues();
        v.put("cust_id", id(t.getCust_id()));
        v.put("date", t.getDate());
        v.put("times", t.getTimes());
        // The customer and the day form the key, so storing a count again for the same day
        // replaces it.
        upsert("red_rain", v, "cust_id=? AND date=?", id(t.getCust_id()), String.valueOf(t.getDate()));
    }

    public void insertOrUpdateSearchHistory(SearchHistoryModel m) {
        ContentValues v = new ContentValues();
        v.put("user_id", id(m.getUserID()));
        v.put("city", m.getCity());
        v.put("area", id(m.getArea()));
        v.put("latitude", m.getLatitude());
        v.put("longitude", m.getLongitude());
        v.put("type", m.getType());
        // City is not part of the key, so searching the same area again overwrites its city,
        // position and type.
        upsert("search_history", v, "user_id=? AND area=?", id(m.getUserID()), id(m.getArea()));
    }

    private void upsert(String table, ContentValues v, String where, String... args) {
        SQLiteDatabase db = getWritableDatabase();
        // The update and the insert are not wrapped in one transaction.
        if (db.update(table, v, where, args) == 0) db.insert(table, null, v);
    }
}
