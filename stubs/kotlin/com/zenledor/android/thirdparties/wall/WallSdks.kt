// Stand-ins for the Abx, XZ, Md and Mg offer-wall SDKs (not rebuilt): they keep the ids they are given.
package com.zenledor.android.thirdparties.wall

import android.app.*
import android.content.Intent
import android.net.Uri
import com.zenledor.android.mm.business.mvp.model.bean.tasks.AppTaskInfo

object AbxManager {
    var mUid = ""
    fun initAbxSDK(application: Application, uid: String) {
        mUid = uid
    }
}

object XZManager {
    var mUid = ""
    var mOaid = ""
    fun initXzSDK(application: Application, uid: String, oaid: String) {
        mUid = uid
        mOaid = oaid
    }
}

object MgManager {
    var mUid = ""
    fun initMgSDK(activity: Activity, uid: String) {
        mUid = uid
    }
}

object MdSdkManager {
    var mUid: String? = null
    fun init(activity: Activity, uid: String) {
        mUid = uid
    }

    fun onAppExit() {
        mUid = null
    }

    // 已安装就打开，否则打开下载地址
    fun openOrDownloadApp(activity: Activity, adData: AppTaskInfo.AdData, n: Int) {
        activity.startActivity(activity.packageManager.getLaunchIntentForPackage(adData.packageName)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(adData.downloadUrl)))
    }
}
