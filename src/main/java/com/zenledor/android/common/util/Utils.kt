/*
 * Shows short toasts through the application context, and logs any value's toString as an error
 * with the tag LogUtil.
 */
package com.zenledor.android.common.util

import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtil {

    fun showToast(msg: String) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show()
    }
}

object LogUtil {

    fun e(msg: Any) {
        Log.e("LogUtil", msg.toString())
    }
}
