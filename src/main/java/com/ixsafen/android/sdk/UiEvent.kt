/*
 * Sealed UI events, with fragment results as a nested sealed group. The one shown wraps a
 * PoaHostFragment result.
 */
package com.ixsafen.android.sdk

import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment

internal sealed class UiEvent {
    sealed class OnFragmentResult : UiEvent() {
        data class OnPoaSubmissionResult(val poaResult: PoaHostFragment.PoaResult) : OnFragmentResult()
    }
}
