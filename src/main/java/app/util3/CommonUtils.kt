/*
 * Converts lists of ConfigEntry to and from JSON array strings, builds wake PendingIntents, and
 * caches the app's signing certificate. Both directions take their field names from getJsonKeys,
 * so writing goes toJsonString, then toJson per entry, and reading goes parseJsonList, then
 * jsonArrayToIntList per entry. The two must stay in step for stored strings to read back. The
 * appSignature field is shared state: getAppSignature fills it on first success and returns it
 * afterwards.
 */
package app.util3


import app.audio.VolumeController
import app.audio2.JsonKeys
import app.util2.CalendarHelper
import app.ui.util.AppUtils as UiAppUtils
import settings2.ConfigEntry
import lanrilor.soundspeaker.louder.widget.WakeActivity
import lanrilor.soundspeaker.louder.widget.WakeReceiver

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.media.session.p_2


import com.bumptech.glide.c_2

import java.util.ArrayList


import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CommonUtils {

    /**
     * Writes the five ConfigEntry fields under the given keys, with items turned into a JSON array
     * of ints so that jsonArrayToIntList can read them back as Int. The caller passes the keys in
     * so that one JsonKeys serves a whole list.
     */
    @Throws(JSONException::class)
    fun toJson(config: ConfigEntry, keys: JsonKeys): JSONObject {
        val json = JSONObject()
        json.put(keys.priorityKey, config.priority)
        json.put(keys.labelKey, config.label)
        json.put(keys.visibleKey, config.visible)
        json.put(keys.activeKey, config.active)
        val jsonArray = JSONArray()
        for (itemCode in config.items) {
            jsonArray.put(itemCode.toInt())
        }
        json.put(keys.itemsKey, jsonArray)
        return json
    }

    /**
     * Returns null for a null or empty list, and also when any entry throws. Otherwise it returns
     * a JSON array string with one object per entry, in list order.
     */
    fun toJsonString(list: List<ConfigEntry>?): String? {
        return if (list != null && list.isNotEmpty()) {
            try {
                val jsonArray = JSONArray()
                val jsonKeys = getJsonKeys()
                for (entry in list) {
                    jsonArray.put(toJson(entry, jsonKeys))
                }
                jsonArray.toString()
            } catch (e: Exception) {
                p_2.E(c_2.i("", ""), e)
                null
            }
        } else {
            null
        }
    }


    /**
     * Cache for getAppSignature; once it is non-null, no further PackageManager lookup happens.
     */
    var appSignature: String? = null

    /**
     * The field names for entry serialization; toJson and parseJsonList both use them, so changing
     * one here changes both what is written and what can be read.
     */
    fun getJsonKeys(): JsonKeys {
        return JsonKeys(
            c_2.i("", ""),
            c_2.i("", ""),
            c_2.i("", ""),
            c_2.i("", ""),
            c_2.i("", ""),
            c_2.i("", "")
        )
    }

    /**
     * Returns a PendingIntent for launching either WakeReceiver (if allowed) or WakeActivity.
     */
    fun createWakePendingIntent(context: Context, action: String): PendingIntent {
        // Both branches use request code 0 with FLAG_IMMUTABLE, so repeated calls with the same
        // action and target resolve to the same PendingIntent.
        return if (VolumeController.isActionAllowed(context, action)) {
            val intent = Intent(context, WakeReceiver::class.java).apply { this.action = action }
            PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            val intent = Intent(context, WakeActivity::class.java).apply { this.action = action }
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    /**
     * On NameNotFoundException the error is reported and the still-null cache is returned, so a
     * later call tries the lookup again.
     */
    fun getAppSignature(context: Context?): String? {
        return if (appSignature == null) {
            try {
                val pm: PackageManager = context!!.packageManager
                val packageName: String = context.packageName
                val flags: Int = PackageManager.GET_SIGNATURES
                val signatures = pm.getPackageInfo(packageName, flags).signatures

                // Each pass overwrites the cache, so with several signatures it ends up holding
                // the last one's char string.
                for (signature in signatures!!) {
                    appSignature = signature.toCharsString()
                }
                appSignature
            } catch (e: PackageManager.NameNotFoundException) {
                CalendarHelper.reportThrowable(e)
                appSignature
            }
        } else {
            appSignature
        }
    }

    /**
     * Returns null for a null array. An element that is not an Int fails the cast with
     * ClassCastException rather than JSONException.
     */
    @Throws(JSONException::class)
    fun jsonArrayToIntList(jsonArray: JSONArray?): ArrayList<Int>? {
        if (jsonArray == null) {
            return null
        }

        val result = ArrayList<Int>()
        val range = UiAppUtils.rangeUntil(0, jsonArray.length())
        for (i in range) {
            result.add(jsonArray.get(i) as Int)
        }
        return result
    }

    /**
     * Falls back to defaultList for an empty string, an empty array, no usable entries, or any
     * exception during parsing.
     */
    fun parseJsonList(
        jsonString: String,
        defaultList: ArrayList<ConfigEntry>
    ): ArrayList<ConfigEntry> {
        if (jsonString.length == 0) {
            return defaultList
        }

        return try {
            val jsonArray = JSONArray(jsonString)
            if (jsonArray.length() > 0) {

                val resultList = ArrayList<ConfigEntry>()
                val jsonKeys = getJsonKeys()

                val range = 0 until jsonArray.length()
                for (index in range) {
                    val jsonObject = jsonArray.getJSONObject(index)

                    val itemsArray =
                        jsonArrayToIntList(jsonObject.optJSONArray(jsonKeys.itemsKey))

                    // Objects without an items array are skipped instead of failing the whole
                    // parse.
                    if (itemsArray != null) {
                        // Missing fields take the opt defaults: priority 0, label empty, and both
                        // flags false.
                        val priority = jsonObject.optInt(jsonKeys.priorityKey)
                        val label = jsonObject.optString(jsonKeys.labelKey)
                        val visible = jsonObject.optBoolean(jsonKeys.visibleKey, false)
                        val active = jsonObject.optBoolean(jsonKeys.activeKey, false)

                        resultList.add(
                            ConfigEntry(
                                priority,
                                label,
                                itemsArray,
                                visible,
                                active
                            )
                        )
                    }
                }

                // For example, an array of three objects, none with an items array, leaves
                // resultList empty, so defaultList is returned.
                if (resultList.isNotEmpty()) resultList else defaultList
            } else {
                defaultList
            }
        } catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
            defaultList
        }
    }

}
