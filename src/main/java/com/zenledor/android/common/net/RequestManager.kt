/*
 * Supplies the server address and one lazily built OkHttp client. Its interceptor reads key_token
 * on every request, so a token saved after the client exists is still sent.
 */
package com.zenledor.android.common.net

import com.zenledor.android.common.async.io.sp.SharedPreUtil
import okhttp3.OkHttpClient

object RequestManager {

    // 可用系统属性 api.base.url 改
    val baseUrl: String
        get() = System.getProperty("api.base.url", "https://203.0.113.1:81")

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", SharedPreUtil.getString("key_token")).build())
        }.build()
    }
}
