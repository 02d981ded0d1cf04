package actions

import android.app.Activity
import android.widget.Toast

/** Debug panel: runs the switch dialog's action [id] (-1: none) and says so. */
object ActionRunner {
    @JvmStatic
    fun run(id: Int, activity: Activity, enabled: Boolean) {
        Toast.makeText(activity, "action $id: $enabled", Toast.LENGTH_SHORT).show()
    }
}
