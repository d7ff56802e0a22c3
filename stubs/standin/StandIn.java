/*
 * Stand-in shared by the ad network stand-ins in stubs/ (tt, gdt, ks, vv, noah, ssp, adx): how a
 * load answers and how a stand-in ad's video plays. Not any network's code.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

public final class StandIn {
    /**
     * How long a stand-in ad's video plays.
     */
    public static final long VIDEO_MS = 15000;

    private StandIn() {
    }

    /**
     * How a load answers.
     */
    public interface Callback<T> {
        void onLoad(T ad);

        void onError(int code, String message);
    }

    /**
     * A splash or full-screen ad of one network.
     */
    public static final class Ad {
        public final String network;
        public final String unitId;

        public Ad(String network, String unitId) {
            this.network = network;
            this.unitId = unitId;
        }
    }

    /**
     * Answers on the main looper: an error for an empty unit id, else the ad.
     */
    public static <T> void answer(final String unitId, final T ad, final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    callback.onError(40001, "unit id is empty");
                } else {
                    callback.onLoad(ad);
                }
            }
        });
    }

    /**
     * The video plays while the view is in a window: attaching it shows the ad and starts the
     * video, which ends after durationMs; detaching it before then pauses the video, and attaching
     * it again starts it over.
     */
    public static void play(View view, long durationMs, Runnable start, Runnable end, Runnable pause) {
        play(view, durationMs, start, end, pause, null);
    }

    /**
     * As above, but where resume is given, attaching the view again after a pause runs resume and
     * plays the rest of the video.
     */
    public static void play(View view, final long durationMs, final Runnable start, final Runnable end,
            final Runnable pause, final Runnable resume) {
        final Handler handler = new Handler(Looper.getMainLooper());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean playing;
            private long left;
            private long since;
            private final Runnable finish = new Runnable() {
                @Override
                public void run() {
                    playing = false;
                    left = 0;
                    end.run();
                }
            };

            @Override
            public void onViewAttachedToWindow(View v) {
                playing = true;
                if (resume != null && left > 0) {
                    resume.run();
                } else {
                    left = durationMs;
                    start.run();
                }
                since = SystemClock.uptimeMillis();
                handler.postDelayed(finish, left);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (playing) {
                    playing = false;
                    left -= SystemClock.uptimeMillis() - since;
                    handler.removeCallbacks(finish);
                    pause.run();
                }
            }
        });
    }

    /**
     * Lays the view out at the screen's size, as rendering an express ad does.
     */
    public static void measure(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
    }
}
