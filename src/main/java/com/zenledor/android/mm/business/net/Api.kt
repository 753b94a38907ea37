/*
 * Sends requests to RequestManager.baseUrl plus a path and reads a JSON envelope. Code 0 succeeds
 * with the optional data object parsed by Gson into the given type; any other code fails with msg.
 */
package com.zenledor.android.mm.business.net

import android.content.Context
import android.os.*
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.zenledor.android.common.async.io.sp.SharedPreUtil
import com.zenledor.android.common.net.RequestManager
import okhttp3.*
import org.json.JSONObject
import java.util.concurrent.Executors

// 请求排队在后台线程发出，没有 token 时先登录；结果回到主线程
object Api {

    /**
     * A single worker runs calls one after another in submission order.
     */
    private val mExecutor = Executors.newSingleThreadExecutor()

    fun <T> call(path: String, type: Class<T>?, onFailed: (String) -> Unit, params: Map<String, Any?>? = null, onSuccess: (T?) -> Unit) {
        mExecutor.execute {
            val result: () -> Unit = try {
                if (SharedPreUtil.getString("key_token").isEmpty()) {
                    TokenManager.refreshToken()
                }
                val request = Request.Builder().url(RequestManager.baseUrl + path)
                // Any non-null map, even an empty one, turns the request into a form POST; null
                // values are sent as empty strings.
                params?.let { request.post(FormBody.Builder().apply { it.forEach { (k, v) -> add(k, v?.toString() ?: "") } }.build()) }
                // A network error, null body or malformed JSON throws and ends in onFailed with
                // the exception's text.
                val json = JSONObject(RequestManager.okHttpClient.newCall(request.build()).execute().body!!.string())
                val data = json.optJSONObject("data")?.let { type?.let { t -> Gson().fromJson(it.toString(), t) } }
                // A missing code counts as -1 and fails; for example {"code":1,"msg":"请先登录"} calls
                // onFailed("请先登录").
                if (json.optInt("code", -1) == 0) ({ onSuccess(data) }) else ({ onFailed(json.optString("msg")) })
            } catch (e: Exception) {
                ({ onFailed(e.toString()) })
            }
            Handler(Looper.getMainLooper()).post(result)
        }
    }
}

object RequestUtil {

    fun generateLoginRequestBody(): RequestBody {
        val tm = Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return FormBody.Builder().add("imei", tm.deviceId ?: "").build()
    }
}
