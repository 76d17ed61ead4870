package com.solsato.zhaopin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.ui.MainActivity
import com.solsato.zhaopin.ui.employment.JobFragment
import com.solsato.zhaopin.ui.employment.app
import com.solsato.zhaopin.ui.employment.closeAll
import com.solsato.zhaopin.ui.employment.open
import com.solsato.zhaopin.ui.employment.texts
import com.solsato.zhaopin.ui.employment.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): runs the app under Robolectric against the backend stand-in, starting
 * MainActivity, or the activity named by -Dapp.activity with the extras of -Dapp.extras=k=v,k:long=v
 * (strings, or numbers typed :long or :int);
 * prints the texts on screen and writes target/app-start.txt and target/app-start.png.
 * Its default path tests the launcher: MainActivity shows the job feed loaded from the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @After
    fun tearDown() = closeAll()

    @Test
    fun start() {
        TestBackend.start()
        val name = System.getProperty("app.activity").orEmpty().ifEmpty { MainActivity::class.java.name }
        val intent = Intent(app, Class.forName(name))
        System.getProperty("app.extras").orEmpty().split(",").filter { "=" in it }.forEach {
            val (key, type) = (it.substringBefore("=") + ":").split(":")
            val value = it.substringAfter("=")
            when (type) {
                "long" -> intent.putExtra(key, value.toLong())
                "int" -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        val activity = open(intent)
        if (activity is MainActivity) {
            val feed = activity.supportFragmentManager.fragments[0] as JobFragment
            waitUntil { feed.viewDelegate.getJobItemAdapter().data.isNotEmpty() }
        } else {
            repeat(30) { // lets the page load
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
        }
        val texts = texts(activity.window.decorView)
        val report = "$name\n" + texts.joinToString("\n")
        println(report)
        File("target").mkdirs()
        File("target/app-start.txt").writeText(report)
        screenshot(activity)
        if (activity is MainActivity) assertTrue(texts.toString(), texts.any { it.contains("元") })
    }

    /** Where Robolectric cannot draw, the picture is skipped. */
    private fun screenshot(activity: Activity) = try {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Throwable) {
        println("no screenshot: $e")
    }
}
