package com.cyvelio.tamildictionary.DataProviders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps a prebuilt SQLite file shipped in assets as "dictionary_db". onCreate and onUpgrade are
 * empty because the tables come from that file.
 */
public class DBHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database; the constructor points it at
    //the folder the helper itself opens, which differs for other users of the device.
    private static String DB_PATH = "/data/data/com.cyvelio.tamildictionary/databases/";

    private static String DB_NAME = "dictionary_db";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            //do nothing - database already exist
        } else {
            // Opening through the helper makes sure the databases directory and file exist before
            // FileOutputStream writes there. Closing first lets the copy overwrite it.
            this.getReadableDatabase();
            this.close();
            try {
                //extract database from bundled assets folder and copy to application
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Any SQLiteException, such as a missing or unreadable file, counts as no database, and that
     * triggers a copy.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private void copyDataBase() throws IOException {
        //using streams
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Copies in 1 KB chunks. For example, a 3000-byte asset is read as 1024, 1024 and 952
        // bytes until read() returns -1.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void openDataBase() throws SQLException {
        //Open the first Database created
        String myPath = DB_PATH + DB_NAME;

        // Read-only handle. Inserts and deletes below open their own handles through the helper
        // instead.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Also closes the read-only handle from openDataBase before the helper's own connection.
     */
    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /****** History table insert and remove function *******/

    public void Insert_History_Word(String word_id, String word, String date, String meaning) {
        SQLiteDatabase db = this.getReadableDatabase(); // Open database

        ContentValues contentValue = new ContentValues(); // Open Hashmap like

        //get values
        contentValue.put("word_id", word_id);
        contentValue.put("word", word);
        contentValue.put("date", date);
        contentValue.put("meaning", meaning);

        // insert values to table
        db.insert("history", null, contentValue);


        db.close(); // Close Database
    }

    public void RemoveSingleHistory(String word_id) {
        SQLiteDatabase db = this.getWritableDatabase(); // Open database to enable write permissions
        // Deletes every history row with this word_id, not only a single entry.
        db.execSQL("DELETE FROM history WHERE word_id=?", new Object[]{String.valueOf(word_id)});
        db.close(); // Close Database
    }



    public void RemoveSingleFavorite(String word_id) {
        SQLiteDatabase db = this.getWritableDatabase(); // Open database to enable write permissions
        db.execSQL("DELETE FROM favorites WHERE word_id=?", new Object[]{String.valueOf(word_id)});
        db.close(); // Close Database
    }

    public void RemoveAllHistory() {

        SQLiteDatabase db = this.getWritableDatabase(); // Open database to enable write permissions
        db.execSQL("DELETE FROM history");
        db.close(); // Close Database
    }

    public void RemoveAllFavorite() {

        SQLiteDatabase db = this.getWritableDatabase(); // Open database to enable write permissions
        db.execSQL("DELETE FROM favorites");
        db.close(); // Close Database
    }


    /********** Favorite operations **************/

    public void Insert_Favorite_Word(String word_id, String word, String meaning) {
        SQLiteDatabase db = this.getReadableDatabase(); // Open database

        ContentValues contentValue = new ContentValues(); // Open Hashmap like

        //get values
        contentValue.put("word_id", word_id);
        contentValue.put("word", word);
        contentValue.put("meaning", meaning);

        // insert values to table
        db.insert("favorites", null, contentValue);

        db.close(); // Close Database


    }

    /**
     * Returns favorites rows matching word_id. The database and cursor are left open for the
     * caller to read and close.
     */
    public Cursor FavoriteCursorCount(String word_id){
        SQLiteDatabase db = this.getReadableDatabase(); // Open database

        return (db.rawQuery("SELECT * FROM favorites WHERE word_id=?", new String[]{String.valueOf(word_id)}));
    }

}
