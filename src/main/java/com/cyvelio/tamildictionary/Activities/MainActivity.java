/*
 * Shows one of five fragments in main_container, switching whenever a bottom navigation item is
 * picked and starting with Search on a fresh launch. The selection listener and the first-launch
 * branch both go through ShowFragment. That method swaps the container's contents and reports the
 * item as handled. The shared Firestore handle is set up here before any fragment can use it.
 */
package com.cyvelio.tamildictionary.Activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cyvelio.tamildictionary.Fragments.FavoritesFragment;
import com.cyvelio.tamildictionary.Fragments.HistoryFragment;
import com.cyvelio.tamildictionary.Fragments.SearchFragment;
import com.cyvelio.tamildictionary.Fragments.SettingsFragment;
import com.cyvelio.tamildictionary.Fragments.TraslateFragment;
import com.cyvelio.tamildictionary.R;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Hosts the five screens behind a bottom navigation bar, starting on Search. Each screen is
 * created afresh whenever it is chosen, so it loads the current data.
 */
public class MainActivity extends AppCompatActivity {

    // SettingsFragment sends feedback through it.
    public static FirebaseFirestore db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The static handle is assigned on every onCreate, so a fragment can only rely on it once
        // an activity has been created.
        db = FirebaseFirestore.getInstance();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The default branch covers nav_search and any other id, so an unknown item still
                // lands on Search rather than leaving the container unchanged.
                switch (item.getItemId()) {
                    case R.id.nav_favorites:
                        return ShowFragment(new FavoritesFragment());
                    case R.id.nav_history:
                        return ShowFragment(new HistoryFragment());
                    case R.id.nav_translate:
                        return ShowFragment(new TraslateFragment());
                    case R.id.nav_settings:
                        return ShowFragment(new SettingsFragment());
                    default:
                        return ShowFragment(new SearchFragment());
                }
            }
        });

        // On recreation the FragmentManager restores whatever fragment was in main_container, so a
        // new SearchFragment is only added on a first start.
        if (savedInstanceState == null) {
            ShowFragment(new SearchFragment());
        }
    }

    private boolean ShowFragment(Fragment fragment) {
        // replace drops whichever fragment is in main_container. commit runs later on the main
        // thread, which is why the tests idle the looper after each navigation click. The true
        // result tells BottomNavigationView to mark the tapped item as selected.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        return true;
    }
}
