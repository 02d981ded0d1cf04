package lanrilor.soundspeaker.louder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start as a phone runs it: the Application, then the launcher intent of the manifest, then each
 * screen that the code starts in turn. Prints the texts on each screen and writes a PNG of it under
 * target/screenshots. Where the app ends its own process (a signature check), it says so and stops there.
 * Run alone: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @org.junit.Before
    fun newInstall() = freshInstall()



    @Test
    fun startFollowsTheLauncherToTheNextScreen() {
        val screens = start()
        assertTrue(screens.first(), screens.first().startsWith("screen 1: lanrilor.soundspeaker.louder.splash.SplashActivity"))
        assertTrue(screens.toString(), screens.size >= 2)
    }

    companion object {
        fun start(maxScreens: Int = 5): List<String> {
            val app = RuntimeEnvironment.getApplication()
            assertEquals(EZBoosterApplication::class.java, app.javaClass)
            val seen = ArrayList<String>()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            trapExit {
                while (seen.size < maxScreens) {
                    val current = intent ?: break
                    val name = current.component!!.className
                    val line = "screen ${seen.size + 1}: $name"
                    val activity: Activity
                    try {
                        @Suppress("UNCHECKED_CAST")
                        val cls = Class.forName(name) as Class<out Activity>
                        activity = Robolectric.buildActivity(cls, current).setup().get()
                        // as on a phone, the screen stays up a while (a splash waits before it goes on)
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                    } catch (t: Throwable) {
                        val ended = generateSequence(t) { it.cause }.firstOrNull { it is ProcessEnded }
                        if (ended == null) throw t
                        seen.add("$line: the app ended itself here (its signature check)")
                        println(seen.last())
                        break
                    }
                    val texts = ArrayList<String>()
                    collectTexts(activity.window.decorView, texts)
                    seen.add("$line shows ${texts}")
                    println(seen.last())
                    screenshot(activity, "${seen.size}-${activity.javaClass.simpleName}")
                    intent = shadowOf(activity).nextStartedActivity
                }
            }
            return seen
        }

        private fun collectTexts(view: View, out: MutableList<String>) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
        }

        private fun screenshot(activity: Activity, name: String) {
            val decor = activity.window.decorView
            if (decor.width <= 0 || decor.height <= 0) return
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val out = File("target/screenshots/$name.png")
            out.parentFile.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  screenshot: $out")
        }
    }
}
