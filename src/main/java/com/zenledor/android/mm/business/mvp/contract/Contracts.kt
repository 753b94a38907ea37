/*
 * Callbacks that the Mine and Income views implement; presenters deliver results through them and
 * report errors through IView.onFailed.
 */
package com.zenledor.android.mm.business.mvp.contract

import com.zenledor.android.mm.business.mvp.model.bean.*
import com.zenledor.android.mm.business.mvp.presenter.IView

interface MineContract {

    interface View : IView {

        fun getUserInfoSuccess(userInfo: UserInfo)

        fun checkUpgradeResult(versionConfig: VersionConfig?)

        /**
         * msg is the error text when success is false and empty otherwise.
         */
        fun bindMasterIDResult(masterID: String, success: Boolean, msg: String)
    }
}

interface IncomeContract {

    interface View : IView {

        fun getIncomeDetailSuccess(data: IncomeBean?)
    }
}
