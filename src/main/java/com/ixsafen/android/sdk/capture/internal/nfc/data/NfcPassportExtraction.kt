/*
 * The type the NFC repository takes as the data to upload.
 */
package com.ixsafen.android.sdk.capture.internal.nfc.data

class NfcPassportExtraction
