/*
 * Response shapes that Gson fills from the data object of an answer. Every constructor parameter
 * has a default, so Kotlin adds a no-argument constructor, and fields missing from the JSON keep
 * these defaults.
 */
package com.zenledor.android.mm.business.mvp.model.bean

import com.google.gson.Gson
import com.zenledor.android.common.async.io.sp.SharedPreUtil
import com.zenledor.android.mm.business.core.BusinessConstants
import com.zenledor.android.mm.business.mvp.model.bean.tasks.AppTaskInfo

class UserInfo(val masterId: String = "", val user: User? = null) {

    class User(val balance: Double = 0.0, val gold: Int = 0, val inviteCode: String = "", val status: Int = 0) {

        fun saveUserInfo() {
            // Saves this User as JSON under user_info and copies its invite code into
            // BusinessConstants.
            SharedPreUtil.putString("user_info", Gson().toJson(this))
            BusinessConstants.sCurrentUserInvitationCode = inviteCode
        }
    }
}

class VersionConfig(val downloadUrl: String = "")

class IncomeBean(val task: Double = 0.0, val invite: Double = 0.0, val gold: Int = 0, val hongbao: Double = 0.0)

class HomeTaskBean(val entrance: Boolean = false, val appTaskInfo: AppTaskInfo? = null)

class NewerTaskBean(val packet: Float = 0f, val taskState: Boolean = false, val tasks: MutableList<HomeTaskBean> = mutableListOf(),
                    val goingTask: AppTaskInfo.HighTask? = null)
