/*
 * Runs a full-screen, non-cancellable dialog that lists tasks and either reports a claim or opens
 * a task's detail screen. fillData sets the state in mBean, marks the claim button and progress
 * text, and loads the rows into HomeTaskAdapter. While mBean.taskState is true, both the claim
 * button and any row tap send "领取" to the listener. Otherwise a row tap goes to onItemClick, which
 * routes by appTaskInfo.itemType to an activity or ARouter path and sends analytics or upload
 * calls. Views are looked up in the layout set in onCreate, so fillData belongs after the dialog
 * has been created, for example after show().
 */
package com.zenledor.android.mm.business.widgets.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.umeng.analytics.MobclickAgent
import com.zenledor.android.mm.business.R
import com.zenledor.android.mm.business.core.BusinessConstants
import com.zenledor.android.mm.business.mogu.activity.MoguTaskDetailActivity
import com.zenledor.android.mm.business.mvp.model.bean.HomeTaskBean
import com.zenledor.android.mm.business.mvp.model.bean.NewerTaskBean
import com.zenledor.android.mm.business.mvp.model.bean.event.HighTaskCancelEvent
import com.zenledor.android.mm.business.mvp.model.bean.tasks.AppTaskInfo
import com.zenledor.android.mm.business.ui.adapter.HomeTaskAdapter
import com.zenledor.android.mm.business.utils.AdUtil
import com.zenledor.android.thirdparties.wall.MdSdkManager

import org.greenrobot.eventbus.EventBus

class NewerTaskDialog(context: Context, private var okListener: OnBtnClickListener): AlertDialog(context, R.style.Dialog_Fullscreen) {

    /**
     * Stays null until fillData runs, and the claim button ignores taps until then.
     */
    private var mBean: NewerTaskBean? = null

    /**
     * Built on first use and then reused, so repeated fillData calls refill the same adapter.
     */
    private val mAdapter: HomeTaskAdapter by lazy {
        HomeTaskAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        // This class never calls dismiss, so the caller or the listener has to close the dialog.
        setCancelable(false)
        setContentView(R.layout.layout_newer_task)
        initViews()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_receive).setOnClickListener {
            // A tap does something only when a bean is set and its task is done. Otherwise it is
            // ignored with no feedback.
            if (mBean != null && mBean!!.taskState) {
                okListener.commit("领取")
            }
        }
    }

    /**
     * Uses findViewById, so the layout from onCreate must already be in place when this is called.
     */
    fun fillData(data: MutableList<HomeTaskBean>, bean: NewerTaskBean) {
        mBean = bean
        // The two states differ only in the background drawable and the progress text: "(1/1)"
        // when done, "(0/1)" when not.
        if (bean.taskState) {
            findViewById<TextView>(R.id.tv_receive).setBackgroundResource(R.drawable.newer_btn_enable)
            findViewById<TextView>(R.id.tv_process).text = "(1/1)"
        } else {
            findViewById<TextView>(R.id.tv_receive).setBackgroundResource(R.drawable.newer_btn_disable)
            findViewById<TextView>(R.id.tv_process).text = "(0/1)"
        }

        findViewById<RecyclerView>(R.id.rv_newer).layoutManager = LinearLayoutManager(this@NewerTaskDialog.context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_newer).adapter = mAdapter

        // The listener reads mBean when the tap happens, so the latest fillData bean decides the
        // branch. position indexes the same list passed to setNewData below, so rows and items
        // match.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mBean!!.taskState) {
                okListener.commit("领取")
            } else {
                val item: HomeTaskBean = data[position]
                onItemClick(item)
            }
        }

        mAdapter.setNewData(data)
    }

    private fun onItemClick(item: HomeTaskBean) {
        // Only items with entrance false and a non-null appTaskInfo do anything. Every other tap
        // is ignored, as is any itemType outside 1 to 5.
        if (!item.entrance && item.appTaskInfo != null) {
            val appTaskInfo = item.appTaskInfo
            if (appTaskInfo.itemType == 5) {
                val intent = Intent(ActivityUtils.getTopActivity(), MoguTaskDetailActivity::class.java)
                // Requires mgBean to be non-null for type 5 items. The current invitation code
                // goes along as "userId".
                intent.putExtra("taskDataId", appTaskInfo.mgBean!!.taskDataId)
                intent.putExtra("userId", BusinessConstants.sCurrentUserInvitationCode)
                ActivityUtils.getTopActivity().startActivity(intent)
            } else if (appTaskInfo.itemType == 1) {
                // If adData is null, this event is the only effect of the tap. A task_type of 104
                // opens or downloads the app through MdSdkManager, and any other value opens the
                // daily detail screen.
                MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "100610")
                val adData = appTaskInfo.adData
                if (adData != null) {
                    AdUtil.uploadTaskInfo(1, "SUB_TYPE_CPA", 1, appTaskInfo.id, appTaskInfo.appName)
                    if (adData.task_type == 104) {
                        MdSdkManager.openOrDownloadApp(ActivityUtils.getTopActivity(), adData, 0)
                    } else {
                        ARouter.getInstance().build("/business/DailyTaskDetailActivity")
                                .withSerializable("task_detail_in_param_key", appTaskInfo)
                                .withString("task_detail_in_param_title", "普通任务")
                                .navigation(ActivityUtils.getTopActivity())
                    }

                }
            } else if (appTaskInfo.itemType == 2) {
                // The detail screen gets a fresh AppTaskInfo carrying only appName and id, not the
                // full item. The upload call comes after navigation.
                val xwTask = AppTaskInfo()
                xwTask.appName = appTaskInfo.appName
                xwTask.id = appTaskInfo.id
                ARouter.getInstance().build("/business/XwDetailActivity")
                        .withSerializable("xw_detail_in_param_key", xwTask)
                        .navigation(ActivityUtils.getTopActivity())
                AdUtil.uploadTaskInfo(4, "SUB_TYPE_CPL", 1, appTaskInfo.id, appTaskInfo.appName)
            } else if (appTaskInfo.itemType == 3) {
                MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "100810")
                // Navigation always happens for type 3. The upload happens only when adData is
                // present.
                ARouter.getInstance().build("/business/DailyTaskDetailActivity")
                        .withSerializable("task_detail_in_param_key", appTaskInfo)
                        .withString("task_detail_in_param_title", "微信任务")
                        .navigation(ActivityUtils.getTopActivity())
                if (appTaskInfo.adData != null) {
                    AdUtil.uploadTaskInfo(1, "SUB_TYPE_MINI", 1, appTaskInfo.id, appTaskInfo.appName)
                }
            } else if (appTaskInfo.itemType == 4) {
                // Sets the shared mClickBean before the check. If highTask is null, the `!!` below
                // throws whenever a going task exists.
                BusinessConstants.mClickBean = appTaskInfo.highTask
                // This asks whether a different high task is already in progress. For example,
                // with going id 7 and clicked id 9, the choice dialog appears. Clicking id 7, or
                // having no going task, opens the clicked task directly.
                if (null != BusinessConstants.mGoingBean && BusinessConstants.mClickBean!!.id != BusinessConstants.mGoingBean!!.id) {
                    val dialog = AppsHighTaskDialog(this@NewerTaskDialog.context, object : AppsHighTaskDialog.OnBtnClickListener {
                        override fun commit(content: String) {
                            // "继续" resumes the task in progress, not the clicked one. "放弃" only
                            // posts HighTaskCancelEvent, and this dialog opens nothing more after
                            // it.
                            if (content == "继续") {
                                ARouter.getInstance().build("/business/HighTaskDetailActivity")
                                        .withSerializable("high_task_detail_in_param_key", BusinessConstants.mGoingBean)
                                        .navigation(this@NewerTaskDialog.context)
                            }
                            if (content == "放弃") {
                                EventBus.getDefault().post(HighTaskCancelEvent())
                            }
                        }
                    })

                    dialog.show()
                    dialog.fillData(BusinessConstants.mGoingBean!!)
                } else {
                    ARouter.getInstance().build("/business/HighTaskDetailActivity")
                            .withSerializable("high_task_detail_in_param_key", BusinessConstants.mClickBean)
                            .navigation(this@NewerTaskDialog.context)
                }
            }
        }
    }

    /**
     * Within this class, the only value passed to commit is "领取".
     */
    interface OnBtnClickListener {
        fun commit(content: String)
    }
}
