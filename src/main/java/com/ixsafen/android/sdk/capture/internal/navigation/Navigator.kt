/*
 * Moves to a given screen, or back to the workflow's root.
 */
package com.ixsafen.android.sdk.capture.internal.navigation

internal interface Navigator {
    fun navigateTo(screen: Screen)

    fun backToWorkflowRoot()
}
