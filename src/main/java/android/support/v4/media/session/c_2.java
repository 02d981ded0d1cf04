package android.support.v4.media.session;

import android.content.Context;

import app.permissions.PreferenceStore;

/** The app's preference helper in this package: reads a boolean stored in a named preferences file. */
public class c_2 {
    public static boolean d(PreferenceStore.Companion companion, Context context, String file, String key, boolean defaultValue) {
        return PreferenceStore.MANAGER.getNamedPreferences(context, file).getBoolean(key, defaultValue);
    }
}
