/*
 * Shows the FlightStats arrivals or departures board for one airport in a WebView, using the
 * airport's IATA code and the mode passed in the launching intent. onCreate reads the extras, then
 * calls configureWebView and loadWebView. After that, the WebViewClient callbacks drive the flow:
 * onPageStarted hides the page behind a progress spinner, onPageFinished checks the page text for
 * a 403 message and injects script, and finishPageLoad reveals the page. Main-frame failures go to
 * an error view with a retry button, and a 403 triggers one reload with a Referer header. The
 * flags hasMainFrameError and retriedAfter403 are shared by these callbacks and decide which path
 * runs.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.Config;
import com.torrilia.frankfurtairportguide.ConnectionCheck;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.model.AirportDetails;
import com.torrilia.frankfurtairportguide.utils.CommonMethods;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ArrivalsDeparturesActivity extends AppCompatActivity {

    private static final String TAG = ArrivalsDeparturesActivity.class.getSimpleName();
    /**
     * The schedule URL is this base plus "arrivals/" or "departures/" plus the IATA code, so "FRA"
     * in arrivals mode gives .../flight-tracker/arrivals/FRA.
     */
    private static final String FLIGHT_STATS_BASE_URL = "https://www.flightstats.com/v2/flight-tracker/";
    /**
     * Sent as the Referer header only on the single retry after a 403.
     */
    private static final String FLIGHT_STATS_SEARCH_URL = "https://www.flightstats.com/v2/flight-tracker/search";
    /**
     * Set in WebSettings and also as an explicit request header, so the initial loadUrl request
     * and the WebView's own later requests carry the same agent string.
     */
    private static final String MOBILE_USER_AGENT = "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.6367.82 Mobile Safari/537.36";

    private WebView mWebView;
    private Toolbar mToolbar;
    private ProgressBar mProgressBar;
    private ImageView shareMenu;
    private AirportDetails airportDetails;
    private ConnectionCheck mConCheck;
    /**
     * Empty until onCreate fills it from the extras; loadWebView refuses to load while this or
     * flightMode is still empty.
     */
    private String airportCode = "";
    private String flightMode = "";
    private String currentScheduleUrl = "";
    /**
     * Set by any main-frame HTTP or network error and by the 403 path, and cleared in
     * onPageStarted. While it is true, onPageFinished and the injection callback do not reveal the
     * page, so the WebView never covers the error screen.
     */
    private boolean hasMainFrameError;
    /**
     * Limits the Referer retry to one per loadWebView call; it is reset at the start of
     * loadWebView.
     */
    private boolean retriedAfter403;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode is applied before setContentView so the layout inflates with the chosen
        // theme.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_arrivals_departures);
        EdgeToEdgeHelper.enable(this);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        mConCheck = new ConnectionCheck(this);
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            airportDetails = (AirportDetails) intentBundle.getSerializable(Config.EXTRA_DATA);
            if (airportDetails != null && airportDetails.getIATA() != null) {
                // Trimmed and upper-cased with Locale.US, so " fra" becomes "FRA" whatever the
                // device locale.
                airportCode = airportDetails.getIATA().trim().toUpperCase(Locale.US);
            }
            String mode = intentBundle.getString(Config.FLIGHT_MODE, "");
            if (mode != null) {
                // Lower-cased here because buildScheduleUrl treats any value other than "arrivals"
                // as departures.
                flightMode = mode.trim().toLowerCase(Locale.US);
            }
        }

        // The title comes from separate "Arrivals" and "Departures" string extras, independent of
        // the FLIGHT_MODE extra used for the URL; if neither is present the title stays blank.
        if (getIntent().getStringExtra("Arrivals") != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.arrivals));
            }
        } else if (getIntent().getStringExtra("Departures") != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.departures));
            }
        }

        mWebView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.progressBar);
        // Settings and the client must be in place before the first loadUrl, otherwise the first
        // page's callbacks would be missed.
        configureWebView();
        loadWebView();
    }

    private void configureWebView() {
        // Uses the same dark colour the injected CSS gives the page body, so an empty WebView and
        // the loaded page match.
        mWebView.setBackgroundColor(Color.parseColor("#0a1c38"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUserAgentString(MOBILE_USER_AGENT);
        // Keeps the page's http sub-resources from loading inside the https page.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                hasMainFrameError = false;
                hideErrorScreen();
                // The page is hidden during every load, including the 403 retry; only
                // finishPageLoad makes it visible again.
                view.setVisibility(View.GONE);
                CommonMethods.showBlueProgress(ArrivalsDeparturesActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After a main-frame error the error screen is already showing, so returning here
                // keeps the failed page hidden and skips injection.
                if (hasMainFrameError) {
                    return;
                }
                inspectPageAndInject(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                // Returning false lets the WebView follow every link itself, including the search
                // navigation started by the injected click handler.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Sub-resource errors (images, scripts, ads) are ignored; only the top-level
                // document can show the error screen. A missing response is passed as status 0,
                // which ends in the generic unavailable message.
                if (request != null && request.isForMainFrame()) {
                    handleMainFrameFailure(errorResponse != null ? errorResponse.getStatusCode() : 0, null);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request != null && request.isForMainFrame()) {
                    // Network errors pass status 0 together with the error, so isOfflineError can
                    // classify them.
                    handleMainFrameFailure(0, error);
                }
            }
        });
    }

    private void loadWebView() {
        // Every user-started load (first load, retry button, refresh menu) gets a fresh single 403
        // retry.
        retriedAfter403 = false;
        if (mConCheck.isOffline()) {
            showErrorScreen(getString(R.string.offline_message));
            return;
        }

        // If the IATA code or the mode is missing, the generic error is shown instead of building
        // a URL with an empty segment.
        if (airportCode.isEmpty() || flightMode.isEmpty()) {
            showErrorScreen(getString(R.string.error));
            return;
        }

        loadSchedulePage(false);
    }

    private void loadSchedulePage(boolean useSearchReferer) {
        hideErrorScreen();
        mWebView.setVisibility(View.GONE);
        currentScheduleUrl = buildScheduleUrl();
        mWebView.loadUrl(currentScheduleUrl, buildRequestHeaders(useSearchReferer));
        Log.d(TAG, "Loading FlightStats url: " + currentScheduleUrl + " retry=" + useSearchReferer);
    }

    private String buildScheduleUrl() {
        // For example, a flightMode of "departures" or any unexpected value yields "departures/".
        String mode = "arrivals".equalsIgnoreCase(flightMode) ? "arrivals/" : "departures/";
        return FLIGHT_STATS_BASE_URL + mode + airportCode;
    }

    private Map<String, String> buildRequestHeaders(boolean useSearchReferer) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", MOBILE_USER_AGENT);
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8");
        // For example, a German device sends "de-DE,en-US;q=0.9": the device language first, then
        // English as a fallback.
        headers.put("Accept-Language", Locale.getDefault().toLanguageTag() + ",en-US;q=0.9");
        if (useSearchReferer) {
            headers.put("Referer", FLIGHT_STATS_SEARCH_URL);
        }
        return headers;
    }

    private void inspectPageAndInject(WebView view, String url) {
        // Pages outside flightstats.com, such as the search page reached from a flight row, are
        // shown as they are, without the 403 check or injection.
        if (url == null || !url.contains("flightstats.com")) {
            finishPageLoad();
            return;
        }

        // Reads the title plus the body text, capped at 600 characters, so a forbidden page is
        // still caught when the main-frame error callback did not report it.
        view.evaluateJavascript(
            "(function(){var title=document.title||'';var body=document.body&&document.body.innerText?document.body.innerText:'';return (title+' '+body).slice(0,600);})();",
            html -> {
                if (containsForbiddenMessage(html)) {
                    handleForbiddenResponse();
                    return;
                }
                injectJS();
            }
        );
    }

    private boolean containsForbiddenMessage(String value) {
        if (value == null) {
            return false;
        }
        String normalized = value.toLowerCase(Locale.US);
        // The match ignores case, so "403 Forbidden" in the title counts.
        return normalized.contains("403 forbidden");
    }

    private void handleMainFrameFailure(int httpStatusCode, WebResourceError error) {
        // Set first so that the onPageFinished following the failed load does not inject script or
        // reveal the page.
        hasMainFrameError = true;
        CommonMethods.hideProgress();
        mWebView.setVisibility(View.GONE);

        // Being offline takes priority over the status code: a dropped connection shows the
        // offline message even if a 403 was reported.
        if (mConCheck.isOffline() || isOfflineError(error)) {
            showErrorScreen(getString(R.string.offline_message));
            return;
        }

        // Only a 403 gets the retry path; every other status, including 0, ends in the generic
        // unavailable message.
        if (httpStatusCode == 403) {
            handleForbiddenResponse();
            return;
        }

        showErrorScreen(getString(R.string.webpage_unavailable));
    }

    private boolean isOfflineError(WebResourceError error) {
        if (error == null) {
            return false;
        }
        // These four codes are treated as "offline" rather than "page unavailable".
        int errorCode = error.getErrorCode();
        return errorCode == WebViewClient.ERROR_HOST_LOOKUP
            || errorCode == WebViewClient.ERROR_IO
            || errorCode == WebViewClient.ERROR_TIMEOUT
            || errorCode == WebViewClient.ERROR_CONNECT;
    }

    private void handleForbiddenResponse() {
        // On the first 403 the current load is flagged and stopped, then reloaded with the Referer
        // header. onPageStarted for the new load clears hasMainFrameError again.
        if (!retriedAfter403) {
            retriedAfter403 = true;
            hasMainFrameError = true;
            try {
                mWebView.stopLoading();
            } catch (Exception ignored) {
                // Ignore stop errors while restarting the request.
            }
            loadSchedulePage(true);
            return;
        }

        // A second 403 within the same loadWebView call ends at the schedule-unavailable message.
        hasMainFrameError = true;
        CommonMethods.hideProgress();
        mWebView.setVisibility(View.GONE);
        showErrorScreen(getString(R.string.flight_schedule_unavailable));
    }

    private void injectJS() {
        // A window flag makes repeat runs on the same document do nothing. The script adds CSS
        // that darkens the body and hides footers and cookie, consent, banner and ad elements. It
        // hides headers immediately, again on each DOM mutation, and at timed re-runs up to 4
        // seconds. A capturing click handler turns a click on a row containing a time like "14:05"
        // and a code like "AB 123" into a Google search for "AB 123 flight status", while buttons,
        // inputs and filters keep their normal behaviour.
        String js = "(function(){"
            + "if(window.__airportGuideFlightStatsInjected){return 'ok';}"
            + "window.__airportGuideFlightStatsInjected=true;"
            + "try{var style=document.createElement('style');"
            + "style.innerHTML='"
            + "body{background-color:#0a1c38 !important;}"
            + "footer{display:none !important;}"
            + "[class*=\"cookie\"]{display:none !important;}"
            + "[class*=\"consent\"]{display:none !important;}"
            + "[class*=\"banner\"]{display:none !important;}"
            + "[class*=\"ad-\"]{display:none !important;}"
            + "[id*=\"google_ads\"]{display:none !important;}"
            + "iframe[src*=\"ads\"]{display:none !important;}"
            + "iframe[src*=\"doubleclick\"]{display:none !important;}';"
            + "(document.head||document.documentElement).appendChild(style);"
            + "var hideTopBrand=function(){"
            + "try{"
            + "var nodes=document.querySelectorAll('header,[role=\"banner\"]');"
            + "for(var i=0;i<nodes.length;i++){nodes[i].style.setProperty('display','none','important');}"
            + "var topNav=document.querySelector('.app-header, .header, [class*=\"header__\"], [class*=\"Header__\"]');"
            + "if(topNav) topNav.style.setProperty('display','none','important');"
            + "}catch(e){}"
            + "};"
            + "hideTopBrand();"
            + "if(!window.__airportGuideHeaderObserver&&window.MutationObserver){"
            + "window.__airportGuideHeaderObserver=new MutationObserver(function(){hideTopBrand();});"
            + "window.__airportGuideHeaderObserver.observe(document.documentElement,{childList:true,subtree:true});"
            + "}"
            + "setTimeout(hideTopBrand, 50);"
            + "setTimeout(hideTopBrand, 150);"
            + "setTimeout(hideTopBrand, 300);"
            + "setTimeout(hideTopBrand, 600);"
            + "setTimeout(hideTopBrand, 1200);"
            + "setTimeout(hideTopBrand, 2400);"
            + "setTimeout(hideTopBrand, 4000);"
            + "}catch(e){}"
            + "document.addEventListener('click', function(e){"
            + "if(location.hostname.indexOf('flightstats.com')===-1){return;}"
            + "var target=e.target;"
            + "if(target&&target.closest&&target.closest('button,input,select,option,label,summary,[role=\"button\"],[class*=\"filter\" i],[class*=\"toggle\" i],[class*=\"dropdown\" i]')){return;}"
            + "var row=target&&target.closest?target.closest('a, tr, li, [role=\"row\"], [class*=\"row\"], [class*=\"flight\"]'):null;"
            + "if(!row){return;}"
            + "var text=((row.innerText||'')+' '+((row.getAttribute&&row.getAttribute('href'))||'')).replace(/\\s+/g,' ').trim();"
            + "if(!/\\d{1,2}:\\d{2}/.test(text)){return;}"
            + "var match=text.match(/\\b([A-Z0-9]{2,3}\\s?\\d{1,4})\\b/);"
            + "if(!match){return;}"
            + "e.preventDefault();e.stopPropagation();window.location.href='https://www.google.com/search?q='+encodeURIComponent(match[1].replace(/\\s+/g,' ')+' flight status');"
            + "}, true);"
            + "return 'ok';"
            + "})();";
        mWebView.evaluateJavascript(js, result -> {
            // Skipped if an error arrived while the script ran, so the error screen stays on top.
            if (!hasMainFrameError) {
                finishPageLoad();
            }
        });
    }

    private void finishPageLoad() {
        CommonMethods.hideProgress();
        mWebView.setVisibility(View.VISIBLE);
        // Rebuilds the options menu, because onCreateOptionsMenu chooses share or refresh from the
        // current URL.
        invalidateOptionsMenu();
    }

    private void showErrorScreen(String message) {
        CommonMethods.hideProgress();
        mWebView.setVisibility(View.GONE);
        View emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        TextView msgTextView = emptyView.findViewById(R.id.msg);
        msgTextView.setText(message);
        Button retryButton = emptyView.findViewById(R.id.retry_button);
        // The retry goes through loadWebView, so connectivity is checked again and the 403 retry
        // is reset.
        retryButton.setOnClickListener(view -> {
            hideErrorScreen();
            loadWebView();
        });
    }

    public void hideErrorScreen() {
        View emptyView = findViewById(R.id.empty_view);
        // Only hides the view if it is currently shown, so calling this on every page start is
        // harmless.
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Pauses the WebView's own processing while the activity is not in the foreground;
            // onResume restarts it.
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through WebView history, for example from a flight search result back
        // to the board, and closes the activity only when there is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String currentUrl = mWebView != null ? mWebView.getUrl() : null;
        // The share menu appears only on a Google page, which the board reaches through the
        // injected click handler; every other page gets the refresh menu.
        if (currentUrl != null && currentUrl.contains("https://www.google")) {
            getMenuInflater().inflate(R.menu.menu_flight_share, menu);
            shareMenu = (ImageView) menu.findItem(R.id.shareFlight).getActionView();
            if (shareMenu != null) {
                shareMenu.setPadding(0, 0, 30, 0);
                shareMenu.setImageResource(R.drawable.ic_menu_share);
                try {
                    // A failed animation is only logged, so the share click listener below is
                    // still set.
                    YoYo.with(Techniques.Bounce).delay(2000).duration(750).repeat(2).playOn(shareMenu);
                } catch (Exception exception) {
                    Log.w(TAG, "Unable to animate share icon", exception);
                }
                shareMenu.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String appName = getString(R.string.app_name);
                    // The shared text is the "my flight" label, the current page URL, and the
                    // share body formatted with the app name and the store link built from this
                    // package name.
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.my_flight) + "\n"
                        + mWebView.getUrl()
                        + "\n\n\n"
                        + String.format(getString(R.string.share_body), appName, " https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(Intent.createChooser(intent,
                        getText(R.string.sharetitle)));
                });
            }
        } else {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow behaves like back, so it also walks the WebView history.
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.menuRefresh) {
            // Refresh goes through loadWebView, so it gets a fresh connectivity check and 403
            // retry.
            loadWebView();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
