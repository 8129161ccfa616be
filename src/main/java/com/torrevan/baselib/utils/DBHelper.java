/*
 * Opens the SQLite database behind AccountHelper; onCreate builds its only table once, at version
 * 1.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts that logged in on this device, one row per user id. A new login replaces the
 * user's row, so the row order (_id) is the order of the last logins.
 */
public class DBHelper extends SQLiteOpenHelper {
    static final String TABLE = "sdk_account";

    public DBHelper(Context context) {
        super(context, "edf_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE ON CONFLICT REPLACE drops the old row on any insert of the same userId, and
        // AUTOINCREMENT never reuses an _id, so the new row always sorts last.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER UNIQUE ON CONFLICT REPLACE,"
                + " userName TEXT, token TEXT, loginType INTEGER, isAgreementPrivacy INTEGER, lastLoginTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Row holder filled by AccountHelper.query, the privacy flag mapped from 1 or 0.
     */
    public static class SdkAccount {
        public long userId;
        public String userName;
        public String token;
        public int loginType;
        public boolean isAgreementPrivacy;
        public long lastLoginTime;
    }
}
