/*
 * Groups three unrelated helpers that share no state and can be called in any order: wrapping an
 * enum array in an EnumEntriesList, reading a ResultParcel from a Bundle in a way that depends on
 * the API level, and creating a named ScopeHandle that runs on the background dispatcher.
 */
package app.util4

import app.compat.ParcelableCompat
import app.enums.EnumEntriesList
import app.result.ResultParcel
import app.scope.ScopeCallback
import app.scope.ScopeConfig
import app.scope.ScopeHandle
import coroutines.Dispatchers
import coroutines.ScopeJob

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Window
import coroutines.CoroutineLauncher

/** The library members of [AppUtils] (vector path parsing, enum entries, parcel compat, scope, window compat): they need library internals, and nothing of the app calls them. */
object AppUtilsLibrary {
    private fun copyFloatArray(fArr: FloatArray, i2: Int): FloatArray = AppUtils.copyFloatArray(fArr, i2)

        fun createEnumEntries(entries: Array<Enum<*>>): EnumEntriesList {
            return EnumEntriesList(entries)
        }

        fun getParcelableCompat(bundle: Bundle, str: String): Any? {
            // On API 34 and later the typed getParcelable overload does the filtering; earlier
            // levels read the value untyped and check its class by hand.
            return if (Build.VERSION.SDK_INT >= 34) {
                ParcelableCompat.getParcelable(bundle, str, ResultParcel::class.java)
            } else {
                val cls = ResultParcel::class.java
                val parcelable = bundle.getParcelable<Parcelable?>(str)
                // isInstance is also false for null, so both a missing key and a value of another
                // type give null.
                if (!cls.isInstance(parcelable)) {
                    null
                } else {
                    parcelable
                }
            }
        }

        fun createScope(
            name: String, callback: ScopeCallback?
        ): ScopeHandle {
            val config = ScopeConfig.DEFAULT
            // Each call builds its own ScopeJob, so handles made by separate calls do not share a
            // job.
            val scope = CoroutineLauncher.scopeOf(Dispatchers.background + ScopeJob())
            return ScopeHandle(name, callback, config, scope)
        }

}
