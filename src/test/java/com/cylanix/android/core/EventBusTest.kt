/*
 * Exercises the shared EventBus singleton: which thread each subscriber runs on, sticky replay,
 * delayed and tagged posts, routing of generic events and the NoSubscriberEvent report. The bus
 * outlives each test, so every subscriber goes through reg or subs and is unregistered in
 * unregister. got and threads are synchronized because deliveries can come from background
 * threads. await idles the main looper so that main-thread and posted deliveries run before the
 * assertions.
 */
package com.cylanix.android.core

import android.os.Looper
import android.webkit.WebView
import com.valtavik.template.CasinoApp.Companion.ExecuteJavascript
import com.valtavik.template.await
import com.valtavik.template.bus.PostImmediately
import com.valtavik.template.eventBus.EventBus
import com.valtavik.template.presentation.webView.bridge.ExecuteJavaScripts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.Date

private class Ev(val name: String)
/**
 * Events of this class are delivered on the posting thread, as the last test checks.
 */
@PostImmediately private class Now
private class Later
private class Unheard
private class Loaded<T>(c: Class<T>) : GenericBase<T>(c)

/**
 * The test expects one "plain" entry and no entries from any for Loaded or Ev events, so with two
 * instances registered, delivery to these methods follows each instance's class.
 */
private class GenSub<T>(c: Class<T>, val got: MutableList<Any>) : GenericBase<T>(c) {
    @Subscribe fun on(e: Loaded<*>) { got += "${clazz.simpleName} ${e.clazz.simpleName}" }
    @Subscribe fun any(e: Any) { got += e }
}

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    private val bus = EventBus.bus
    private val subs = mutableListOf<Any>()
    private val got: MutableList<Any> = Collections.synchronizedList(mutableListOf())
    private val threads = Collections.synchronizedMap(mutableMapOf<String, Thread>())

    private inner class Rec {
        @Subscribe fun on(e: Ev) { got += e.name }
        @Subscribe fun now(e: Now) { threads["now"] = Thread.currentThread() }
        @Subscribe fun later(e: Later) { threads["later"] = Thread.currentThread() }
        // Only Unheard originals are kept, so other unmatched posts don't end up in got.
        @Subscribe fun none(e: NoSubscriberEvent) { (e.originalEvent as? Unheard)?.let { got += it } }
    }

    private fun <T : Any> reg(s: T) = s.also { bus.register(it); subs += it }

    @After fun unregister() = subs.forEach { bus.unregister(it) }

    @Test
    fun executeJavascriptPostedFromAnotherThreadRunsInTheWebViewOnTheMainThread() {
        val web = WebView(RuntimeEnvironment.getApplication())
        subs += ExecuteJavaScripts(web)
        val main = reg(object {
            @Subscribe(thread = ThreadType.Main)
            fun on(e: ExecuteJavascript) { threads["main"] = Thread.currentThread() }
        })
        // Posting from a new thread checks that ThreadType.Main hops to the main looper while
        // ExecuteJavaScripts runs the script in the WebView.
        Thread { bus.post(ExecuteJavascript("go()")) }.start()
        await { shadowOf(web).lastEvaluatedJavascript == "go()" && threads["main"] != null }
        assertEquals(Looper.getMainLooper().thread, threads["main"])
    }

    @Test
    fun stickyReachesALaterRegisterSticky() {
        // Posted before any subscriber exists, so only registerSticky's replay can deliver it;
        // removing it afterwards stops later tests on this singleton from receiving it.
        bus.postSticky(Now())
        val rec = Rec()
        subs += rec
        bus.registerSticky(rec)
        bus.removeStickyEvent(Now::class.java)
        assertEquals(Thread.currentThread(), threads["now"])
    }

    @Test
    fun futuresFireAfterTheirDelayUnlessCancelledOrReplaced() {
        reg(Rec())
        val start = System.currentTimeMillis()
        // Trace: "cancelled" dies by its handle, "replaced" is superseded by "unique" under tag t,
        // "by tag" is cancelled through tag c, and "by post" gives way to the immediate "now"
        // under tag p, so the order is now (0 ms), fired (50), unique (100), end (300).
        bus.cancelFuture(bus.postFuture(Ev("cancelled"), 50))
        bus.postFuture(Ev("fired"), 50)
        bus.postFutureUnique(Ev("replaced"), 50, "t")
        bus.postFutureUnique(Ev("unique"), 100, "t")
        bus.postFutureUnique(Ev("by tag"), 50, "c")
        bus.cancelFuture("c")
        bus.postFutureUnique(Ev("by post"), 50, "p")
        bus.postUnique(Ev("now"), "p")
        bus.postFuture(Ev("end"), 300)
        await { got.contains("end") }
        assertTrue(System.currentTimeMillis() - start >= 300)
        assertEquals(listOf("now", "fired", "unique", "end"), got)
    }

    @Test
    fun genericEventsAreRoutedByTheirGenericClass() {
        reg(Rec())
        reg(GenSub(String::class.java, got))
        reg(GenSub(Date::class.java, got))
        reg(object {
            @Subscribe(genericClass = Date::class)
            fun on(e: Loaded<*>) { got += "annotated ${e.clazz.simpleName}" }
        })
        bus.post(Loaded(String::class.java))
        bus.post(Loaded(Date::class.java))
        bus.post("plain")
        bus.post(Ev("end"))
        await { got.contains("end") }
        assertEquals(setOf("String String", "Date Date", "annotated Date", "plain", "end"), got.toSet())
        assertEquals(5, got.size)
    }

    @Test
    fun postImmediatelyStaysOnThePosterOthersGoToTheBackgroundAndUnheardEventsAreReported() {
        reg(Rec())
        // Registered twice, then unregistered: both its methods go, so nobody hears Unheard.
        val two = object {
            @Subscribe fun a(e: Unheard) { got += "a" }
            @Subscribe fun b(e: Unheard) { got += "b" }
        }
        bus.register(two)
        bus.register(two)
        bus.unregister(two)
        // Now is delivered on the posting thread, so its thread is recorded before post returns
        // and needs no await.
        bus.post(Now())
        assertEquals(Thread.currentThread(), threads["now"])
        val unheard = Unheard()
        bus.post(Later())
        bus.post(unheard)
        await { got.contains(unheard) }
        // got holds only the report for Unheard, so the twice-registered methods are truly gone.
        assertEquals(listOf<Any>(unheard), got)
        assertNotEquals(Thread.currentThread(), threads["later"])
    }
}
