/*
 * Stores strings, booleans and floats in the application's private preferences file app_sp. Writes
 * use apply, which updates memory at once and saves to disk in the background.
 */
package com.zenledor.android.common.async.io.sp

import android.content.Context
import com.blankj.utilcode.util.Utils

object SharedPreUtil {

    private val mSp get() = Utils.getApp().getSharedPreferences("app_sp", Context.MODE_PRIVATE)

    fun putString(key: String, value: String) = mSp.edit().putString(key, value).apply()

    /**
     * A missing key reads as an empty string.
     */
    fun getString(key: String): String = mSp.getString(key, "") ?: ""

    fun putBoolean(key: String, value: Boolean) = mSp.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = mSp.getBoolean(key, def)

    fun putFloat(key: String, value: Float) = mSp.edit().putFloat(key, value).apply()

    fun getFloat(key: String, def: Float): Float = mSp.getFloat(key, def)
}
