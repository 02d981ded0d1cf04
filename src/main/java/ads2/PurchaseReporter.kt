/*
 * Turns a completed Play Billing purchase into a JSON event and sends it through
 * FlutterAnalyticsPlugin.sendEvent.
 */
package ads2

import android.text.TextUtils
import app.analytics2.FlutterAnalyticsPlugin
import app.util2.CalendarHelper
import com.android.billingclient.api.Purchase
import org.json.JSONObject

object PurchaseReporter {

        val excludedActivities = listOf(
            *arrayOf(
                "SplashActivity|LanActivity",
                com.bumptech.glide.c_2.i("", "")
            )
        )

        val syncLock = CalendarHelper()

        /**
         * Builds six fields: two fixed pairs, the order id, the purchase token, the purchase time
         * and the current time in milliseconds.
         */
        fun reportPurchase(purchase: Purchase) {
            val json = JSONObject(purchase.originalJson)
            var orderId: String? = json.optString("orderId")
            // A missing or empty orderId ends up as an empty string, so the event always carries
            // that field.
            if (TextUtils.isEmpty(orderId)) {
                orderId = null
            }
            if (orderId == null) {
                orderId = ""
            }
            val token = purchase.purchaseToken
            // optLong gives 0 when purchaseTime is absent.
            val purchaseTime = json.optLong("purchaseTime")

            val event = JSONObject()
            event.put(com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", ""))
            event.put(com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", ""))
            event.put(com.bumptech.glide.c_2.i("", ""), orderId)
            event.put(com.bumptech.glide.c_2.i("", ""), token)
            event.put(com.bumptech.glide.c_2.i("", ""), purchaseTime)
            event.put(com.bumptech.glide.c_2.i("", ""), System.currentTimeMillis())

            FlutterAnalyticsPlugin.sendEvent(com.bumptech.glide.c_2.i("", ""), event.toString())
        }
    }
