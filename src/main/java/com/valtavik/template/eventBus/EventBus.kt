package com.valtavik.template.eventBus

import com.cylanix.android.core.CoreEventBus
import com.cylanix.android.core.CoreFutureEventBus
import com.cylanix.android.core.CoreStickyEventBus
import com.cylanix.android.core.FutureEventBus
import com.cylanix.android.core.FutureFactory
import com.cylanix.android.core.FuturePost
import com.cylanix.android.core.InvocationExceptionHandler
import com.cylanix.android.core.Log
import com.cylanix.android.core.ThreadDispatchers
import com.valtavik.template.bus.DispatchPostsToBackground
import java.util.concurrent.Executors

/** The app's single event bus */
object EventBus {
    private const val TAG = "EventBus"

    private val dispatchers = ThreadDispatchers()

    private val handler = InvocationExceptionHandler { Log.error(TAG, "Subscriber failed", it) }

    /**
     * Posts go to a background thread, one at a time and in order, unless the event's class is
     * PostImmediately; futures are scheduled on their own thread.
     */
    val bus: FutureEventBus = CoreFutureEventBus(
        DispatchPostsToBackground(
            CoreStickyEventBus(CoreEventBus(dispatchers, handler), dispatchers, handler),
            Executors.newSingleThreadExecutor()
        ),
        Executors.newSingleThreadScheduledExecutor(),
        FutureFactory { FuturePost() }
    )
}
