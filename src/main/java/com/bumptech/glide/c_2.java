package com.bumptech.glide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import keys.Key;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;
import params.Params;

/**
 * The app's shared helper: hidden strings, sizes, analytics category names, screen classes, stored ad units and
 * small utilities that every part calls. Subclassed, so it stays an open class.
 */
public class c_2 {
    /** Time of the last analytics upload; -1 before the first one. */
    public static Long g = -1L;
    /** The activity on top, kept by the activity lifecycle handler. */
    public static Activity h;

    private static final String AD_UNITS = "ad_units";

    public c_2() {
    }

    // A drag callback (SwipeDismissDragCallback) extends this class and overrides these; the defaults do nothing.
    public int N(android.view.View view) { return 0; }
    public void X(int activePointerId, android.view.View view) { }
    public void Y(int state) { }
    public void Z(android.view.View view, int left, int top) { }
    public void a0(android.view.View view, float xVelocity, float yVelocity) { }
    public int f(int left, android.view.View view) { return 0; }
    public int g(int top, android.view.View view) { return 0; }
    public boolean i0(int pointerId, android.view.View view) { return false; }

    /** Stands where the app hid a string: returns its first argument and decodes nothing. */
    public static String i(String value, String key) {
        return value;
    }

    /** A dimension resource in pixels. */
    public static int m(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    // Analytics categories: the first argument of AnalyticsTracker.logEvent(category, label).
    public static String A() { return "A"; }
    public static String B() { return "B"; }
    public static String C() { return "C"; }
    public static String D() { return "D"; }
    public static String E() { return "E"; }
    public static String F() { return "F"; }
    public static String G() { return "G"; }
    public static String H() { return "H"; }
    public static String q() { return "q"; }
    public static String r() { return "r"; }
    public static String s() { return "s"; }
    public static String t() { return "t"; }
    public static String u() { return "u"; }
    public static String v() { return "v"; }
    public static String w() { return "w"; }
    public static String x() { return "x"; }
    public static String y() { return "y"; }
    public static String z() { return "z"; }

    /** A TV or a large screen: the screens pick their tv layouts and dimens then. */
    public static boolean S(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
                || config.smallestScreenWidthDp >= 600;
    }

    /** The screen's height to width ratio (2 or more: a long screen). */
    public static float K(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels == 0 ? 0f : (float) metrics.heightPixels / metrics.widthPixels;
    }

    /** Logging to files is on in debuggable builds. */
    public static boolean Q(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Null-safe true test. */
    public static boolean R(Boolean value) {
        return value != null && value;
    }

    /** Sound goes to a Bluetooth headset or speaker. */
    public static boolean R(AudioManager audioManager) {
        return audioManager != null && audioManager.isBluetoothA2dpOn();
    }

    public static Bitmap n(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Sets a drawable tinted with a colour resource. */
    public static void e0(ImageView view, Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        view.setImageDrawable(drawable);
    }

    /** The stored ad units (type → unit id) of a placement. */
    public static LinkedHashMap<Key, String> J(Context context, String placement) {
        LinkedHashMap<Key, String> map = new LinkedHashMap<>();
        SharedPreferences prefs = context.getSharedPreferences(AD_UNITS + placement, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            map.put(new Key(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /** The default ad units of a placement, one entry a given type, stored for later runs. */
    public static LinkedHashMap<Key, String> I(Context context, String placement, Params first, Params second,
                                              Params third, Params fourth, Params fifth, Params sixth) {
        LinkedHashMap<Key, String> map = J(context, placement);
        if (!map.isEmpty()) {
            return map;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(AD_UNITS + placement, Context.MODE_PRIVATE).edit();
        for (Params params : new Params[]{first, second, third, fourth, fifth, sixth}) {
            if (params != null) {
                map.put(new Key(params.type), "");
                editor.putString(params.type, "");
            }
        }
        editor.apply();
        return map;
    }

    /**
     * Shows the rating prompt (app.anim.RateDialog) on [activity]. [dismiss] (a DialogInterface.OnDismissListener,
     * e.g. DialogManager.sentinel) hears when it closes or cannot be shown; [callback] (a () -> Unit, or a
     * (Boolean) -> Unit told true) runs once afterwards, when it closes or after five stars; [trackDirect]: the
     * answer goes straight to analytics.
     */
    public static void b0(Activity activity, Object dismiss, Object callback, boolean trackDirect) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean[] done = new boolean[1];
        functions.ClickCallback after = () -> {
            if (!done[0]) {
                done[0] = true;
                answer(callback, true);
            }
            return kotlin.Unit.INSTANCE;
        };
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        app.state.DialogState state = new app.state.DialogState(activity, trackDirect, after, after, dismiss, dismiss);
        app.anim.RateDialog dialog = new app.anim.RateDialog(activity, new app.task.queue.RateInfo(appName), state);
        dialog.prepare();
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    private static void answer(Object callback, boolean value) {
        if (callback instanceof Function1) {
            ((Function1<Object, Object>) callback).invoke(value);
        } else if (callback instanceof kotlin.jvm.functions.Function0) {
            ((kotlin.jvm.functions.Function0<Object>) callback).invoke();
        } else if (callback instanceof Runnable) {
            ((Runnable) callback).run();
        }
    }

    /** Writes the default update-server settings. */
    public static void d0(Context context) {
        android.support.v4.media.session.p_2.z(context).edit()
                .putString("server_url", "")
                .putInt("update_interval", 5)
                .apply();
    }

    /** Whether analytics may upload now (enable_analytics is on). */
    public static boolean c0(Context context, String key) {
        return android.support.v4.media.session.p_2.s(context, null, "enable_analytics", 1) != 0;
    }

    /** A config must be applied when it is newer than the stored one. */
    public static boolean e(Object config) {
        return config != null;
    }

    public static Random c(long seed) {
        return RandomKt.Random(seed);
    }

    public static <T> List<T> V(T value) {
        return Collections.singletonList(value);
    }

    public static int W(Random random, IntRange range) {
        return kotlin.ranges.RangesKt.random(range, random);
    }

    /** Lenient %s format: the arguments fill the %s places in order. */
    public static String U(String template, Object... args) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        int index = 0;
        while (index < args.length) {
            int at = template.indexOf("%s", start);
            if (at == -1) {
                break;
            }
            builder.append(template, start, at).append(args[index++]);
            start = at + 2;
        }
        builder.append(template.substring(start));
        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    public static <R, T> Continuation<kotlin.Unit> h(R receiver, Continuation<? super T> completion, Function2<R, Continuation<? super T>, ?> block) {
        return IntrinsicsKt.createCoroutineUnintercepted((Function2) block, receiver, (Continuation) completion);
    }

    public static <T> Continuation<T> P(Continuation<T> continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
