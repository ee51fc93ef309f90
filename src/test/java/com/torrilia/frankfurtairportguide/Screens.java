package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.room.AirportDetailsDB;
import com.torrilia.frankfurtairportguide.utils.weather.ExampleRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.weather.WeatherServer;

/** Test helpers: start screens as Android does and wait for work on other threads. */
public final class Screens {

    private static WeatherServer weather;

    private Screens() {
    }

    /**
     * Runs the main looper, advancing its clock about twice as fast as real time (the app's fixed
     * delays wait for work on other threads), until the condition holds or 10 s have passed.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the weather stand-in once for all tests and points the app at it. */
    public static void weather() {
        try {
            if (weather == null) {
                weather = WeatherServer.start();
            }
            System.setProperty(ExampleRequest.WEATHER_URL, weather.url());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home screen with no extras and waits until it shows Frankfurt. */
    public static AirportDetailsActivity home() {
        weather();
        startProviders();
        AirportDetailsActivity home = Robolectric.buildActivity(AirportDetailsActivity.class).setup().get();
        TextView name = home.findViewById(R.id.airport_name);
        waitFor(() -> name.getText().length() > 0);
        return home;
    }

    /** The airport's full details from the bundled database, which the home screen has copied. */
    public static AirportDetails airport(String iata) {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> AirportDetailsDB.getInstance(RuntimeEnvironment.getApplication())
                    .airportDetailsMainDao().getAirportDetailsData().findAirport(iata)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The map of the screen's map fragment, once the fragment has handed it over. */
    public static GoogleMap map(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Text of the view with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for this many milliseconds of its clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the content providers of the manifest, as Android does when the app's process starts
     * (Robolectric creates them only when first asked); among them androidx.startup's, which
     * initialises WorkManager.
     */
    public static void startProviders() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                context.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Drops what one test's app leaves in static fields, as a new process would: the open database,
     * WorkManager, androidx.startup's record of what it initialised and the night mode (a change
     * of it would recreate this test's activities in the next test).
     */
    public static void reset() {
        AirportDetailsDB.destroyInstance();
        try {
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            for (Field field : new Field[]{WorkManagerImpl.class.getDeclaredField("sDefaultInstance"),
                    WorkManagerImpl.class.getDeclaredField("sDelegatedInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app as Android does, from the manifest's launcher activity, and returns the home
     * screen that it opens.
     */
    public static Activity launch() {
        startProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        open(main.setComponent(new ComponentName(context, launcher.activityInfo.name)));
        return open(nextStarted());
    }

    /** Runs what is due on the main thread and returns the next activity that the app started, or null. */
    public static Intent started() {
        idleFor(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start its next activity and returns that intent. */
    public static Intent nextStarted() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
