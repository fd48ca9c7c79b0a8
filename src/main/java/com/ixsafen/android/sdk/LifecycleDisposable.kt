/*
 * Binds an Rx Disposable to an Android lifecycle by registering a LifecycleDisposable observer
 * that gets the disposable and either the ON_DESTROY or the ON_STOP event.
 */
package com.ixsafen.android.sdk

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ixsafen.android.sdk.workflow.internal.utils.LifecycleDisposable
import io.reactivex.rxjava3.disposables.Disposable

internal fun Disposable.disposeOnDestroy(lifecycleOwner: LifecycleOwner) {
    lifecycleOwner.lifecycle.addObserver(LifecycleDisposable(this@disposeOnDestroy, Lifecycle.Event.ON_DESTROY))
}

/**
 * Each call adds a new observer to the lifecycle.
 */
internal fun Disposable.disposeOnStop(lifecycleOwner: LifecycleOwner) {
    lifecycleOwner.lifecycle.addObserver(LifecycleDisposable(this@disposeOnStop, Lifecycle.Event.ON_STOP))
}
