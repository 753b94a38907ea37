/*
 * Process-wide mutable values shared between screens: the user, status, invite code, clicked and
 * ongoing high tasks, and the update URL and download flag. It also holds toast and loading-dialog
 * helpers.
 */
package com.zenledor.android.mm.business.core

import android.support.v4.app.Fragment
import com.zenledor.android.common.util.ToastUtil
import com.zenledor.android.mm.business.mvp.model.bean.UserInfo
import com.zenledor.android.mm.business.mvp.model.bean.tasks.AppTaskInfo
import com.zenledor.android.mm.business.widgets.dialogs.LoadingDialog

object BusinessConstants {

    var mUser: UserInfo? = null

    var sStatus = 0

    var sCurrentUserInvitationCode = ""

    var mClickBean: AppTaskInfo.HighTask? = null

    var mGoingBean: AppTaskInfo.HighTask? = null
}

object GeneralConst {

    var UPDATE_DOWNLOAD_URL = ""

    var isDownload = false
}

fun showToast(fragment: Fragment, msg: String) = ToastUtil.showToast(msg)

/**
 * Throws when the fragment has no context, that is, when it is not attached; the dialog is already
 * showing when it is returned.
 */
fun showLoading(fragment: Fragment): LoadingDialog = LoadingDialog(fragment.context!!).apply { show() }

fun hideLoading(dialog: LoadingDialog?) = dialog?.dismiss()
