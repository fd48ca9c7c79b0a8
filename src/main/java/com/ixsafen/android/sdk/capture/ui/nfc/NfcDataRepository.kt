/*
 * Two single-result RxJava calls. One creates a document from a list of document ids. The other
 * uploads an NfcPassportExtraction and returns its media upload response.
 */
package com.ixsafen.android.sdk.capture.ui.nfc

import com.ixsafen.android.sdk.capture.internal.nfc.data.NfcPassportExtraction
import com.ixsafen.api.client.data.DocumentCreateResponse
import com.ixsafen.api.client.data.DocumentMediaUploadResponse
import io.reactivex.rxjava3.core.Single

internal interface NfcDataRepository {
    fun createDocument(documentIds: List<String>): Single<DocumentCreateResponse>

    fun uploadData(nfcPassportExtraction: NfcPassportExtraction): Single<DocumentMediaUploadResponse>
}
