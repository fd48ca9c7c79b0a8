package com.valtavik.template

import android.content.Context
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.URI

/**
 * The stand-in config server: serves the files of stubs/config on localhost at
 * external_s3_folder_url's port. A file set in [files] is served in place of the one on disk.
 */
class ConfigServer(private val context: Context) : Dispatcher() {

    val server = MockWebServer()
    val files = HashMap<String, String>()

    fun start() = apply {
        server.dispatcher = this
        server.start(URI(context.getString(R.string.external_s3_folder_url)).port)
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val name = request.path.substringAfterLast('/')
        val file = File("stubs/config", name)
        val body = files[name] ?: if (file.isFile) file.readText() else null
        return if (body != null) MockResponse().setBody(body) else MockResponse().setResponseCode(404)
    }
}
