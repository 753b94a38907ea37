/*
 * Shows the account statistics screen: initData attaches an IncomePresenter to this activity and
 * requests income detail, and the outcome arrives through the getIncomeDetailSuccess or onFailed
 * view callbacks. Success fills four amount fields from the bean, failure shows a toast. Attach in
 * initData is paired with detach in onDestroy.
 */
package com.zenledor.android.mm.business.ui.activity

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.zenledor.android.common.base.BaseActivity
import com.zenledor.android.common.util.ToastUtil
import com.zenledor.android.mm.business.R
import com.zenledor.android.mm.business.mvp.contract.IncomeContract
import com.zenledor.android.mm.business.mvp.model.bean.IncomeBean
import com.zenledor.android.mm.business.mvp.presenter.IncomePresenter

/**
 * 账户统计
 */
@Route(path = "/business/IncomeActivity")
class IncomeActivity : BaseActivity(), IncomeContract.View {

    val mPresenter: IncomePresenter by lazy { IncomePresenter() }

    override fun getLayoutID(): Int  = R.layout.activity_income

    override fun onFailed(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun initView() {
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.color_f54636))
        // Moves the title bar down by the status bar height so it is not drawn under the
        // recoloured status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll_title_bar))

        findViewById<TextView>(R.id.tv_back).text = "账户统计"
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        mPresenter.attach(this)
        mPresenter.getIncomeDetail()
    }

    override fun onDestroy() {
        mPresenter.detach()
        super.onDestroy()
    }

    override fun getIncomeDetailSuccess(data: IncomeBean?) {
        // A null bean leaves all four fields at their layout text; gold is labelled in coins while
        // the other three amounts are in yuan.
        data?.let {
            findViewById<TextView>(R.id.tv_task_money).text = it.task.toString() + "元"
            findViewById<TextView>(R.id.tv_invite_money).text = it.invite.toString() + "元"
            findViewById<TextView>(R.id.tv_gold_money).text = it.gold.toString() + "金币"
            findViewById<TextView>(R.id.tv_packet_money).text = it.hongbao.toString() + "元"
        }
    }
}
