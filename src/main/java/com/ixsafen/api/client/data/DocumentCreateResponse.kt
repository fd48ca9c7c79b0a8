/*
 * Response to creating a document, carrying a uuid.
 */
package com.ixsafen.api.client.data

data class DocumentCreateResponse(val uuid: String)
