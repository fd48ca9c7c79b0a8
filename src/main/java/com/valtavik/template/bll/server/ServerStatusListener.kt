/*
 * Callback contract that delivers a server time value as a string.
 */
package com.valtavik.template.bll.server

interface ServerStatusListener {
    fun onServerTimeReceived(serverTime: String)
}
