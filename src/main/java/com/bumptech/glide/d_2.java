package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;
import sheet.ManagedDialog;

/** The app's third shared helper: debug mode, ads SDK start, the ask dialog, RTL test and precondition checks. */
public class d_2 {
    /** Debug/test-device mode. */
    public static boolean a;

    public d_2() {
    }

    /** Makes sure the ads SDK is started before an ad loads. */
    public static void l(Context context) {
        if (!MobileAds.isInitialized()) {
            MobileAds.initialize(context.getApplicationContext());
        }
    }

    /**
     * The permission prompt (app.dialog2.ConsentFragment): its OK answers [callback] (a (Boolean) -> Any, or a
     * () -> Unit run on yes); [dismiss] (a DialogInterface.OnDismissListener) lets the dialog queue go on.
     */
    @SuppressWarnings("unchecked")
    public static ManagedDialog q(Activity activity, Object callback, Object dismiss) {
        Function1<Boolean, Object> onResult = answer -> {
            if (callback instanceof Function1) {
                ((Function1<Object, Object>) callback).invoke(answer);
            } else if (callback instanceof kotlin.jvm.functions.Function0 && answer) {
                ((kotlin.jvm.functions.Function0<Object>) callback).invoke();
            }
            return kotlin.Unit.INSTANCE;
        };
        DialogInterface.OnDismissListener listener = dismiss instanceof DialogInterface.OnDismissListener
                ? (DialogInterface.OnDismissListener) dismiss : dialog -> { };
        return new app.dialog2.ConsentFragment(activity, onResult, listener);
    }

    /** Right-to-left layout. */
    public static boolean u(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void i(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static int j(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    public static <T> T k(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** An error as the platform channel replies it. */
    public static List<Object> f(Throwable throwable) {
        return Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(), String.valueOf(throwable.getCause()));
    }
}
