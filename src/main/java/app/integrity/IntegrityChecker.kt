/*
 * Checks at runtime that the app's signing certificate matches an embedded value, and ends the
 * process when it does not. verifySignature calls getSignature. getSignature returns an empty
 * string if the package manager's internal mPM object is a dynamic proxy, if the application class
 * is not EZBoosterApplication, or if that class has an ancestor whose name contains "Killer".
 * Otherwise it returns the first signature as a character string. verifySignature then compares a
 * fixed slice of that string with a constant, and any mismatch or exception leads to haltProcess.
 */
package app.integrity

import android.content.pm.PackageManager
import android.os.Process

import android.app.Activity

import java.lang.reflect.Proxy
import java.util.Arrays

object IntegrityChecker {
    @JvmField
    val startToken: kotlin.random.Random = kotlin.random.Random(System.currentTimeMillis())

    @JvmStatic
    fun haltProcess(): Nothing {
        Process.killProcess(Process.myPid())
        System.exit(0)

        // If System.exit returns normally, it throws RuntimeException
        throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
    }

    @JvmStatic
    fun getSignature(baseActivity: Activity): String {
        var str = ""

        try {
            val field = baseActivity.packageManager.javaClass.getDeclaredField("mPM")
            field.isAccessible = true
            val clazz: Class<*> = field.get(baseActivity.packageManager).javaClass
            // A proxied mPM makes the method return an empty string at once, and that string fails
            // the later substring step.
            if (Proxy.isProxyClass(clazz)) {
                return ""
            }
        } catch (exc2: Exception) {
            exc2.printStackTrace()
        }

        return try {
            val applicationContext = baseActivity.applicationContext
            if (applicationContext.javaClass.simpleName == "EZBoosterApplication") {
                var superclass = applicationContext.javaClass.superclass
                var obj = ""
                // Walks the class hierarchy up to android.app.Application; the match on "Killer"
                // is case-sensitive because ignoreCase is false.
                while (superclass != null && superclass.name != "android.app.Application") {
                    val methodName = superclass.name
                    if (methodName.contains("Killer", false)) {
                        return obj
                    } else {
                        superclass = superclass.superclass
                    }
                }

                try {
                    val packageInfo = baseActivity.packageManager.getPackageInfo(
                        baseActivity.packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    val signatureArr = packageInfo.signatures
                    val signature = signatureArr?.get(0)
                    val charsString = signature?.toCharsString()
                    if (charsString == null) {
                        return str
                    }
                    return charsString
                } catch (exc: PackageManager.NameNotFoundException) {
                    return str
                }
            }

            ""
        } catch (exc3: Exception) {
            str
        }
    }

    @JvmStatic
    fun verifySignature(baseActivity: Activity) {
        try {
            val signature = getSignature(baseActivity)
            
            // Takes the 31 characters at indices 1269 through 1299; a shorter string, including
            // the empty string getSignature returns on its early exits, makes substring throw, and
            // the catch turns that into a halt.
            val substring = signature.substring(1269, 1300)

            val charset = Charsets.UTF_8
            val bytes = substring.toByteArray(charset)
            val bytes2 = "76b61ccf112b85dec9272710a351f08".toByteArray(charset)

            // By clock parity, about half the calls use the full Arrays.equals comparison and the
            // rest compare only a random prefix.
            if (System.currentTimeMillis() % 2 == 0L) {
                var z = 0x8000000

                val i = bytes.size / 2
                // With 31 bytes, i is 15 and c2 falls in 0..14, so between 1 and 15 leading bytes
                // are compared, indices 0 through c2 inclusive.
                val c2 = startToken.nextInt(0, i)
                var i2 = 0
                while (true) {
                    if (i2 <= c2) {
                        if (bytes[i2] != bytes2[i2]) {
                            z = 0x10
                            break
                        }
                        i2++
                    } else {
                        break
                    }
                }
                // z stays 0x8000000 only when every compared byte matched, which makes the xor
                // zero; a mismatch sets z to 0x10, the xor is nonzero and the process halts.
                if (z xor 0x8000000 != 0) {
                    haltProcess()
                }
            } else if (!Arrays.equals(bytes2, bytes)) {
                haltProcess()
            }
        } catch (e10: Exception) {
            e10.printStackTrace()
            haltProcess()
        }
    }
}
