/*
 * Shows a fixed-size notice dialog about an anchor, with an avatar, the anchor's name, content
 * text, a delayed close button and an optional button that opens a route URL. newInstance stores
 * the five strings in the fragment arguments through saveArguments. initView2 reads them back by
 * the same keys, binds the views and schedules two timers on the close button. It then decides
 * whether to show the route button and starts the entrance animation, whose set is kept in
 * animatorSet. Each method first lets PatchDispatcher take over and skips its own body when the
 * result is supported.
 */
package com.ixrovio.live.liveroom.dialogcontainer.championnotice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

class ChampionNoticeDialog : ManagedDialogFragment() {

    /**
     * This is assigned only by startEntranceAnimation and stays null until the view has been set
     * up.
     */
    private var animatorSet: AnimatorSet? = null

    companion object {
        fun newInstance(
            anchorUid: String,
            anchorName: String,
            anchorAvatar: String,
            anchorContent: String,
            nextUrl: String
        ): ChampionNoticeDialog {
            // The companion object is passed as the receiver here, because no dialog instance
            // exists yet.
            val patchResult = PatchDispatcher.dispatch(arrayOf(anchorUid,anchorName,anchorAvatar,anchorContent,nextUrl),this,false, 4952,0)
            if (patchResult.isSupported) {
                return patchResult.result as ChampionNoticeDialog
            }
            AppMethodBeat.i(71372)
            // The arguments are attached before the fragment is shown, so they are in place when
            // initView2 reads them, and the fragment keeps them across recreation.
            return ChampionNoticeDialog().also {
                it.saveArguments(anchorUid, anchorName, anchorAvatar, anchorContent, nextUrl)
            }.also { AppMethodBeat.o(71372) }
        }
    }

    override fun getLayoutId(): Int
        = R.layout.live_dialog_champion_notice


    override fun windowAnimations(): Int {
        return R.style.Live_ChampionNoticeAnimation
    }

    /**
     * This converts 360 dp to pixels. The matching 315 dp height comes from dialogHeight, which
     * initView2 writes into the window attributes itself.
     */
    override fun getDialogWidth(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4957,1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(72469)
        return LuxScreenUtil.dp2px(360f).also { AppMethodBeat.o(72469) }
    }

    /**
     * Returns a fixed priority of 1 when the call is not patched.
     */
    override fun getPriorityOverride(): Int? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4957,2)
        if (patchResult.isSupported) {
            return patchResult.result as Int?
        }
        AppMethodBeat.i(72472)
        return 1.also { AppMethodBeat.o(72472) }
    }

    /**
     * Taps outside the dialog do not close it. initView2 supplies the other ways out: the close
     * button, the route button and a 10-second timer.
     */
    override fun canceledOnTouchOutside(): Boolean = false

    /**
     * The height is recomputed on each read, and the JvmName gives the generated getter its own
     * JVM name.
     */
    @get:JvmName("dialogHeightOf") private val dialogHeight: Int
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4957,0)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(72468)
            return LuxScreenUtil.dp2px(315f).also { AppMethodBeat.o(72468) }
        }


    override fun initView2() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4957,3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72477)
        // The height is set here because getDialogWidth covers only the width; if the dialog or
        // its window is null, the height is left as it was.
        dialog?.window?.attributes?.height = dialogHeight

        // Each value falls back to an empty string when the arguments or the key are missing, so
        // the views below never receive null; the keys must match those written in saveArguments.
        val anchorUid = arguments?.getString("anchor_uid").orEmpty()
        val anchorName = arguments?.getString("anchor_name").orEmpty()
        val anchorAvatar = arguments?.getString("anchor_avatar").orEmpty()
        val anchorContent = arguments?.getString("anchor_content").orEmpty()
        val nextUrl = arguments?.getString("next_url").orEmpty()


        // The nickname view and the author-name view both show anchorName.
        requireView().findViewById<YppImageView>(R.id.championNoticeAvatar).loadString(anchorAvatar)
        requireView().findViewById<TextView>(R.id.championNoticeNickname).text = anchorName
        requireView().findViewById<TextView>(R.id.championNoticeAuthorName).text = anchorName
        requireView().findViewById<TextView>(R.id.championNoticeContent).text = anchorContent

        // The close button starts INVISIBLE, so it keeps its layout space, and only the first
        // delayed task below makes it visible.
        requireView().findViewById<TextView>(R.id.championNoticeClose).apply {
            IconFontUtils.applyIconFont(this)
        }?.setVisibility(View.INVISIBLE)
        // Counting from this call, the close button becomes visible at 5000 ms and the dialog
        // dismisses itself at 10 000 ms; both tasks are posted on the close button's view.
        requireView().findViewById<TextView>(R.id.championNoticeClose)?.postDelayed(
            object : Runnable {
                override fun run() {
                    val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4953,0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(71378)
                    // The view is looked up when the task runs, so if the fragment's view is gone
                    // by then, the null check makes this do nothing.
                    view?.findViewById<TextView>(R.id.championNoticeClose)
                        ?.setVisibility(View.VISIBLE)
                    AppMethodBeat.o(71378)
                }
            },
            5000
        )
        requireView().findViewById<TextView>(R.id.championNoticeClose)?.postDelayed(
            object : Runnable {
                override fun run() {
                    val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4954,0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(72455)
                    // dismissAllowingStateLoss lets this timed dismissal go through even if it
                    // fires after the host has saved its state, a case in which dismiss() would
                    // throw.
                    dismissAllowingStateLoss()
                    AppMethodBeat.o(72455)
                }
            },
            10_000
        )

        requireView().findViewById<TextView>(R.id.championNoticeClose)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val patchResult = PatchDispatcher.dispatch(arrayOf(v),this,false, 4955,0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(72460)
                    // The click is recorded with the tracker before the dialog closes.
                    YppTracker.trackClickWithParams("ElementId-H879G4H6", "PageId-H89A69BG", null)
                    dismiss()
                    AppMethodBeat.o(72460)
                }
            })

        // 是否设置过封面
        // 如果设置过封面，则不展示前往申请按钮
        // 如果进入的是Champion的主播，则不展示前往申请按钮
        if (LiveRepository.instance.isCoverTitleSet == false && LiveRepository.instance.anchorUid != anchorUid) {
            requireView().findViewById<YppImageView>(R.id.championNoticeBtn).apply {
                setVisibility(View.VISIBLE)
                loadResourceId(R.drawable.live_dialog_champion_notice_btn)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val patchResult = PatchDispatcher.dispatch(arrayOf(v),this,false, 4956,0)
                        if (patchResult.isSupported) {
                            return
                        }
                        AppMethodBeat.i(72462)
                        YppTracker.trackClickWithParams("ElementId-337345CG", "PageId-H89A69BG", null)
                        // The route is opened first, and then the dialog closes.
                        RouterUtils.navigate(nextUrl)
                        dismiss()
                        AppMethodBeat.o(72462)
                    }
                })
            }
        } else {
            // GONE, unlike the close button's INVISIBLE, frees the button's layout space.
            requireView().findViewById<YppImageView>(R.id.championNoticeBtn).setVisibility(View.GONE)
        }
        // This tracker call fires once per view setup, not on a click, even though it uses the
        // click-tracking method.
        YppTracker.trackClickWithParams("ElementId-7633E45D", "PageId-H89A69BG", null)

        // onViewReady runs after all the views are bound and before the animation starts.
        this.onViewReady()
        startEntranceAnimation()

        AppMethodBeat.o(72477)
    }

    fun onViewReady() {}

    private fun startEntranceAnimation() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false, 4957,4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72479)
        // All five animators target championNoticeContainer, and each one looks it up again
        // through requireView().
        val alpha = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.championNoticeContainer), "alpha", 0f, 1f).also {
            it.duration = 400
        }
        val scaleX1 = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.championNoticeContainer), "scaleX", 0.46f, 1.04f).also {
            it.duration = 400
        }
        val scaleY1 = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.championNoticeContainer), "scaleY", 0.46f, 1.04f).also {
            it.duration = 400
        }
        val scaleX2 = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.championNoticeContainer), "scaleX", 1.04f, 1f).also {
            it.duration = 400
            it.startDelay = 400
        }

        val scaleY2 = ObjectAnimator.ofFloat(requireView().findViewById<FrameLayout>(R.id.championNoticeContainer), "scaleY", 1.04f, 1f).also {
            it.duration = 400
            it.startDelay = 400
        }

        animatorSet = AnimatorSet()
        // All five animators start together, but the second scale pair waits 400 ms. From 0 to 400
        // ms alpha goes from 0 to 1 while the scale grows from 0.46 to 1.04; from 400 to 800 ms
        // the scale settles from 1.04 to 1, for 800 ms in all.
        animatorSet?.play(alpha)?.with(scaleX1)?.with(scaleY1)?.with(scaleX2)?.with(scaleY2)
        animatorSet?.start()

        AppMethodBeat.o(72479)
    }

    private fun saveArguments(
        anchorUid: String,
        anchorName: String,
        anchorAvatar: String,
        anchorContent: String,
        nextUrl: String
    ) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(anchorUid,anchorName,anchorAvatar,anchorContent,nextUrl),this,false, 4957,5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(72488)
        // These keys are the ones initView2 reads back, and renaming a key on only one side leaves
        // that field empty in the dialog.
        val args = Bundle().also {
            it.putString("anchor_uid", anchorUid)
            it.putString("anchor_name", anchorName)
            it.putString("anchor_avatar", anchorAvatar)
            it.putString("anchor_content", anchorContent)
            it.putString("next_url", nextUrl)
        }
        setArguments(args)
        AppMethodBeat.o(72488)
    }

    /**
     * Adds only the AppMethodBeat pair around the superclass call; unlike the other methods, it
     * has no PatchDispatcher check.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(72505)
        super.onDestroyView()
        AppMethodBeat.o(72505)
    }
}
