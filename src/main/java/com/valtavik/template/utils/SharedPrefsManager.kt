/*
 * Stores debug and feature settings in the app's default SharedPreferences, with a getter and a
 * setter for each key. Every setter uses apply, so the write reaches memory at once and reaches
 * disk asynchronously. Defaults differ per key: AW SDK, qubit enabled and qubit first experience
 * read true when unset, the GC message flag reads false, and both strings read an empty string.
 */
package com.valtavik.template.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class SharedPrefsManager(private val context: Context) {
  
  companion object {
    private const val KEY_DEBUG_WEB_APP_URL = "debugWebAppUrl"
    private const val KEY_AW_SDK = "awSDK"
    private const val KEY_GC_MESSAGE = "gcMessage"
    private const val KEY_LAUNCHED_DISPLAY_TEXT = "launchedDisplayText"
    /**
     * These two keys are public, unlike the rest, so other code can refer to them directly.
     */
    const val KEY_QUBIT_FIRST_EXPERIENCE = "qubitFirstTimeExperience"
    const val KEY_COOKIE_QUBIT_EXPERIENCES_ENABLED = "isQubitEnabled"
  }

  private val mSharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

  fun getDebugWebAppUrl() = mSharedPreferences.getString(KEY_DEBUG_WEB_APP_URL, "")

  fun setDebugWebAppUrl(url: String) = mSharedPreferences.edit().putString(KEY_DEBUG_WEB_APP_URL, url).apply()

  fun isAwSdkEnabled() = mSharedPreferences.getBoolean(KEY_AW_SDK, true)

  fun setAwSdk(isSdkEnabled: Boolean) = mSharedPreferences.edit().putBoolean(KEY_AW_SDK, isSdkEnabled).apply()

  fun isGCMessageEnabled() = mSharedPreferences.getBoolean(KEY_GC_MESSAGE, false)

  fun setGCMessage(isEnabled: Boolean) = mSharedPreferences.edit().putBoolean(KEY_GC_MESSAGE, isEnabled).apply()

  fun setQubitFirstExperience(isFirstTimeExperience: Boolean) = mSharedPreferences.edit().putBoolean(KEY_QUBIT_FIRST_EXPERIENCE, isFirstTimeExperience).apply()

  /**
   * Reads the same key that setQubitFirstExperience writes.
   */
  fun isQubitFirstTimeExperienceHandled() = mSharedPreferences.getBoolean(KEY_QUBIT_FIRST_EXPERIENCE, true)

  fun setLastLandingDisplayText(displayedText: String) = mSharedPreferences.edit().putString(KEY_LAUNCHED_DISPLAY_TEXT, displayedText).apply()

  fun getLastLandingDisplayText() = mSharedPreferences.getString(KEY_LAUNCHED_DISPLAY_TEXT, "")

  fun setIsQubitEnabled(isQubitEnabled: Boolean) = mSharedPreferences.edit().putBoolean(KEY_COOKIE_QUBIT_EXPERIENCES_ENABLED, isQubitEnabled).apply()

  fun getIsQubitEnabled() = mSharedPreferences.getBoolean(KEY_COOKIE_QUBIT_EXPERIENCES_ENABLED, true)

  /**
   * Removes every key in the default preferences file, not only this class's keys, after which
   * each getter returns its default.
   */
  fun clearState() = mSharedPreferences.edit().clear().apply()
}
