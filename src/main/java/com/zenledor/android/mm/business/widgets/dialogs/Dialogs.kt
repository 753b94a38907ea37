/*
 * Dialogs built in code: a spinner, and alert dialogs whose buttons pass a string to an
 * OnBtnClickListener. Most pass their own label; the bind dialog passes the trimmed typed text.
 */
package com.zenledor.android.mm.business.widgets.dialogs

import android.app.*
import android.content.Context
import android.widget.*
import com.zenledor.android.mm.business.mvp.model.bean.UserInfo
import com.zenledor.android.mm.business.mvp.model.bean.tasks.AppTaskInfo

class LoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(ProgressBar(context))
    }
}

class CheckUpdateDialog(context: Context, listener: OnBtnClickListener) : AlertDialog(context) {

    init {
        setMessage("发现新版本")
        // Both buttons call the same commit, so the listener tells them apart by the label it
        // receives.
        setButton(BUTTON_POSITIVE, "升级") { _, _ -> listener.commit("升级") }
        setButton(BUTTON_NEGATIVE, "关闭") { _, _ -> listener.commit("关闭") }
    }

    interface OnBtnClickListener {
        fun commit(content: String)
    }
}

class AppsHighTaskDialog(context: Context, listener: OnBtnClickListener) : AlertDialog(context) {

    init {
        setMessage("") // fillData 在 show() 之后改它
        setButton(BUTTON_POSITIVE, "继续") { _, _ -> listener.commit("继续") }
        setButton(BUTTON_NEGATIVE, "放弃") { _, _ -> listener.commit("放弃") }
    }

    /**
     * Replaces the empty message set in init; a task named 高额任务h1 reads "进行中的任务：高额任务h1".
     */
    fun fillData(highTask: AppTaskInfo.HighTask) = setMessage("进行中的任务：${highTask.name}")

    interface OnBtnClickListener {
        fun commit(content: String)
    }
}

class MasterIdDialog(context: Context) : AlertDialog(context) {

    init {
        setMessage("")
    }

    /**
     * A user with no master shows "师傅ID: " with nothing after it.
     */
    fun fillData(userInfo: UserInfo) = setMessage("师傅ID: ${userInfo.masterId}")
}

class InvitationCodeBindDialog(activity: Activity, listener: OnBtnClickListener) : AlertDialog(activity) {

    init {
        val input = EditText(activity)
        setTitle("请输入师傅ID")
        setView(input)
        // Blank input reaches the listener as an empty string; AlertDialog closes itself after the
        // button handler runs.
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener.commit(input.text.toString().trim()) }
    }

    interface OnBtnClickListener {
        fun commit(content: String)
    }
}
