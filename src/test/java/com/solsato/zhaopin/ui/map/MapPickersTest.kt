/*
 * Drives the location and city pickers under Robolectric: the Amap place picker, the Tencent place
 * picker, the Tencent city chooser and the server-backed city chooser, and also checks
 * LatLngUtils.parseLatLng. The test registers itself on the default EventBus before each test and
 * unregisters after it. Its catch-all subscriber collects every posted event in posted, so each
 * test checks what a picker posted with posted.single(). Some answers arrive on other threads, so
 * until polls the main looper against a deadline. Debounced searches are driven by idleFor, which
 * advances the paused looper clock by a set amount.
 */
package com.solsato.zhaopin.ui.map

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.MapLocationActivityBinding
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.ui.map.adapter.AmapSearchAdapter
import com.solsato.zhaopin.vm.bean.ChooseCityBean
import com.solsato.zhaopin.vm.bean.DistrictObj
import com.tencent.lbssearch.`object`.result.DistrictResultObject
import com.tencent.lbssearch.`object`.result.ExploreResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapPickersTest {
    /**
     * Holds the events posted during one test; single() fails when a picker posts none or more
     * than one.
     */
    private val posted = mutableListOf<Any>()

    /**
     * The parameter type is Any, so with EventBus's default event inheritance this method receives
     * every posted object.
     */
    @Subscribe
    fun onEvent(event: Any) {
        posted.add(event)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** Runs the main looper until [done] holds (answers from the server arrive on another thread). */
    private fun until(done: () -> Boolean) {
        // The deadline is 10000 ms; each round drains the looper and sleeps 10 ms so other threads
        // can deliver, and the assertion fails the test with "timed out" once the deadline passes.
        val deadline = System.currentTimeMillis() + 10000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun RecyclerView.tap(position: Int) {
        // The first idle lets pending adapter updates reach laid-out rows so a holder exists; the
        // second runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts the adapter's items, not the rows on screen.
     */
    private fun count(rv: RecyclerView) = rv.adapter!!.itemCount

    @Test
    fun amapPickerLocatesSearchesAndPostsThePlace() {
        val a = Robolectric.buildActivity(AmapMapLocationActivity::class.java).setup().get()
        val b = a.viewDelegate.viewBinding
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(a.application).grantPermissions(*perms)
        // The permission callback is called directly as if the user had granted both permissions;
        // after idling, the city text and the nearby list are expected to reflect the located
        // position.
        a.onRequestPermissionsResult(0, perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("苏州工业园区", b.cityText.text.toString())
        assertTrue(count(b.rvNearby) > 1)

        // Tapping the search field enters search mode and hides the title bar.
        b.searchEdit.performClick()
        assertEquals(View.GONE, b.titleLayout.visibility)
        b.searchEdit.setText("苏州")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(count(b.rvSearch) > 1)
        assertEquals(View.VISIBLE, b.clearButton.visibility)
        // The clear icon is expected to empty the search results.
        b.ivClear.performClick()
        assertEquals(0, count(b.rvSearch))

        // Back in search mode only leaves search mode; the title returns and the activity keeps
        // running.
        a.onBackPressed()
        assertEquals(View.VISIBLE, b.titleLayout.visibility)
        assertTrue(!a.isFinishing)
        // Tapping the first nearby place posts exactly one ChoosePositionItem with the city and a
        // non-empty latitude, then finishes.
        b.rvNearby.tap(0)
        val item = posted.single() as ChoosePositionItem
        assertEquals("苏州市", item.city)
        assertTrue(item.lat.isNotEmpty() && a.isFinishing)
    }

    @Test
    fun amapPickerWithoutAFixDebouncesAndFallsBackToTips() {
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val denied = Robolectric.buildActivity(AmapMapLocationActivity::class.java).setup().get()
        // Denied permissions are expected to show an alert titled 需要定位权限.
        denied.onRequestPermissionsResult(0, perms, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("需要定位权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // The property is set only while this activity is built and granted, and the finally
        // clears it even when an assertion throws, so later activities do not see it.
        System.setProperty("amap.location", "12")
        val a = try {
            Robolectric.buildActivity(AmapMapLocationActivity::class.java).setup().get().also {
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(it.supportFragmentManager.findFragmentByTag("PermissionRemindDialog") != null)
                shadowOf(it.application).grantPermissions(*perms)
                it.onRequestPermissionsResult(0, perms, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            System.clearProperty("amap.location")
        }
        val b = a.viewDelegate.viewBinding
        // The failed fix keeps the default city (苏州) and its nearby places.
        assertNull(a.supportFragmentManager.findFragmentByTag("PermissionRemindDialog"))
        assertEquals("姑苏区", b.cityText.text.toString())
        assertTrue(count(b.rvNearby) > 1)

        b.searchEdit.performClick()
        b.searchEdit.setText("金鸡")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val name = b.rvSearch.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvName).text as Spanned
        // The first result's name must carry exactly one colour span over characters 0 to 2, which
        // is the two-character keyword at the start of the name.
        assertEquals(listOf(0 to 2), name.getSpans(0, name.length, ForegroundColorSpan::class.java).map { name.getSpanStart(it) to name.getSpanEnd(it) })

        // Typing within 500 ms drops the earlier keyword; "苏州市" names no place, so input tips answer.
        b.searchEdit.setText("外滩")
        // Timeline: 外滩 typed at 0 ms, 苏州市 at 300 ms, checked at 600 ms; the 500 ms mark for 外滩
        // passes with its search dropped, so the list still shows the earlier 金鸡湖 result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        b.searchEdit.setText("苏州市")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("金鸡湖", b.rvSearch.item(0).title)
        // At 900 ms the 苏州市 search, due at 800 ms, has answered with input tips, which have an
        // empty province.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(count(b.rvSearch) > 1 && b.rvSearch.item(0).province.isEmpty())

        // A tip has no province: reverse geocoding fills it before the place is posted.
        b.rvSearch.tap(0)
        // The reverse-geocoding answer comes back on another thread, so the looper is polled until
        // the event is posted.
        until { posted.isNotEmpty() }
        assertEquals("江苏省", (posted.single() as ChoosePositionItem).province)
        assertTrue(a.isFinishing)
    }

    private fun RecyclerView.item(i: Int) = (adapter as AmapSearchAdapter).getItem(i)

    @Test
    fun tencentPickerListsNearbyAndSuggestions() {
        val a = Robolectric.buildActivity(MapLocationActivity::class.java).setup().get()
        // The delegate returns its binding without a static type, so it is cast to
        // MapLocationActivityBinding.
        val b = a.viewDelegate.getCachedBinding() as MapLocationActivityBinding
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(count(b.rvPoi) > 1)

        b.etSearch.setText("园区")
        shadowOf(Looper.getMainLooper()).idle()
        // Typing alone is expected to enter search mode, show layoutSearch and list several
        // suggestions.
        assertTrue(a.isSearchMode() && b.layoutSearch.visibility == View.VISIBLE)
        assertTrue(count(b.rvSearch) > 1)
        // The title bar's back button in search mode returns to the nearby list without finishing.
        a.viewDelegate.titleBar.findViewById<View>(R.id.base_title_back).performClick()
        assertTrue(!a.isSearchMode() && !a.isFinishing)
        assertEquals(View.VISIBLE, b.layoutPoi.visibility)

        b.rvPoi.tap(1)
        // Tapping nearby row 1 posts one SearchResultData and finishes.
        assertTrue(posted.single() is ExploreResultObject.SearchResultData && a.isFinishing)
    }

    @Test
    fun tencentCityPickerGoesDownToTheDistrict() {
        val a = Robolectric.buildActivity(MapCityChooseActivity::class.java).setup().get()
        val d = a.viewDelegate
        // The province list loads asynchronously, so the test waits until it holds more than one
        // entry.
        until { d.provinceAdapter.data.size > 1 }
        // Choosing 江苏 is expected to leave only 苏州 in the city list; choosing the city then loads
        // its districts.
        d.binding.rvProvince.tap(d.provinceAdapter.data.indexOfFirst { it.name == "江苏" })
        assertEquals(listOf("苏州"), d.cityAdapter.data.map { it.name })
        d.binding.rvCity.tap(0)
        assertTrue(d.districtAdapter.data.size > 1)
        d.binding.rvDistrict.tap(1)
        // The district tap sets RESULT_OK with city, name and LatLng extras under the
        // MapLocationActivity key names, and also posts a ChooseCityBean with the province.
        val result = shadowOf(a).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("苏州", result.getStringExtra(MapLocationActivity.cityKey()))
        assertEquals(d.districtAdapter.data[1].fullname, result.getStringExtra(MapLocationActivity.nameKey()))
        assertEquals(d.districtAdapter.data[1].latLng.latitude, result.getParcelableExtra<LatLng>(MapLocationActivity.latLngKey())!!.latitude, 1e-9)
        assertEquals("江苏省", (posted.single() as ChooseCityBean).province)

        // A municipality is its own city: its districts follow at once.
        val m = Robolectric.buildActivity(MapCityChooseActivity::class.java).setup().get().viewDelegate
        until { m.provinceAdapter.data.size > 1 }
        m.binding.rvProvince.tap(m.provinceAdapter.data.indexOfFirst { it.name == "上海" })
        assertEquals(listOf("上海"), m.cityAdapter.data.map { it.name })
        assertTrue(m.districtAdapter.data.size > 1)

        // chooseType 1 stops at the city and posts it.
        posted.clear()
        // The intent has no component; buildActivity supplies the chooser class. posted was
        // cleared so single() sees only this chooser's event.
        val intent = Intent().putExtra("chooseType", 1)
        val c = Robolectric.buildActivity(MapCityChooseActivity::class.java, intent).setup().get()
        until { c.viewDelegate.provinceAdapter.data.size > 1 }
        c.viewDelegate.binding.rvProvince.tap(c.viewDelegate.provinceAdapter.data.indexOfFirst { it.name == "江苏" })
        c.viewDelegate.binding.rvCity.tap(0)
        assertEquals("苏州", (posted.single() as DistrictResultObject.DistrictResult).name)
        // With chooseType 1 the chooser finishes after the city without loading any districts.
        assertTrue(c.isFinishing && c.viewDelegate.districtAdapter.data.isEmpty())
    }

    @Test
    fun serverCityPickerFeedsTheAmapPicker() {
        // The backend must be running because this chooser loads its areas from the server.
        TestBackend.start()
        val amap = Robolectric.buildActivity(AmapMapLocationActivity::class.java).setup().get()
        // The city text starts the chooser for a result, and the chooser is built from that intent
        // so its extras match.
        amap.findViewById<View>(R.id.cityText).performClick()
        val started = shadowOf(amap).nextStartedActivityForResult
        val a = Robolectric.buildActivity(MapCityChooseActivity2::class.java, started.intent).setup().get()
        val d = a.viewDelegate
        until { d.provinceAdapter.data.size > 1 }
        d.binding.rvProvince.tap(d.provinceAdapter.data.indexOfFirst { it.areaName == "江苏省" })
        until { d.cityAdapter.data.size > 1 }
        d.binding.rvCity.tap(d.cityAdapter.data.indexOfFirst { it.areaName == "苏州市" })
        until { d.districtAdapter.data.size > 1 }
        // 苏州工业园区 has no coordinates on the server: the default position is returned.
        d.binding.rvDistrict.tap(d.districtAdapter.data.indexOfFirst { it.areaName == "苏州工业园区" })
        val result = shadowOf(a).resultIntent
        assertEquals(39.90871, result.getParcelableExtra<LatLng>(MapLocationActivity.latLngKey())!!.latitude, 1e-9)
        assertEquals("苏州工业园区", (posted.single() as ChooseCityBean).name)

        // Feeding the chooser's result intent back into the Amap picker is expected to update its
        // city text.
        shadowOf(amap).receiveResult(started.intent, Activity.RESULT_OK, result)
        assertEquals("苏州工业园区", amap.viewDelegate.viewBinding.cityText.text.toString())

        // chooseType 1 (the job feed's city filter) posts the city's DistrictObj.
        posted.clear()
        MapCityChooseActivity2.start(amap, 1)
        // MapCityChooseActivity2.start is called with the Amap activity as context, so its started
        // intent is taken from that activity's shadow.
        val c = Robolectric.buildActivity(MapCityChooseActivity2::class.java, shadowOf(amap).nextStartedActivity).setup().get()
        until { c.viewDelegate.provinceAdapter.data.size > 1 }
        c.viewDelegate.binding.rvProvince.tap(c.viewDelegate.provinceAdapter.data.indexOfFirst { it.areaName == "上海市" })
        until { c.viewDelegate.cityAdapter.data.isNotEmpty() }
        c.viewDelegate.binding.rvCity.tap(0)
        // The first city under 上海市 is expected to post a DistrictObj with area code 310100, and
        // the chooser finishes.
        assertEquals("310100", (posted.single() as DistrictObj).areaCode)
        assertTrue(c.isFinishing)
    }

    @Test
    fun parseLatLngSwapsAndRejects() {
        // The arguments come back swapped: latitude 31.298886, longitude 120.585316.
        val swapped = LatLngUtils.parseLatLng("120.585316", "31.298886")!!
        assertEquals(31.298886, swapped.latitude, 1e-9)
        assertEquals(120.585316, swapped.longitude, 1e-9)
        // 87.6 as the first value is also returned as longitude, so the swap is not decided only
        // by whether the first value exceeds 90.
        assertEquals(87.6, LatLngUtils.parseLatLng("87.6", "43.8")!!.longitude, 1e-9)
        // This pair is expected to be rejected with null.
        assertNull(LatLngUtils.parseLatLng("48.85", "2.35"))
        // A malformed number is expected to give null rather than throw.
        assertNull(LatLngUtils.parseLatLng("31.2x", "120.5"))
    }
}
