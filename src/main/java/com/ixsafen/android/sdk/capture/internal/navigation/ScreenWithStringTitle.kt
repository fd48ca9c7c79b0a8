/*
 * A screen that also carries its title as a plain string.
 */
package com.ixsafen.android.sdk.capture.internal.navigation

interface ScreenWithStringTitle : Screen {
    val titleString: String
}
