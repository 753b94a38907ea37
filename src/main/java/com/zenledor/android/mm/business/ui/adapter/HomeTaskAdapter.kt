/*
 * Lists HomeTaskBean rows as plain TextViews showing the app name. setNewData replaces the list
 * and redraws all rows, and a click reports the adapter, view and position to one listener.
 */
package com.zenledor.android.mm.business.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.TextView
import com.zenledor.android.mm.business.mvp.model.bean.HomeTaskBean

class HomeTaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mData: List<HomeTaskBean> = emptyList()

    private var mListener: ((HomeTaskAdapter, View, Int) -> Unit)? = null

    fun setNewData(data: List<HomeTaskBean>) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (HomeTaskAdapter, View, Int) -> Unit) {
        mListener = listener
    }

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = mData[position].appTaskInfo?.appName
        // The position is read at click time, so it follows later moves; a row being removed may
        // report RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener { mListener?.invoke(this, it, holder.adapterPosition) }
    }
}
