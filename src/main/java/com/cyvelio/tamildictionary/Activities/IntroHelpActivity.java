/*
 * Shows the intro help layout, and LaunchApp moves on to MainActivity, clearing activities above
 * it and finishing this one so Back does not return here.
 */
package com.cyvelio.tamildictionary.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvelio.tamildictionary.R;

public class IntroHelpActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_help);
    }

    public void LaunchApp(View view) {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
