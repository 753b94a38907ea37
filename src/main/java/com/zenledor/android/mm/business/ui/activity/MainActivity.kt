/*
 * Hosts MineFragment and fetches the user to start IntegralWallManager with the invite code. While
 * the newer flag reads true, it also fetches newcomer tasks. Confirming the packet dialog opens a
 * task dialog whose confirm claims the reward.
 */
package com.zenledor.android.mm.business.ui.activity

import com.blankj.utilcode.util.ActivityUtils
import com.zenledor.android.common.async.io.sp.SharedPreUtil
import com.zenledor.android.common.base.BaseActivity
import com.zenledor.android.common.util.ToastUtil
import com.zenledor.android.mm.business.R
import com.zenledor.android.mm.business.core.BusinessConstants
import com.zenledor.android.mm.business.mvp.model.bean.*
import com.zenledor.android.mm.business.mvp.model.bean.event.*
import com.zenledor.android.mm.business.net.Api
import com.zenledor.android.mm.business.ui.fragment.MineFragment
import com.zenledor.android.mm.business.widgets.dialogs.*
import com.zenledor.android.thirdparties.wall.IntegralWallManager
import org.greenrobot.eventbus.*

// 启动页：“我的”页面，新用户先看新手红包
class MainActivity : BaseActivity() {

    private var mTaskDialog: NewerTaskDialog? = null

    override fun getLayoutID(): Int = R.layout.activity_main

    override fun initView() {
        EventBus.getDefault().register(this)
        supportFragmentManager.beginTransaction().add(R.id.fl_content, MineFragment.getInstance()).commit()
    }

    override fun initData() {
        // 拿到用户ID后启动积分墙
        Api.call("/api/user/info", UserInfo::class.java, ToastUtil::showToast) {
            IntegralWallManager.onAppStart(this, it?.user?.inviteCode ?: "", "")
        }
        // The default true means a first run fetches; this activity never clears the flag itself.
        if (SharedPreUtil.getBoolean("newer", true)) {
            Api.call("/api/task/newer", NewerTaskBean::class.java, ToastUtil::showToast) { it?.let { bean -> showNewer(bean) } }
        }
    }

    private fun showNewer(bean: NewerTaskBean) {
        // Kept globally so other screens see the ongoing high task; HighTaskCancelEvent clears it.
        BusinessConstants.mGoingBean = bean.goingTask
        SharedPreUtil.putFloat("new_packet", bean.packet)
        NewerPacketDialog(this, object : NewerPacketDialog.OnBtnClickListener {
            override fun commit(content: String) {
                // Created only after the packet dialog's confirm, and kept in a field so receive
                // can dismiss it.
                mTaskDialog = NewerTaskDialog(this@MainActivity, object : NewerTaskDialog.OnBtnClickListener {
                    override fun commit(content: String) = receive()
                }).apply {
                    show()
                    fillData(bean.tasks, bean)
                }
            }
        }).show()
    }

    // The empty map makes this a POST; the task dialog closes only on success, and a refusal
    // toasts its msg.
    private fun receive() = Api.call<Any>("/api/task/newer/receive", null, ToastUtil::showToast, emptyMap()) { mTaskDialog?.dismiss() }

    @Subscribe
    fun onQuit(event: QuitEvent) {
        ActivityUtils.finishAllActivities()
    }

    @Subscribe
    fun onHighTaskCancel(event: HighTaskCancelEvent) {
        BusinessConstants.mGoingBean = null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // isFinishing is false when the activity is destroyed to be recreated, so the wall exit
        // runs only on a real finish.
        if (isFinishing) {
            IntegralWallManager.onAppExit()
        }
        super.onDestroy()
    }
}
