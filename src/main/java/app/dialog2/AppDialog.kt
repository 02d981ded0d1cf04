package app.dialog2

import android.app.Activity
import android.view.View
import lanrilor.soundspeaker.louder.R
import ui.base.BaseDialog

/** The "ask a question" dialog: the same content as the popup of util4 AppUtils.showPopup; its button closes it. */
class AppDialog(activity: Activity) : BaseDialog(activity) {
    override fun getLayoutResId(): Int = R.layout.view_ask_question

    override fun onCreate() {
        findViewById<View?>(R.id.txtatb)?.setOnClickListener { dismiss() }
    }
}
