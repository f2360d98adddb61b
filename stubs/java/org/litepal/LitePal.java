// Stand-in for the LitePal fork the app was built with (org.litepal.LitePal): chooses the SQLite
// database by name (<name>.db in the app's databases folder, opened on first use) and holds the AES key.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class LitePal {
    private static Context context;
    private static String dbName;
    private static String openName;
    private static SQLiteDatabase database;
    private static String aesKey = "LitePalKey";

    public static void initialize(Context context, String dbName) {
        LitePal.context = context;
        switchDatabase(dbName);
    }

    public static synchronized void switchDatabase(String dbName) {
        LitePal.dbName = dbName.endsWith(".db") ? dbName : dbName + ".db";
    }

    public static void aesKey(String key) {
        aesKey = key;
    }

    public static String getAesKey() {
        return aesKey;
    }

    /** The database of the current name, opened (and created) when first asked for. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen() || !dbName.equals(openName)) {
            if (database != null) database.close();
            File file = context.getDatabasePath(dbName);
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            openName = dbName;
        }
        return database;
    }
}
