/*
 * Wraps an EditText's input connection so that delete requests from the input method go first
 * through SharedHooks.deleteEmojiAroundCursor. The wrapped connection is used only when that call
 * returns false. When EmojiCompat.k is set and b() returns 1, the constructor also writes the
 * loaded metadata version and a replaceAll flag into the EditorInfo extras.
 */
package app.emoji;

import app.bridge.SharedHooks;
import app.dialog.ConfirmDialog;
import app.metadata.EmojiMetadata;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.f_2;

import java.nio.ByteBuffer;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final SharedHooks emojiDeleter;

    public EmojiInputConnection(
            EditText view, InputConnection delegate, EditorInfo outAttrs) {
        // The false argument makes the wrapper immutable, so setTarget cannot later swap the
        // delegate connection.
        super(delegate, false);
        this.editText = view;
        this.emojiDeleter = new SharedHooks();
        if (EmojiCompat.k != null) {
            EmojiCompat emojiCompat = EmojiCompat.a();
            if (emojiCompat.b() == 1) {
                // Without an EditorInfo there is nowhere to publish the extras. The extras Bundle
                // itself is created only when missing, so existing entries are kept.
                if (outAttrs == null) {
                    return;
                }
                if (outAttrs.extras == null) {
                    outAttrs.extras = new Bundle();
                }
                f_2 emojiHelper = emojiCompat.e;
                emojiHelper.getClass();
                Bundle extras = outAttrs.extras;

                // Read the metadata version from the loaded emoji table, 0 if absent
                EmojiMetadata table = (EmojiMetadata) ((ConfirmDialog) emojiHelper.b).metadata;
                int offset = table.fieldOffset(4);
                // A nonzero field offset is relative to the table's start, so the int is read at
                // offset plus position in the shared buffer.
                int version = offset != 0 ? ((ByteBuffer) table.buffer).getInt(offset + table.position) : 0;
                extras.putInt("android.support.text.emoji.emojiCompat_metadataVersion", version);

                Bundle extras2 = outAttrs.extras;

                boolean useEmojiAsDefaultStyle = false;

                // Always false, so the replaceAll extra is never published as true.
                extras2.putBoolean("android.support.text.emoji.emojiCompat_replaceAll", useEmojiAsDefaultStyle);
            }
        }
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        Editable text = editText.getEditableText();
        emojiDeleter.getClass();
        // The false flag marks lengths in UTF-16 chars, and the code-point variant below passes
        // true. When the hook handles the deletion, the wrapped connection is never called.
        if (!SharedHooks.deleteEmojiAroundCursor(this, text, i, i2, false)) {
            if (super.deleteSurroundingText(i, i2)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        Editable text = editText.getEditableText();
        emojiDeleter.getClass();
        if (!SharedHooks.deleteEmojiAroundCursor(this, text, i, i2, true)) {
            if (super.deleteSurroundingTextInCodePoints(i, i2)) {
                return true;
            }
            return false;
        }
        return true;
    }
}
