package app.core2

// The app kinds of the merged class Dispatcher: its first-commit file Dispatcher.kt stays out of the build (its library kinds need library internals that are not on the class path).

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File

open class Dispatcher {

    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?
    @JvmField
    val kind: Int

    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    constructor(kind: Int, primary: Any?, secondary: Any?, ignored: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
        this.primary = null
        this.secondary = null
    }

    constructor(secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = null
        this.secondary = secondary
    }

    constructor(context: Context) {
        this.kind = 7
        this.primary = context
        this.secondary = null
    }

    companion object {

        @JvmStatic
        fun deleteDatabaseFile(databaseName: String) {
            if (!databaseName.equals(":memory:", ignoreCase = true) && databaseName.trim().isNotEmpty()) {
                try {
                    SQLiteDatabase.deleteDatabase(File(databaseName))
                } catch (ignored: Exception) {
                }
            }
        }
    }


}
