/*
 * Enum type used in the lists of supported documents for each country.
 */
package com.ixsafen.android.sdk.capture

enum class DocumentType
