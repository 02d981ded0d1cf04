/*
 * Static helpers that wrap newer Android APIs: typed package-manager flags, back-callback
 * registration, ImageReader.Builder setup, waiting on sync fences and typed parcelable lookups.
 * They hold no state and can be called in any order. The ImageReader configurers act on a builder
 * from createImageReaderBuilder and only matter if they run before it is built.
 * MediaFragmentBinder calls getBitmapParcelable only on API 34 and later.
 */
package app.media.control;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.w_2;

import com.inmobi.media.R6_2;

public abstract class ApiCompat {
    /**
     * Returns an empty flag set (value 0), meaning no resolve options, in the typed form that
     * newer PackageManager query overloads take.
     */
    public static PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback castBackCallback(Object m) {
        return (OnBackInvokedCallback) m;
    }

    /**
     * Registers at priority 0, while registerBackCallbackPriority uses 1000000, so a callback
     * registered there is offered the back event before this one.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback backCallback) {
        dispatcher.registerOnBackInvokedCallback(0, backCallback);
    }

    public static void registerBackCallbackPriority(OnBackInvokedDispatcher dispatcher, w_2 backCallback) {
        dispatcher.registerOnBackInvokedCallback(1000000, backCallback);
    }

    /**
     * These setters change the given builder in place, so one builder from
     * createImageReaderBuilder is configured by several of them in turn.
     */
    public static void configurePrivateFormat(ImageReader.Builder builder) {
        builder.setImageFormat(34);
    }

    public static void configureUsage(ImageReader.Builder builder) {
        builder.setUsage(256L);
    }

    public static ImageReader.Builder createImageReaderBuilder(int i, int i2) {
        return new ImageReader.Builder(i, i2);
    }

    /**
     * Blocks the calling thread with no timeout until the fence signals.
     */
    public static void awaitFence(SyncFence syncFence) {
        syncFence.awaitForever();
    }

    /**
     * Caps the reader at five images acquired at the same time.
     */
    public static void configureMaxImages(ImageReader.Builder builder) {
        builder.setMaxImages(5);
    }

    /**
     * Typed lookup that returns null when the intent carries no such extra.
     */
    public static Object getMessengerExtra(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static void noOp() {
    }

    public static Object getTelemetryControlInfo(Intent intent) {
        return intent.getParcelableExtra("lpTelemetryControlInfo", R6_2.class);
    }

    public static Object getBitmapParcelable(Bundle bundle, String str) {
        return bundle.getParcelable(str, Bitmap.class);
    }
}
