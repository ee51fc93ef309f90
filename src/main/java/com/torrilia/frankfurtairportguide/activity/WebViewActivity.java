/*
 * Shows one web page inside the app, chosen by the "URL" intent extra, with a toolbar title and
 * progress indicators, and falls back to an offline screen with a retry button. onCreate
 * normalizes the address, picks a title, and chooses one of two load paths by whether the address
 * contains "flightstatus". The standard path keeps the WebView visible and reports progress
 * through MyWebChromeClient to onUpdateProgress. The flight status path hides the WebView until a
 * page finishes and turns the carrier code and number into a Google search. Both paths share the
 * finished and hasMainFrameError flags with the error handling and the delayed hiding of the
 * loading animation.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrilia.frankfurtairportguide.App;
import com.torrilia.frankfurtairportguide.ConnectionCheck;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;
import com.torrilia.frankfurtairportguide.utils.MyWebChromeClient;

/**
 * Implements MyWebChromeClient.ProgressListener so the standard path's chrome client can push load
 * progress into onUpdateProgress; the flight status path installs a plain WebChromeClient, so no
 * progress reaches the bar there.
 */
public class WebViewActivity extends AppCompatActivity implements MyWebChromeClient.ProgressListener {

    private static final String CANONICAL_OANDA_URL = "https://www.oanda.com/currency/converter/";
    private static final String LEGACY_OANDA_URL = "https://www.oanda.com/currency-converter/";

    /**
     * Every load sends this fixed user agent, set in configureCommonSettings, instead of the
     * WebView default.
     */
    private static final String MODERN_USER_AGENT =
            "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/124.0.6367.82 Mobile Safari/537.36";

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private Toolbar mToolbar;
    /**
     * Starts as "" and normalizeUrl maps a null extra to "", so the many url.contains checks in
     * this class never run on null.
     */
    private String url = "";
    /**
     * Set true by onPageFinished and reset by onPageStarted and hideLoadingIndicators; the
     * one-second runnable reads it to hide the animation only if no new load began in the
     * meantime.
     */
    private boolean finished = false;
    /**
     * Set when a main-frame load fails for lack of connectivity; onPageFinished returns early
     * while it is true, so the offline screen is not covered by page cleanup or by the progress
     * views being hidden.
     */
    private boolean hasMainFrameError = false;
    private ProgressBar progressBarRound;
    private ConnectionCheck mConCheck;
    private ImageView shareMenu;
    private LottieAnimationView animProgress;
    /**
     * Filled from the first non-null of the "Wikipedia", "Airport", "Airline" and "Flight_Search"
     * extras; setupTitle uses it only when the URL matches none of its known patterns.
     */
    private String nameTitle = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode default must be set before setContentView so the layout inflates with the
        // matching theme.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_web_view);
        EdgeToEdgeHelper.enable(this);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Normalizing before any check means the title, the choice of path and the retry button
        // all see the same address.
        url = normalizeUrl(getIntent().getStringExtra("URL"));
        mConCheck = new ConnectionCheck(this);
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progressBar);
        progressBarRound = findViewById(R.id.progressBar_round);
        animProgress = findViewById(R.id.anim_progress);

        if (getIntent().getStringExtra("Wikipedia") != null) {
            nameTitle = getIntent().getStringExtra("Wikipedia");
        } else if (getIntent().getStringExtra("Airport") != null) {
            nameTitle = getIntent().getStringExtra("Airport");
        } else if (getIntent().getStringExtra("Airline") != null) {
            nameTitle = getIntent().getStringExtra("Airline");
        } else if (getIntent().getStringExtra("Flight_Search") != null) {
            nameTitle = getIntent().getStringExtra("Flight_Search");
        }
        setupTitle();

        // The same test is repeated in showErrorScreen, so a retry reloads through the same path
        // as the first load.
        if (url.contains("flightstatus")) {
            loadAdvanceWebView();
        } else {
            loadWebView();
        }
    }

    // Maps the old currency converter address to the current one.
    private String normalizeUrl(String rawUrl) {
        if (rawUrl == null) {
            return "";
        }

        String trimmed = rawUrl.trim();
        if (trimmed.contains("oanda.com/currency-converter")) {
            return CANONICAL_OANDA_URL;
        }
        if (LEGACY_OANDA_URL.equals(trimmed)) {
            return CANONICAL_OANDA_URL;
        }
        return trimmed;
    }

    private void setupTitle() {
        // Checks run in order and the first match wins, so an address containing both "wikipedia"
        // and "flightstatus" gets the Wikipedia title.
        if (url.contains("wikipedia")) {
            getSupportActionBar().setTitle("Wikipedia");
        } else if (url.contains("prioritypass")) {
            getSupportActionBar().setTitle("Airport Lounges");
        } else if (url.contains("seatmaps")) {
            getSupportActionBar().setTitle(getString(R.string.seat_information));
        } else if (url.contains("flightstatus")) {
            try {
                String start = "&carrier_code=";
                String end = "&carrier_num=";
                String start1 = "&carrier_num=";
                String end1 = "&dep";
                // For "...&carrier_code=LH&carrier_num=400&dep=..." this takes "LH" and then
                // "400", giving the title "LH 400 Flight Status". If an end marker is absent,
                // indexOf returns -1, substring throws, and the catch sets the plain title.
                String carCodeName = url.substring(
                        url.indexOf(start) + start.length(), url.indexOf(end)
                );
                String carNum = url.substring(
                        url.indexOf(start1) + start1.length(), url.indexOf(end1)
                );
                getSupportActionBar().setTitle(carCodeName + " " + carNum + " Flight Status");
            } catch (Exception e) {
                getSupportActionBar().setTitle("Flight Status");
            }
        } else if (url.contains("https://www.google")) {
            try {
                String start = "q=";
                String end = "+flight";
                String flightName = url.substring(
                        url.indexOf(start) + start.length(), url.indexOf(end)
                );
                flightName = flightName.replaceAll("\\+", " ");
                getSupportActionBar().setTitle(flightName + " Flight Status");
            } catch (Exception e) {
                getSupportActionBar().setTitle("Flight Status");
            }
        } else {
            if (nameTitle != null && !nameTitle.isEmpty()) {
                getSupportActionBar().setTitle(nameTitle);
            } else {
                getSupportActionBar().setTitle(url);
            }
        }
    }

    /**
     * clearCache picks the cache mode. Both load paths share the rest of the setup: JavaScript and
     * DOM storage for the pages and the injected cleanup scripts, wide viewport with overview mode
     * so pages are fitted to the screen width, and cookies accepted, including third-party cookies
     * for this WebView.
     */
    private void configureCommonSettings(boolean clearCache) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUserAgentString(MODERN_USER_AGENT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Blocks http subresources on https pages instead of loading them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The standard path always fetches fresh content, while the flight status path may reuse
        // cached pages that have not expired.
        webSettings.setCacheMode(clearCache ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        // The transparent background lets the layout's own background show through before the page
        // paints.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        // When offline, the error screen is shown and nothing is loaded; the retry button on that
        // screen calls back into this method.
        if (mConCheck.isOffline()) {
            showErrorScreen(getString(R.string.offline_message));
            return;
        }

        // Clears both flags and any earlier error screen before a new load, so leftovers from a
        // failed attempt do not suppress this page's onPageFinished.
        hideErrorScreen();
        hasMainFrameError = false;
        finished = false;

        configureCommonSettings(true);
        // A new chrome client and WebView client are installed on every call, so a retry replaces
        // any client set by an earlier attempt.
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.setWebViewClient(buildStandardWebViewClient());

        animProgress.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadAdvanceWebView() {
        if (mConCheck.isOffline()) {
            showErrorScreen(getString(R.string.offline_message));
            return;
        }

        hideErrorScreen();
        hasMainFrameError = false;
        finished = false;

        configureCommonSettings(false);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(buildAdvancedWebViewClient());

        animProgress.setVisibility(View.VISIBLE);
        mWebView.loadUrl(url);
    }

    private WebViewClient buildStandardWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is never shown over an
                // invalid connection.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                finished = false;
                hasMainFrameError = false;
                hideErrorScreen();
                mProgressBar.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // After a main-frame failure the page that finishes is the error page, so cleanup,
                // title changes and the menu refresh are skipped.
                if (hasMainFrameError) return;
                applyGoogleCleanup(view);

                finished = true;
                // The runnable runs on the thread that created the Handler, here the UI thread.
                // The flag is checked again after one second, so a redirect or a new page started
                // in that time keeps the animation visible.
                new Handler().postDelayed(() -> {
                    if (finished && !hasMainFrameError) {
                        animProgress.setVisibility(View.GONE);
                    }
                }, 1000);

                mProgressBar.setVisibility(View.GONE);
                // On this path a flight status page is redirected to a search as soon as it
                // finishes, and the redirected load runs through onPageStarted again.
                if (pageUrl.contains("flightstatus")) {
                    redirectFlightStatusToGoogle(pageUrl);
                } else if (pageUrl.contains("wikipedia")) {
                    getSupportActionBar().setTitle("Wikipedia");
                } else if (pageUrl.contains("prioritypass")) {
                    getSupportActionBar().setTitle("Lounges");
                    applyPriorityPassCleanup(view);
                }

                // Rebuilds the options menu so onCreateOptionsMenu sees the WebView's current URL
                // and can add the share button once a Google page has loaded.
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error responses give no WebResourceError, so they reach the offline screen
                // only when the device itself reports being offline.
                handleMainFrameError(request, null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                handleMainFrameError(request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow every link itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };
    }

    private WebViewClient buildAdvancedWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                finished = false;
                hasMainFrameError = false;
                // hideErrorScreen makes the WebView visible, so it must run before the view is
                // hidden again; reversing the two lines would show the half-loaded page.
                hideErrorScreen();
                view.setVisibility(View.GONE);
                animProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                if (hasMainFrameError) return;
                applyGoogleCleanup(view);

                // The flight status page is only a hop: its carrier values become a search query,
                // and the view stays hidden until the redirected page finishes. Without them the
                // page itself is shown.
                if (pageUrl.contains("flightstatus") && redirectFlightStatusToGoogle(pageUrl)) {
                    return;
                }
                if (pageUrl.contains("wikipedia")) {
                    getSupportActionBar().setTitle("Wikipedia");
                } else if (pageUrl.contains("prioritypass")) {
                    getSupportActionBar().setTitle("Lounges");
                    applyPriorityPassCleanup(view);
                }
                // Reached only when no redirect happened, so the view is revealed only for a page
                // that is actually displayed.
                animProgress.setVisibility(View.GONE);
                progressBarRound.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);

                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                handleMainFrameError(request, null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                handleMainFrameError(request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        };
    }

    /**
     * Returns true only after a search load has been started, which tells the flight status path
     * to keep the view hidden. Any exception while cutting out the carrier values returns false
     * and leaves the current page showing.
     */
    private boolean redirectFlightStatusToGoogle(String loadedUrl) {
        try {
            String start = "&carrier_code=";
            String end = "&carrier_num=";
            String start1 = "&carrier_num=";
            String end1 = "&dep";
            // Takes the text between "&carrier_code=" and "&carrier_num="; if a marker is missing,
            // indexOf returns -1 and substring throws, and the catch returns false with no
            // redirect.
            String carCodeName = loadedUrl.substring(
                    loadedUrl.indexOf(start) + start.length(), loadedUrl.indexOf(end)
            );
            String carNum = loadedUrl.substring(
                    loadedUrl.indexOf(start1) + start1.length(), loadedUrl.indexOf(end1)
            );
            String googleUrl = "https://www.google.com/search?q=" + carCodeName + "+" + carNum + "+flight+status";
            mWebView.loadUrl(googleUrl);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    // Hides page elements that clutter the embedded search result view.
    private void applyGoogleCleanup(WebView view) {
        // Each line runs a separate script in the loaded page. Each script hides only the first
        // element that matches and does nothing when none is found, so pages without these
        // elements are left as they are.
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('FAVrq RlsRgd if3fsrskHA_Q-WI_562leVwQ')[0]; if(el){el.style.display='none';} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('uysxde if3fsrskHA_Q-vHhAzc29eDw')[0]; if(el){el.style.display='none';} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('wiCzRb')[0]; if(el){el.style.display='none';} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('ehbJYe')[0]; if(el){el.style.display='none';} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementById('cnsp'); if(el){el.style.display='none';} })()");
    }

    /**
     * The first script clicks the first "row-trigger" element. The others hide the first element
     * with the "bottom" class, both app banners and the cookie bar when they are present.
     */
    private void applyPriorityPassCleanup(WebView view) {
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('row-trigger')[0]; if(el){el.click();} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('bottom')[0]; if(el){el.style.display='none';} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('app-banner rich-text android')[0]; if(el){el.style.display='none';} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementsByClassName('app-banner rich-text hidden ios')[0]; if(el){el.style.display='none';} })()");
        view.loadUrl("javascript:(function() { var el=document.getElementById('cookie-bar'); if(el){el.style.display='none';} })()");
    }

    // Shows the offline screen only for main-frame failures caused by lost connectivity.
    private void handleMainFrameError(WebResourceRequest request, WebResourceError error) {
        // A null request counts as the main frame. Failures of images, scripts and other
        // subresources are ignored, so one broken asset does not replace the whole page.
        if (request != null && !request.isForMainFrame()) {
            return;
        }

        // The offline screen needs either the connection check to report offline or an error code
        // that points to connectivity. Other failures, such as an HTTP 404 while online, leave the
        // page as it is.
        if (!mConCheck.isOffline() && !isOfflineError(error)) {
            return;
        }

        hasMainFrameError = true;
        hideLoadingIndicators();
        showErrorScreen(getString(R.string.offline_message));
    }

    private boolean isOfflineError(WebResourceError error) {
        if (error == null) {
            return false;
        }
        int code = error.getErrorCode();
        // The four codes cover a failed DNS lookup, a general I/O error, a timeout and a failed
        // connection to the server.
        return code == WebViewClient.ERROR_HOST_LOOKUP
                || code == WebViewClient.ERROR_IO
                || code == WebViewClient.ERROR_TIMEOUT
                || code == WebViewClient.ERROR_CONNECT;
    }

    private void hideLoadingIndicators() {
        // Resetting finished stops any pending one-second runnable from acting on a page that has
        // already failed.
        finished = false;
        mProgressBar.setVisibility(View.GONE);
        progressBarRound.setVisibility(View.GONE);
        animProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // getUrl is the page the WebView is on now, which after a redirect differs from the url
        // field.
        String currentUrl = mWebView != null ? mWebView.getUrl() : null;
        // The share button is added when the starting address was a flight status page or the
        // current page is a Google result. Otherwise the menu stays empty, but true is still
        // returned so it is shown.
        if ((url.contains("flightstatus")) || (currentUrl != null && currentUrl.contains("https://www.google"))) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_flight_share, menu);
            MenuItem itemShare = menu.findItem(R.id.shareFlight);
            shareMenu = (ImageView) itemShare.getActionView();
            if (shareMenu != null) {
                shareMenu.setPadding(0, 0, 30, 0);
                shareMenu.setImageResource(R.drawable.ic_share_white);
                YoYo.AnimationComposer annim = null;
                try {
                    // Bounces the share icon after a 2000 ms delay for 750 ms and repeats it
                    // twice. A failure of the animation is ignored so the click listener below is
                    // still attached.
                    annim = YoYo.with(Techniques.Bounce).delay(2000).duration(750).repeat(2);
                    annim.playOn(shareMenu);
                } catch (Exception ignored) {
                }
                shareMenu.setOnClickListener((View view) -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String appName = getString(R.string.app_name);
                    // The shared text is the my_flight string, the current page address, three
                    // line breaks, and share_body formatted with the app name and a store link
                    // built from this package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.my_flight) + "\n" +
                            mWebView.getUrl() + "\n\n\n" + String.format(getString(R.string.share_body),
                            appName, " https://play.google.com/store/apps/details?id="
                                    + getPackageName()));
                    startActivity(Intent.createChooser(sendIntent, getText(R.string.sharetitle)));
                });
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity outright instead of stepping back through the
        // WebView history.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView first and closes the activity only
        // when there is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Hides every loading indicator and the WebView before showing the message. The retry listener
     * is set again on each call and picks the load path by the same "flightstatus" test as
     * onCreate.
     */
    private void showErrorScreen(String message) {
        hideLoadingIndicators();
        mWebView.setVisibility(View.GONE);
        View emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        ((TextView) emptyView.findViewById(R.id.msg)).setText(message);
        emptyView.findViewById(R.id.retry_button).setOnClickListener(view -> {
            hideErrorScreen();
            if (url.contains("flightstatus")) {
                loadAdvanceWebView();
            } else {
                loadWebView();
            }
        });
    }

    /**
     * Public and reset on every page start, so it always leaves the WebView visible; the flight
     * status path hides the WebView again right after calling it.
     */
    public void hideErrorScreen() {
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(int progressValue) {
        mProgressBar.setProgress(progressValue);
        if (progressValue == 100) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

}
