/*
 * Keeps saved presets in one SQLite table, with each row holding a name and the ten levels joined
 * by commas. addPreset joins the levels, and loadPresets splits them back into strings in
 * insertion order. deletePreset removes by name, and getPresetCount counts rows. The schema is
 * version 1, and onUpgrade does nothing.
 */
package com.lornera.bassbooster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The saved presets, kept in SQLite in saving order. The ten levels are stored as one
 * comma-separated text.
 */
public class PresetStore extends SQLiteOpenHelper {

    private static final String TABLE = "presets";

    public PresetStore(Context context) {
        super(context, "presets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, levels TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getPresetCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    public ArrayList<Preset> loadPresets() {
        ArrayList<Preset> presets = new ArrayList<>();
        // Ordering by the autoincrementing _id returns presets in the order they were saved.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name", "levels"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // split reverses the join in addPreset; "-300,0,0,0,0,0,0,0,0,0" gives back ten
            // strings.
            presets.add(new Preset(cursor.getString(0), cursor.getString(1).split(",")));
        }
        cursor.close();
        return presets;
    }

    public void addPreset(String name, String[] levels) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("levels", TextUtils.join(",", levels));
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deletePreset(String name) {
        // The name column is not unique in the schema, so every row carrying this name is removed.
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }
}
