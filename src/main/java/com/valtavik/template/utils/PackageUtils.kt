/*
 * Looks up other installed packages: whether one exists, which uninstall message to show for it
 * based on its version code, and an intent to uninstall it.
 */
package com.valtavik.template.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.valtavik.template.R

object PackageUtils {

  /**
   * getPackageGids throws NameNotFoundException when the package is absent, which gives false.
   */
  fun isPackageInstalled(packageManager: PackageManager, packageName: String): Boolean {
    try {
      packageManager.getPackageGids(packageName)
      return true
    } catch (exception: PackageManager.NameNotFoundException) {
      return false
    }
  }

  /**
   * Returns an empty string when the package is absent; longVersionCode is read from API 28 (P)
   * up, and the int versionCode below that.
   */
  fun getApplicationName(context: Context, packageName: String): String {
    try {
      val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        extractApplicationName(context, packageInfo.longVersionCode)
      } else {
        extractApplicationName(context, packageInfo.versionCode.toLong())
      }
    } catch (exception: PackageManager.NameNotFoundException) {
      return ""
    }
  }

  // Version codes with fewer than 9 digits belong to the other casino app
  private fun extractApplicationName(context: Context, versionCode: Long): String {
    // The digit count decides: 12345678 has 8 digits and takes the first message, while 123456789
    // has 9 and takes the second.
    return when (versionCode.toString().length < 9) {
      true -> context.getString(R.string.dialog_uninstall_app_message_betfair_casino)
      else -> context.getString(R.string.dialog_uninstall_app_message_stardust_casino)
    }
  }

  fun deletePackageInstalled(context: Context, packageName: String) {
    Intent(Intent.ACTION_DELETE).apply { data = Uri.parse("package:$packageName") }.also {
      context.startActivity(it)
    }
  }
}
