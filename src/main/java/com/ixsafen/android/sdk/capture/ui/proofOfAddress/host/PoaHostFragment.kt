/*
 * A fragment whose sealed PoaResult reports a submitted document id. createInstance stores the
 * given request key in the fragment's arguments under "request_key".
 */
package com.ixsafen.android.sdk.capture.ui.proofOfAddress.host

import android.os.Bundle
import androidx.fragment.app.Fragment

class PoaHostFragment : Fragment() {

    sealed class PoaResult {
        data class OnDocumentSubmittedResult(val documentId: String) : PoaResult()
    }

    companion object {
        private const val KEY_REQUEST_KEY = "request_key"

        fun createInstance(requestKey: String): PoaHostFragment = PoaHostFragment().apply {
            arguments = Bundle().apply { putString(KEY_REQUEST_KEY, requestKey) }
        }
    }
}
