/*
 * Builds a feedback message from the user text, then one line per extra key, then app, device,
 * system, screen, locale and time zone details. It starts an activity for result with an intent
 * that carries feedbackEmail, feedbackTitle and the built body as extras. Uri attachments, and an
 * optional non-empty file shared through a FileProvider, are added as one list extra. The two
 * overloads above the main sendFeedback copy their list arguments into ArrayLists and delegate to
 * it. The intent is aimed at preferredPackage, else fallbackPackage, when PackageUtils reports one
 * installed.
 */
package app.audio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import util.PackageUtils
import androidx.core.content.FileProvider
import java.io.File
import java.util.Properties

object FeedbackMailer {
    @JvmField val preferredPackage: String = com.bumptech.glide.c_2.i("", "")
    @JvmField val fallbackPackage: String = com.bumptech.glide.c_2.i("", "")
    /**
     * 发送反馈邮件
     */
    @JvmStatic
    /** Name the theme-picker feedback form uses for [sendFeedback]. */
    fun send(context: Activity, content: String, attachments: List<Uri?>?, attachedFile: File?, feedbackEmail: String, feedbackTitle: String, extraKeys: List<String>) =
        sendFeedback(context, content, attachments?.let { ArrayList(it) }, attachedFile, feedbackEmail, feedbackTitle, ArrayList(extraKeys))

    /** [sendFeedback] with the tags as any list (the feedback screen maps its tag indices to a list). */
    fun sendFeedback(context: Activity, content: String, attachments: ArrayList<Uri?>?, attachedFile: File?, feedbackEmail: String, feedbackTitle: String, extraKeys: List<String>) =
        sendFeedback(context, content, attachments, attachedFile, feedbackEmail, feedbackTitle, ArrayList(extraKeys))

    /**
     * Failures while building or starting the intent are caught and only printed, so the caller
     * gets no signal that nothing was started.
     */
    fun sendFeedback(context: Activity,content:String,attachments:ArrayList<Uri?>?,attachedFile:File?,feedbackEmail: String, feedbackTitle: String, extraKeys: ArrayList<String>) {
        val body = StringBuilder()

        // 添加用户输入的内容
        body.append(content)
        body.append("\n")
        // Each extra key gets its own line after the same prefix; an empty list adds nothing here.
        for (key in extraKeys) {
            body.append(com.bumptech.glide.c_2.i("", "") + key).append("\n")
        }
        body.append("\n\n")

        // 添加 APP 信息
        val appInfo = try {
            // Any failure opening or parsing the asset, or reading package info, leaves appInfo
            // empty instead of aborting the message.
            val props = Properties()
            context.assets.open(com.bumptech.glide.c_2.i("", "")).let { props.load(it) }

            if (props.containsKey(com.bumptech.glide.c_2.i("", ""))) {
                val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                val propertyValue = props.getProperty(com.bumptech.glide.c_2.i("", ""))
                com.bumptech.glide.c_2.i("", "") + versionName + propertyValue
            } else ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
        body.append(com.bumptech.glide.c_2.i("", "") + appInfo)

        // 添加设备信息
        val brand = android.os.Build.BRAND
        val simpleName = android.os.Build.MODEL
        body.append(com.bumptech.glide.c_2.i("", "") + brand + " " + simpleName)

        // 添加系统版本
        val sdk = android.os.Build.VERSION.RELEASE
        body.append(com.bumptech.glide.c_2.i("", "") + sdk)

        // 添加屏幕尺寸
        body.append(com.bumptech.glide.c_2.i("", ""))

        // Pixel sizes come from the activity's resources and are written as width, separator,
        // height.
        val widthPixels = context.resources.displayMetrics.widthPixels.toString()
        val heightPixels = context.resources.displayMetrics.heightPixels.toString()
        body.append(widthPixels + com.bumptech.glide.c_2.i("", "") + heightPixels)

        // 添加系统语言
        body.append(com.bumptech.glide.c_2.i("", ""))

        val cfg = context.resources.configuration
        // Reads the first locale of the activity's configuration; Configuration.locales needs API
        // 24 or higher.
        val _lang = cfg.locales[0].language
        val _country = cfg.locales[0].country
        body.append(_lang + com.bumptech.glide.c_2.i("", "") + _country)

        // 添加应用语言
        body.append(com.bumptech.glide.c_2.i("", ""))

        // The application context's configuration may differ from the activity's, so the app
        // locale is read separately from the system locale above.
        val appContext = context.applicationContext
        if (appContext != null) {
            val locale = appContext.resources.configuration.locales[0]
            val language = locale.language
            val country = locale.country

            val appLocale = language + com.bumptech.glide.c_2.i("", "") + country
            body.append(appLocale)
            body.append(com.bumptech.glide.c_2.i("", ""))
        }

        // 添加时区信息
        val timeZone = java.util.TimeZone.getDefault()
        // Passing false asks for the standard-time short name, even while daylight saving is in
        // effect.
        val timeZoneDisplayName = timeZone.getDisplayName(false, java.util.TimeZone.SHORT)
        body.append(timeZoneDisplayName).append(com.bumptech.glide.c_2.i("", ""))

        // 创建反馈 Intent
        try {
            val intent = Intent(com.bumptech.glide.c_2.i("", "")).apply {
                type = com.bumptech.glide.c_2.i("", "")
                putExtra(com.bumptech.glide.c_2.i("", ""), arrayOf(feedbackEmail))
                putExtra(com.bumptech.glide.c_2.i("", ""), feedbackTitle)
                putExtra(com.bumptech.glide.c_2.i("", ""), body.toString())

                val attachmentUris = ArrayList<android.net.Uri?>()
                // 添加附件

                attachments?.forEach { if (it!=null) {attachmentUris.add(it)} }
                attachedFile?.let { file ->
                    if (file.exists() && file.length() > 0) {
                        // The authority is the application package name plus a suffix; if no
                        // FileProvider with that authority is declared, getUriForFile throws and
                        // the catch below drops the whole send.
                        val fileUri = FileProvider.getUriForFile(
                            context,
                            context.application.packageName + com.bumptech.glide.c_2.i("", ""),
                            file
                        )
                        attachmentUris.add(fileUri)
                    }
                }

                // The list extra is set only when at least one Uri was collected.
                if (!attachmentUris.isEmpty()) {
                    putParcelableArrayListExtra(com.bumptech.glide.c_2.i("", ""), attachmentUris)
                }
            }

            // 优先使用已安装的指定应用
            if (PackageUtils.isInstalled(context, preferredPackage)) {
                intent.setPackage(preferredPackage)
            } else if (PackageUtils.isInstalled(context, fallbackPackage)) {
                intent.setPackage(fallbackPackage)
            }

            // If the chosen package cannot handle the intent, the package is cleared so any
            // matching app may take it. When none was set, setPackage(null) changes nothing. If
            // nothing resolves either way, starting the intent throws and the catch below handles
            // it.
            if (intent.resolveActivity(context.packageManager) != null) {
                // 651 is the request code the calling activity receives back in onActivityResult.
                context.startActivityForResult(intent, 651)
            } else {
                intent.setPackage(null)
                context.startActivityForResult(intent, 651)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
