/*
 * uploadTaskInfo posts one task record and only logs failures; a null id or appName goes out as an
 * empty string.
 */
package com.zenledor.android.mm.business.utils

import com.zenledor.android.common.util.LogUtil
import com.zenledor.android.mm.business.net.Api
import java.util.Locale

object AdUtil {

    fun uploadTaskInfo(type: Int, subType: String, num: Int, id: String?, appName: String?) {
        val params = mapOf("type" to type, "subType" to subType, "num" to num, "id" to id, "appName" to appName)
        Api.call<Any>("/api/task/upload", null, LogUtil::e, params) {}
    }
}

object ConvertUtil {

    /**
     * Locale.US fixes the decimal point; for example, 12.3456 gives "12.346".
     */
    fun keepThirdSmallPoint(value: Double): String = String.format(Locale.US, "%.3f", value)
}
