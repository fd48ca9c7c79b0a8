/*
 * Publishes connectivity changes as LiveData. observeStatus registers a ConnectivityManager
 * callback whose onAvailable and onLost post Available or NotAvailable into one shared
 * MutableLiveData. removeNetworkListener unregisters that same callback, so each registration is
 * paired with one removal around the single callback field.
 */
package com.valtavik.template.presentation.common.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject

class NetworkStatusProvider @Inject constructor() {

    /**
     * Holds no value until the first callback arrives, so getStatus returns null before then.
     */
    private val networkStatus = MutableLiveData<NetworkStatus>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Uses postValue rather than setValue because ConnectivityManager delivers these callbacks
        // off the main thread.
        override fun onAvailable(network: Network) = networkStatus.postValue(NetworkStatus.Available)

        override fun onLost(network: Network) = networkStatus.postValue(NetworkStatus.NotAvailable)
    }

    fun observeStatus(context: Context): LiveData<NetworkStatus> = listenForInternetConnectivity(context).let {
        networkStatus
    }

    fun getStatus() = networkStatus.value

    private fun listenForInternetConnectivity(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 24 only the default network is tracked. Below that, the request matches every
        // network with internet capability, and each one reports its own availability and loss.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            connectivityManager.registerNetworkCallback(
                getRequestCapability(),
                networkCallback
            )
        }
    }

    fun removeNetworkListener(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun getRequestCapability(): NetworkRequest {
        return NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
    }
}
