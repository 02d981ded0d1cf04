/*
 * Serves two uses chosen by the public constructor. The private constructor stores every argument
 * in generic slots, and invoke casts them back for the given kind. Kind 0, when passed true,
 * builds a MultiTaskRunner for the media fragment and shows a bottom sheet of the list through
 * DialogManager. Kind 1 checks a typed preset name against the dialog's existing entry names,
 * which are cached on the dialog. It then either flags the name or closes the dialog and saves it.
 */
package app.media.control

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.ads.MultiTaskRunner
import app.dialog2.NameSaver
import app.ui.util.AppUtils
import app.ui.toast.ToastHelper
import app.core.PresetNameDialog
import styling.ViewStyler
import lanrilor.soundspeaker.louder.media.MediaControllerFragment
import app.audio.DialogManager

/**
 * Kind 0: when the received flag is true, shows a bottom sheet for the given list.
 * Kind 1: checks the name typed into the edit text; a name already in use is flagged,
 * otherwise the dialog is closed and the name is saved.
 */
internal class NameInputClickHandler private constructor(
    private val kind: Int,
    private val source: KeyEvent.Callback,
    private val first: Any,
    private val second: Any,
    private val view: View,
    private val target: Any,
) : (Any?) -> Unit {

    /**
     * Slots: source is the edit text, first the name dialog, second the error text and target the
     * NameSaver.
     */
    constructor(
        editText: AppCompatEditText,
        nameDialog: PresetNameDialog,
        errorText: AppCompatTextView,
        view: View,
        nameSaver: NameSaver,
    ) : this(1, editText, nameDialog, errorText, view, nameSaver)

    /**
     * Slots: source is the activity, first the list, second the context and target the owning
     * fragment.
     */
    constructor(
        fragmentManager: FragmentActivity,
        genreList: ArrayList<*>,
        context: Context,
        owner: MediaControllerFragment,
        view: View,
    ) : this(0, fragmentManager, genreList, context, view, owner)

    override operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val isSelected = p1 as Boolean
                if (isSelected) {
                    val callback = MultiTaskRunner(second as Context, target as MediaControllerFragment, view, 2)

                    val state = DialogManager.sentinel
                    val fragmentManager = source as FragmentActivity
                    val sheet = AppUtils.showBottomSheet(fragmentManager, first as ArrayList<*>, callback, state)
                    DialogManager.showDialog(fragmentManager, sheet)
                }
            }
            else -> {
                val text = (source as AppCompatEditText).text
                // Surrounding spaces are trimmed, so "  Rock " matches "Rock". A null text becomes
                // the string "null" through Kotlin's null-safe toString.
                val name = text?.trim().toString()
                val nameDialog = first as PresetNameDialog
                // Collect the names already in use once.
                if (nameDialog.names == null) {
                    nameDialog.names = ArrayList()
                    for (entry in nameDialog.entries) {
                        nameDialog.names!!.add(entry.name)
                    }
                }
                val names = nameDialog.names!!
                // The match is exact and case-sensitive.
                if (names.contains(name)) {
                    val errorView = second as AppCompatTextView
                    // For a duplicate, the field is styled as an error, a toast is shown and the
                    // error text appears. The dialog stays open so the name can be edited.
                    ViewStyler.applyErrorStyle(nameDialog, errorView, nameDialog.activity, 2130903480, 2131034269)
                    val context = view.context
                    val message = view.context.getString(2131820584)
                    ToastHelper.showToast(context, message, false, 10)
                    errorView.visibility = View.VISIBLE
                } else {
                    // If the dialog is null, the dismiss is skipped but the name is still saved.
                    nameDialog.dialog?.dismiss()
                    (target as NameSaver).save(name)
                }
            }
        }
    }
}
