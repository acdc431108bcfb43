/*
 * Launch screen that reads the "INSTALL" preference to choose between first-run setup and a normal
 * start. When the value is missing or "0", LongOperation copies and test-opens the bundled
 * database off the main thread, then marks the install as done and opens IntroHelpActivity.
 * Otherwise a 500 ms timer opens MainActivity and forwards the "word" and "word_id" extras when
 * the launching intent carries any extras, as a notification tap can. Every launch also subscribes
 * the device to the "TamilDictionary" messaging topic.
 */
package com.cyvelio.tamildictionary.Activities;

import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyvelio.tamildictionary.DataProviders.DBHelper;
import com.cyvelio.tamildictionary.DataProviders.Preferencemanager;
import com.cyvelio.tamildictionary.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public class SplashScreen extends AppCompatActivity {

    Preferencemanager preferencemanager;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removing Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Removing Notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Window features must be requested before setContentView, so the title-bar and fullscreen
        // settings come first.
        setContentView(R.layout.activity_splash_screen);

        preferencemanager = new Preferencemanager(this);


        //Subscribing to the Firebase messaging topic
        FirebaseMessaging.getInstance().subscribeToTopic("TamilDictionary");

        //intent to set data passed from notification
        intent = getIntent();

        //splash timer
        if (preferencemanager.GetFirstTime() != null) {
            // Any stored value other than "0" skips setup, while null and "0" both run the
            // database setup.
            if (!preferencemanager.GetFirstTime().equals("0")) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any extras at all take this branch, and a missing "word" or "word_id"
                        // key is forwarded as null.
                        if (intent.getExtras() != null) {
                            Intent mainActivity = new Intent(SplashScreen.this, MainActivity.class);
                            mainActivity.putExtra("word", intent.getExtras().getString("word"));
                            mainActivity.putExtra("word_id", intent.getExtras().getString("word_id"));
                            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainActivity);

                            finish();

                        } else {
                            startActivity(new Intent(SplashScreen.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }


                    }
                }, 500);
            } else {
                // First time databasehelper class function call
                new LongOperation().execute("");
            }
        } else {
            // First time databasehelper class function call
            new LongOperation().execute("");
        }


    }

    //AsyncTask for database operation
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {


            // createDataBase copies the asset database only when no database opens at its path, so
            // repeated runs leave an existing copy alone.
            DBHelper myDbHelper = new DBHelper(SplashScreen.this);
            try {
                myDbHelper.createDataBase();
            } catch (IOException ioe) {
                Toast.makeText(SplashScreen.this, "Unable to create database", Toast.LENGTH_SHORT).show();
                throw new Error("Unable to create database");
            }
            try {
                // Opening and then closing confirms the copied file is a readable database; a
                // failure is rethrown, so onPostExecute is not reached and the first-run flag
                // stays unset.
                myDbHelper.openDataBase();
            } catch (SQLException sqle) {
                Toast.makeText(SplashScreen.this, "Unable to open database", Toast.LENGTH_SHORT).show();
                throw sqle;
            }
            myDbHelper.close();


            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the copy succeeded; storing "1" sends the next launch
            // down the timer path straight to MainActivity.
            preferencemanager.SetFirstTime("1");
            startActivity(new Intent(SplashScreen.this, IntroHelpActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
