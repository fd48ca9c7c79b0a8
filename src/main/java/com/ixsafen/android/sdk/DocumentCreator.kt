/*
 * Creates a document from a list of ids and always reports the outcome as a value, Success with
 * the new uuid or a typed Failure, instead of an error signal. When NFC passport data is present
 * it is uploaded first, and its media id is added to the ids before the create call.
 */
package com.ixsafen.android.sdk

import com.ixsafen.android.sdk.capture.internal.nfc.data.NfcPassportExtraction
import com.ixsafen.android.sdk.capture.ui.nfc.NfcDataRepository
import com.ixsafen.android.sdk.capture.upload.ErrorType
import com.ixsafen.api.client.data.DocumentCreateResponse
import com.ixsafen.api.client.data.DocumentMediaUploadResponse
import com.ixsafen.api.client.exception.TokenExpiredException
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import javax.net.ssl.SSLPeerUnverifiedException
import retrofit2.HttpException

internal class DocumentCreator(private val repository: NfcDataRepository) {
	fun createDocument(documentIds: List<String>, nfcPassportExtraction: NfcPassportExtraction?): Single<Outcome> {
		val createDocument = if (nfcPassportExtraction == null) {
			repository.createDocument(documentIds)
		} else {
			repository.uploadData(nfcPassportExtraction)
				.flatMap { response -> createDocumentWithMedia(documentIds, response) }
		}
		return createDocument
			.map { response -> response.uuid }
			.map<Outcome> { Outcome.Success(it) }
			.onErrorReturn { throwable -> Outcome.Failure(mapThrowableToUploadError(throwable)) }
	}

	private fun createDocumentWithMedia(
		documentIds: List<String>,
		uploadResponse: DocumentMediaUploadResponse
	): Single<DocumentCreateResponse> {
		// For example, ids [a, b] with media id m become [a, b, m]; the upload has to finish first
		// so that m exists.
		val ids = documentIds + uploadResponse.mediaId
		return repository.createDocument(ids)
	}

	// SSLPeerUnverifiedException is an IOException, so it has to be matched before the network case
	private fun mapThrowableToUploadError(throwable: Throwable) = when (throwable) {
		is TokenExpiredException -> ErrorType.TokenExpired
		is SSLPeerUnverifiedException -> ErrorType.InvalidCertificate(throwable.localizedMessage ?: "")
		is HttpException, is IOException -> ErrorType.Network
		else -> ErrorType.Generic
	}

	sealed class Outcome {
		class Success(val documentUuid: String) : Outcome()
		class Failure(val errorType: ErrorType) : Outcome()
	}
}
