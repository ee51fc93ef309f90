/*
 * Tests the airport welcome flow: registering geofences for airports near the device, the
 * GeofenceReceiver handing an enter event to GeofenceTrasitionService with its once-a-day rule,
 * and TrackingService's location polling. Position is faked through the LocationManager shadow,
 * and enter events are built by hand in the broadcast form Play services uses. Results are read
 * back from the NotificationManager shadow, SharedPrefUtil keys and the log tags the app writes.
 */
package com.torrilia.frankfurtairportguide.airportTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.location.Geofence;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.Screens;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AirportWelcomeTest {

    @After
    public void tearDown() {
        Screens.reset();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void moveTo(double lat, double lng) {
        // simulateLocation hands the fix to registered listeners and makes it the last known
        // location for GPS.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /** The broadcast that Google Play services sends when the device enters the fence. */
    private static Intent enterEvent(String iata) {
        // The fence's request id is the IATA code passed in; centre 50.0333, 8.5706 with a 6000 m
        // radius that never expires.
        Geofence fence = new Geofence.Builder().setRequestId(iata).setCircularRegion(50.0333, 8.5706, 6000)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // Enter events carry their fences as a list of marshalled parcels, so the fence is written
        // into a Parcel, its bytes kept, and the parcel recycled.
        Parcel parcel = Parcel.obtain();
        ((SafeParcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        // Addressing GeofenceReceiver explicitly lets sendBroadcast reach it with no intent
        // filter.
        return new Intent(app(), GeofenceReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }

    private static List<Notification> notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The titles of the welcome notifications (id 1) now shown. */
    private static List<String> welcomes() {
        List<String> titles = new ArrayList<>();
        // Only id 1 is read, so notifications under other ids are ignored.
        Notification welcome = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
        if (welcome != null) {
            titles.add(welcome.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    @Test
    public void workerFencesTheAirportsWithin100Km() {
        // Permission and a fix near Frankfurt are set before Screens.home(), which is what leads
        // to the worker's logs checked below.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(50.05, 8.57);
        Screens.home();
        // The wait ends once anything is logged under onFailure; by then the first onSuccess
        // message must report two fences.
        Screens.waitFor(() -> !ShadowLog.getLogsForTag("onFailure").isEmpty());
        assertEquals("geofence list size 2", ShadowLog.getLogsForTag("onSuccess").get(0).msg);
        List<String> fenced = new ArrayList<>();
        // Each fenced airport is logged under Worker as "IATA name"; from 50.05, 8.57 both FRA and
        // HHN must be among them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Worker")) {
            fenced.add(item.msg);
        }
        assertTrue(fenced.contains("FRA Frankfurt Airport"));
        assertTrue(fenced.contains("HHN Frankfurt-Hahn Airport"));
    }

    @Test
    public void enteringAnAirportWelcomesOncePerDay() {
        Screens.home();
        Intent event = enterEvent("FRA");
        // The receiver only queues the work: after idling, the first pending job targets
        // GeofenceTrasitionService.
        app().sendBroadcast(event);
        Screens.idleFor(100);
        JobInfo job = app().getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(GeofenceTrasitionService.class.getName(), job.getService().getClassName());

        // Robolectric's JobScheduler records jobs without running them, so the same event goes to
        // a directly created service.
        GeofenceTrasitionService service = Robolectric.setupService(GeofenceTrasitionService.class);
        service.onHandleWork(event);
        Screens.waitFor(() -> notifications().size() == 1);
        Notification welcome = notifications().get(0);
        assertEquals("Welcome to Frankfurt Airport", welcome.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("channel_id", welcome.getChannelId());
        assertEquals(R.mipmap.ic_notify, welcome.getSmallIcon().getResId());
        // Tapping the welcome opens AirportDetailsActivity with Frankfurt's details (ICAO EDDF) as
        // extra_data.
        Intent opens = shadowOf(welcome.contentIntent).getSavedIntent();
        assertEquals(AirportDetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("EDDF", ((AirportDetails) opens.getSerializableExtra("extra_data")).getICAO());
        assertEquals("FRA", SharedPrefUtil.getInstance().getString("notifiedGrofence"));

        app().getSystemService(NotificationManager.class).cancelAll();
        // A second FRA entry straight after is suppressed by the saved code and time, so no
        // notification appears.
        service.onHandleWork(enterEvent("FRA"));
        Screens.idleFor(500);
        assertTrue(notifications().isEmpty());

        // Backdating the saved time by 25 hours (90,000,000 ms), more than a day, lets the next
        // FRA entry welcome again.
        SharedPrefUtil.getInstance().saveString("notifiedGrofenceTime", String.valueOf(System.currentTimeMillis() - 25 * 3_600_000L));
        service.onHandleWork(enterEvent("FRA"));
        Screens.waitFor(() -> notifications().size() == 1);
    }

    @Test
    public void trackingWelcomesNearAnAirportAndAgainOnlyAfterLeavingIt() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 48.36, 11.79 lies near Munich, whose airport the expected welcome names.
        moveTo(48.36, 11.79);
        Screens.home();
        ServiceController<TrackingService> tracking = Robolectric.buildService(TrackingService.class).create();
        // create() alone must already have posted a foreground notification.
        assertNotNull(shadowOf(tracking.get()).getLastForegroundNotification());
        Screens.idleFor(500);
        tracking.startCommand(0, 1);
        Screens.waitFor(() -> welcomes().size() == 1);
        assertEquals("Welcome to Munich Airport", welcomes().get(0));
        // The welcomed code also goes into SharedPrefUtil's list, and no repeat welcome follows
        // while it stays there.
        assertEquals("MUC", SharedPrefUtil.getInstance().getArrayList().get(0));

        app().getSystemService(NotificationManager.class).cancel(1);
        // Clearing the log counts only the next 9 s of "Far away" messages; equal set and list
        // sizes mean no message repeated in that span.
        ShadowLog.clear();
        Screens.idleFor(9_000);
        assertTrue(welcomes().isEmpty());
        List<String> polled = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Far away")) {
            polled.add(item.msg);
        }
        assertFalse(polled.isEmpty());
        assertEquals("one poll in 9 s", new HashSet<>(polled).size(), polled.size());

        // At 49.0, 10.0, away from Munich, the list empties; returning then brings a fresh
        // welcome.
        moveTo(49.0, 10.0);
        Screens.idleFor(9_000);
        assertTrue(SharedPrefUtil.getInstance().getArrayList().isEmpty());
        moveTo(48.36, 11.79);
        Screens.waitFor(() -> welcomes().size() == 1);

        // After destroy no further "Far away" messages appear, so polling ends with the service.
        tracking.destroy();
        ShadowLog.clear();
        Screens.idleFor(9_000);
        assertTrue(ShadowLog.getLogsForTag("Far away").isEmpty());
    }
}
