/*
 * Wraps a KeyListener so that the backspace and forward-delete keys go first to
 * UpgradeHolder.handleDeleteKey on the Editable. All other key events, and all other calls, pass
 * unchanged to the wrapped listener.
 */
package app.emoji;

import app.ads.AdStore;
import app.billing.UpgradeHolder;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final AdStore metaHelper;

    public EmojiKeyListener(KeyListener keyListener) {
        AdStore metaKeyKeyListener = new AdStore();
        this.delegate = keyListener;
        this.metaHelper = metaKeyKeyListener;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        this.delegate.clearMetaKeyState(view, editable, i);
    }

    @Override
    public final int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        boolean handled;
        // The helper is only dereferenced here; the delete work itself is done by the static
        // UpgradeHolder call.
        AdStore helper = this.metaHelper;
        helper.getClass();
        // 67 is KEYCODE_DEL, 112 is KEYCODE_FORWARD_DEL
        if (i == 67) {
            // The boolean tells the handler the deletion direction: false for backspace and true
            // for forward delete.
            handled = UpgradeHolder.handleDeleteKey(editable, keyEvent, false);
        } else if (i != 112) {
            handled = false;
        } else {
            handled = UpgradeHolder.handleDeleteKey(editable, keyEvent, true);
        }
        // A consumed key still advances the Editable's meta-key state the way any key press would,
        // and the wrapped listener never sees it. An unhandled key goes to the wrapped listener as
        // usual.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }
        return this.delegate.onKeyDown(view, editable, i, keyEvent);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return this.delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return this.delegate.onKeyUp(view, editable, i, keyEvent);
    }
}
