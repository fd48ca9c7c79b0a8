/*
 * Holds the visible view and turns each status from AppUpdateManager into one view action: either
 * an update dialog or a location-services check when there is nothing to show. Every action goes
 * through the nullable view, so a result that arrives while no view is attached is dropped.
 */
package com.valtavik.template.bll.update

import android.content.Context
import com.valtavik.template.model.AppVersionInfo
import com.valtavik.template.presentation.update.AppUpdatesPresenterView

class AppUpdatesPresenterImpl : AppUpdatesPresenter {

    /**
     * Null from noLongerVisible until the next becomeVisible; noLongerVisible clears it whichever
     * view is passed.
     */
    private var view: AppUpdatesPresenterView? = null
    private var appUpdateManager: AppUpdateManager = AppUpdateManager()
    private var updateStatusListener: UpdateStatusListener? = null

    override fun becomeVisible(view: AppUpdatesPresenterView) {
        this.view = view
    }

    override fun noLongerVisible(view: AppUpdatesPresenterView) {
        this.view = null
    }

    override fun checkForUpdates(context: Context) {
        // The listener is built once and reused by later checks, and it reads view when the result
        // arrives, not when the check starts.
        if (null == updateStatusListener) {
            updateStatusListener = object : UpdateStatusListener {
                override fun onStatusRetrieved(status: AppUpdateStatus, versionInfo: AppVersionInfo?) {
                    when (status) {
                        AppUpdateStatus.MIGRATE_SELF_DIST_TO_PLAY_STORE -> {
                        }
                        AppUpdateStatus.UNKNOWN -> {
                            view?.checkLocationServiceAvailability()
                        }
                        AppUpdateStatus.UP_TO_DATE -> {
                            view?.checkLocationServiceAvailability()
                        }
                        AppUpdateStatus.UPDATE_AVAILABLE_FLEXIBLE -> {
                            // A status that needs a dialog but came with no version info falls
                            // back to the location check, as UNKNOWN does.
                            if (null != versionInfo) {
                                view?.showDialogFlexibleUpdateSelfDist(versionInfo)
                            } else {
                                view?.checkLocationServiceAvailability()
                            }
                        }
                        AppUpdateStatus.UPDATE_AVAILABLE_IMMEDIATE -> {
                            if (null != versionInfo) {
                                // The forced dialog takes no argument, yet null version info still
                                // routes to the location check instead.
                                view?.showDialogForcedUpdatePlayStore()
                            } else {
                                view?.checkLocationServiceAvailability()
                            }
                        }
                    }
                }
            }
        }

        appUpdateManager.checkForUpdates(context, updateStatusListener!!)
    }

}
