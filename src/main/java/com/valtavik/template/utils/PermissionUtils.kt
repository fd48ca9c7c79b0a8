package com.valtavik.template.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

  interface PermissionAskListener {
    /*
     * Callback to ask permission
     * */
    fun onPermissionRequest()

    /*
     * Callback on permission denied
     * */
    fun onPermissionPreviouslyDenied()

    /*
     * Callback on permission "Never show again" checked and denied
     * */
    fun onPermissionDisabled()

    /*
     * Callback on permission granted
     * */
    fun onPermissionGranted()
  }

  private const val PREFS_FILE_NAME = "preference_permission"
  /**
   * Reads true when unset; only setApplicationLaunchedFirstTime writes false, on the first request
   * made through checkPermission.
   */
  private const val PREFS_FIRST_TIME_KEY = "is_app_launched_first_time"

  /**
   * @param context
   * @return true if this is the first launch of the app after installation
   */
  fun getApplicationLaunchedFirstTime(context: Context): Boolean
      = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREFS_FIRST_TIME_KEY, true)

  /**
   * Disables condition for next launch, to manage what is show as Dialog to ask for permission user
   * @param context
   */
  private fun setApplicationLaunchedFirstTime(context: Context) {
    val editor = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
    editor.putBoolean(PREFS_FIRST_TIME_KEY, false)
    // commit writes synchronously, so the flag is stored before the listener is called.
    editor.commit()
  }

  /**
   * permission must be non-null. The first-time flag is shared by all permissions: after one
   * request, any ungranted permission with no rationale reports onPermissionDisabled.
   */
  fun checkPermission(activity: Activity, permission: String?, permissionAskListener: PermissionUtils.PermissionAskListener) {
    if (ContextCompat.checkSelfPermission(activity, permission!!) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        permissionAskListener.onPermissionPreviouslyDenied()
      } else {
        if (getApplicationLaunchedFirstTime(activity)) {
          // Cleared before the callback, so a repeat call goes to onPermissionDisabled even if no
          // dialog was shown.
          setApplicationLaunchedFirstTime(activity)
          permissionAskListener.onPermissionRequest()
        } else {
          permissionAskListener.onPermissionDisabled()
        }
      }
    } else {
      permissionAskListener.onPermissionGranted()
    }
  }

  fun openAppSettings(activity: Activity) {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}")).apply {
      addCategory(Intent.CATEGORY_DEFAULT)
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      // Start the activity (Calling the App Settings)
      activity.startActivity(this)
    }
  }
}
