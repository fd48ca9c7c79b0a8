package com.ixsafen.android.sdk.workflow.internal.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Disposes the disposable when the owner reaches the given event, then stops observing.
 */
internal class LifecycleDisposable(
    private val disposable: Disposable,
    private val event: Lifecycle.Event
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == this.event) {
            disposable.dispose()
            source.lifecycle.removeObserver(this)
        }
    }
}
