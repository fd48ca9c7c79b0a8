/*
 * Downloads an APK through the system DownloadManager into the app's external downloads folder,
 * then opens the package installer when a download finishes. enqueueDownload builds the
 * destination path and deletes any earlier file there. It then registers the completion receiver
 * through showInstallOption, and only after that enqueues the request. The receiver shares the
 * file through a FileProvider content URI on Android N and later, or through the raw file URI on
 * older versions, and then unregisters itself.
 */
package com.valtavik.template.bll

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.valtavik.template.BuildConfig
import com.valtavik.template.R
import java.io.File

class DownloadApkController(private val context: Context,
                            private val url: String) {

    companion object {
        private const val APP_INSTALL_PATH = "application/vnd.android.package-archive"
        private const val MIME_TYPE = "application/vnd.android.package-archive"
        /**
         * Appended to the application ID to form the FileProvider authority. getUriForFile only
         * works if a provider is declared with exactly this authority.
         */
        private const val PROVIDER_PATH = ".provider"
        /**
         * Prefix that turns the absolute path into a file URI, the form setDestinationUri accepts.
         */
        private const val FILE_BASE_PATH = "file://"
    }

    fun enqueueDownload() {
        // получаем путь к папке на самом телефоне
        val destination =
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() +
                        "/"
        // The name depends only on the app name, so every download lands at the same path. For an
        // app named Foo, that is the downloads folder plus Foo.apk.
        val fileName =
                context.getString(R.string.app_name) + ".apk"
        val destinationFull = destination + fileName
        // и перемещаем туда наш apk
        val uri = Uri.parse("$FILE_BASE_PATH$destinationFull")
        // если файл уже существуем, то удаляем его перед сохранением нового
        val file = File(destinationFull)
        if (file.exists()) file.delete()

        val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
        request.setMimeType(MIME_TYPE)
        request.setTitle(context.getString(R.string.app_name))
        request.setDescription(
                context.getString(R.string.description_downloading_apk)
        )
        // The local file URI, not the remote url, is where DownloadManager writes the bytes. The
        // receiver later reads that same path.
        request.setDestinationUri(uri)

        // забираем наш apk и запускаем установку
        showInstallOption(destinationFull, uri)
        // The receiver is already registered before this call, so even a very fast completion
        // broadcast has a listener waiting for it.
        downloadManager.enqueue(request)
        Toast.makeText(
                context,
                context.getString(R.string.description_downloading_apk),
                Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Sets up a one-shot receiver for DownloadManager.ACTION_DOWNLOAD_COMPLETE. It keeps the
     * destination path and the file URI so it can open the installer on the finished file.
     */
    private fun showInstallOption(
            destination: String,
            uri: Uri
    ) {
        val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                    context: Context,
                    intent: Intent
            ) {
                // после того, как файл скачался и готов к установке, показываем диалог установки
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N on, passing a file URI to another app throws
                    // FileUriExposedException, so the APK is exposed as a content URI instead.
                    val contentUri = FileProvider.getUriForFile(
                            context,
                            BuildConfig.APPLICATION_ID + PROVIDER_PATH,
                            File(destination)
                    )
                    val install = Intent(Intent.ACTION_VIEW)
                    // Without this grant, the installer could not read the content URI.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The receiver's context is not an activity, and starting an activity from
                    // such a context needs NEW_TASK.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                    install.data = contentUri
                    context.startActivity(install)
                    context.unregisterReceiver(this)
                } else {
                    // Before Android N, the file URI can be passed directly, together with the APK
                    // MIME type, so the installer recognises the package.
                    val install = Intent(Intent.ACTION_VIEW)
                    install.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    install.setDataAndType(
                            uri,
                            APP_INSTALL_PATH
                    )
                    context.startActivity(install)
                    context.unregisterReceiver(this)
                }
            }
        }
        // The registration uses the controller's context and stays active until the first
        // completion broadcast arrives.
        context.registerReceiver(
                onComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }
}
