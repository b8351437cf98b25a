/*
 * Singleton owning one floating ImageView. init creates it hidden in the activity's content view,
 * and showFloatView and hideFloatView toggle it; before init both do nothing.
 */
package com.belnotra.sysdk.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class FloatViewManager private constructor() {
    private var floatView: ImageView? = null

    fun init(activity: Activity) {
        floatView = ImageView(activity).apply {
            // Drawable is looked up by name in the host package; an unknown name gives id 0.
            setImageResource(activity.resources.getIdentifier("mw_float_view", "drawable", activity.packageName))
        }
        hideFloatView()
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(floatView)
    }

    fun showFloatView() {
        floatView?.visibility = View.VISIBLE
    }

    fun hideFloatView() {
        floatView?.visibility = View.GONE
    }

    companion object {
        private val instance = FloatViewManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
