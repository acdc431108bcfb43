package com.cyvelio.tamildictionary;

import android.app.Application;

import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test starts the app as AppStart does, with Robolectric as the Android host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        AppStart.host();
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** The app started from the launcher, its first run included, on MainActivity. */
    public static MainActivity startApp() throws Exception {
        return AppStart.launch(AppStart.launcher());
    }
}
