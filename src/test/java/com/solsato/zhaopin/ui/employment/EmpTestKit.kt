package com.solsato.zhaopin.ui.employment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solsato.zhaopin.base.dialog.ConfirmDialog
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.solsato.zhaopin.ui.MainActivity
import stubs.server.BackendServer

val app get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until [done] holds (the backend answers on its own threads). */
fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("not reached within $timeoutMs ms")
        Thread.sleep(10)
    }
}

fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

private val opened = mutableListOf<ActivityController<*>>()

/** Builds, shows and returns the activity that [intent] names. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent?): Activity = Robolectric.buildActivity(
    Class.forName(intent!!.component!!.className) as Class<Activity>, intent).also { opened += it }.setup().get()

/** A bare screen to start others from. */
fun host(): Activity = Robolectric.buildActivity(Activity::class.java).also { opened += it }.setup().get()

/** Destroys what [open] opened, so no screen hears the next test's events. */
fun closeAll() {
    opened.forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
}

/** Opens the activity started last. */
fun openStarted() = open(nextStarted())

/** The texts of the shown text views under [view], in tree order. */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.texts() = texts(window.decorView).joinToString("|")

/** Row [pos] of this list after a layout pass. */
fun RecyclerView.row(pos: Int): View {
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

/** A list showing [adapter] outside any screen. */
fun listView(adapter: RecyclerView.Adapter<*>) = RecyclerView(app).apply {
    layoutManager = LinearLayoutManager(app)
    this.adapter = adapter
}

fun BaseQuickAdapter<*, *>.tap(pos: Int) = getOnItemClickListener()!!.onItemClick(this, View(app), pos)

fun FragmentActivity.clickInDialog(tag: String, id: Int) =
    supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(id).performClick()

/** Runs [use] on the backend stand-in's in-memory table [name], under the lock its requests take. */
@Suppress("UNCHECKED_CAST")
fun <T> table(name: String, use: (MutableList<JsonObject>) -> T): T = synchronized(BackendServer::class.java) {
    use(BackendServer::class.java.getDeclaredMethod("table", String::class.java).apply { isAccessible = true }
        .invoke(null, name) as MutableList<JsonObject>)
}

fun row(vararg fields: Pair<String, Any>) = Gson().toJsonTree(mapOf(*fields)) as JsonObject

/** Opens the launcher and returns its job feed. */
internal fun feed() = (open(Intent(app, MainActivity::class.java)) as MainActivity).supportFragmentManager.fragments[0] as JobFragment
