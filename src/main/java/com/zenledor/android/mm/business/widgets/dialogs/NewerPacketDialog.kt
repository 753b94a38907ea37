/*
 * Shows a transparent, non-cancellable dialog that hides a packet panel behind an image and closes
 * only through its confirm button. onCreate sets the layout and then wires the views in initViews.
 * Tapping the image swaps it for the panel and stores false under "newer" in SharedPreUtil. The
 * confirm button dismisses the dialog and then hands "确定" to the listener.
 */
package com.zenledor.android.mm.business.widgets.dialogs

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenledor.android.common.async.io.sp.SharedPreUtil
import com.zenledor.android.common.util.LogUtil
import com.zenledor.android.mm.business.R

class NewerPacketDialog(context: Context, private var okListener: OnBtnClickListener): AlertDialog(context, R.style.dialog_transparent) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both cancel paths off, neither the back key nor an outside touch closes the dialog,
        // so tv_confirm is its only way out in this class.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.layout_newer_dialog)
        // Must follow setContentView, because findViewById only finds views in the layout already
        // set.
        initViews()
    }

    override fun onStart() {
        super.onStart()

        try {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the input method as usual.
            // Any exception here is logged and not rethrown, so the dialog still shows.
            this@NewerPacketDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            this@NewerPacketDialog.window?.setGravity(Gravity.CENTER)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            okListener.commit("确定")
        }

        findViewById<ImageView>(R.id.image_packet).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_packet).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_packet).visibility = View.GONE
            // The reveal is one-way: the image stays GONE and the stored flag is written as false
            // on every tap.
            SharedPreUtil.putBoolean("newer", false)
        }

        // Falls back to 0f when nothing is stored, so the label then reads "0.0 元".
        val fPrice = SharedPreUtil.getFloat("new_packet", 0f)
        findViewById<TextView>(R.id.tv_price).text = "${fPrice} 元"
    }

    interface OnBtnClickListener {
        fun commit(content: String)
    }
}
