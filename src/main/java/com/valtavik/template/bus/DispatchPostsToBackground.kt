/*
 * Wraps a sticky event bus so that both post and postSticky run on the given executor, unless the
 * event's class carries PostImmediately, in which case they run at once on the caller's thread.
 */
package com.valtavik.template.bus

import com.cylanix.android.core.StickyAdapter
import com.cylanix.android.core.StickyEventBus
import java.util.concurrent.ExecutorService

class DispatchPostsToBackground(
    bus: StickyEventBus,
    private val executor: ExecutorService
) : StickyAdapter(bus) {
    override fun post(event: Any) {
        postInternal(event) { super.post(event) }
    }

    override fun postSticky(event: Any) {
        postInternal(event) { super.postSticky(event) }
    }

    private fun postInternal(event: Any, runnable: () -> (Unit)) {
        if (event.javaClass.isAnnotationPresent(PostImmediately::class.java)) {
            runnable.invoke()
        } else {
            executor.execute { runnable.invoke() }
        }
    }
}
