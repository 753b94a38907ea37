/*
 * A view is attached, presenter methods issue Api calls, and each answer goes to whichever view is
 * attached when its main-thread callback runs. After detach, answers are dropped.
 */
package com.zenledor.android.mm.business.mvp.presenter

import com.blankj.utilcode.util.AppUtils
import com.zenledor.android.mm.business.mvp.contract.*
import com.zenledor.android.mm.business.mvp.model.bean.*
import com.zenledor.android.mm.business.net.Api

interface IView {
    fun onFailed(msg: String)
}

open class BasePresenter<V : IView> {

    protected var mView: V? = null

    val isViewAttached get() = mView != null

    fun attach(view: V) {
        mView = view
    }

    fun detach() {
        mView = null
    }

    /**
     * Failures go to onFailed and successes run onSuccess with the view as receiver; both look up
     * mView only when the answer arrives.
     */
    protected fun <T> request(path: String, type: Class<T>, onSuccess: V.(T?) -> Unit) =
        Api.call(path, type, { mView?.onFailed(it) }) { data -> mView?.onSuccess(data) }
}

class MinePresenter : BasePresenter<MineContract.View>() {

    fun getUserInfo() = request("/api/user/info", UserInfo::class.java) { it?.let { user -> getUserInfoSuccess(user) } }

    fun checkUpgrade() = request("/api/app/version?versionCode=${AppUtils.getAppVersionCode()}", VersionConfig::class.java) {
        checkUpgradeResult(it)
    }

    /**
     * Non-null params make this a POST. With no type the answer's data is not parsed, and only the
     * outcome is reported.
     */
    fun bindMasterID(code: String) = Api.call<Any>("/api/user/bindmaster", null, { mView?.bindMasterIDResult(code, false, it) },
        mapOf("masterId" to code)) { mView?.bindMasterIDResult(code, true, "") }
}

class IncomePresenter : BasePresenter<IncomeContract.View>() {

    fun getIncomeDetail() = request("/api/user/income", IncomeBean::class.java) { getIncomeDetailSuccess(it) }
}
