/*
 * Registers the current device as an ad test device. It reads the Settings.Secure ANDROID_ID,
 * hex-encodes a digest of it through AppUtils.digestToHex and uppercases it with Locale.ROOT. The
 * c_2.V result of that string goes to setTestDeviceIds. MobileAds.setRequestConfiguration applies
 * to ad requests made afterwards.
 */
package app.identity

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.util4.AppUtils
import com.bumptech.glide.c_2
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.util.Locale

/**
 * Configures ad request settings using a hashed device identifier.
 */
object DeviceIdAdConfig {

    @JvmField
    val apiLevel = 29

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun configureTestDevices(context: Context) {
        val androidId = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ANDROID_ID)

        // Convert to MD5 digest
        val hexString = AppUtils.digestToHex(androidId)

        val deviceIds = c_2.V(hexString.uppercase(Locale.ROOT))

        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(deviceIds)
            .build()

        MobileAds.setRequestConfiguration(configuration)
    }
}
