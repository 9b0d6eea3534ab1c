/*
 * Static helpers for one SQLite file, camGroupInfo.db in the app's database directory, whose table
 * groupInfoTable holds an autoincrement id, a name and a blob per row. A caller opens the
 * database, can test for the table before creating it, and then inserts, updates, lists or deletes
 * rows by name. Nothing here closes the database.
 */
package lg.cam.liaowang.datamodle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class DbManager {
    private static String tag = "DbManager";

    public static SQLiteDatabase OpenOrCreateDb(Context context) {
        String name = "camGroupInfo.db";
        // The parent directory of the database path is created first, so opening the file does not
        // fail on a missing folder.
        String Path = context.getDatabasePath(name).getParentFile().getPath();
        final File file = new File(Path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String NewPath = file.getPath() + "/" + name;
        Log.i(tag, "path= " + NewPath);
        final File dbFile = new File(NewPath);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        return db;
    }

    public static void GroupsNameTable(SQLiteDatabase db) {
        //create table
        if (db == null) {
            Log.e(tag, "createTable parameter");
            return;
        }
        // There is no existence guard, and SQLite rejects creating a table that already exists, so
        // this succeeds only once per database file.
        String str = "create table groupInfoTable(_id integer primary key autoincrement,name varchar(32),info0 blob)";
        Log.i(tag, "GroupsNameTable = " + str);
        db.execSQL(str);
    }

    /**
     * Null arguments are logged and skipped. name has no unique constraint, so inserting the same
     * name twice makes two rows.
     */
    public static void InsertGroupsNameTable(SQLiteDatabase db, String GroupName, byte[] Groups) {
        if (db == null || GroupName == null || Groups == null) {
            Log.e(tag, "createTable parameter");
            return;
        }
        Log.i(tag, "InsertGroupsNameTable start name=" + GroupName);
        ContentValues values = new ContentValues();
        values.put("name", GroupName);
        values.put("info0", Groups);
        db.insert("groupInfoTable", null, values);
        Log.i(tag, "InsertGroupsNameTable end name=" + GroupName);
    }

    /**
     * Replaces the blob of every row whose name matches; with no match nothing changes and no row
     * is added.
     */
    public static void updateData(SQLiteDatabase db, String GroupName, byte[] Groups) {
        //update
        ContentValues values = new ContentValues();
        Log.i(tag, "updateData start name=" + GroupName);
        values.put("info0", Groups);
        db.update("groupInfoTable", values, "name=?", new String[]{GroupName});
        Log.i(tag, "updateData end name=" + GroupName);
    }

    //遍历
    public static Cursor ReadGroupsNameTable(SQLiteDatabase db) {
        //query table
        Cursor cursor = db.query("groupInfoTable", new String[]{"name", "info0"}, null, null, null, null, null);
        // The cursor yields name and then info0 for every row; the caller must close it.
        return cursor;
    }

    /**
     * Returns true only when sqlite_master lists a table with the trimmed name. Null input or any
     * exception from the query gives false, and the cursor is closed in every case.
     */
    public static boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (tableName == null || db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Removes every row with that name. Only name is bound as a parameter; the table name is
     * placed into the statement text.
     */
    public static void delete(SQLiteDatabase db, String table, String name) {
        //delete rows with the given name
        String tmpString = "delete from " + table + " where name=?";
        Log.i(tag, "table= " + table + " name= " + name + " tmpString= " + tmpString);
        db.execSQL(tmpString, new Object[]{name});
    }
}
