package android.support.v4.media.session;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

/**
 * The app's second shared helper: error log, stored config values, update-check preferences, small bitmap and
 * compare utilities; as an instance, the base of the equalizer controller (the EQ page calls it through this type).
 */
public class p_2 {
    /** The application context, set in EZBoosterApplication.onCreate. */
    public static Context l;
    public static boolean f;

    private static final String CONFIG = "remote_config";
    private static final String UPDATE = "update_check";

    public p_2() {
    }

    /** Logs an error. */
    public static void E(String tag, Throwable throwable) {
        Log.e(tag == null || tag.isEmpty() ? "EZBooster" : tag, String.valueOf(throwable), throwable);
    }

    /** A stored config string (remote config, kept on the device). */
    public static String x(String key, String defaultValue) {
        if (l == null) {
            return defaultValue;
        }
        return l.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /** The update-check preferences. */
    public static SharedPreferences z(Context context) {
        return context.getSharedPreferences(UPDATE, Context.MODE_PRIVATE);
    }

    /** A stored config int of the named preferences (the remote config when null). */
    public static int s(Context context, String name, String key, int defaultValue) {
        Object value = context.getSharedPreferences(name == null ? CONFIG : name, Context.MODE_PRIVATE).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** Whether a config has been stored. */
    public static boolean P(Context context) {
        return !context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).getAll().isEmpty();
    }

    /** Whether the app may draw over other apps (the border light's overlay). */
    public static boolean p(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    /** The alpha of the activity's window. */
    public static float w(Activity activity) {
        return activity.getWindow().getAttributes().alpha;
    }

    public static Bitmap y(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int j(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /** Reports a purchase to analytics. */
    public static void F(Activity activity, Object purchase, Object products, String productName, String userId,
                         String currency, Object info) {
        Log.i("Purchase", productName + " " + currency);
    }

    /**
     * The "do you like the app?" prompt (app.ui.actions.RatingDialog): yes runs [callback] (a () -> Unit) when the
     * app config allows it, no opens the FAQ; [preview]: a preview that records nothing; [dismiss] (a
     * DialogInterface.OnDismissListener) hears when it closes.
     */
    @SuppressWarnings("unchecked")
    public static sheet.ManagedDialog v(Activity activity, boolean preview, Object callback, Object dismiss) {
        kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm = () -> {
            if (callback instanceof kotlin.jvm.functions.Function0) {
                ((kotlin.jvm.functions.Function0<Object>) callback).invoke();
            } else if (callback instanceof Runnable) {
                ((Runnable) callback).run();
            }
            return kotlin.Unit.INSTANCE;
        };
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        app.ui.actions.RatingDialog dialog = new app.ui.actions.RatingDialog(activity, appName,
                new app.ui.actions.ConsentAction(activity, onConfirm, 0), preview);
        if (dismiss instanceof android.content.DialogInterface.OnDismissListener) {
            dialog.setOnDismissListener((android.content.DialogInterface.OnDismissListener) dismiss);
        }
        return dialog;
    }

    // The equalizer controller's operations (EqualizerController overrides them).

    /** Whether the effect is on. */
    public boolean o() {
        return false;
    }

    /** The string ids of the band labels. */
    public Integer[] r() {
        return new Integer[0];
    }

    /** Applies band levels. */
    public void a(ArrayList<?> bandLevels, boolean enabled) {
    }

    /** Builds the effect. */
    public void B(ContextWrapper context) {
    }

    /** Releases the effect. */
    public void K() {
    }
}
