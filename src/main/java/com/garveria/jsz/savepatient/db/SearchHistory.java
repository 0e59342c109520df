/*
 * Stores search strings in a local SQLite table and returns them oldest first. The first database
 * open creates search_history.db if it is absent and runs onCreate; insert then appends rows, and
 * queryAll reads them back by ascending _id.
 */
package com.garveria.jsz.savepatient.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garveria.jsz.savepatient.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生的搜索历史, 存在本地数据库 (按插入顺序取出)
 */
public class SearchHistory extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_history.db";
    private static final String TABLE = "search_history";

    public SearchHistory() {
        this(MyApplication.getContext());
    }

    public SearchHistory(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id rising, so ordering by it gives insertion order. Content has no
        // UNIQUE constraint, so a repeated search is stored again.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 插入一条搜索内容, 成功返回 true
    public boolean insert(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so only -1 yields false.
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    // 全部搜索内容, 先插入的在前
    public List<String> queryAll() {
        List<String> list = new ArrayList<>();
        // An empty table yields an empty list, not null.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"content"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
