/*
 * Works out a ROM property value and tests brand strings against fixed key lists.
 * readSystemProperty tries four sources in turn: the first output line of a child process, a
 * properties file under the system root, a reflective call (only below API 28), and finally the
 * lowercased Build.DISPLAY. If all of them fail it returns the fallback key romKeyDd. containsAny
 * reports whether either of two strings contains any entry of a list. The second block of static
 * fields holds the same array and string references as the romKey fields, and getSystemProperty
 * and matchesBrand only delegate to the two static methods.
 */
package app.permissions;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import transport.TransportContext;

/**
 * Declared abstract and made up only of static members, so it is used as a namespace rather than
 * instantiated.
 */
public abstract  class RomInfo {

    /**
     * Each key is computed once, at class initialisation, by the helper call; romKeyDd is also
     * what readSystemProperty returns when no source gives a value.
     */
    public static final String romKeyU = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyV = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyW = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyX = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyY = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyZ = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyAa = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyBb = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyCc = com.bumptech.glide.c_2.i("", "");
    public static final String romKeyDd = com.bumptech.glide.c_2.i("", "");

    /**
     * Each list is a set of substrings for containsAny; a list with two entries matches when
     * either entry is found.
     */
    public static final String[] romKeyListA = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListB = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListC = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListD = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListE = new String[]{com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListF = new String[]{com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListG = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListH = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListI = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListJ = new String[]{com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListK = new String[]{com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListL = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListM = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListN = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListO = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListP = new String[]{com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListQ = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListR = new String[]{com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListS = new String[]{com.bumptech.glide.c_2.i("", ""), com.bumptech.glide.c_2.i("", "")};
    public static final String[] romKeyListT = new String[]{com.bumptech.glide.c_2.i("", "")};

    /**
     * Static slot that starts null; nothing in this class assigns it.
     */
    public static TransportContext cachedProps = null;

    // Looks the key up through several fallbacks; returns romKeyDd when none yields a value.
    public static String readSystemProperty(String s) {
        // For a null or empty key, all lookups are skipped and result stays empty, so control goes
        // straight to the Build.DISPLAY step.
        String result = "";
        boolean empty = TextUtils.isEmpty(s);
        if (!empty) {
            BufferedReader bufferedReader = null;
            String line;

            try {
                // The command is a fixed prefix joined with the key; only the first output line is
                // read, through a 1024-char buffer.
                bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(com.bumptech.glide.c_2.i("", "") + s).getInputStream()), 1024);
                line = bufferedReader.readLine();
            } catch (IOException e) {
                // A process or read failure counts as no output, so the properties-file lookup
                // still runs.
                line = "";
            } finally {
                // Closing in finally releases the reader whether readLine succeeded or threw.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // readLine gives null when the process printed nothing; turning that into an empty
            // string lets the isEmpty checks below treat it as a miss.
            if (line == null) {
                line = "";
            }

            result = line;
            if (TextUtils.isEmpty(line)) {

                result = "";

                try {
                    Properties prop = new Properties();
                    // Any exception here, such as a missing or unreadable file, leaves result
                    // empty so the next fallback can run.
                    prop.load(new FileInputStream(new File(Environment.getRootDirectory(), com.bumptech.glide.c_2.i("", ""))));
                    result = prop.getProperty(s, "");
                } catch (Exception ignored) {
                }

                // The reflective lookup runs only when the earlier steps found nothing and the
                // device is below API level 28; on 28 and later the code falls through to
                // Build.DISPLAY.
                if (TextUtils.isEmpty(result) && Build.VERSION.SDK_INT < 28) {
                    try {
                        Class<?> clazz = Class.forName(com.bumptech.glide.c_2.i("", ""));
                        Method method = clazz.getMethod(com.bumptech.glide.c_2.i("", ""), new Class[]{String.class, String.class});
                        // The class object is passed as the receiver, which reflection ignores for
                        // a static method; the empty second argument is the default value passed
                        // to that method.
                        result = (String) method.invoke(clazz, s, "");
                    } catch (Exception e2) {
                    }
                }
            }
        }

        // A value equal to romKeyDd is treated the same as no value. For example, a failed lookup
        // with Build.DISPLAY "ABC.123" returns "abc.123".
        if (TextUtils.isEmpty(result) || result.equals(romKeyDd)) {
            try {
                String m_BUILD_DISPLAY = Build.DISPLAY;
                if (!TextUtils.isEmpty(m_BUILD_DISPLAY)) {
                    result = m_BUILD_DISPLAY.toLowerCase();
                }
            } catch (Throwable ignored) {
            }
        }

        // Reached only when Build.DISPLAY was also empty or reading it threw.
        if (TextUtils.isEmpty(result)) {
            result = romKeyDd;
        }

        return result;
    }

    /**
     * Linear scan that stops at the first list entry contained in key1 or key2. An empty list
     * gives false, and a null key1 or key2 throws NullPointerException on the contains call.
     * Example: key1 "xos-9", key2 "", list {"os"} matches at index 0 and returns true.
     */
    public static boolean containsAny(String key1, String key2, String... romList) {
        int index = 0;
        int romSize = romList.length;
        boolean result = false;

        while (index < romSize) {
            String rom = romList[index];
            if (key1.contains(rom) || key2.contains(rom)) {
                result = true;
                break;
            } else {
                index += 1;
            }
        }

        return result;
    }
  
    // The names app.audio.VolumeController uses for the lists and keys above.
    public static final String[] firstBrands = romKeyListA;
    public static final String[] secondBrands = romKeyListB;
    public static final String[] thirdBrands = romKeyListC;
    public static final String[] fourthBrands = romKeyListD;
    public static final String[] fifthBrands = romKeyListE;
    public static final String[] sixthBrands = romKeyListF;
    public static final String[] seventhBrands = romKeyListG;
    public static final String[] eighthBrands = romKeyListH;
    public static final String[] ninthBrands = romKeyListI;
    public static final String[] tenthBrands = romKeyListJ;
    public static final String[] eleventhBrands = romKeyListK;
    public static final String[] twelfthBrands = romKeyListL;
    public static final String[] thirteenthBrands = romKeyListM;
    public static final String[] fourteenthBrands = romKeyListN;
    public static final String[] fifteenthBrands = romKeyListO;
    public static final String[] sixteenthBrands = romKeyListP;
    public static final String[] seventeenthBrands = romKeyListQ;
    public static final String[] eighteenthBrands = romKeyListR;
    public static final String[] nineteenthBrands = romKeyListS;
    public static final String[] twentiethBrands = romKeyListT;
    public static final String firstVersionKey = romKeyU;
    public static final String secondVersionKey = romKeyV;
    public static final String thirdVersionKey = romKeyW;
    public static final String fourthVersionKey = romKeyX;
    public static final String fifthVersionKey = romKeyY;
    public static final String sixthVersionKey = romKeyZ;
    public static final String seventhVersionKey = romKeyAa;
    public static final String eighthVersionKey = romKeyBb;
    public static final String ninthVersionKey = romKeyCc;
    public static final String fallbackName = romKeyDd;
    /**
     * Static slot that starts null; nothing in this class assigns it.
     */
    public static app.device.RomProps cachedRomInfo = null;

    /**
     * Same lookup and fallbacks as readSystemProperty.
     */
    public static String getSystemProperty(String key) {
        return readSystemProperty(key);
    }

    /**
     * Same matching rule as containsAny, with the list passed as an array.
     */
    public static boolean matchesBrand(String brand, String manufacturer, String[] romList) {
        return containsAny(brand, manufacturer, romList);
    }
}
