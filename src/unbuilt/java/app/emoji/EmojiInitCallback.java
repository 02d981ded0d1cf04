/*
 * Refreshes one of two kinds of widget when its callbacks fire: an EditText (kind 0) or a
 * SwitchCompat (kind 1). The widget is held only through a WeakReference, so this callback does
 * not keep the view from being collected.
 */
package app.emoji;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.emoji2.text.g_2;

import java.lang.ref.WeakReference;

public final class EmojiInitCallback extends g_2 {
    public final int kind;
    public final WeakReference target;

    public EmojiInitCallback(EditText editText) {
        this.kind = 0;
        this.target = new WeakReference(editText);
    }

    public EmojiInitCallback(SwitchCompat switchCompat) {
        this.kind = 1;
        this.target = new WeakReference(switchCompat);
    }

    @Override
    public void a() {
        // For an EditText, a() does nothing. For a SwitchCompat, both a() and b() call c(), but
        // only if the switch is still reachable.
        switch (this.kind) {
            case 0:
                return;
            default:
                SwitchCompat switchCompat = (SwitchCompat) this.target.get();
                if (switchCompat != null) {
                    switchCompat.c();
                }
        }
    }

    @Override
    public final void b() {
        switch (this.kind) {
            case 0:
                // Unlike the switch branch, this passes the EditText without a null check, so a
                // view that was already collected reaches refresh as null.
                EditTextRefresher.refresh((EditText) this.target.get(), 1);
                return;
            default:
                SwitchCompat switchCompat = (SwitchCompat) this.target.get();
                if (switchCompat != null) {
                    switchCompat.c();
                }
        }
    }
}
