package com.valtavik.template.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

object NetworkUtils {

  /**
   * @return boolean True if the device has Internet connectivity.
   */
  fun isNetworkConnected(context: Context): Boolean {
    val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network gives false rather than throwing.
    return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected()
  }

  /**
   * @return String The MAC address of the device or an empty string if it could not
   * be found.
   */
  fun getMacAddr(context: Context): String {
    return try {
      val wifiMan = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
      val wifiInf = wifiMan.connectionInfo
      val macAddr = wifiInf.macAddress
      return macAddr
    } catch (ex: Exception) {
      // Logs only when the exception has a message; the empty string is returned either way.
      ex.message?.let { CasinoLogger.e("Fail to obtain mac Address: %s", it) }
      ""
    }
  }
}
