/*
 * Base for the SDK's DialogFragments. Subclasses give layout, style and view ids as names resolved
 * at runtime, and fill three hooks that run in the order initView, initData, initListener once the
 * activity is created. request wraps a Retrofit call with an optional loading dialog and hands the
 * parsed reply, on the UI thread, to error, noDataSuccess or success.
 */
@file:Suppress("DEPRECATION")

package com.belnotra.sysdk.ui.base

import android.app.Activity
import android.app.DialogFragment
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.belnotra.sysdk.http.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseDialog : DialogFragment() {

    lateinit var mActivity: Activity

    abstract fun getLayoutName(): String

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    open fun getStyleName() = "mw_style_dialog"

    open fun getCancelAble() = true

    open fun getDialogWidth() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Resolves in the host app's package, so the resources must exist there; an unknown name
     * yields 0.
     */
    private fun getResId(name: String, type: String) = resources.getIdentifier(name, type, mActivity.packageName)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is kept because toasts, the loading dialog and UI-thread delivery use it
        // later, when replies arrive.
        mActivity = activity
        setStyle(STYLE_NO_TITLE, getResId(getStyleName(), "style"))
        isCancelable = getCancelAble()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getResId(getLayoutName(), "layout"), container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // Width is set in onStart because the dialog window exists by then; height always wraps
        // content.
        dialog!!.window!!.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The !! checks throw if the view is not yet created or the id is not found.
     */
    fun <T : View> findView(name: String): T = view!!.findViewById<T>(getResId(name, "id"))!!

    fun setClickListener(name: String, listener: () -> Unit) {
        findView<View>(name).setOnClickListener { listener() }
    }

    fun showToast(msg: String) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * A trailing lambda binds to success, so request(call) { ... } keeps the default error toast
     * of the server message.
     */
    fun <T> request(
        call: Call<BaseResponse<T>>,
        error: (BaseResponse<T>) -> Unit = { showToast(it.msg) },
        showLoading: Boolean = true,
        noDataSuccess: () -> Unit = {},
        success: (T) -> Unit = {},
    ) {
        val loading = if (showLoading) ProgressDialog.show(mActivity, null, "加载中…") else null
        // Shared by transport failures and empty HTTP bodies, so both show the same network-error
        // message.
        val failure = BaseResponse<T>("", "网络异常，请稍后重试", null)
        call.enqueue(object : Callback<BaseResponse<T>> {
            override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) =
                deliver(response.body() ?: failure)

            override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) = deliver(failure)

            private fun deliver(response: BaseResponse<T>) = mActivity.runOnUiThread {
                loading?.dismiss()
                val data = response.data
                // If the dialog closed while the call ran, the loading dialog is still dismissed
                // but no callback runs.
                if (!isAdded) return@runOnUiThread
                // Order matters: a failed code goes to error even with data, and a success code
                // with null data goes to noDataSuccess instead of success.
                when {
                    !response.isSuccess -> error(response)
                    data == null -> noDataSuccess()
                    else -> success(data)
                }
            }
        })
    }
}
