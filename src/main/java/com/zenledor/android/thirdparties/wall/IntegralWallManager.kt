/*
 * Starts several offer-wall SDKs with the same user id when the app starts, and at exit notifies
 * only MdSdkManager.
 */
package com.zenledor.android.thirdparties.wall

import android.app.Activity
import fdg.ewa.wda.os.OffersManager

object IntegralWallManager {

    fun onAppStart(
        activity: Activity, uid: String, oaid: String
    ) {
        AbxManager.initAbxSDK(activity.application, uid)
        XZManager.initXzSDK(activity.application, uid, oaid)
        MdSdkManager.init(activity, uid)
        OffersManager.getInstance(activity).customUserId = uid
        OffersManager.getInstance(activity).usingServerCallBack = true
        MgManager.initMgSDK(activity, uid)
    }

    /**
     * None of the other SDKs started in onAppStart is called here.
     */
    fun onAppExit() {
        MdSdkManager.onAppExit()
    }
}
