/*
 * Shows an indeterminate notification and finishes at once. On a background thread it copies the
 * body at GeneralConst.UPDATE_DOWNLOAD_URL into update.apk in the app's external files folder,
 * then asks the system to open the file as a package.
 */
package com.zenledor.android.mm.business.ui.activity

import android.app.*
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenledor.android.common.net.RequestManager
import com.zenledor.android.common.util.LogUtil
import com.zenledor.android.mm.business.core.GeneralConst
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

// 下载新版本，下载完交给安装器
class NotificationUpdateActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(1, Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("正在下载新版本").setProgress(0, 0, true).build())
        val file = File(getExternalFilesDir(null), "update.apk")
        thread {
            try {
                val request = Request.Builder().url(GeneralConst.UPDATE_DOWNLOAD_URL).build()
                RequestManager.okHttpClient.newCall(request).execute().body!!.byteStream().use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                // The application context is not an activity, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                application.startActivity(Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive"))
            } catch (e: Exception) {
                LogUtil.e(e)
            }
            // Runs after success or a logged failure, removing the notification and clearing
            // isDownload.
            manager.cancel(1)
            GeneralConst.isDownload = false
        }
        // The download thread keeps running after the activity finishes.
        finish()
    }
}
