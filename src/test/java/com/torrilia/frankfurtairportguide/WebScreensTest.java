/*
 * Drives the app's web screens (the arrivals/departures board, the generic web page and the
 * privacy policy) under Robolectric, inspecting each WebView through its ShadowWebView instead of
 * loading pages. Loss of network is simulated by clearing the ConnectivityManager's active
 * NetworkInfo, and the one test that needs it back restores the saved value. HTTP errors, progress
 * and page start or finish are fed by calling the WebViewClient or WebChromeClient the activity
 * installed. Activities are reached either by clicking through from the home screen or by opening
 * a hand-built intent.
 */
package com.torrilia.frankfurtairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.torrilia.frankfurtairportguide.activity.AirportDetailsActivity;
import com.torrilia.frankfurtairportguide.activity.ArrivalsDeparturesActivity;
import com.torrilia.frankfurtairportguide.activity.PrivacyPolicyActivity;
import com.torrilia.frankfurtairportguide.activity.WebViewActivity;
import com.torrilia.frankfurtairportguide.utils.SharedPrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * The departures URL the board must load for FRA; httpError also reports it as the failing
     * request's URL.
     */
    private static final String BOARD = "https://www.flightstats.com/v2/flight-tracker/departures/FRA";

    @After
    public void tearDown() {
        Screens.reset();
    }

    /** Takes the network away and returns it. */
    private static NetworkInfo offline() {
        // The prior NetworkInfo is returned so a test can restore it with setActiveNetworkInfo;
        // with none set, connectivity checks see the device as offline.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        return network;
    }

    private static ShadowWebView web(Activity activity, int id) {
        // Casts the found view to WebView, so an id naming another view type throws
        // ClassCastException.
        return shadowOf((WebView) activity.findViewById(id));
    }

    private static String title(Activity activity) {
        // Throws NullPointerException if the activity has no support action bar or its title is
        // null.
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    private static Menu menu(Activity activity) {
        // Idles 100 ms through Screens before reading, so menu items added by work queued after
        // start-up are included.
        Screens.idleFor(100);
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Builds a main-frame GET for BOARD and an empty-bodied response with the given status, then
     * calls the board's WebViewClient directly, as a WebView would on an HTTP error.
     */
    private static void httpError(WebView view, int status) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(BOARD); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The reason phrase is "Forbidden" whatever status is passed; the tests only send 403.
        WebResourceResponse response = new WebResourceResponse("text/html", "UTF-8", status, "Forbidden",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
        shadowOf(view).getWebViewClient().onReceivedHttpError(view, request, response);
    }

    @Test
    public void flightBoardLoadsTheAirportsDeparturesAndRetriesA403WithTheReferer() {
        AirportDetailsActivity home = Screens.home();
        // Saved before the click, so the board reads showInfo as false when it opens.
        SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
        home.findViewById(R.id.departures).performClick();
        // Under Robolectric the click only records the started intent;
        // Screens.open(Screens.started()) turns that intent into a live activity.
        Activity board = Screens.open(Screens.started());
        assertEquals("Departures", title(board));
        ShadowWebView page = web(board, R.id.webView);
        assertEquals(BOARD, page.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) board.findViewById(R.id.webView)).getSettings().getMixedContentMode());
        assertNull(page.getLastAdditionalHttpHeaders().get("Referer"));

        // The first 403 reloads with the flightstats search page as Referer; the second gives up
        // and shows the empty view with the unavailable message.
        httpError(board.findViewById(R.id.webView), 403);
        assertEquals("https://www.flightstats.com/v2/flight-tracker/search", page.getLastAdditionalHttpHeaders().get("Referer"));
        httpError(board.findViewById(R.id.webView), 403);
        assertEquals(View.VISIBLE, board.findViewById(R.id.empty_view).getVisibility());
        assertEquals(board.getString(R.string.flight_schedule_unavailable), Screens.text(board, R.id.msg));

        // Refresh hides the empty view and loads again with no Referer, so a later 403 gets its
        // retry once more.
        shadowOf(board).clickMenuItem(R.id.menuRefresh);
        assertEquals(View.GONE, board.findViewById(R.id.empty_view).getVisibility());
        assertNull(page.getLastAdditionalHttpHeaders().get("Referer"));

        // With history available, back calls goBack once on the WebView and leaves the activity
        // open.
        page.setCanGoBack(true);
        board.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(board.isFinishing());
    }

    @Test
    public void flightBoardOfflineShowsTheMessageAndRetriesAndWithoutAnAirportTheError() {
        Screens.home();
        // The saved network is put back before Retry is pressed below.
        NetworkInfo network = offline();
        // These extras choose Munich arrivals: after retry the URL becomes
        // .../flight-tracker/arrivals/MUC, built from the airport's code and the flight_mode
        // value.
        Activity board = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ArrivalsDeparturesActivity.class)
                .putExtra("extra_data", Screens.airport("MUC")).putExtra("flight_mode", "arrivals").putExtra("Arrivals", "Arrivals"));
        assertEquals(board.getString(R.string.offline_message), Screens.text(board, R.id.msg));
        assertNull(web(board, R.id.webView).getLastLoadedUrl());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        board.findViewById(R.id.retry_button).performClick();
        assertEquals("https://www.flightstats.com/v2/flight-tracker/arrivals/MUC", web(board, R.id.webView).getLastLoadedUrl());

        // An intent without extras has no airport, so the board shows the generic error text
        // rather than loading.
        Activity empty = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ArrivalsDeparturesActivity.class));
        assertEquals(empty.getString(R.string.error), Screens.text(empty, R.id.msg));
    }

    @Test
    public void webPageLoadsTheUrlWithItsTitleAndProgress() {
        AirportDetailsActivity home = Screens.home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.currency_converter, 0);
        Activity converter = Screens.open(Screens.started());
        ShadowWebView page = web(converter, R.id.webview);
        assertEquals("https://www.oanda.com/currency/converter/", page.getLastLoadedUrl());
        assertEquals("Currency Converter", title(converter));

        // Progress goes straight to the WebChromeClient: 40 is shown on the bar, and 100 makes it
        // INVISIBLE, so the layout keeps its space.
        page.getWebChromeClient().onProgressChanged(converter.findViewById(R.id.webview), 40);
        assertEquals(40, ((android.widget.ProgressBar) converter.findViewById(R.id.progressBar)).getProgress());
        page.getWebChromeClient().onProgressChanged(converter.findViewById(R.id.webview), 100);
        assertEquals(View.INVISIBLE, converter.findViewById(R.id.progressBar).getVisibility());

        // Only the URL differs here, and a Wikipedia address alone gives the "Wikipedia" title.
        Activity wiki = Screens.open(new Intent(home, WebViewActivity.class).putExtra("URL", "https://en.wikipedia.org/wiki/Munich_Airport"));
        assertEquals("Wikipedia", title(wiki));
    }

    @Test
    public void webPageOfflineShowsTheErrorViewAndRetries() {
        offline();
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", "https://www.seatmaps.com/"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals(page.getString(R.string.offline_message), Screens.text(page, R.id.msg));
        // Retry while still offline loads nothing and leaves the error view shown.
        page.findViewById(R.id.retry_button).performClick();
        assertNull(web(page, R.id.webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void flightStatusPagesGetTheShareMenu() {
        // With carrier_code=LH and carrier_num=400 in the query, the page is titled "LH 400 Flight
        // Status" and gets the share item.
        Activity status = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", "https://www.flightstats.com/flightstatus?&carrier_code=LH&carrier_num=400&dep=FRA"));
        assertEquals("LH 400 Flight Status", title(status));
        assertTrue(menu(status).findItem(R.id.shareFlight) != null);
        WebView view = status.findViewById(R.id.webview);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        assertEquals(WebSettings.LOAD_DEFAULT, view.getSettings().getCacheMode());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Finishing the query-string page makes the client load a Google search for "LH 400 flight
        // status" built from the same two parameters.
        client.onPageFinished(view, "https://www.flightstats.com/flightstatus?&carrier_code=LH&carrier_num=400&dep=FRA");
        assertEquals("https://www.google.com/search?q=LH+400+flight+status", shadowOf(view).getLastLoadedUrl());
        // The path form /flightstatus/LH/400 is shown as is: after it finishes the WebView is
        // visible and the loading animation gone.
        client.onPageStarted(view, "https://www.flightstats.com/flightstatus/LH/400", null);
        client.onPageFinished(view, "https://www.flightstats.com/flightstatus/LH/400");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.anim_progress).getVisibility());

        // A URL that is not a flight status page gets no share item.
        Activity plain = Screens.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", "https://www.seatmaps.com/"));
        assertNull(menu(plain).findItem(R.id.shareFlight));
    }

    @Test
    public void privacyPolicyLoadsItsUrlWithoutTheSettingsButton() {
        AirportDetailsActivity home = Screens.home();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Activity settings = Screens.open(Screens.started());
        settings.findViewById(R.id.privacyPolicy).performClick();
        Activity policy = Screens.open(Screens.started());
        Screens.idleFor(1000);
        // Reached from the settings screen, the policy page hides its own privacy-settings button.
        assertEquals("https://privacy.example/policy", web(policy, R.id.privacy_webview).getLastLoadedUrl());
        assertEquals(View.GONE, policy.findViewById(R.id.btn_privacy_settings).getVisibility());
    }

    @Test
    public void privacyPolicyOfflineShowsTheErrorAndRetries() {
        offline();
        Activity policy = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class));
        assertEquals(policy.getString(R.string.offline_message), Screens.text(policy, R.id.msg));
        // Retry while still offline leaves the empty view shown.
        policy.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, policy.findViewById(R.id.empty_view).getVisibility());
    }
}
