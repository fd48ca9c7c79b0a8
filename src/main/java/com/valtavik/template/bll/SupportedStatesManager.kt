/*
 * Decides whether a state is supported by checking it against a remote list fetched through
 * Retrofit. When region polygons are present, it also reports which region contains the given
 * coordinates. checkIfStateSupported parses the list into name and abbreviation pairs and looks
 * for the requested state. If regions exist, it tests them in order with pointInPolygon, which
 * runs rayCrossesSegment on each edge. Results go to SupportedStatesListener, where a null
 * abbreviation means the state is unsupported or the request failed.
 */
package com.valtavik.template.bll

import android.content.Context
import com.valtavik.template.R
import com.valtavik.template.dal.CasinoRetrofitWrapper
import com.valtavik.template.dal.SupportedStatesApiClient
import com.valtavik.template.model.Coordinates
import com.valtavik.template.model.SupportedStates
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

class SupportedStatesManager @Inject constructor() {

    interface SupportedStatesListener {
        fun onStateChecked(supportedStateAbbreviated: String?)
        fun onStateCheckedAndRegion(
                supportedStateAbbreviated: String?,
                regionAbbreviated: String
        )
    }

    /**
     * Splits each entry on the pipe character into key and value, so an entry like Alpha|AL maps
     * Alpha to AL. A later duplicate key overwrites the earlier one, and null input gives an empty
     * map.
     */
    private fun parseSupportedStates(states: Array<String>?) =
            HashMap<String, String>().apply {
                states?.forEach {
                    val stateEntry = it.split(Regex("\\|"))
                    this[stateEntry[0]] = stateEntry[1]
                }
            }

    fun checkIfStateSupported(
            context: Context,
            state: String,
            latitude: Double,
            longitude: Double,
            listener: SupportedStatesListener
    ) = CasinoRetrofitWrapper(context.getString(R.string.external_s3_folder_url))
            .create(SupportedStatesApiClient.SupportedStatesApiService::class.java)
            .getSupportedStatesList(
                    context.getString(R.string.supported_states_file_name)
            )
            .enqueue(object : Callback<SupportedStates> {
                override fun onFailure(call: Call<SupportedStates>, t: Throwable) = listener.onStateChecked(null)
                override fun onResponse(
                        call: Call<SupportedStates>,
                        response: Response<SupportedStates>
                ) {
                    if (response.body() != null) {
                        val supportedStates = parseSupportedStates(
                                response.body()!!.supportedStates
                        )
                        // The map keys are unique, so only one key can equal state, and this loop
                        // fires at most one callback.
                        for (key in supportedStates.keys) {
                            if (key == state) {
                                // With no regions, the state alone decides the result. Otherwise,
                                // the first region whose polygon contains the point wins.
                                if (response.body()?.regions.isNullOrEmpty()) {
                                    listener.onStateChecked(supportedStates[key])
                                } else {
                                    val region = response.body()?.regions?.firstOrNull {
                                        pointInPolygon(
                                                Coordinates(latitude, longitude),
                                                it.coordinates.toList()
                                        )
                                    }
                                    if (region != null) {
                                        // Region names use the same pipe format, and the part
                                        // after the first pipe is reported as the region
                                        // abbreviation.
                                        val regionAbbreviated = region.name.split(Regex("\\|"))

                                        listener.onStateCheckedAndRegion(
                                                supportedStates[key],
                                                regionAbbreviated[1]
                                        )
                                    } else {
                                        // A point outside every region still reports the state as
                                        // supported, just without a region.
                                        listener.onStateChecked(supportedStates[key])
                                    }
                                }
                            }
                        }
                        // A state missing from the list is not supported.
                        if (!supportedStates.containsKey(state)) listener.onStateChecked(null)
                    } else listener.onStateChecked(null)
                }
            })

    // метод трассировки луча: нечётное число пересечений — точка внутри многоугольника
    fun pointInPolygon(
            point: Coordinates,
            path: List<Coordinates>
    ): Boolean {
        var counter = 0
        var j: Int
        // The path is treated as closed: j wraps to 0, so the last vertex connects back to the
        // first. An empty path gives zero crossings and therefore false.
        for (i in 0 until path.size) {
            j = i + 1
            if (j >= path.size) j = 0
            if (rayCrossesSegment(point, path[i], path[j])) counter++
        }
        // For a point inside a square, the ray crosses one edge, giving 1 and true. For a point
        // outside, it crosses zero or two edges, giving false.
        return counter % 2 == 1
    }

    /**
     * Tests a ray cast from the point toward increasing longitude, with latitude as y and
     * longitude as x.
     */
    private fun rayCrossesSegment(
            point: Coordinates,
            a: Coordinates,
            b: Coordinates
    ): Boolean {
        var px = point.longitude
        var py = point.latitude
        var ax = a.longitude
        var ay = a.latitude
        var bx = b.longitude
        var by = b.latitude
        // Swaps the ends so that a is always the end with the lower latitude. The range check and
        // the slope comparison below depend on this ordering.
        if (ay > by) {
            ax = b.longitude
            ay = b.latitude
            bx = a.longitude
            by = a.latitude
        }
        // When any of the three longitudes is negative, all three shift by 360 together, which
        // keeps their differences unchanged.
        if (px < 0 || ax < 0 || bx < 0) {
            px += 360.0
            ax += 360.0
            bx += 360.0
        }
        // сдвигаем точку, чтобы луч не проходил ровно через вершину
        if (py == ay || py == by) py += 0.00000001
        when {
            // A point above, below, or to the right of the segment's span cannot be hit by a
            // rightward ray. A point to the left of both ends always is.
            py > by || py < ay || px > max(ax, bx) -> return false
            px < min(ax, bx) -> return true
        }
        // Slopes are latitude per longitude. A vertical segment, or a point directly above or
        // below a, gets an infinite slope.
        val segmentSlope =
                if (ax != bx) (by - ay) / (bx - ax)
                else Double.POSITIVE_INFINITY
        val pointSlope =
                if (ax != px) (py - ay) / (px - ax)
                else Double.POSITIVE_INFINITY
        // Crossing means the point lies left of the segment. For a=(0,0), b=(2,2) and point
        // (1,1.5), the segment slope is 1 and the point slope is 1.5, so the ray crosses.
        return pointSlope >= segmentSlope
    }
}
