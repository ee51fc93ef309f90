/*
 * Static helpers that each build one Android platform object or set one window layout field
 * straight from their arguments; they share no state and need no call order.
 */
package androidx.tracing;

import android.app.job.JobInfo;
import android.media.MediaCodec;
import android.media.metrics.PlaybackErrorEvent;
import android.net.Uri;
import android.view.WindowManager;

import dalvik.system.DelegateLastClassLoader;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static JobInfo.TriggerContentUri m(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    /**
     * The two ints pass in order to the Pattern constructor, which reads them as encrypted and
     * skipped block counts.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static PlaybackErrorEvent.Builder m() {
        return new PlaybackErrorEvent.Builder();
    }

    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    // Intentionally empty.
    public static void noOp() {}

    public static void m(WindowManager.LayoutParams layoutParams, int i) {
        // Only mutates the passed params, so a window sees the new cutout mode once those params
        // are applied to it.
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    // Intentionally empty.
    public static void noOpOther() {}
}
