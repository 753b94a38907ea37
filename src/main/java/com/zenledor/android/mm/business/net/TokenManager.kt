/*
 * Logs in against the server's imeilogin endpoint with a synchronous OkHttp call, stores any
 * returned token in shared preferences and hands the raw response body back to the caller.
 */
package com.zenledor.android.mm.business.net

import com.zenledor.android.common.async.io.sp.SharedPreUtil
import com.zenledor.android.common.net.RequestManager
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.IOException

object TokenManager {

    /**
     * 根据IMEI自动登录刷新Token
     */
    @Throws(IOException::class)
    fun refreshToken():String {
        val postBody: RequestBody = RequestUtil.generateLoginRequestBody()
        val loginRequest = Request.Builder()
            .url("${RequestManager.baseUrl}/api/user/imeilogin")
            .post(postBody)
            .build()
        // execute() blocks the calling thread and throws IOException on network failure, so this
        // method belongs off the main thread.
        val response = RequestManager.okHttpClient.newCall(loginRequest).execute()
        val body = response.body?.string() ?: ""
        if (body.isNotEmpty()) {
            // A body that is not a JSON object makes the JSONObject constructor throw.
            val json = JSONObject(body)
            if (json.has("data")) {
                val data = json.getJSONObject("data")
                if (data.has("token")) {
                    val newToken = data.getString("token")
                    // Only a non-empty token is saved; the body is returned either way, so callers
                    // also see server error replies.
                    if (newToken.isNotEmpty()) {
                        SharedPreUtil.putString("key_token", newToken)
                        SharedPreUtil.putBoolean("new_installer", false)
                    }
                }
            }
        }
        return body
    }
}
