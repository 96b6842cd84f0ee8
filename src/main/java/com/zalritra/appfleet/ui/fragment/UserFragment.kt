/*
 * Supplies the user screen layout to the base fragment, gives its image a click listener that does
 * nothing, and empties the view cache when the view is torn down.
 */
package com.zalritra.appfleet.ui.fragment

import android.view.View
import android.widget.ImageView
import com.zalritra.appfleet.R
import com.zalritra.appfleet.base.BaseSupportFragment

class UserFragment: BaseSupportFragment() {

    // Cache of looked-up views, cleared when the view is destroyed
    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_user
    }

    override fun initData() {

    }

    override fun initViews(view: View?) {
        // Both assertions throw if the view is null or the layout has no imageView.
        view!!.findViewById<ImageView>(R.id.imageView)!!.setOnClickListener(EmptyClickListener)
    }

    /**
     * One shared instance serves every view creation.
     */
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base class's teardown; a null cache is skipped.
        clearViewCache()
    }

    companion object {
    }
}
