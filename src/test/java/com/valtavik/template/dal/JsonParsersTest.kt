/*
 * Unit tests fix how the JSON converters, the REST error check and two model parsers treat good
 * and bad input. The converters take Gson objects built by the json helper. User.parse and
 * ApptentiveEvent.fromJson take raw strings and must return null rather than throw. The REST check
 * gets retrofit Responses that wrap hand-built okhttp responses, so the test controls each status
 * code and message.
 */
package com.valtavik.template.dal

import com.google.gson.JsonParser
import com.valtavik.template.analytics.providers.apptentive.ApptentiveEvent
import com.valtavik.template.dal.converters.AppMigrationJsonParser.Companion.isMigrationNeeded
import com.valtavik.template.dal.converters.AppVersionInfoJsonParser
import com.valtavik.template.dal.converters.ServerTimeJsonParser
import com.valtavik.template.model.AppVersionInfo
import com.valtavik.template.model.ServerTime
import com.valtavik.template.model.User
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.util.concurrent.TimeoutException

@RunWith(RobolectricTestRunner::class)
class JsonParsersTest {
    private fun json(s: String) = JsonParser.parseString(s).asJsonObject

    @Test
    fun configParsersReadEveryKeyAndThrowOnAMissingOne() {
        val info = """{"live":"8.5","minimum":"8.1","latestAPK":"a.apk","message":"m""""
        assertEquals(AppVersionInfo("8.5", "8.1", "a.apk", "m"), AppVersionInfoJsonParser.fromJson(json("$info}")))
        // A missing key is expected to surface as a NullPointerException rather than a default, so
        // every key is required.
        assertThrows(NullPointerException::class.java) { AppVersionInfoJsonParser.fromJson(json("""{"live":"8.5"}""")) }
        assertNull(AppVersionInfoJsonParser.fromJson(null))
        assertEquals(ServerTime("t", "z"), ServerTimeJsonParser.fromJson(json("""{"datetime":"t","timezone":"z"}""")))
        // The time parser likewise needs both datetime and timezone.
        assertThrows(NullPointerException::class.java) { ServerTimeJsonParser.fromJson(json("""{"datetime":"t"}""")) }
        // This traces three inputs: forceMigration true gives true, an empty object gives false,
        // and a null object gives false, so migration is never inferred from absence.
        assertEquals(listOf(true, false, false), listOf("""{"forceMigration":true}""", "{}", null).map { isMigrationNeeded(it?.let(::json)) })
    }

    @Test
    fun restErrorHandlerPassesOnly200AndMaps124ToTimeout() {
        fun raw(code: Int) = okhttp3.Response.Builder().code(code).message("m$code").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://localhost/").build()).build()
        val body = ResponseBody.create(null, "")
        // A 200 passes only if nothing is thrown; there is no return value to check.
        RestErrorHandler.assertForErrors(Response.success("", raw(200)))
        assertThrows(TimeoutException::class.java) { RestErrorHandler.assertForErrors(Response.error<Any>(body, raw(124))) }
        assertEquals("m500", assertThrows(Exception::class.java) { RestErrorHandler.assertForErrors(Response.error<Any>(body, raw(500))) }.message)
        // A null response gets its own fixed message instead of a code check.
        assertEquals("Empty response", assertThrows(Exception::class.java) { RestErrorHandler.assertForErrors(null) }.message)
    }

    @Test
    fun userAndApptentiveEventParseTheirKeysAndGiveNullOnBadInput() {
        assertEquals(User("7", "jo", "Doe", "Jo", "j@x"), User.parse("""{"id":"7","UserName":"jo","last_name":"Doe","FirstName":"Jo","PrimaryEmail":"j@x"}"""))
        // Null, an id of only whitespace and malformed JSON each give null.
        listOf(null, "{\"id\":\" \"}", "{x").forEach { assertNull(User.parse(it)) }
        val event = ApptentiveEvent.fromJson("""{"data_type":"Deposit","data":{"email":"j@x","balance":2.5,"state":"nj"}}""")!!
        assertEquals(listOf("Deposit", "j@x", 2.5f, "nj"), event.userData!!.run { listOf(event.eventName, email, balance, userState) })
        // Each input breaks one thing in turn: null, an array, malformed text, a null data_type,
        // data given as a string, and a non-numeric balance.
        listOf(null, "[1]", "{x", """{"data_type":null}""", """{"data":"x"}""", """{"data":{"balance":"lots"}}""")
            .forEach { assertNull(ApptentiveEvent.fromJson(it)) }
    }
}
