/*
 * Each entry is one preference string. Its key is the decimal userId, and its value is a JSON
 * object with account, token, loginType, delete and time in milliseconds. insert and updateHistory
 * write that object. getHistoryList reads every key of the file back, parses the userId from the
 * key and sorts the entries by time. An entry that cannot be parsed makes getHistoryList throw
 * IllegalStateException rather than skip it.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrevan.logic.login.bean.response.HistoryBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Login history kept in SharedPreferences, one entry per userId. A deleted entry stays stored with
 * its delete flag and is left out of getHistoryList.
 */
public class LoginHistoryStore {
    public static final String PREFS = "edf_login_history";
    public final SharedPreferences prefs;

    public LoginHistoryStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LoginHistoryStore getInstance(Context context) {
        // Returns a new store on each call. All of them use the same preference file, so nothing
        // is lost between instances.
        return new LoginHistoryStore(context);
    }

    /**
     * Stores the entry under its userId, replacing an older entry of the same user.
     */
    public void insert(HistoryBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put("account", bean.getAccount());
            json.put("token", bean.getToken());
            json.put("loginType", bean.getLoginType());
            json.put("delete", bean.isDelete());
            // Time is stored as epoch milliseconds taken from the Timestamp.
            json.put("time", bean.getTime().getTime());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply writes to disk in the background, but SharedPreferences updates its in-memory
        // values at once, so a getHistoryList that follows sees the entry.
        prefs.edit().putString(String.valueOf(bean.getUserId()), json.toString()).apply();
    }

    /**
     * Same as insert: the stored entry of the user takes the bean's values, its delete flag too.
     */
    public void updateHistory(HistoryBean bean) {
        insert(bean);
    }

    /**
     * The entries not marked deleted, newest first.
     */
    public ArrayList<HistoryBean> getHistoryList() {
        ArrayList<HistoryBean> list = new ArrayList<>();
        // Every key of the file is read as a userId, so the file must hold only entries written by
        // insert.
        Iterator<String> keys = prefs.getAll().keySet().iterator();
        while (keys.hasNext()) {
            String userId = keys.next();
            try {
                // An entry that lacks delete, loginType or time makes the get calls throw
                // JSONException, which ends the whole read. A missing account or token becomes an
                // empty string.
                JSONObject json = new JSONObject(prefs.getString(userId, "{}"));
                if (json.getBoolean("delete")) {
                    continue;
                }
                list.add(new HistoryBean(json.optString("account"), Long.parseLong(userId), json.optString("token"),
                        json.getInt("loginType"), false, new Timestamp(json.getLong("time"))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // Descending by time: an entry at 2000 ms sorts before one at 1000 ms.
        Collections.sort(list, (a, b) -> b.getTime().compareTo(a.getTime()));
        return list;
    }
}
