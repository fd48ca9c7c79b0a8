/*
 * Runs the launch screen. In onCreate it takes the host URL from a VIEW deep link or from the
 * configured web app URL, wipes the web cookies except the first-arrival, vid and ga ones, and
 * shows a loading text that differs from the last one shown. Each resume starts an update check
 * and a remote config fetch, and the update presenter calls back through the
 * AppUpdatesPresenterView methods. Those callbacks either show update dialogs or move on to the
 * location checks, which run from location services to the fine-location permission and end in
 * launchCasinoLobby. A two-finger double tap opens the debug config screen and stops the lobby
 * from opening.
 */
package com.valtavik.template.presentation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valtavik.template.CasinoApp
import com.valtavik.template.CasinoConfig
import com.valtavik.template.R
import com.valtavik.template.analytics.providers.FirebasePerformanceTracker
import com.valtavik.template.bll.ConfigManager
import com.valtavik.template.bll.DownloadApkController
import com.valtavik.template.bll.update.AppUpdatesPresenterImpl
import com.valtavik.template.model.AppVersionInfo
import com.valtavik.template.model.RemoteConfig
import com.valtavik.template.presentation.common.dialog.DialogThemed
import com.valtavik.template.presentation.dialogs.AppUpdateDialog
import com.valtavik.template.presentation.dialogs.LocationServicesDialog
import com.valtavik.template.presentation.update.AppUpdatesPresenterView
import com.valtavik.template.presentation.webView.locationProvider.LocationProvider
import com.valtavik.template.presentation.webView.storage.CasinoCookieManager
import com.valtavik.template.presentation.webView.storage.CasinoWebCookie
import com.valtavik.template.utils.LocationUtils
import com.valtavik.template.utils.PermissionUtils
import java.util.Random
import javax.inject.Inject
import okhttp3.Cookie

class LandingActivity : AppCompatActivity(),
    AppUpdatesPresenterView, ConfigManager.ConfigListener {

    private val appUpdatesPresenter = AppUpdatesPresenterImpl()
    /**
     * Set to the opposite of the denied flag each time a permission dialog is shown. After a
     * denial the next checkLocationPermissions skips the permission checks and opens the lobby
     * without the permission.
     */
    private var isFirstPermissionAsk = true
    /**
     * Once set, launchCasinoLobby still fetches the location but no longer opens MainActivity.
     * Nothing in this class resets it.
     */
    private var isDebugConfigLaunched = false
    /**
     * Always assigned by checkForDeepLinkOverride in onCreate, even when that parsing throws, so
     * launchCasinoLobby can read it safely later.
     */
    private lateinit var hostUrl: String

    @Inject
    lateinit var casinoConfig: CasinoConfig

    @Inject
    lateinit var performanceTracker: FirebasePerformanceTracker

    init {
        // Injection runs in the instance initializer, before onCreate, so casinoConfig and
        // performanceTracker are ready for the steps in onCreate.
        CasinoApp.appComponent.inject(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        setFullscreen()
        // Must run before anything can reach launchCasinoLobby, which reads the lateinit hostUrl
        // set here.
        checkForDeepLinkOverride()
        // Runs on every onCreate, whether or not there is saved state, so the cookies are cleared
        // again when the activity is recreated.
        clearPreviousUserSession()
        setLoadingScreenText()
        setStatusBarColor()
        // Uses the detector defaults: two taps, each made with two fingers.
        val multiTouchTapDetector = MultiTouchTapDetector {
            isDebugConfigLaunched = true
            DebugConfigActivity.startActivity(this)
        }
        // Clickable, so that the screen takes the whole gesture and the second finger reaches it.
        findViewById<View>(android.R.id.content).isClickable = true
        findViewById<View>(android.R.id.content).setOnTouchListener { view, event ->
            multiTouchTapDetector.onTouchEvent(event)
            // The listener returns performClick's Boolean, so the detector only watches events and
            // never decides whether they are consumed.
            view.performClick()
        }
    }

    private fun setStatusBarColor() {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect. The
        // transparent color lets the window background drawable show behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val background: Drawable = resources.getDrawable(R.drawable.status_bar_drawable)
        window.setBackgroundDrawable(background)
    }

    private fun setFullscreen() {
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen insets, so the content
        // also covers the system bar areas.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun onResume() {
        super.onResume()
        // Paired with noLongerVisible in onPause, so the presenter only calls this view while it
        // is in the foreground.
        appUpdatesPresenter.becomeVisible(this)
        // Because this runs on every resume, coming back from the location or app settings screens
        // starts the update check again, and its callbacks lead back into the location flow.
        checkForUpdates()
        checkConfig()
    }

    override fun onPause() {
        appUpdatesPresenter.noLongerVisible(this)
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked. A denial or a different request code does nothing
        // here, so the user stays on the landing screen.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == LocationUtils.LOCATION_PERMISSION_REQUEST_CODE) {
            launchCasinoLobby()
        }
    }

    override fun checkLocationServiceAvailability() {
        // When location services are off, only the settings button does anything. Dismissing the
        // dialog leaves the flow stopped until the next resume.
        if (!LocationUtils.isLocationEnabled(this)) {
            LocationServicesDialog.displayLocationEnableDialog(
                this,
                object : DialogThemed.Companion.OnOptionClickListener {
                    override fun onButtonPrimaryPressed() {
                        LocationUtils.openLocationSettings(this@LandingActivity)
                    }

                    override fun onButtonSecondaryPressed() {
                    }
                },
                this.supportFragmentManager
            )
        } else {
            checkLocationPermissions()
        }
    }

    override fun checkLocationPermissions() {
        // On the first ask the permission goes through PermissionUtils. After a denial the lobby
        // opens without asking again.
        if (isFirstPermissionAsk) {
            // Q is API 29, so API 28 and lower take the first branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                checkLocationPermissionsForAPI28AndBelow()
            } else {
                checkLocationPermissionsForAPI29()
            }
        } else {
            launchCasinoLobby()
        }
    }

    override fun showDialogFlexibleUpdateSelfDist(versionInfo: AppVersionInfo) {
        // The primary button queues the APK download and does not continue the flow. The secondary
        // button goes on to the location checks.
        AppUpdateDialog.displayFlexibleUpdateDialog(
            this,
            versionInfo,
            object : DialogThemed.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    downloadAPK(versionInfo)
                }

                override fun onButtonSecondaryPressed() {
                    checkLocationServiceAvailability()
                }
            },
            this.supportFragmentManager
        )
    }

    override fun showDialogForcedUpdatePlayStore() {
        // Neither button leads to the location checks, so the lobby cannot be reached from this
        // dialog.
        AppUpdateDialog.displayImmediateUpdatePlayStoreDialog(
            this, object : DialogThemed.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    openPlayStorePage()
                }

                override fun onButtonSecondaryPressed() {
                }
            },
            this.supportFragmentManager
        )
    }

    override fun showDialogForcedUpdateSelfDist(versionInfo: AppVersionInfo) {
        // As with the flexible dialog, the secondary button continues to the location checks.
        AppUpdateDialog.displayImmediateUpdateDialog(
            this, object : DialogThemed.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    downloadAPK(versionInfo)
                }

                override fun onButtonSecondaryPressed() {
                    checkLocationServiceAvailability()
                }
            },
            this.supportFragmentManager
        )
    }

    private fun setLoadingScreenText() {
        val welcomeText = findViewById<TextView>(R.id.welcome_text)
        val welcomeTexts = resources.getStringArray(R.array.loading_screen_texts)
        // Drops the entry equal to the stored last text. For example, with texts A, B and C and B
        // stored, the pick comes from A and C, and the pick is then stored.
        val loadingTextList = welcomeTexts.filter { it != casinoConfig.lastDisplayedText }
        // If the list is empty, for example when the array holds only the stored text, the
        // layout's own text stays and the stored value is unchanged.
        if (loadingTextList.isNotEmpty()) {
            // nextInt(size) returns 0 to size-1, so the index is always in range.
            val randomText = loadingTextList[Random().nextInt(loadingTextList.size)]
            casinoConfig.setLastDisplayText(randomText)
            welcomeText.text = randomText
        }
    }

    private fun clearPreviousUserSession() {
        val cookieManager = CasinoCookieManager()
        // Reads the first-arrival cookie by scanning the list and reads the other two by name. All
        // three reads must come before clearCookies wipes them.
        val firstArrivalTimestamp = cookieManager.getCookies(casinoConfig.webAppUrl)
            .firstOrNull { it.name() == CasinoWebCookie.COOKIE_FIRST_ARRIVAL_KEY }
        val vid = cookieManager.getCookie(casinoConfig.webAppUrl, CasinoWebCookie.COOKIE_VID)
        val ga = cookieManager.getCookie(casinoConfig.webAppUrl, CasinoWebCookie.COOKIE_GA)
        cookieManager.clearCookies()
        if (firstArrivalTimestamp != null) {
            // Only the name and value are written back for each kept cookie, under the same web
            // app URL.
            cookieManager.setCookie(
                casinoConfig.webAppUrl,
                firstArrivalTimestamp.name(),
                firstArrivalTimestamp.value()
            )
        }
        if (vid != null) {
            cookieManager.setCookie(casinoConfig.webAppUrl, vid.name(), vid.value())
        }
        if (ga != null) {
            cookieManager.setCookie(casinoConfig.webAppUrl, ga.name(), ga.value())
        }
    }

    private fun checkForDeepLinkOverride() {
        val action: String? = intent?.action
        val data: Uri? = intent?.data
        try {
            hostUrl =
                if (Intent.ACTION_VIEW == action && data != null && URLUtil.isValidUrl(data.toString())) {
                    if (Patterns.WEB_URL.matcher(data.toString()).matches()) {
                        data.toString()
                    } else casinoConfig.webAppUrl
                } else {
                    casinoConfig.webAppUrl
                }
        } catch (e: Exception) {
            // Any exception still leaves hostUrl set, so the later lateinit read cannot throw.
            hostUrl = casinoConfig.webAppUrl
        }
    }

    private fun checkForUpdates() {
        this.appUpdatesPresenter.checkForUpdates(this)
    }

    private fun checkConfig() {
        // This activity is passed as the listener, so the result arrives in onConfigReceived.
        ConfigManager.getConfig(this, this)
    }

    private fun checkLocationPermissionsForAPI28AndBelow() {
        PermissionUtils.checkPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionUtils.PermissionAskListener {

                override fun onPermissionGranted() {
                    launchCasinoLobby()
                }

                override fun onPermissionRequest() {
                    showDialogRequestLocationPermission(false)
                }

                override fun onPermissionPreviouslyDenied() {
                    showDialogRequestLocationPermission(true)
                }

                override fun onPermissionDisabled() {
                    showDialogRequestLocationPermission(true)
                }
            })
    }

    private fun checkLocationPermissionsForAPI29() {
        PermissionUtils.checkPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionUtils.PermissionAskListener {
                override fun onPermissionGranted() {
                    launchCasinoLobby()
                }

                override fun onPermissionRequest() {
                    showDialogRequestLocationPermissionApi29(false)
                }

                override fun onPermissionPreviouslyDenied() {
                    showDialogRequestLocationPermissionApi29(true)
                }

                override fun onPermissionDisabled() {
                    showDialogRequestLocationPermissionApi29(true)
                }
            })

    }

    private fun showDialogRequestLocationPermission(permDenied: Boolean) {
        isFirstPermissionAsk = !permDenied
        // When permDenied is true, the primary button opens the app settings. Otherwise it starts
        // the system request, whose result comes to onRequestPermissionsResult. The secondary
        // button does nothing.
        LocationServicesDialog.displayPermissionRequestDialog(
            this,
            permDenied,
            object : DialogThemed.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    if (permDenied) {
                        PermissionUtils.openAppSettings(this@LandingActivity)
                    } else
                        LocationUtils.requestLocationPermission(this@LandingActivity)
                }

                override fun onButtonSecondaryPressed() {}
            },
            supportFragmentManager
        )
    }

    private fun showDialogRequestLocationPermissionApi29(permDenied: Boolean) {
        isFirstPermissionAsk = !permDenied
        LocationServicesDialog.displayPermissionRequestDialog(
            this,
            permDenied,
            object : DialogThemed.Companion.OnOptionClickListener {
                override fun onButtonPrimaryPressed() {
                    if (permDenied) {
                        PermissionUtils.openAppSettings(this@LandingActivity)
                    } else
                        LocationUtils.requestLocationPermission(this@LandingActivity)
                }

                override fun onButtonSecondaryPressed() {
                }
            },
            supportFragmentManager
        )
    }

    private fun downloadAPK(updateInfo: AppVersionInfo) {
        // Queues the download from the URL in the version info. The landing flow does not continue
        // after this.
        DownloadApkController(this, updateInfo.lastVersionDownloadUrl).enqueueDownload()
    }

    private fun openPlayStorePage() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
            )
        )
    }

    private fun launchCasinoLobby() {
        // The location fetch starts even on the debug path, and it starts before the lobby opens
        // so that MainActivity's location observer gets a value.
        LocationProvider.fetchCurrentLocation(this, performanceTracker)
        if (!isDebugConfigLaunched) {
            MainActivity.start(this, hostUrl)
            // finish removes the landing screen, so Back from the lobby does not return to it.
            finish()
        }
    }

    override fun onConfigReceived(config: RemoteConfig?) {
        // A null config keeps the AW SDK enabled and sets siftConfig to null.
        casinoConfig.setAWSdk(config?.isAWSdkEnabled ?: true)
        casinoConfig.siftConfig = config?.siftConfig
    }

    companion object {
        /**
         * CLEAR_TASK together with NEW_TASK starts a fresh task with the landing screen as its
         * only activity, so the whole launch flow runs again.
         */
        fun startActivityClearStack(context: Activity) {
            val intent = Intent(context, LandingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
