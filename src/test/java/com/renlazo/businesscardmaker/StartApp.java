/*
 * Runs the real startup path under Robolectric and saves what the splash and home screens draw as
 * PNG files, printing each path. main runs it through JUnit outside the test phase and exits with
 * its result.
 */
package com.renlazo.businesscardmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: the launcher activity, SplashActivity, runs until it
 * opens home, then both screens are written to target/screenshots. Not a test (the name does not
 * end in Test); "mvn test-compile exec:exec@start" runs it through main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    /**
     * Half a second of idle time lets the splash draw before its shot. Three more seconds give it
     * time to start home, and that intent then builds the home activity.
     */
    @Test
    public void start() throws IOException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        write(splash, "splash.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent home = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + home.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(PosterMakerHomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        write(activity, "home.png");
    }

    /**
     * Draws the decor view into a bitmap of its size, creates the screenshots folder if needed and
     * writes a lossless PNG. The stream closes even if writing fails.
     */
    private static void write(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Wrote " + out.getAbsolutePath());
    }

    /**
     * Prints each failure's stack trace and exits with 0 only when every test passed, so a build
     * step can fail on it.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
