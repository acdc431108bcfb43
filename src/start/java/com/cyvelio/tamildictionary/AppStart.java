package com.cyvelio.tamildictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvelio.tamildictionary.Activities.IntroHelpActivity;
import com.cyvelio.tamildictionary.Activities.MainActivity;
import com.cyvelio.tamildictionary.Activities.SplashScreen;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, with Robolectric as the host: `mvn -q test-compile
 * exec:exec@start`. It launches SplashScreen from the launcher twice, the first run and a later
 * one, follows each activity that is started to MainActivity, and for each screen prints what
 * it shows and saves a PNG of it under target/screens/. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The AsyncTasks' thread; a test can run it alone, before the main thread gets the results. */
    public static PausedExecutorService background;
    private static boolean report;
    private static int screens;

    /** The host's part: Android creates the manifest's providers before any activity. */
    public static void host() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.cyvelio.tamildictionary.firebaseinitprovider");
        // AsyncTasks run on one background thread, each when settle() lets it.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the main thread's due work and the AsyncTasks until neither has any left. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        do {
            background.runAll();
            main.idle();
        } while (background.hasQueuedTasks() || !main.isIdle());
    }

    /** Lets time pass on the main thread, then settles. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Creates, starts and shows the activity that the last startActivity call asked for, if any. */
    public static Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        show(activity);
        return activity;
    }

    /** A launch from the launcher, followed through SplashScreen (and the intro) to MainActivity. */
    public static MainActivity launch(Intent launcher) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        settle();
        show(activity);
        while (!(activity instanceof MainActivity)) {
            wait(500);
            Activity next = follow();
            if (next instanceof IntroHelpActivity) {
                find(next.getWindow().getDecorView(), Button.class).performClick();
                settle();
            }
            if (next != null) {
                activity = next;
            }
        }
        return (MainActivity) activity;
    }

    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(Activity activity) {
        if (!report) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("   saved " + file);
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws ClassNotFoundException {
        report = true;
        host();
        System.out.println("First run:");
        launch(launcher());
        System.out.println("Later run:");
        launch(launcher());
    }
}
