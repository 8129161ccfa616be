/*
 * Keeps the device's login accounts in the DBHelper table and reads them back. Every write goes
 * through updateAccount, whose replace-on-conflict turns a repeated user id into a fresh row at
 * the end. Every read goes through query, which returns rows in _id order, so the last list
 * element is the latest login. Each call opens and closes its own DBHelper.
 */
package com.torrevan.baselib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevan.baselib.data.AccountBean;

import java.util.ArrayList;

/**
 * The stored login accounts (DBHelper).
 */
public class AccountHelper {

    public static void updateAccount(Context context, String userName, long userId, String token, int loginType,
                                     boolean isAgreementPrivacy, long lastLoginTime) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("userName", userName);
        values.put("token", token);
        values.put("loginType", loginType);
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and query maps it back with
        // == 1.
        values.put("isAgreementPrivacy", isAgreementPrivacy ? 1 : 0);
        values.put("lastLoginTime", lastLoginTime);
        try (DBHelper helper = new DBHelper(context)) {
            // When userId already exists, SQLite deletes that row and inserts a new one with a
            // higher _id. Example: users 7 and 9 log in and get _id 1 and 2; user 7 logs in again,
            // row 1 goes and user 7 returns as _id 3, so the order becomes 9, 7.
            helper.getWritableDatabase().insertWithOnConflict(DBHelper.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * All accounts, the one that logged in last at the end.
     */
    public static ArrayList<DBHelper.SdkAccount> getDbAccountsList(Context context) {
        return query(context, null, null);
    }

    /**
     * The account that logged in last, or null.
     */
    public static AccountBean initAccount(Context context) {
        return toBean(last(query(context, null, null)));
    }

    /**
     * The last account of that login type, or null.
     */
    public static AccountBean getLastTourist(Context context, int loginType) {
        return toBean(last(query(context, "loginType = ?", new String[]{String.valueOf(loginType)})));
    }

    private static ArrayList<DBHelper.SdkAccount> query(Context context, String selection, String[] args) {
        ArrayList<DBHelper.SdkAccount> list = new ArrayList<>();
        // Sorted by _id ascending, oldest login first; the cursor is declared after the helper so
        // it closes before the database, and getColumnIndexOrThrow throws on a missing column.
        try (DBHelper helper = new DBHelper(context);
             Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE, null, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                DBHelper.SdkAccount account = new DBHelper.SdkAccount();
                account.userId = cursor.getLong(cursor.getColumnIndexOrThrow("userId"));
                account.userName = cursor.getString(cursor.getColumnIndexOrThrow("userName"));
                account.token = cursor.getString(cursor.getColumnIndexOrThrow("token"));
                account.loginType = cursor.getInt(cursor.getColumnIndexOrThrow("loginType"));
                account.isAgreementPrivacy = cursor.getInt(cursor.getColumnIndexOrThrow("isAgreementPrivacy")) == 1;
                account.lastLoginTime = cursor.getLong(cursor.getColumnIndexOrThrow("lastLoginTime"));
                list.add(account);
            }
        }
        return list;
    }

    private static DBHelper.SdkAccount last(ArrayList<DBHelper.SdkAccount> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Copies id, name, token and login type; a null account stays null.
     */
    private static AccountBean toBean(DBHelper.SdkAccount account) {
        if (account == null) {
            return null;
        }
        AccountBean bean = new AccountBean();
        bean.mUserId = account.userId;
        bean.mUserName = account.userName;
        bean.mUserToken = account.token;
        bean.mLoginType = account.loginType;
        return bean;
    }
}
