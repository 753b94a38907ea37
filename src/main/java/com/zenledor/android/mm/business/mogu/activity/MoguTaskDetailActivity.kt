/*
 * Shows a task's title and description in one TextView. They are loaded from /api/task/mogu with
 * the taskDataId and userId extras of the starting intent.
 */
package com.zenledor.android.mm.business.mogu.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.zenledor.android.common.util.ToastUtil
import com.zenledor.android.mm.business.mvp.model.bean.tasks.AppTaskInfo
import com.zenledor.android.mm.business.net.Api

// 蘑菇任务详情
class MoguTaskDetailActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val detail = TextView(this)
        setContentView(detail)
        val path = "/api/task/mogu?taskDataId=${intent.getStringExtra("taskDataId")}&userId=${intent.getStringExtra("userId")}"
        // Failures toast the server message; a success without data shows "null" on both lines.
        Api.call(path, AppTaskInfo.MgBean::class.java, ToastUtil::showToast) { detail.text = "${it?.title}\n${it?.desc}" }
    }
}
