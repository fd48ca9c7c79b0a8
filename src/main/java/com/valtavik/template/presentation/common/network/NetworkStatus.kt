/*
 * Two connectivity states; sealed, so a when over both needs no else.
 */
package com.valtavik.template.presentation.common.network

sealed class NetworkStatus {
    object Available : NetworkStatus()
    object NotAvailable : NetworkStatus()
}
