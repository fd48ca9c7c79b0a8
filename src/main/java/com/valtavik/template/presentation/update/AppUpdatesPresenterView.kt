/*
 * View calls for location checks and update dialogs; only the self-distributed dialogs take the
 * AppVersionInfo to show.
 */
package com.valtavik.template.presentation.update

import com.valtavik.template.model.AppVersionInfo

interface AppUpdatesPresenterView {
    fun checkLocationServiceAvailability()

    fun checkLocationPermissions()

    fun showDialogFlexibleUpdateSelfDist(versionInfo: AppVersionInfo)

    fun showDialogForcedUpdatePlayStore()

    fun showDialogForcedUpdateSelfDist(versionInfo: AppVersionInfo)
}
