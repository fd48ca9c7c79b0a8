/*
 * Drives the app under Robolectric from its launcher activity to the next activity it starts. The
 * config is served by ConfigServer and the device has a fixed GPS fix. For each screen it prints
 * the visible text and web view URLs and writes the screen as a PNG. start sets up the server and
 * location before any activity exists; startAndShow builds, prints and draws one activity;
 * printViews walks its view tree.
 */
package com.valtavik.template

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part, under Robolectric: serves stubs/config at external_s3_folder_url, grants
 * location, starts the manifest's launcher as a user's tap does, follows it to the lobby, and
 * prints and saves (target/<screen>.png) what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The server binds to the port of external_s3_folder_url, so the app's config requests
        // reach stubs/config.
        val server = ConfigServer(app).start().server

        // Permission, enabled location and a simulated fix are all set before launch, so location
        // lookups return 40.22, -74.76 at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.22; longitude = -74.76
        })

        // The intent comes from the manifest's launcher, as a tap on the app icon would send it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val landing = startAndShow(launch, "landing")
        var next = shadowOf(landing).nextStartedActivity
        // Polls up to 100 times at 100 ms, about 10 s, for the landing activity to start another
        // one. Idling the main looper between sleeps runs the posted work that leads there.
        for (i in 0 until 100) {
            if (next != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(landing).nextStartedActivity
        }
        // If nothing started in time, next is null and !! fails the test.
        startAndShow(next!!, "lobby")
        server.shutdown()
    }

    @Suppress("UNCHECKED_CAST")
    private fun startAndShow(intent: android.content.Intent, screen: String): Activity {
        // The class is loaded by name from the intent's component, so any target activity can be
        // built.
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through creation to visible; the idle that follows runs work
        // those steps posted before the views are read.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== $screen: ${activityClass.simpleName}")
        printViews(activity.window.decorView)
        val view = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, about 720x1280 px for 360x640 dp at
        // xhdpi. Native graphics mode makes draw render real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target directory must already exist, or opening the stream throws.
        File("target/$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return activity
    }

    private fun printViews(view: View) {
        // Hidden views and their whole subtrees are skipped.
        if (!view.isShown) return
        // WebView is matched before ViewGroup, since a WebView is also a ViewGroup; its children
        // are never walked.
        when (view) {
            is WebView -> println("web view: ${shadowOf(view).lastLoadedUrl}")
            is TextView -> if (view.text.isNotBlank()) println("text: ${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) printViews(view.getChildAt(i))
        }
    }
}
