/*
 * At start-up this initialises Utils and then calls LogisticsCenter's private register by
 * reflection. It registers the route root class of the business and arouterapi modules, and only
 * then calls ARouter.init.
 */
package com.zenledor.android.mm.business

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        // 没有 ARouter 的 Gradle 插件，先登记路由表
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        for (module in arrayOf("business", "arouterapi")) {
            // The escaped dollars give class names such as ARouter$$Root$$business.
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$$module")
        }
        ARouter.init(this)
    }
}
