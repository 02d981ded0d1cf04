package app.util4

import app.compat.ParcelableCompat
import app.compat.WindowCompatApi30
import app.enums.EnumEntriesList
import app.graphics.PathNode
import app.result.ResultParcel
import app.scope.ScopeCallback
import app.scope.ScopeConfig
import app.scope.ScopeHandle
import app.text.StringUtils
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

        fun parsePathData(str: String?): Array<PathNode> {
            var startIndex = 0
            var endIndex = 1
            val arrayList = ArrayList<PathNode>()
            while (endIndex < str!!.length) {
                // Advance to the next command letter; 'e' and 'E' belong to numbers
                while (endIndex < str.length) {
                    val charAt = str[endIndex]
                    if (((charAt.code - 90) * (charAt.code - 65) <= 0 || (charAt.code - 122) * (charAt.code - 97) <= 0) && charAt != 'e' && charAt != 'E') {
                        break
                    }
                    endIndex++
                }
                val substring = str.substring(startIndex, endIndex).trim { it <= ' ' }
                if (substring.isNotEmpty()) {
                    val values: FloatArray
                    if (substring[0] != 'z' && substring[0] != 'Z') {
                        try {
                            val fArr = FloatArray(substring.length)
                            val length = substring.length
                            var count = 0
                            var startPosition = 1
                            while (startPosition < length) {
                                var prevIsExponent = false
                                var seenDot = false
                                var endFound = false
                                // the terminating character starts the next number
                                var nextStartsHere = false
                                var position = startPosition
                                while (position < substring.length) {
                                    val charAt3 = substring[position]
                                    if (charAt3 == ' ') {
                                        prevIsExponent = false
                                        endFound = true
                                    } else if (charAt3 == 'E' || charAt3 == 'e') {
                                        prevIsExponent = true
                                    } else {
                                        when (charAt3) {
                                            ',' -> {
                                                prevIsExponent = false
                                                endFound = true
                                            }

                                            '-' -> {
                                                if (position != startPosition && !prevIsExponent) {
                                                    endFound = true
                                                    nextStartsHere = true
                                                }
                                                prevIsExponent = false
                                            }

                                            '.' -> {
                                                if (!seenDot) {
                                                    seenDot = true
                                                } else {
                                                    endFound = true
                                                    nextStartsHere = true
                                                }
                                                prevIsExponent = false
                                            }

                                            else -> prevIsExponent = false
                                        }
                                    }
                                    if (endFound) {
                                        break
                                    }
                                    position++
                                }
                                if (startPosition < position) {
                                    fArr[count] = substring.substring(startPosition, position).toFloat()
                                    count++
                                }
                                startPosition = if (nextStartsHere) position else position + 1
                            }
                            values = copyFloatArray(fArr, count)
                        } catch (numberFormatException: NumberFormatException) {
                            throw RuntimeException(StringUtils.concat("error in parsing \"", substring, "\""), numberFormatException)
                        }
                    } else {
                        values = FloatArray(0)
                    }
                    arrayList.add(PathNode(substring[0], values))
                }
                startIndex = endIndex
                endIndex++
            }
            if (endIndex - startIndex == 1 && startIndex < str.length) {
                arrayList.add(PathNode(str[startIndex], FloatArray(0)))
            }
            return arrayList.toTypedArray<PathNode>()
        }

        fun copyPathData(array: Array<PathNode>): Array<PathNode> {
            return Array(
                array.size,
                { index -> PathNode(array[index]) }
            )
        }

        fun createEnumEntries(entries: Array<Enum<*>>): EnumEntriesList {
            return EnumEntriesList(entries)
        }

        fun getParcelableCompat(bundle: Bundle, str: String): Any? {
            return if (Build.VERSION.SDK_INT >= 34) {
                ParcelableCompat.getParcelable(bundle, str, ResultParcel::class.java)
            } else {
                val cls = ResultParcel::class.java
                val parcelable = bundle.getParcelable<Parcelable?>(str)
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
            val scope = CoroutineLauncher.scopeOf(Dispatchers.background + ScopeJob())
            return ScopeHandle(name, callback, config, scope)
        }

        fun setLightStatusBar(window: Window, darkTheme: Boolean) {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowCompatApi30.setDecorFitsSystemWindows(window, darkTheme)
            } else {
                // 0x700: layout-stable, hide-navigation and fullscreen layout flags
                val decorView = window.decorView
                val systemUiVisibility = decorView.systemUiVisibility
                decorView.systemUiVisibility =
                    if (darkTheme) systemUiVisibility and 0x700.inv() else systemUiVisibility or 0x700
            }
        }
}
