/*
 * Shows a dialog that pages through a list of recent records in a banner, with a row of dot
 * indicators and the selected record's date and content shown below it. newInstance packs a
 * RecordLately into the fragment arguments, and initView reads it back. initView then builds the
 * dots, wires the banner's page listener to updatePoints and showRecord, and fills in the first
 * record. When displayStatus is 1, a cancel/confirm panel replaces the single close button, and
 * confirm opens appUpdateUrl before dismissing. The records field keeps the list so showRecord can
 * look entries up by page index.
 */
package com.ixrovio.streaming.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.activitycontainer.activityparts.banner.LiveBanner
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.RecordLately
import com.ixrovio.streaming.data.bean.RecordLatelyData
import com.ixrovio.streaming.dialog.adapter.UploadImageBannerParts
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.h5container.util.StringUtils
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.ScreenUtil

class StmUploadTipDialog : BaseDialogFragment() {
    companion object {
        /**
         * The record is stored in the arguments Bundle under the key "data", which is the same key
         * initView reads back.
         */
        fun newInstance(data: RecordLately): StmUploadTipDialog {
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            val fragment = StmUploadTipDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set from the parcelled record list in initView, so that showRecord can map a banner page
     * index to its record.
     */
    var records: List<RecordLatelyData?>? = null

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_upload_tip
    }

    override fun initView() {
        arguments?.let {
            // If the arguments hold no parcelled record, all setup below is skipped and the layout
            // shows unchanged.
            val data = it.getParcelable<RecordLately>("data") ?: return

            records = data.recordList
            IconFontUtils.applyIconFont(view?.findViewById<TextView>(R.id.cancelBnt))
            // A null record list counts as zero, which skips both the dots and the initial
            // showRecord call.
            val size = data.recordList?.size ?: 0
            initPoints(size)
            view?.findViewById<LiveBanner>(R.id.tipUpBanner)?.setAutoPlay(false)
            view?.findViewById<LiveBanner>(R.id.tipUpBanner)?.setBannerParts(UploadImageBannerParts())
            view?.findViewById<LiveBanner>(R.id.tipUpBanner)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Date and content are refreshed here when a page is selected.
                override fun onPageSelected(newPosition: Int) {
                    updatePoints(newPosition)

                    showRecord(newPosition)
                }
            })
            view?.findViewById<LiveBanner>(R.id.tipUpBanner)?.setData(data.recordList)
            // The first page's text is filled in directly rather than through the page listener.
            // The size guard prevents get(0) on an empty list.
            if (size > 0) {
                showRecord(0)
            }
            view?.findViewById<TextView>(R.id.cancelBnt)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
            // A displayStatus of 1 swaps the close icon for a two-button panel, and any other
            // value keeps only the close icon.
            if (data.displayStatus == 1) {
                view?.findViewById<LinearLayout>(R.id.bntsPanel)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.cancelBnt)?.visibility = View.GONE
                view?.findViewById<LuxButton>(R.id.cancel)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dismiss()
                    }
                })
                view?.findViewById<LuxButton>(R.id.confirm)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // openUrl ignores empty URLs and catches launch exceptions, so the dialog
                        // is dismissed even if no activity opens.
                        openUrl(data.appUpdateUrl)
                        dismiss()
                    }
                })
            } else {
                view?.findViewById<TextView>(R.id.cancelBnt)?.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRecord(pos: Int) {
        // A null entry at this position leaves the previously shown date and content on screen.
        records?.get(pos)?.let {
            // The record's updateTime is shown with a fixed suffix appended.
            view?.findViewById<TextView>(R.id.date)?.text = "${it.updateTime}更新"
            view?.findViewById<TextView>(R.id.content)?.text = it.content
        }
    }

    private fun updatePoints(position: Int) {
        // Every dot is first reset to the small unselected form, and then only the dot at position
        // is enlarged. When no dots exist, as with a single record, the null-safe getChildAt below
        // does nothing.
        for (i in 0..requireView().findViewById<LinearLayout>(R.id.ivPoints).childCount - 1) {
            val itemView = requireView().findViewById<LinearLayout>(R.id.ivPoints).getChildAt(i)
            itemView.layoutParams = unselectedPointParams()
            itemView.setBackgroundResource(R.drawable.stm_banner_unselect)
        }
        requireView().findViewById<LinearLayout>(R.id.ivPoints).getChildAt(position)?.let {
            it.layoutParams = selectedPointParams()
            it.setBackgroundResource(R.drawable.stm_banner_select)
        }

    }

    private fun openUrl(url: String?) {
        // Returns without starting anything when the URL is null or empty.
        if (StringUtils.isEmpty(url)) return
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The BROWSABLE category limits matches to activities that accept links opened from a
            // browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            context?.startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initPoints(sizeDatas: Int) {
        // Clears dots left from an earlier call so that repeated setup does not duplicate them.
        if (requireView().findViewById<LinearLayout>(R.id.ivPoints).childCount != 0) {
            requireView().findViewById<LinearLayout>(R.id.ivPoints).removeAllViewsInLayout()
        }
        // A single record gets no indicator. For 3 records, three unselected dots are added, and
        // then the first one is switched to selected.
        if (sizeDatas > 1) {
            for (i in 1..sizeDatas) {
                val view = View(context)
                view.setBackgroundResource(R.drawable.stm_banner_unselect)
                view.layoutParams = unselectedPointParams()
                view.isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.ivPoints).addView(view)
            }
            val itemView = requireView().findViewById<LinearLayout>(R.id.ivPoints).getChildAt(0)
            itemView.layoutParams = selectedPointParams()
            itemView.setBackgroundResource(R.drawable.stm_banner_select)
        }
    }

    /**
     * The selected dot is 8dp wide against 4dp for an unselected one. Both are 4dp tall with a 5dp
     * left margin, so the active page shows as a wider mark in the same row.
     */
    private fun selectedPointParams(): LinearLayout.LayoutParams {
        val pointParams = LinearLayout.LayoutParams(ScreenUtil.dp2px(8f), ScreenUtil.dp2px(4f))
        pointParams.leftMargin = ScreenUtil.dip2px(context, 5f)
        pointParams.gravity = Gravity.CENTER_VERTICAL
        return pointParams
    }

    private fun unselectedPointParams(): LinearLayout.LayoutParams {
        val pointParams = LinearLayout.LayoutParams(ScreenUtil.dp2px(4f), ScreenUtil.dp2px(4f))
        pointParams.leftMargin = ScreenUtil.dip2px(context, 5f)
        pointParams.gravity = Gravity.CENTER_VERTICAL
        return pointParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun windowAnimations(): Int {
        return R.style.MenuCenterDialogAnimation
    }
}
