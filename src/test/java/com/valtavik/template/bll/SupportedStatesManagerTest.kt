/*
 * Checks SupportedStatesManager against a local ConfigServer whose served files the test can
 * rewrite between calls. pointInPolygon is probed with rectangles, one of them spanning longitude
 * 0. checkIfStateSupported is run end to end, and await waits until the listener reports a state
 * with a region, a state alone, or null.
 */
package com.valtavik.template.bll

import com.valtavik.template.ConfigServer
import com.valtavik.template.await
import com.valtavik.template.model.Coordinates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SupportedStatesManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance starts its own server, and stop shuts it down afterwards.
     */
    private val config = ConfigServer(app).start()
    private val manager = SupportedStatesManager()

    @After
    fun stop() = config.server.shutdown()

    @Test
    fun pointInPolygonCountsCrossingsAlsoAcrossTheMeridian() {
        // Vertices are the latitude and longitude corners of a rectangle running from latitude 0
        // to 10 between the given west and east longitudes.
        fun box(w: Double, e: Double) = listOf(Coordinates(0.0, w), Coordinates(0.0, e), Coordinates(10.0, e), Coordinates(10.0, w))
        val us = box(-80.0, -70.0)
        assertEquals(true, manager.pointInPolygon(Coordinates(5.0, -75.0), us))
        assertEquals(false, manager.pointInPolygon(Coordinates(5.0, -85.0), us))
        assertEquals(false, manager.pointInPolygon(Coordinates(15.0, -75.0), us))
        val greenwich = box(-5.0, 5.0)
        assertEquals(true, manager.pointInPolygon(Coordinates(5.0, 0.0), greenwich))
        assertEquals(true, manager.pointInPolygon(Coordinates(5.0, -2.0), greenwich))
        assertEquals(false, manager.pointInPolygon(Coordinates(5.0, 10.0), greenwich))
        assertEquals(false, manager.pointInPolygon(Coordinates(5.0, -10.0), greenwich))
    }

    @Test
    fun checkIfStateSupportedAnswersFromTheConfigServersList() {
        fun check(state: String, lat: Double, lon: Double): List<String> {
            // The listener may be called off the test thread, so a synchronized Vector collects
            // the calls; the string templates turn a null abbreviation into "null".
            val calls = java.util.Vector<String>()
            manager.checkIfStateSupported(app, state, lat, lon, object : SupportedStatesManager.SupportedStatesListener {
                override fun onStateChecked(supportedStateAbbreviated: String?) { calls += "$supportedStateAbbreviated" }
                override fun onStateCheckedAndRegion(supportedStateAbbreviated: String?, regionAbbreviated: String) {
                    calls += "$supportedStateAbbreviated/$regionAbbreviated"
                }
            })
            await { calls.isNotEmpty() }
            return calls
        }
        // With the default served file, this point gives NJ with region AC, a point outside every
        // region gives NJ alone, and an unsupported state gives null.
        assertEquals(listOf("NJ/AC"), check("nj", 39.35, -74.45))
        assertEquals(listOf("NJ"), check("nj", 40.2, -74.7))
        assertEquals(listOf("null"), check("ny", 39.35, -74.45))
        fun region(name: String, lat: Int) = """{"name": "$name", "coordinates": [{"latitude": $lat, "longitude": -75},
            {"latitude": $lat, "longitude": -74}, {"latitude": ${lat + 1}, "longitude": -74}, {"latitude": ${lat + 1}, "longitude": -75}]}"""
        config.files["supported_states.json"] =
            """{"supported_states": ["nj|NJ"], "regions": [${region("North|NO", 40)}, ${region("South|SO", 38)}]}"""
        // "nj|NJ" maps the requested key to the reported abbreviation, and latitude 38.5 falls in
        // the South box (38 to 39), giving SO; the edit takes effect, so the file is read again on
        // each check.
        assertEquals(listOf("NJ/SO"), check("nj", 38.5, -74.45))
        config.files["supported_states.json"] = """{"supported_states": ["pa|PA"], "regions": []}"""
        assertEquals(listOf("PA"), check("pa", 0.0, 0.0))
        config.server.shutdown()
        // With the server down, the failure is reported as null, the same as an unsupported state.
        assertEquals(listOf("null"), check("nj", 39.35, -74.45))
    }
}
