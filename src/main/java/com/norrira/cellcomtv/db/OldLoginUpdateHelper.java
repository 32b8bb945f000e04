/*
 * Moves a saved user name and password from a WebView Local Storage SQLite file into
 * CTVCredential, once until its own preferences file is cleared. updateOldLogin checks a
 * completion flag and opens the storage database directly by path if the file exists. It reads the
 * UTF-16LE blobs stored under two keys and passes them on only when both are found. The flag is
 * then set whether anything was migrated or an error occurred. The SQLiteOpenHelper base is used
 * only for close; its create and upgrade hooks do nothing.
 */
package com.norrira.cellcomtv.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVCredential;
import com.zenbezo.cellcomtvsdk.utils.CTVLogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class OldLoginUpdateHelper extends SQLiteOpenHelper {

    private static String DB_PATH = "";
    private static String DB_NAME = "http_tv.provider.example_0.localstorage";

    private static String TAG = OldLoginUpdateHelper.class.getSimpleName();

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    private static final String FILE_NAME = "norrira_old_update_helper";

    private static final String KEY_ACTION_UPDATE_COMPLETE = "key_update_complete";

    private SharedPreferences mData;
    private SharedPreferences.Editor mEditor;

    public OldLoginUpdateHelper(Context context) {
        super(context, DB_NAME, null, 1);
        if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 and later the path comes from the app's data directory, on older releases
            // from the package name; DB_PATH is static, so each construction overwrites it.
            DB_PATH = context.getApplicationInfo().dataDir + "/app_webview/Local Storage/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/app_webview/Local Storage/";
        }
        this.mContext = context;
        mData = NorriraTvSDK.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mData.edit();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    // migrates the login kept in the webview local storage; runs only once
    public void updateOldLogin() {
        // Returns at once when the flag is already set, so later calls never touch the file again.
        if (mData.getBoolean(KEY_ACTION_UPDATE_COMPLETE, false)) {
            return;
        }
        try {
            boolean dbExist = checkDataBase();
            if (dbExist) {
                updateLoginCredential();
            }
        } catch (Exception e) {
            CTVLogUtils.e(TAG, "updateLoginCredential Failed: " + e.getMessage());
        }
        // Reached after success and after a caught exception alike, so a failed read is never
        // retried on later calls.
        updateDone();
    }

    private void updateDone() {
        mEditor.putBoolean(KEY_ACTION_UPDATE_COMPLETE, true);
        mEditor.commit();
    }

    private boolean checkDataBase() {
        return new File(DB_PATH + DB_NAME).exists();
    }

    private void updateLoginCredential() {
        String dbPathStr = DB_PATH + DB_NAME;
        File dbPath = new File(DB_PATH + DB_NAME);
        // Opened straight from its path, not through the helper, so the stored file is read as it
        // is.
        mDataBase = SQLiteDatabase.openOrCreateDatabase(dbPathStr, null, null);
        // getBlob(1) below reads the second column of the matching row as the stored value.
        Cursor cursor = mDataBase.rawQuery("SELECT * From ItemTable where Key='abc'", null);
        String userName = null;
        String password = null;
        // Stops at the first row that decodes; it advances only on UnsupportedEncodingException,
        // which UTF-16LE, a charset every Java platform must support, does not raise.
        if (cursor.moveToFirst()) {
            while (true) {
                byte[] bytes = cursor.getBlob(1);
                try {
                    userName = new String(bytes, "UTF-16LE");
                    break;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (!cursor.moveToNext())
                        break;
                }
            }
        }
        cursor.close();
        cursor = mDataBase.rawQuery("SELECT * From ItemTable where Key='cba'", null);
        if (cursor.moveToFirst()) {
            while (true) {
                byte[] bytes = cursor.getBlob(1);
                try {
                    password = new String(bytes, "UTF-16LE");
                    break;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (!cursor.moveToNext())
                        break;
                }
            }
        }
        cursor.close();
        // The overridden close shuts mDataBase and the helper before the credentials are handed
        // on.
        close();

        // Credentials are stored only when both keys gave a value; otherwise CTVCredential is left
        // unchanged.
        if (password != null && userName != null) {
            CTVCredential.getInstance().setUserInfo(userName, password);
        }
    }

}
