/*
 * Receives an update status plus the parsed version info, or null.
 */
package com.valtavik.template.bll.update

import com.valtavik.template.model.AppVersionInfo

interface UpdateStatusListener {
    fun onStatusRetrieved(status: AppUpdateStatus, versionInfo: AppVersionInfo?)
}
