package com.torrilia.frankfurtairportguide;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Central instruction set for edge-to-edge across all activities.
 * Call {@link #enable(Activity)} in each activity.
 * Call {@link #applyTopInsets(View)} on roots that contain their own toolbar.
 * Call {@link #applyBottomInsets(View)} on roots with a bottom bar (e.g. BottomNavigationView).
 * Call {@link #applyVerticalInsets(View)} on full-screen content roots.
 */
public final class EdgeToEdgeHelper {

    /**
     * Static-only utility, never instantiated.
     */
    private EdgeToEdgeHelper() {}

    /** Enables edge-to-edge on the given activity if it is a ComponentActivity. */
    public static void enable(Activity activity) {
        // Other Activity types are left unchanged, without edge-to-edge and without error.
        if (activity instanceof ComponentActivity) {
            // First style sets the status bar and second the navigation bar; the second color is
            // half-transparent black.
            EdgeToEdge.enable((ComponentActivity) activity,
                    SystemBarStyle.dark(Color.parseColor("#00aff0")),
                    SystemBarStyle.dark(Color.parseColor("#80000000")));
        }
    }

    /** Enables edge-to-edge and applies vertical system-bar insets to the root view (for plain/full-screen content). */
    public static void enableWithInsets(Activity activity, View root) {
        // Enable first so the window draws behind the bars before the insets are applied.
        enable(activity);
        applyVerticalInsets(root);
    }

    /**
     * Pushes top padding equal to the top system-bar inset.
     * Use on the root view when the layout already contains its own colored toolbar.
     */
    public static void applyTopInsets(View root) {
        // Original padding is captured once, so repeated inset passes never stack. For example, pt
        // 8 with a 24px bar always gives 32, never 56.
        int pl = root.getPaddingLeft(), pt = root.getPaddingTop(),
            pr = root.getPaddingRight(), pb = root.getPaddingBottom();
        // Replaces any inset listener already set on this view, so only one of these helpers can
        // be active per root.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
            v.setPadding(pl, pt + top, pr, pb);
            // Insets are returned unconsumed so child views still receive them.
            return insets;
        });
        // Forces an inset pass in case the view is already attached and the first pass has
        // happened.
        ViewCompat.requestApplyInsets(root);
    }

    /**
     * Pushes bottom padding equal to the bottom system-bar inset.
     * Use on the root view when the layout contains a BottomNavigationView or similar footer.
     */
    public static void applyBottomInsets(View root) {
        // Same one-time capture as the top variant: pb 0 with a 48px nav bar gives 48 on every
        // pass.
        int pl = root.getPaddingLeft(), pt = root.getPaddingTop(),
            pr = root.getPaddingRight(), pb = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            int bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            v.setPadding(pl, pt, pr, pb + bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    /**
     * Pushes top and bottom padding equal to the respective system-bar heights.
     * Use on full-screen content roots (WebView layouts, full-screen cards, etc.).
     */
    public static void applyVerticalInsets(View root) {
        int pl = root.getPaddingLeft(), pt = root.getPaddingTop(),
            pr = root.getPaddingRight(), pb = root.getPaddingBottom();
        // Adds both bars to the captured padding; e.g. pt 0, pb 0 with 24 and 48 gives 24 top and
        // 48 bottom.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(pl, pt + sys.top, pr, pb + sys.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }
}
