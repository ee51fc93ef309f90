/*
 * Runs the nested Host test through JUnitCore from a plain main method, so the Robolectric runner
 * boots the app in this process without Maven's test phase. Host waits for the weather line,
 * prints six home-screen fields and renders the window into a PNG.
 */
package com.torrilia.frankfurtairportguide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric, the host here, from its launcher activity with the
 * weather stand-in going, prints what the home screen shows and writes target/home-screen.png.
 * Not a test: `mvn test-compile exec:exec@start` runs it (README).
 */
public class StartApp {

    /**
     * The exit status is 0 only when Host's single test passes, so a calling script can tell a
     * failed start apart; each failure's stack trace goes to stderr before exiting.
     */
    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void start() throws Exception {
            Screens.weather();
            Activity home = Screens.launch();
            TextView weather = home.findViewById(R.id.tv_temp);
            // The temperature fills in after launch, unlike the static fields, so printing before
            // it is non-empty would show a blank tv_temp line.
            Screens.waitFor(() -> weather.getText().length() > 0);
            for (int id : new int[]{R.id.airport_name, R.id.iata, R.id.icao, R.id.country, R.id.altitude, R.id.tv_temp}) {
                // getResourceEntryName turns each id into its XML name, so R.id.iata prints as
                // "iata: FRA".
                System.out.println(home.getResources().getResourceEntryName(id) + ": " + ((TextView) home.findViewById(id)).getText());
            }
            View screen = home.getWindow().getDecorView();
            // NATIVE graphics mode on Host is what makes draw() produce real pixels; the decor
            // view's laid-out width and height size the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if
            // target/ does not exist there.
            try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/home-screen.png");
        }
    }
}
