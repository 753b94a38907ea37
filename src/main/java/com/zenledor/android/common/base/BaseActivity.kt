/*
 * onCreate sets the layout from getLayoutID, then calls initView before initData, so both hooks
 * can reach the views.
 */
package com.zenledor.android.common.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutID(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutID())
        initView()
        initData()
    }
}
