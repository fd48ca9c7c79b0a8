/*
 * Response to a media upload, carrying a media id.
 */
package com.ixsafen.api.client.data

data class DocumentMediaUploadResponse(val mediaId: String)
