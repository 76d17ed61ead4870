// Stand-in data for the AMap and Tencent search stand-ins: the places and areas of stubs/sdk/places.json (class path).
package stubs.sdk

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object Places {
    class Area(val code: String, val name: String, val fullname: String, val parent: String, val lat: Double, val lon: Double)
    class Poi(val name: String, val address: String, val type: String, val lat: Double, val lon: Double, val adcode: String)
    /** Full names of a district's province, city and itself; a municipality is its own city. */
    class Names(val province: String, val city: String, val district: String)
    private class Data(val areas: List<Area>, val pois: List<Poi>)

    private val data = Places::class.java.getResourceAsStream("/stubs/sdk/places.json")!!
        .reader().use { Gson().fromJson(it, Data::class.java) }
    private val main = Handler(Looper.getMainLooper())

    /** Answers come on the main thread, after the call returns, as the SDKs' asynchronous searches do. */
    fun post(answer: () -> Unit) {
        main.post(answer)
    }

    /** Areas under [parent]; "" gives the provinces. */
    fun children(parent: String) = data.areas.filter { it.parent == parent }

    private fun area(code: String) = data.areas.firstOrNull { it.code == code }

    fun names(adcode: String): Names {
        val district = area(adcode)!!
        val city = area(district.parent)!!
        return Names((area(city.parent) ?: city).fullname, city.fullname, district.fullname)
    }

    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lon2 - lon1) / 2).pow(2)
        return 12_742_000 * asin(sqrt(a))
    }

    /** District code of the place nearest to the point. */
    fun nearest(lat: Double, lon: Double) = data.pois.minBy { distance(lat, lon, it.lat, it.lon) }.adcode

    private fun inCity(poi: Poi, city: String) = names(poi.adcode).let { it.city.startsWith(city) || it.province.startsWith(city) }

    /**
     * Places whose name or address holds [keyword] and whose type is one of the '|'-separated [types] (any when empty).
     * With a [center]: those within [radius] metres, nearest first. Otherwise those in [city] first, or only those
     * when [cityLimit].
     */
    fun search(keyword: String, types: String, city: String?, cityLimit: Boolean, center: Pair<Double, Double>? = null, radius: Int = 0): List<Poi> {
        val typeList = types.split('|').filter { it.isNotEmpty() }
        val found = data.pois.filter { (it.name.contains(keyword) || it.address.contains(keyword)) && (typeList.isEmpty() || it.type in typeList) }
        if (center != null) {
            return found.map { it to distance(center.first, center.second, it.lat, it.lon) }
                .filter { it.second <= radius }.sortedBy { it.second }.map { it.first }
        }
        if (city.isNullOrEmpty()) return found
        return if (cityLimit) found.filter { inCity(it, city) } else found.sortedBy { !inCity(it, city) }
    }

    /** Places that [address] names (or that hold it in their name), those in [city] first, then the longer names. */
    fun geocode(address: String, city: String) = data.pois.filter { address.contains(it.name) || it.name.contains(address) }
        .sortedWith(compareBy({ city.isNotEmpty() && !inCity(it, city) }, { -it.name.length }))
}
