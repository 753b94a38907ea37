/*
 * Shows the signed-in user's account screen. Each time the fragment resumes or becomes visible
 * again, it fetches user info through MinePresenter and renders the balance, gold and invite code.
 * Taps route to other screens through ARouter paths or open dialogs. The presenter is attached
 * lazily before each fetch and detached in onDestroyView. The upgrade check and master-ID binding
 * open a shared loading dialog, and their result callbacks and onFailed close it. The last
 * UserInfo received is cached, and it decides which dialog the master row opens.
 */
package com.zenledor.android.mm.business.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.umeng.analytics.MobclickAgent
import com.zenledor.android.common.base.BaseFragment
import com.zenledor.android.common.util.ToastUtil
import com.zenledor.android.mm.business.R
import com.zenledor.android.mm.business.core.BusinessConstants
import com.zenledor.android.mm.business.core.GeneralConst
import com.zenledor.android.mm.business.core.hideLoading
import com.zenledor.android.mm.business.core.showLoading
import com.zenledor.android.mm.business.core.showToast
import com.zenledor.android.mm.business.mvp.contract.MineContract
import com.zenledor.android.mm.business.mvp.model.bean.UserInfo
import com.zenledor.android.mm.business.mvp.model.bean.VersionConfig
import com.zenledor.android.mm.business.mvp.model.bean.event.QuitEvent
import com.zenledor.android.mm.business.mvp.presenter.MinePresenter
import com.zenledor.android.mm.business.ui.activity.NotificationUpdateActivity
import com.zenledor.android.mm.business.utils.ConvertUtil
import com.zenledor.android.mm.business.widgets.dialogs.CheckUpdateDialog
import com.zenledor.android.mm.business.widgets.dialogs.InvitationCodeBindDialog
import com.zenledor.android.mm.business.widgets.dialogs.LoadingDialog
import com.zenledor.android.mm.business.widgets.dialogs.MasterIdDialog
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus

/**
 * 我的Fragment
 */
class MineFragment : BaseFragment(), MineContract.View {

    /**
     * Created on first use; lazyLoadData attaches this fragment as its view before any request is
     * made.
     */
    private val mPresenter: MinePresenter by lazy { MinePresenter() }

    /**
     * Kept once built, so repeated taps re-show the same dialog instead of stacking new ones.
     */
    private var mInvitationCodeBindDialog: InvitationCodeBindDialog? = null // 绑定师傅id弹窗

    /**
     * Shared by the upgrade check and master-ID binding; every presenter callback here that ends a
     * request hides it through hideLoading.
     */
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * Null until the first getUserInfoSuccess; until then taps on the master row do nothing.
     */
    private var mUserInfo: UserInfo? = null

    companion object {
        /**
         * Sets an empty Bundle so arguments is non-null from the start.
         */
        fun getInstance() = MineFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_mine
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initView() {
        // 意见反馈
        tv_feedback.setOnClickListener {
            MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "102202")
            ARouter.getInstance().build("/business/OpinionFeedbackActivity").navigation(context)
        }

        // 立即检测
        rl_check.setOnClickListener {
            // The dialog opened here is closed in checkUpgradeResult or onFailed.
            showProgressDialog()
            mPresenter.checkUpgrade()
        }

        // 师徒收益
        rl_income.setOnClickListener {
            ARouter.getInstance().build("/business/IncomeActivity").navigation(context)
        }

        // 师徒id
        rl_master.setOnClickListener {
            // A non-empty masterId shows the existing binding. An empty one opens the binding
            // dialog instead.
            mUserInfo?.let {
                if (it.masterId.isNotEmpty()) {
                    MasterIdDialog(context!!).apply {
                        show()
                        fillData(it)
                    }
                } else {
                    showFillMasterIdDialog()
                }
            }
        }

        // 关于
        rl_about.setOnClickListener {
            ARouter.getInstance().build("/business/AboutActivity").navigation(context)
        }

        // 提现中心
        tv_withdraw.setOnClickListener {
            MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "101602")
            ARouter.getInstance().build("/business/WithdrawCenterActivity").navigation(context)
        }

        // 去变现
        tv_withdraw_gold.setOnClickListener {
            ARouter.getInstance().build("/business/CashActivity").navigation(context)
        }

        // 师徒邀请
        iv_invite.setOnClickListener {
            ARouter.getInstance().build("/business/InvitationActivity").navigation(context)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment shown again through hide/show does not pass through onResume, so the refresh
        // is triggered here too.
        if (!hidden) {
            lazyLoadData()
        }
    }

    override fun onResume() {
        super.onResume()
        lazyLoadData()
    }

    private fun lazyLoadData() {
        // Attaches only once. Later calls from onResume and onHiddenChanged reuse that attachment
        // until onDestroyView detaches it.
        if (!mPresenter.isViewAttached) {
            mPresenter.attach(this)
        }
        mPresenter.getUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detach()
    }

    @SuppressLint("SetTextI18n")
    override fun getUserInfoSuccess(userInfo: UserInfo) {

        // Stored in BusinessConstants as well as in the local cache used by the master row.
        BusinessConstants.mUser = userInfo
        mUserInfo = userInfo

        // 现金
        tv_cash.text = ConvertUtil.keepThirdSmallPoint(userInfo.user?.balance ?: 0.0)

        // 金币
        tv_gold.text = userInfo.user?.gold.toString()

        // 用户id
        tv_user_id.text = "ID: ${userInfo.user?.inviteCode}"

        // 用户状态
        BusinessConstants.sStatus = userInfo.user?.status ?: 0

        // 保存用户信息
        userInfo.user?.saveUserInfo()

        // 黑名单跳转黑名单页面
        if (BusinessConstants.sStatus == 3) {
            // Runs on every successful refresh, so each resume or re-show while status is 3 opens
            // this page again.
            ARouter.getInstance().build("/business/BlackUserActivity").navigation(activity)
        }
    }

    /**
     * 检测更新的结果
     */
    override fun checkUpgradeResult(versionConfig: VersionConfig?) {
        hideLoading(mLoadingDialog)
        // A null config skips this block and falls through to the final toast. A non-null one
        // always returns early, so that final toast is reached only for null.
        versionConfig?.run {
            if(!TextUtils.isEmpty(versionConfig.downloadUrl)){
                CheckUpdateDialog(context!!, object : CheckUpdateDialog.OnBtnClickListener {
                    override fun commit(content: String) {
                        // The chosen button arrives as its label text. "升级" stores the URL, starts
                        // NotificationUpdateActivity and sets isDownload. "关闭" posts QuitEvent.
                        // Any other label does nothing.
                        if (content == "升级"){
                            GeneralConst.UPDATE_DOWNLOAD_URL=versionConfig.downloadUrl
                            ToastUtil.showToast("开始下载...")
                            startActivity(Intent(context, NotificationUpdateActivity::class.java))
                            GeneralConst.isDownload=true
                        }else if(content == "关闭"){
                            EventBus.getDefault().post(QuitEvent())
                        }
                    }
                }).show()
            }else {
                ToastUtil.showToast("已经是最新版本啦~")
            }

            return
        }
        ToastUtil.showToast("已经是最新版本啦~")
    }

    override fun onFailed(msg: String) {
        // Closes whichever loading dialog the upgrade check or binding opened.
        hideLoading(mLoadingDialog)
        showToast(this, msg)
    }

    /**
     * 绑定 - 师傅ID
     */
    override fun bindMasterIDResult(masterID: String, success: Boolean, msg: String) {
        hideLoading(mLoadingDialog)
        if (success) {
            // Refetches user info so mUserInfo picks up the new masterId; the next tap on the
            // master row then shows MasterIdDialog.
            mPresenter.getUserInfo()
            MobclickAgent.onEvent(ActivityUtils.getTopActivity(), "102206")
            ToastUtil.showToast(getString(R.string.bind_success))
        } else {
            ToastUtil.showToast(msg)
        }
    }

    private fun showProgressDialog() {
        // 已有弹窗则复用，否则新建
        mLoadingDialog?.run {
            if (!isShowing) show()
        } ?: run {
            mLoadingDialog = showLoading(this)
        }
    }

    /**
     * 显示绑定师傅id弹窗
     */
    private fun showFillMasterIdDialog() {
        mInvitationCodeBindDialog?.run {
            if (!isShowing) show()
        } ?: run {
            // With no attached activity, nothing is created or shown.
            activity?.apply {
                mInvitationCodeBindDialog = InvitationCodeBindDialog(this, object : InvitationCodeBindDialog.OnBtnClickListener {
                    override fun commit(content: String) {
                        // The entered code goes straight to the presenter. The result arrives in
                        // bindMasterIDResult, which closes this loading dialog.
                        showProgressDialog()
                        mPresenter.bindMasterID(content)
                    }
                })
                mInvitationCodeBindDialog?.show()
            }
        }
    }
}
