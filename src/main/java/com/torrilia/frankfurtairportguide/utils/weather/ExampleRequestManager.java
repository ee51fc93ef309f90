package com.torrilia.frankfurtairportguide.utils.weather;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** Holds the app's one Volley request queue. */
public class ExampleRequestManager {

    private static ExampleRequestManager instance;
    private final RequestQueue requestQueue;

    private ExampleRequestManager(Context context) {
        // Built on HttpURLConnection alone; Volley.newRequestQueue also links the Apache HTTP client,
        // which current Android no longer has.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized ExampleRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExampleRequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
