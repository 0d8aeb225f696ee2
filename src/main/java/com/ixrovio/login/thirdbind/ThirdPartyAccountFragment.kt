/*
 * Shows the user's third-party login accounts as a paged list and lets a tap on a row open a
 * confirm dialog to bind or unbind that channel, where unionType 1 is WeChat and 2 is QQ.
 * initData2 sets up the loading, empty and error views and starts the first load through the base
 * class's viewModel. A row tap goes from the adapter listener to showBindDialog or
 * showUnbindDialog, then through showStyledCommitDialog, which builds the dialog with
 * createCommonCommitDialog and restyles it. Confirming a bind hands off to AccountBindActivity.
 * Confirming an unbind calls unbindThirdAccount, which reloads the list on success.
 */
package com.ixrovio.login.thirdbind

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ixrovio.login.R
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.AssociateInfoModel
import com.ixrovio.login.data.response.ThirdPartyAccount
import com.ixrovio.login.data.response.ThirdPartyAccountResult
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.paginglist.fragment.BasePageResultFragment
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.tracker.YppTracker

class ThirdPartyAccountFragment : BasePageResultFragment<ThirdPartyAccountResult,ThirdPartyAccount>() {

    /**
     * Cached so createViewModel hands back one instance; it is obtained with the activity as
     * owner, so it lives as long as the host activity.
     */
    private var viewModel2: ThirdPartyAccountViewModel? = null

    /**
     * 对话框结果监听接口
     */
    interface CallBackListener {
        /**
         * Called after the dialog is dismissed by a tap on the confirm view; onCancel is called
         * only for the cancel view, not for back presses or touches outside the dialog.
         */
        fun onCommit()
        fun onCancel()
    }

    /**
     * 查询关联信息
     * @param unionType 登录渠道 1 微信；2,QQ
     * @param unionId 唯一 ID
     */
    fun requestAssociateInfo(unionType: String, unionId: String) {
        // The subscription is registered with addDisposable; on success the result goes to
        // onAssociateResult and the list is reloaded without pull-to-refresh.
        addDisposable(LoginApi.getAssociateInfo(unionType, unionId)
            .subscribeWith(object :ResultSubscriber<AssociateInfoModel?>(true){
                override fun onSuccess(t: AssociateInfoModel?) {
                    super.onSuccess(t)
                    // 结果回调
                    onAssociateResult(unionType, unionId, t)
                    // 重新请求接口
                    viewModel.loadData(false)
                }

                // A failure only shows the message from the request; the list is not reloaded.
                override fun onFailure(code: String?, msg: String?) {
                    LuxToast.showText(msg)
                }
            }))
    }

    /**
     * Receives the channel type, id and association result, but its body does nothing with them.
     */
    fun onAssociateResult(
        type:String?,
        unionId:String?,
        associateInfoModel: AssociateInfoModel?){
    }

    /**
     * 显示对话框
     */
    fun showStyledCommitDialog(context: Context, msg1: String?, msg2: String?, bottomLeft: String?, bottomRight: String?, msg1Color: Int,
                                       msg2Color: Int, leftColor: Int, rightColor: Int, titleHeight: Int,
                                       callBackListener: CallBackListener?) {
        // Restyling has to happen after createCommonCommitDialog, because the views only exist
        // once the layout has been set as the content view.
        val dialog = createCommonCommitDialog(context, msg1, msg2, bottomLeft, bottomRight, callBackListener)
        // 对话框根布局
        val rlTitle = dialog.findViewById<View>(R.id.titleLayout) as RelativeLayout
        // 获取对话框根布局高度
        val rlTitleParams = rlTitle.layoutParams
        // titleHeight is in pixels; callers pass getDimension(...).toInt(), for example dp_70 for
        // the bind dialog.
        rlTitleParams.height = titleHeight
        rlTitleParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        rlTitle.layoutParams = rlTitleParams
        // 提示1
        val tvMsg1 = dialog.findViewById<View>(R.id.tv_msg1) as TextView
        // 提示2
        val tvMsg2 = dialog.findViewById<View>(R.id.tv_msg2) as TextView
        // 取消
        val tvCancel = dialog.findViewById<View>(R.id.tv_cancel) as TextView
        // 确认
        val tvCommit = dialog.findViewById<View>(R.id.tv_commit) as TextView
        // Fake bold is applied only to the first message.
        val paint = tvMsg1.getPaint()
        paint.setFakeBoldText(true)
        // getDimension already returns pixels scaled for density and font size, so the PX unit
        // stops the size from being scaled a second time.
        tvMsg1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_16))
        tvMsg2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_15))
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_16))
        tvCommit.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_16))
        tvMsg1.setTextColor(msg1Color)
        tvMsg2.setTextColor(msg2Color)
        tvCancel.setTextColor(leftColor)
        tvCommit.setTextColor(rightColor)
        // Shown only after all sizes and colors are applied, so the default styling never appears.
        dialog.show()
    }

    /**
     * Returning false tells the base page not to show its title.
     */
    override fun showTitle(): Boolean {
        return false
    }

    override fun initData2() {
        super.initData2()
        initLoadingView()
        // Pull-to-refresh is turned off, so this fragment reloads only by calling loadData itself.
        refreshLayout.setEnableRefresh(false)
        viewModel.loadData(false)
    }

    fun initLoadingView() {
        // A null status and any value other than 2 are ignored.
        viewModel.netStatusLiveData.observe(this, Observer { netState: Int? ->
            if (netState != null) {
                // 2 表示网络已断开
                if (netState == 2) {
                    LuxToast.showText("网络已断开")
                }
            }
        })
        // This loading view is used only for its error view, whose retry button reloads the list.
        val view = DefaultLoadingView(this.context)
        view.retryHandler = object : DataRetryHandler {
            override fun retry() {
                viewModel.loadData(false)
            }
        }
        statusView.setErrorView(view.getErrorView())
        statusView.setEmptyText("无绑定信息")
        statusView.setEmptyImageResource(R.drawable.lego_bx_bg_none_no_data)
        // The load-more footer gets a custom background, and the "no more" footer is hidden.
        setLoadMoreBackground(R.drawable.pulltorefresh3)
        setShowNoMore(false)
    }

    /**
     * 显示绑定对话框
     */
    fun showBindDialog(unionType: String){
        // "2" maps to QQ and "1" to 微信; any other value leaves the name empty.
        var unionName = ""
        if (unionType == "2") unionName = "QQ"
        else if (unionType == "1") unionName = "微信"

        // When the fragment has no activity, no dialog is shown.
        activity?.let {
            // msg2 is empty, so createCommonCommitDialog hides the second message line and only
            // the formatted prompt shows.
            showStyledCommitDialog(context = it,
                msg1 = String.format(getString(R.string.login_will_open_third_app), ProjectConfigServiceImpl.getStringSetting8("晨星"),unionName),
                msg2 = "",
                bottomLeft = "取消",
                bottomRight = "确定",
                msg1Color = it.resources.getColor(R.color.color_2F2F2F),
                msg2Color = it.resources.getColor(R.color.color_2F2F2F),
                leftColor = it.resources.getColor(R.color.color9B9B9B),
                rightColor = it.resources.getColor(R.color.color1D9AFF),
                titleHeight = it.resources.getDimension(R.dimen.dp_70).toInt(),
                callBackListener = object :CallBackListener{
                    // A bind starts only when the host is AccountBindActivity; with any other host
                    // the confirm tap just closes the dialog, and the list is not reloaded here.
                    override fun onCommit() {
                        // 引起授权登录
                        if(activity is AccountBindActivity){
                            (activity as AccountBindActivity).bindThirdParty(unionType)
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    /**
     * 显示解绑对话框
     */
    fun showUnbindDialog(unionType: String){
        var unionName = ""
        if (unionType == "2") unionName = "QQ"
        else if (unionType == "1") unionName = "微信"

        activity?.let {
            // The title area is taller here (dp_133) than in the bind dialog because both message
            // lines are visible.
            showStyledCommitDialog(context = it,
                msg1 = getString(R.string.login_confirm_to_unbind),
                msg2 = String.format(getString(R.string.login_unbind_third_app), unionName),
                bottomLeft = "取消",
                bottomRight = "确定",
                msg1Color = it.resources.getColor(R.color.color_2F2F2F),
                msg2Color = it.resources.getColor(R.color.color_2F2F2F),
                leftColor = it.resources.getColor(R.color.color9B9B9B),
                rightColor = it.resources.getColor(R.color.color1D9AFF),
                titleHeight = it.resources.getDimension(R.dimen.dp_133).toInt(),
                callBackListener = object :CallBackListener{
                    // The click event is tracked before the unbind request is sent; any type other
                    // than "1" or "2" is tracked with an empty value.
                    override fun onCommit() {
                        // 点击确认埋点
                        YppTracker.trackClickWithArgs("ElementId-CEG655A6", "PageId-587577A6", "type", when(unionType){
                            "2" -> "qq"
                            "1" -> "wechat"
                            else -> ""
                        })
                        unbindThirdAccount(unionType)
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    /**
     * 创建一个对话框
     */
    fun createCommonCommitDialog(context: Context, msg1: String?, msg2: String?, bottomLeft: String?, bottomRight: String?, callBackListener: CallBackListener?): Dialog {
        // The dialog can be closed with back or an outside touch; those paths dismiss it without
        // calling callBackListener.
        val dialog = Dialog(context, R.style.MenuDialogStyle_Tran)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.login_dialog_thirdparty_account)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // With a null window the dialog keeps its default size, gravity and animation.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val layoutParams = WindowManager.LayoutParams()
            // Copying the current attributes first keeps the style's settings; only gravity,
            // width, height and animation are changed.
            layoutParams.copyFrom(window.getAttributes())
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(layoutParams)
            window.setWindowAnimations(R.style.MenuCenterDialogAnimation)
        }

        // 提示1
        val tvMsg1 = dialog.findViewById<View>(R.id.tv_msg1) as TextView
        // 提示2
        val tvMsg2 = dialog.findViewById<View>(R.id.tv_msg2) as TextView

        // 取消
        val tvCancel = dialog.findViewById<View>(R.id.tv_cancel) as TextView

        // 确认
        val tvCommit = dialog.findViewById<View>(R.id.tv_commit) as TextView

        // A null or empty message hides its view with GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(msg1)) {
            tvMsg1.text = msg1
            tvMsg1.visibility = View.VISIBLE
        } else {
            tvMsg1.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(msg2)) {
            tvMsg2.text = msg2
            tvMsg2.visibility = View.VISIBLE
        } else {
            tvMsg2.visibility = View.GONE
        }
        // An empty or null button label keeps the text set in the layout.
        if (!TextUtils.isEmpty(bottomLeft)) {
            tvCancel.text = bottomLeft
        }
        if (!TextUtils.isEmpty(bottomRight)) {
            tvCommit.text = bottomRight
        }

        // The dialog is dismissed before the callback runs, so a callback that opens another
        // screen or dialog starts from a closed one.
        tvCancel.setOnClickListener{
            dialog.dismiss()
            callBackListener?.onCancel()
        }

        tvCommit.setOnClickListener{
            dialog.dismiss()
            callBackListener?.onCommit()
        }

        return dialog
    }

    /**
     * 执行解绑第三方账号
     * @param unionId 登录渠道 1 微信；2,QQ
     */
    fun unbindThirdAccount(unionId: String){
        // The parameter holds the channel type string ("1" or "2") as passed by showUnbindDialog,
        // and is sent to LoginApi.queryUnionId.
        addDisposable(LoginApi.queryUnionId(unionId)
            .subscribeWith(object :ResultSubscriber<String?>(true){
                // On success it calls onAssociateResult with an empty id and a null model, reloads
                // the list and shows a success toast, in that order.
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)
                    // 结果回调
                    onAssociateResult(unionId, "", null)
                    // 重新请求接口
                    viewModel.loadData(false)
                    LuxToast.showResIconToast(R.string.login_unbind_success)
                }

                // A failure only shows the returned message; the list is left as it was.
                override fun onFailure(code: String?, msg: String?) {
                    LuxToast.showText(msg)
                }
            }))
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Built once and reused, so later calls do not replace the adapter or its click listener.
     */
    private var adapter3 : ThirdPartyAccountAdapter? = null
    override fun createAdapter(): BaseQuickAdapter<ThirdPartyAccount, BaseViewHolder> {
        if (adapter3 == null) {
            adapter3 = ThirdPartyAccountAdapter(dataList as MutableList<ThirdPartyAccount>)
            // Position i indexes dataList, the same list the adapter was built from. A bind value
            // of true opens the unbind dialog; false or null opens the bind dialog. Rows whose
            // unionType is neither 1 nor 2 do nothing.
            adapter3!!.setOnItemClickListener { adapter, view, i ->
                // 获取点击的item，当前
                val data = dataList[i]
                if (data is ThirdPartyAccount){
                    // 如果是微信
                    if (data.unionType == 1){
                        if(data.bind == true) showUnbindDialog("1")
                        else showBindDialog("1")
                    } else if(data.unionType == 2){
                        // 如果是QQ
                        if(data.bind == true) showUnbindDialog("2")
                        else showBindDialog("2")
                    }
                }
            }
        }
        return adapter3 as ThirdPartyAccountAdapter
    }

    /**
     * While the activity is null this returns null, and the next call tries again.
     */
    override fun createViewModel(): BasePageResultViewModel<*, *>? {
        //避免重复多次创建viewmodel
        if (viewModel2 == null) {
            viewModel2 = activity?.let { ViewModelProvider(it).get(ThirdPartyAccountViewModel::class.java) }
        }
        return viewModel2

    }

    companion object
}
