package lanrilor.soundspeaker.louder

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.AppSettings
import lanrilor.soundspeaker.louder.media.MediaControllerFragment
import lanrilor.soundspeaker.louder.media.service.MediaControllerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import receiver.EventReceiver
import java.time.Duration

/**
 * The media page (hosted alone in a FragmentActivity) and MediaControllerService, with another app's media session
 * playing "Song A" by "Artist B". What the page can reach is limited by the app's hidden strings: its player queries
 * (MediaAppHelper.queryMediaApps) use intent actions "" and the service asks getSystemService("") for the
 * MediaSessionManager, which answers null; these tests check what the code does with them as they are.
 */
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    @org.junit.Before
    fun newInstall() = freshInstall()

    private val app = RuntimeEnvironment.getApplication()
    private val player = "com.example.player"
    private val commands = ArrayList<String>()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The other app: installed, chosen in the app's settings, its session playing and listed by the session manager. */
    private fun playerPlaying(): MediaSession {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = player })
        AppSettings.getInstance(app).text = player
        val session = MediaSession(app, "player")
        session.setCallback(object : MediaSession.Callback() {
            override fun onSkipToNext() { commands.add("next") }
            override fun onPause() { commands.add("pause") }
        })
        session.setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song A")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Artist B").build())
        session.setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        session.isActive = true
        val controller = MediaController(app, session.sessionToken)
        shadowOf(controller).setPackageName(player)
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        return session
    }

    /** Notification access as the system grants it; the system binds the listener service the page asks for. */
    private fun grantAccess() {
        val component = ComponentName(app, MediaControllerService::class.java)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", component.flattenToString())
        val service = Robolectric.buildService(MediaControllerService::class.java).create().get()
        running = service // the system holds the running service; its binder holds it only weakly
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent()))
    }

    private var running: MediaControllerService? = null

    private var host: org.robolectric.android.controller.ActivityController<FragmentActivity>? = null

    private fun hostPage(): MediaControllerFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { host = it }.setup().get()
        val page = MediaControllerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        return page
    }

    @Test
    fun withAccessThePageBindsTheServiceButLosesThePlayerItsQueriesCannotFind() {
        playerPlaying()
        grantAccess()
        val page = hostPage()
        // The page binds the listener service from a worker thread
        for (i in 0 until 500) { if (page.mediaService != null) break; Thread.sleep(20); idle() }
        val service = page.mediaService!!
        assertTrue(page.isServiceBound)
        assertSame(page.receiverCallback, service.fragmentBridge)
        // queryMediaApps (actions "") finds no player, so onResume clears the choice and shows "no player"
        assertEquals("", AppSettings.getInstance(app).text)
        assertEquals("Choose a music app", page.titleView!!.text.toString())
        // With no chosen player tryConnectSession stops early; past that it would ask getSystemService("") for the
        // session manager, which answers null, so the "Song A" session is never taken either way
        assertNull(service.mediaController)
        assertFalse(page.titleView!!.text.toString() == "Song A")
        // Next: the page asks to choose a player first and finds none
        idle(1000)
        page.nextButton!!.performClick()
        idle()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("No music app found",
            ShadowToast.getLatestToast().view!!.findViewById<android.widget.TextView>(R.id.toast_message).text.toString())
        assertTrue(commands.isEmpty())
    }

    @Test
    fun withAccessButNoPlayerChosenEachResumeKeepsOneReceiver() {
        grantAccess()
        val page = hostPage()
        host!!.pause().resume()
        val field = LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
        val receivers = (field.get(LocalBroadcastManager.getInstance(app)) as Map<*, *>).keys
            .filter { it is EventReceiver && it.fragment === page }
        assertEquals(listOf(page.mediaReceiver), receivers)
    }

    @Test
    fun withoutAccessThePageNeitherBindsNorReachesTheGuide() {
        playerPlaying()
        val page = hostPage()
        idle(1000)
        page.playButton!!.performClick()
        idle(500)
        assertFalse(page.isServiceBound)
        assertNull(page.receiverCallback)
        assertEquals(1, ShadowToast.shownToastCount()) // the "no music app" toast (2131820972)
        assertNull(shadowOf(page.requireActivity()).nextStartedActivity)
        assertTrue(commands.isEmpty())
    }
}
