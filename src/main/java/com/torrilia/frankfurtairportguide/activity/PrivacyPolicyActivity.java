/*
 * Shows the privacy policy page in a WebView. When the consent SDK reports that privacy options
 * must be offered, it also reveals a button that reopens the consent form once the reader has
 * scrolled to the end. onCreate wires the views, configures the WebView client, loads the page and
 * then asks UserMessagingPlatform for the current requirement status. Page-finish and scroll
 * events all lead to updatePrivacyControlsForScroll. It keeps the divider and button hidden until
 * the status is REQUIRED, a URL is configured and the bottom is reached; after that they stay
 * shown. Load failures swap the WebView for an empty view whose retry reloads.
 */
package com.torrilia.frankfurtairportguide.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.torrilia.frankfurtairportguide.ConnectionCheck;
import com.torrilia.frankfurtairportguide.EdgeToEdgeHelper;
import com.torrilia.frankfurtairportguide.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private static final String TAG = "PrivacyPolicyActivity";
    /**
     * Slack in pixels: the bottom counts as reached once the visible bottom edge is within 70 px
     * of the content end.
     */
    private static final int SCROLL_REVEAL_THRESHOLD_PX = 70;

    private WebView webView;
    private View divider;
    private TextView privacySettingsButton;
    private ConnectionCheck connectionCheck;
    private ConsentInformation consentInformation;
    /**
     * Set from the consent status; every reveal of the privacy controls requires it.
     */
    private boolean isRevocationRequired;
    /**
     * Latches true on first reaching the bottom so scrolling back up keeps the controls shown;
     * reset on each load and when the status is not REQUIRED.
     */
    private boolean hasRevealedPrivacyControls;
    /**
     * False when the configured URL is blank; a built-in HTML message is then shown and the
     * controls are never revealed.
     */
    private boolean hasPrivacyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        EdgeToEdgeHelper.enable(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.privacy_webview);
        divider = findViewById(R.id.privacy_divider);
        privacySettingsButton = findViewById(R.id.btn_privacy_settings);
        connectionCheck = new ConnectionCheck(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.privacy_policy);
        }

        setupWebView();
        setupPrivacyOptionsButton();
        loadPrivacyPolicy();
        // Runs after setupPrivacyOptionsButton because it uses the consentInformation assigned
        // there.
        refreshPrivacyRequirement();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the error view at each page start lets a reload after a failure show
                // the WebView again.
                hideErrorScreen();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Content height can still change after this callback, so the bottom check is
                // repeated over time.
                schedulePrivacyControlsRefresh();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page; failing subresources such as images
                // leave it shown.
                if (request != null && request.isForMainFrame()) {
                    // Network-type error codes count as offline even when the connectivity check
                    // reports a connection.
                    if (connectionCheck.isOffline() || isOfflineError(error)) {
                        showErrorScreen(getString(R.string.offline_message));
                    } else {
                        showErrorScreen(getString(R.string.webpage_unavailable));
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request != null && request.isForMainFrame()) {
                    // An HTTP error status carries no network error code, so only the connectivity
                    // check picks the message here.
                    if (connectionCheck.isOffline()) {
                        showErrorScreen(getString(R.string.offline_message));
                    } else {
                        showErrorScreen(getString(R.string.webpage_unavailable));
                    }
                }
            }
        });
    }

    private void setupPrivacyOptionsButton() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The form's outcome, including any FormError, goes to handlePrivacyOptionsResult.
        privacySettingsButton.setOnClickListener(view ->
                UserMessagingPlatform.showPrivacyOptionsForm(this, this::handlePrivacyOptionsResult));
    }

    private void refreshPrivacyRequirement() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Both callbacks apply whatever status consentInformation currently holds, so a failed
        // update falls back to the last known status; runOnUiThread is used because the result
        // changes views.
        consentInformation.requestConsentInfoUpdate(this, params,
                () -> runOnUiThread(() -> applyPrivacyRequirementStatus(
                        consentInformation.getPrivacyOptionsRequirementStatus())),
                formError -> {
                    Log.w(TAG, "Unable to refresh privacy options status: " + formError.getMessage());
                    runOnUiThread(() -> applyPrivacyRequirementStatus(
                            consentInformation.getPrivacyOptionsRequirementStatus()));
                });
    }

    private void applyPrivacyRequirementStatus(
            ConsentInformation.PrivacyOptionsRequirementStatus status) {
        // Any status other than REQUIRED, including an unknown one, drops the scroll listener and
        // hides the controls.
        isRevocationRequired = status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
        Log.d(TAG, "Privacy options requirement status=" + status);

        if (isRevocationRequired) {
            webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    updatePrivacyControlsForScroll());
            schedulePrivacyControlsRefresh();
        } else {
            webView.setOnScrollChangeListener(null);
            hasRevealedPrivacyControls = false;
            hidePrivacyControls();
        }
    }

    private void handlePrivacyOptionsResult(FormError formError) {
        if (formError != null) {
            Toast.makeText(this,
                    getString(R.string.privacy_options_error, formError.getMessage()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPrivacyPolicy() {
        // When offline the URL is not read, so hasPrivacyUrl keeps its previous value.
        if (connectionCheck.isOffline()) {
            showErrorScreen(getString(R.string.offline_message));
            return;
        }

        // Trimmed so a whitespace-only resource counts as no URL.
        String privacyPolicyUrl = getString(R.string.privacy_policy_url).trim();
        hasPrivacyUrl = !TextUtils.isEmpty(privacyPolicyUrl);
        hasRevealedPrivacyControls = false;
        hideErrorScreen();

        if (hasPrivacyUrl) {
            webView.loadUrl(buildDisplayUrl(privacyPolicyUrl));
        } else {
            hidePrivacyControls();
            webView.loadDataWithBaseURL(null, getString(R.string.privacy_policy_missing_html),
                    "text/html", "UTF-8", null);
        }
    }

    private void showErrorScreen(String message) {
        webView.setVisibility(View.GONE);
        // If empty_view isn't in the layout, the WebView is only hidden and no retry is offered.
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            ((TextView) emptyView.findViewById(R.id.msg)).setText(message);
            // Retry repeats the whole load, including the offline check, so a device that is still
            // offline comes back to this screen.
            emptyView.findViewById(R.id.retry_button).setOnClickListener(v -> {
                hideErrorScreen();
                loadPrivacyPolicy();
            });
        }
    }

    private void hideErrorScreen() {
        View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        webView.setVisibility(View.VISIBLE);
    }

    private boolean isOfflineError(WebResourceError error) {
        if (error == null) {
            return false;
        }
        int errorCode = error.getErrorCode();
        // These four codes mark DNS, connection, timeout and I/O failures, which are treated as a
        // missing connection.
        return errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_IO;
    }

    // PDFs are shown through the Google Docs viewer
    private String buildDisplayUrl(String sourceUrl) {
        // A dropbox.com link ending in policy.pdf?dl=0 becomes policy.pdf?raw=1, which contains
        // .pdf? and so is URI-encoded into the viewer's url parameter.
        String dropboxNormalizedUrl = normalizeDropboxUrl(sourceUrl);
        if (looksLikePdf(dropboxNormalizedUrl)) {
            return "https://docs.google.com/gview?embedded=1&url=" + Uri.encode(dropboxNormalizedUrl);
        }
        return dropboxNormalizedUrl;
    }

    private String normalizeDropboxUrl(String sourceUrl) {
        if (!sourceUrl.contains("dropbox.com")) {
            return sourceUrl;
        }

        // dl=0 becomes raw=1; a link with neither raw=1 nor dl=1 afterwards gets raw=1 appended
        // with & if it already has a query, else with ?.
        String normalizedUrl = sourceUrl.replace("dl=0", "raw=1");
        if (!normalizedUrl.contains("raw=1") && !normalizedUrl.contains("dl=1")) {
            normalizedUrl += normalizedUrl.contains("?") ? "&raw=1" : "?raw=1";
        }
        return normalizedUrl;
    }

    private boolean looksLikePdf(String sourceUrl) {
        // Lower-cased so .PDF also matches; the application/pdf check catches links that name the
        // MIME type.
        String normalizedUrl = sourceUrl.toLowerCase();
        return normalizedUrl.endsWith(".pdf")
                || normalizedUrl.contains(".pdf?")
                || normalizedUrl.contains("application/pdf");
    }

    private void updatePrivacyControlsForScroll() {
        if (!isRevocationRequired || !hasPrivacyUrl) {
            hasRevealedPrivacyControls = false;
            hidePrivacyControls();
            return;
        }

        if (hasRevealedPrivacyControls) {
            showPrivacyControls();
            return;
        }

        if (hasReachedBottom()) {
            hasRevealedPrivacyControls = true;
            showPrivacyControls();
            Log.d(TAG, "Privacy controls revealed");
        }
    }

    private boolean hasReachedBottom() {
        // getContentHeight is in CSS pixels and is scaled by screen density to compare with view
        // pixels, so 1200 at density 2.5 gives 3000 px.
        int contentHeightPx = (int) Math.floor(
                webView.getContentHeight() * getResources().getDisplayMetrics().density);
        int viewportHeight = webView.getHeight();

        // Before layout or content load a height is 0, and the bottom is not treated as reached.
        if (contentHeightPx <= 0 || viewportHeight <= 0) {
            return false;
        }

        // A page that can't scroll further down, such as one shorter than the viewport, counts as
        // read to the end.
        if (!webView.canScrollVertically(1)) {
            return true;
        }

        // With scrollY 2200 and viewport 750 the bottom edge is at 2950, which reaches 3000 - 70 =
        // 2930, so the controls appear.
        return webView.getScrollY() + viewportHeight >= contentHeightPx - SCROLL_REVEAL_THRESHOLD_PX;
    }

    private void schedulePrivacyControlsRefresh() {
        // Checks now, after 250 ms and after 750 ms to give the page time to lay out; repeat runs
        // only show or hide the same views.
        webView.post(this::updatePrivacyControlsForScroll);
        webView.postDelayed(this::updatePrivacyControlsForScroll, 250);
        webView.postDelayed(this::updatePrivacyControlsForScroll, 750);
    }

    private void showPrivacyControls() {
        divider.setVisibility(View.VISIBLE);
        privacySettingsButton.setVisibility(View.VISIBLE);
    }

    private void hidePrivacyControls() {
        divider.setVisibility(View.GONE);
        privacySettingsButton.setVisibility(View.GONE);
    }
}
