/*
 * A bottom-sheet dialog that shows a live camera preview, a list of setting items and a switch
 * between two streaming kinds. initView sets panel visibility from the KEY_IS_PREVIEW argument,
 * then either starts the preview or waits for a camera permission grant before starting it. It
 * binds the item list and wires the switch, which asks for confirmation before reporting a change.
 * startCamPreview and onDestroyView are paired: the first starts the delegate preview and posts
 * the attach runnable, the second stops it, drops that runnable and halts the tip animation.
 * onDismiss clears the pending permission request.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.beauty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.MoreBean
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.previewcontainer.dialog.HardWareCheckTool
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.button.LuxSwitch
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.permission.YppPermission

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class StmWithPreviewBeautyDialog : BaseBottomSheetFragment() {

    private var adapter: MoreAdapter? = null
    /**
     * Holds the permission request started from the open-permission button so it is cleared in
     * onDismiss.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read from arguments in initView, defaulting to 0; only the value 1 maps to the switch being
     * checked.
     */
    private var stimingKind: Int = 0
    /**
     * Kept as a single instance so onDestroyView can remove the exact callback that
     * startCamPreview posted to the preview frame.
     */
    private val camPreviewAttach = Runnable {
        SonaSingleton.addPreviewToViewGroup(view?.findViewById(R.id.camPreview))
    }
    /**
     * Invoked only after a confirmed switch change, right after dismiss().
     */
    var dismissCallback: (() -> Unit)? = null

    override fun getLayoutId() = R.layout.stm_preview_beauty_dialog


    inner class MoreAdapter : BaseQuickAdapter<MoreBean, BaseViewHolder>(R.layout.stm_item_more) {

        override fun convert(helper: BaseViewHolder, item: MoreBean) {
            val icon = helper.getView<ImageView>(R.id.tvIcon)
            val text = helper.getView<TextView>(R.id.tvText)
            val dotRed = helper.getView<View>(R.id.vMoreDot)

            icon.setImageResource(item.icon)
            text.text = item.text

            // Both branches set visibility because item views are reused across rows.
            if (item.showDot) {
                dotRed.visibility = View.VISIBLE
            } else {
                dotRed.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        IconFontUtils.applyIconFont(view?.findViewById<TextView>(R.id.canelBnt))
        view?.findViewById<TextView?>(R.id.canelBnt)?.setOnClickListener {
            dismiss()
        }

        // In preview mode the switch panel and pulsing tip are hidden; otherwise the tip starts
        // its endless alpha loop.
        if (arguments?.getBoolean("KEY_IS_PREVIEW") == true) {
            view?.findViewById<RelativeLayout?>(R.id.switchPanel)?.visibility = View.GONE
            view?.findViewById<TextView?>(R.id.camTip)?.visibility = View.GONE
            view?.findViewById<RelativeLayout?>(R.id.tipPanel)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RelativeLayout?>(R.id.switchPanel)?.visibility = View.VISIBLE
            view?.findViewById<TextView?>(R.id.camTip)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout?>(R.id.tipPanel)?.visibility = View.GONE
            animateCamTip(true)
        }

        stimingKind = arguments?.getInt("KEY_STIMING_KIND") ?: 0

        // Without permission the switch stays disabled; a denied request leaves the no-permission
        // panel visible and the preview off.
        if (HardWareCheckTool.hasCameraPermission(activity)) {
            view?.findViewById<RelativeLayout?>(R.id.previewNoPerPanel)?.visibility = View.GONE
            view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.isEnabled = true

            startCamPreview()
        } else {
            view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.isEnabled = false

            view?.findViewById<LuxButton?>(R.id.openPer)?.setOnClickListener {
                addDisposable(YppPermission.requestCamera(activity, "xxqNormal") { granted: Boolean ->
                    if (granted) {
                        view?.findViewById<RelativeLayout?>(R.id.previewNoPerPanel)?.visibility = View.GONE
                        view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.isEnabled = true

                        startCamPreview()
                    }
                })
            }
        }

        adapter = MoreAdapter()
        // The adapter was assigned on the line above, so the non-null assertion here only guards
        // that assignment.
        adapter!!.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.beautySetting))
        adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
            val item = adapter?.getItem(i)
            item?.let {
                // Dispatch matches the item text against the labels created in buildMoreItems, so
                // changing a label there silently disables its action; unmatched text does
                // nothing.
                when (it.text) {
                    "美颜" -> {
                        LiveHelper.postEvent(LiveEvent.BeautyDialogEvent(false))
                    }

                    "翻转" -> {
                        SonaSingleton.scheduleCameraSwitch()
                    }

                    "屏幕镜像" -> {
                        // The mirror toggle receives the preview flag itself; if arguments are
                        // absent the call is skipped.
                        arguments?.getBoolean("KEY_IS_PREVIEW")?.let { it1 -> SonaSingleton.toggleMirror(it1) }
                    }
                }
            }
        })

        // Posting defers the initial state until the switch is attached, and the state is set
        // before the listener exists so it cannot trigger a prompt.
        view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.post {
            view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.isChecked = stimingKind == 1
            view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.setOnCheckedChangeListener { view, isChecked ->
                // Only react to changes made by the user, not programmatic ones
                if (!view.isPressed) {
                    return@setOnCheckedChangeListener
                }

                // Title and message are picked from the state the user is switching to.
                val title = if (isChecked) "确定切换为摄像头直播?" else "确定切换为录屏直播?"
                val message = if (isChecked) "切换后将开启前置摄像头,并切换为摄像头直播" else "切换后将关闭前置摄像头,并切换为录屏直播"

                LuxAlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("确定切换") { _, _ ->
                        this@StmWithPreviewBeautyDialog.view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.isChecked = stimingKind != 1
                        dismiss()
                        dismissCallback?.invoke()
                    }
                    .setNegativeButton("取消") { _, _ ->
                        this@StmWithPreviewBeautyDialog.view?.findViewById<LuxSwitch?>(R.id.switchBtn)?.isChecked = stimingKind == 1
                    }
                    .setCancelable(false)
                    .show()
            }
        }
        // Data is supplied last, after the click listener is in place.
        adapter?.setNewData(buildMoreItems())
    }

    private fun addDisposable(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    private fun buildMoreItems(): ArrayList<MoreBean> {
        val list = ArrayList<MoreBean>()
        list.add(MoreBean(R.drawable.stm_icon_quality, "美颜"))
        list.add(MoreBean(R.drawable.stm_icon_lens_flips, "翻转"))
        list.add(MoreBean(R.drawable.stm_icon_mirror, "屏幕镜像"))
        return list
    }

    override fun onDestroyView() {
        // The tip listener is cleared before cancel because cancelling fires onAnimationEnd, which
        // would otherwise start the next fade on a destroyed view.
        SonaSingleton.delegate?.stopPreview()
        view?.findViewById<FrameLayout?>(R.id.camPreview)?.removeCallbacks(camPreviewAttach)
        view?.findViewById<TextView?>(R.id.camTip)?.animate()?.setListener(null)?.cancel()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // clear disposes the held request but keeps the container usable if the dialog is shown
        // again.
        disposables.clear()
    }

    // Pulses the camera tip between dimmed and full alpha
    private fun animateCamTip(dimmed: Boolean) {
        // Each finished fade starts the opposite one, so alpha alternates between 0.4 and 1 every
        // 1000 ms until the listener is removed.
        val target = if (dimmed) 0.4f else 1f
        view?.findViewById<TextView?>(R.id.camTip)?.animate()?.alpha(target)
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setDuration(1000)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        animateCamTip(!dimmed)
                    }
                })
                ?.start()
    }

    /**
     * Shared by the already-permitted path and the permission-granted callback; the attach is
     * posted so it runs after the preview frame is laid out.
     */
    private fun startCamPreview() {
        SonaSingleton.delegate?.startPreview()
        view?.findViewById<FrameLayout?>(R.id.camPreview)?.post(camPreviewAttach)
    }

    companion object {
    }
}
