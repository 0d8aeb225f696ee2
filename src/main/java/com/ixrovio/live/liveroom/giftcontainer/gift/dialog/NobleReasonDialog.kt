/*
 * Shows a fixed-width dialog for a noble experience card, and opens it only after its images pass
 * a check. preloadAndShow builds the same four image URLs the dialog will load, a background plus
 * three privilege icons. Once the check reports true, it creates the dialog through newDialog,
 * which packs the card into the arguments bundle. initView reads the card back out, fills the
 * header texts, feeds a three-page pager whose icons come from the same pick helpers, and wires
 * the more button to route to the card's scheme before dismissing.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.dialog

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.lux.widget.page.XxqLitePager
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class NobleReasonDialog : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.live_dialog_noble_reason

    /**
     * Width is fixed at 295 dp, converted to pixels for the current screen density.
     */
    override fun getDialogWidth(): Int {
        AppMethodBeat.i(98966)
        val dpWidth = 295f
        val pxWidth = LuxScreenUtil.dp2px(dpWidth)
        AppMethodBeat.o(98966)
        return pxWidth
    }

    override fun initView() {
        AppMethodBeat.i(98964)

        //拿出体验卡数据
        val experienceInfo = arguments?.getParcelable<NobleExperienceCardInfo>("experience_key")

        //设置背景和头部
        view?.findViewById<YppImageView>(R.id.nrImgBg)
            ?.loadString("https://cdn.example/images/noble_reason_bg.png")

        view?.findViewById<YppImageView>(R.id.nrTopIcon)
            ?.loadString(experienceInfo?.nobleResourcesDTO?.icon)
        // With a null card the name and expiry texts are set to null, while the days text below
        // shows "0".
        view?.findViewById<TextView>(R.id.nrTopName)?.text = experienceInfo?.name
        view?.findViewById<TextView>(R.id.nrTopDate)?.text = experienceInfo?.expExpire
        // The DIN font is applied to the days view before its number is set.
        DinFontUtils.applyDinFont(requireView().findViewById(R.id.nrTopExp))
        view?.findViewById<TextView>(R.id.nrTopExp)?.text =
            experienceInfo?.expDays?.toString() ?: "0"
        view?.findViewById<YppImageView>(R.id.nrTopicImg)
            ?.loadResourceId(R.drawable.live_noble_reason_img_topic)

        //设置列表
        val privilegeIcons = experienceInfo?.nobleResourcesDTO?.privilegeIcons
        // The adapter captures privilegeIcons once, so every page reads the same list taken from
        // the arguments.
        view?.findViewById<XxqLitePager>(R.id.nrLitePage)?.setAdapter(object :
            XxqLitePager.Adapter<NobleReasonItemView>() {
            override fun createItemView(parent: ViewGroup): NobleReasonItemView =
                NobleReasonItemView(parent.context, null)

            // Always three pages, however many icons the card carries; the pick helpers fill in
            // missing entries with the default image.
            override fun getItemCount(): Int = 3

            override fun bindItemView(v: NobleReasonItemView, position: Int) {
                // Any other position falls back to the first icon, though with three pages only
                // positions 0 to 2 arrive here.
                val item = when (position) {
                    0 -> pickFirstIcon(privilegeIcons)
                    1 -> pickSecondIcon(privilegeIcons)
                    2 -> pickThirdIcon(privilegeIcons)
                    else -> pickFirstIcon(privilegeIcons)
                }
                // Only the last page, index 2, gets true as its select flag.
                v.bindItem(position, item, position == getItemCount() - 1)
            }
        })

        //设置查看按钮
        view?.findViewById<YppImageView>(R.id.nrBtnMore)
            ?.loadResourceId(R.drawable.live_noble_reason_btn_more)
        // A click records a tracking event, routes to the card's scheme, then closes the dialog.
        view?.findViewById<YppImageView>(R.id.nrBtnMore)?.setOnClickListener {
            YppTracker.trackClick("ElementId-HH4H79G5", "PageId-H89A69BG")
            RouterUtils.navigate(experienceInfo?.scheme)
            dismiss()
        }

        //关闭按钮
        view?.findViewById<YppImageView>(R.id.tvCloseNoble)
            ?.setOnClickListener { dismiss() }
        YppTracker.trackClick("ElementId-96B6AG42", "PageId-H89A69BG")
        AppMethodBeat.o(98964)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(98973)
        super.onDestroyView()
        AppMethodBeat.o(98973)
    }

    companion object {

        /**
         * Returns entry 0 when the list has at least one item, else the shared default image. For
         * example, a two-item list gives its first entry here, its second in pickSecondIcon and
         * the default in pickThirdIcon.
         */
        private fun pickFirstIcon(icons: List<String>?): String {
            AppMethodBeat.i(98932)
            if (icons.isNullOrEmpty().not()) {
                val string = icons!![0]
                AppMethodBeat.o(98932)
                return string
            }
            AppMethodBeat.o(98932)
            return "https://photos.example/images/noble_reason_default.png"
        }

        /**
         * Needs at least two entries to return index 1; a null list or a shorter one gives the
         * default image.
         */
        private fun pickSecondIcon(icons: List<String>?): String {
            AppMethodBeat.i(98933)
            if (icons != null && icons.size > 1) {
                val string = icons[1]
                AppMethodBeat.o(98933)
                return string
            }
            AppMethodBeat.o(98933)
            return "https://photos.example/images/noble_reason_default.png"
        }

        /**
         * Needs at least three entries to return index 2; a null list or a shorter one gives the
         * default image.
         */
        private fun pickThirdIcon(icons: List<String>?): String {
            AppMethodBeat.i(98935)
            if (icons != null && icons.size > 2) {
                val string = icons[2]
                AppMethodBeat.o(98935)
                return string
            }
            AppMethodBeat.o(98935)
            return "https://photos.example/images/noble_reason_default.png"
        }

        /**
         * Stores the card under the same key that initView reads. A null card is stored as is and
         * leads to default content.
         */
        fun newDialog(experienceInfo: NobleExperienceCardInfo?): NobleReasonDialog {
            AppMethodBeat.i(98938)
            val bundle = Bundle()
            bundle.putParcelable("experience_key", experienceInfo)
            val dlg = NobleReasonDialog()
            dlg.arguments = bundle
            AppMethodBeat.o(98938)
            return dlg
        }

        /**
         * Returns a Disposable the caller can dispose to stop the check's result from arriving, so
         * the dialog is never shown. With no fragment manager nothing is checked and an empty
         * disposable comes back.
         */
        fun preloadAndShow(
            fragmentManager: FragmentManager?,
            experienceInfo: NobleExperienceCardInfo?
        ): Disposable? {
            AppMethodBeat.i(98936)
            //预加载四张照片
            return if (fragmentManager != null) {
                // Built with the same fallbacks the dialog applies, so the checked URLs match what
                // it later displays.
                val allUrl = ArrayList<String>()
                allUrl.add("https://cdn.example/images/noble_reason_bg.png")
                allUrl.add(pickFirstIcon(experienceInfo?.nobleResourcesDTO?.privilegeIcons))
                allUrl.add(pickSecondIcon(experienceInfo?.nobleResourcesDTO?.privilegeIcons))
                allUrl.add(pickThirdIcon(experienceInfo?.nobleResourcesDTO?.privilegeIcons))
                val disposable = ImageLoaderNew.checkUrls(allUrl)
                    .subscribeWith(object : SimpleSubscriber<Boolean?>() {
                        override fun onResult(
                            success: Boolean,
                            result: Boolean?
                        ) {
                            AppMethodBeat.i(98929)
                            // The dialog is shown only when the check succeeds with a result of
                            // exactly true; a false or null result, or a failed check, shows
                            // nothing.
                            if (success && result == true) {
                                val fr = newDialog(experienceInfo)
                                fr.show(
                                    fragmentManager
                                )
                            }
                            AppMethodBeat.o(98929)
                        }
                    })
                AppMethodBeat.o(98936)
                disposable
            } else {
                AppMethodBeat.o(98936)
                Disposables.empty()
            }
        }
    }
}
