/*
 * Forwards each WebView load-progress change, from 0 to 100, to the listener given at
 * construction, then lets the base client run.
 */
package com.torrilia.frankfurtairportguide.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hands the page load progress (0 to 100) to its listener. */
public class MyWebChromeClient extends WebChromeClient {

    public interface ProgressListener {
        void onUpdateProgress(int progressValue);
    }

    private final ProgressListener listener;

    public MyWebChromeClient(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener must not be null, because it is called on every change.
        listener.onUpdateProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
