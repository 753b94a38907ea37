/*
 * Fragment base with the same layout, initView and initData hooks as BaseActivity; both hooks run
 * from onViewCreated.
 */
package com.zenledor.android.common.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.*

// view 建好后才 initView
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutID(): Int

    abstract fun initView()

    abstract fun initData()

    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutID(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
