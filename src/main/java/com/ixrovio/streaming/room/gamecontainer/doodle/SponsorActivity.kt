/*
 * Shows a pull-to-refresh list of the viewers who sponsored a doodle game in one live room.
 * ARouter fills liveId from the intent in onCreate. initView then builds the toolbar, refresh
 * layout, list and adapter, and triggers a refresh whose listener calls fetchSponsors. The API
 * result replaces the adapter's rows, and SponsorAdapter binds each DoodleSponsorInfo to one item
 * view.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.DoodleSponsorInfo
import com.mivomex.common.util.LiveCommonUtils
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId

import kotlinx.android.synthetic.main.stm_activity_sponsor.*

import kotlin.jvm.JvmField

@PageId(name = "fa16ba88-308e-4fcd-b583-89f106ae31fd")
@Route(path = "/stream/sponsor")
class SponsorActivity : BaseAppCompatActivity() {

    /**
     * Filled from the "liveId" intent extra during onCreate; if the extra is absent it stays null,
     * and fetchSponsors then gets an empty string.
     */
    @Autowired(name = "liveId")
    @JvmField
    var liveId: String? = null

    /**
     * Built in initView; the fetch callback reads it, so no fetch may run before initView.
     */
    private lateinit var sponsorAdapter: SponsorAdapter

    override fun getLayoutId(): Int = R.layout.stm_activity_sponsor

    override fun initView() {
        super.initView()
        sponsorToolbar.addLeftItem(
            ToolbarItem(1, R.string.llux_xe6af).setClickListener {
                finish()
            }
        ).setTitleBold(true)
            .setTitleText("赞助观众")

        sRefreshLayout.setOnRefreshListener {
            fetchSponsors(liveId ?: "")
        }
        // There is no paging: each refresh reloads the whole list for the same liveId.
        sRefreshLayout.setEnableLoadMore(false)

        rlvSponsorList.layoutManager = LinearLayoutManager(this)
        sponsorAdapter = SponsorAdapter().apply {
            bindToRecyclerView(rlvSponsorList)
        }
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.stm_layout_empty, rlvSponsorList, false)
        sponsorAdapter.setEmptyView(emptyView)
        // the empty view stays hidden until the first result arrives
        sponsorAdapter.isUseEmpty(false)

        // Starts the first load through the refresh listener, so it has to come after the adapter
        // and empty view are set up.
        sRefreshLayout.autoRefresh()
    }

    private fun fetchSponsors(liveId: String) {
        val sponsorObs = StreamApi.getDoodleSponsors(liveId)
            .subscribeWith(object : XxqResultSubscriber<ArrayList<DoodleSponsorInfo>>() {
                override fun onSuccesses(sponsorList: ArrayList<DoodleSponsorInfo>?) {
                    // The refresh spinner stops on success; a null list leaves the previous rows
                    // and empty-view setting as they were.
                    sRefreshLayout.finishRefresh()
                    sponsorList?.let {
                        // An empty list turns the empty view on and a non-empty one turns it off,
                        // set before setNewData so the new data is drawn with the right choice.
                        sponsorAdapter.isUseEmpty(sponsorList.isEmpty())
                        sponsorAdapter.setNewData(it)
                    }
                }
            })
        register(sponsorObs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so liveId is already set for anything the base
        // class does while creating the activity.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Inner so it can reach this@SponsorActivity for color lookups.
     */
    private inner class SponsorAdapter : BaseQuickAdapter<DoodleSponsorInfo, BaseViewHolder>(R.layout.stm_item_sponsor) {

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: DoodleSponsorInfo?) {
            if (helper == null || item == null) return
            val ivAvatar = helper.getView(R.id.ivAvatar) as YppImageView
            val tvName = helper.getView(R.id.tvName) as TextView
            val ivGender = helper.getView(R.id.ivGender) as ImageView
            val ivVIPIcon = helper.getView(R.id.ivVIPIcon) as YppImageView
            val tvStatus = helper.getView(R.id.tvStatus) as TextView

            ivAvatar.setRadius(LuxScreenUtil.dp2px(4f)).loadString(item.avatar)

            tvName.text = item.username

            // Rows are recycled, so the secret branch must clear the icon; otherwise a previous
            // sponsor's gender icon would stay visible.
            if (!item.secret.booleanOrFalse) {
                val genderIcon = LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(item.gender))
                ivGender.setImageResource(genderIcon)
            } else {
                ivGender.setImageDrawable(null)
            }

            // A null or empty levelIcon hides the view; both branches set visibility because
            // recycled rows keep the last state.
            if (!TextUtils.isEmpty(item.levelIcon)) {
                ivVIPIcon.visibility = View.VISIBLE
                ivVIPIcon.loadString(item.levelIcon)
            } else {
                ivVIPIcon.visibility = View.GONE
            }

            // Only status 0 gets the orange not-started label; any other value, such as 1 or 2,
            // gets the grey completed label.
            if (item.status == 0) {
                tvStatus.setTextColor(ContextCompat.getColor(this@SponsorActivity, R.color.xxqui_FF7B13))
                tvStatus.text = "未开始游戏"
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(this@SponsorActivity, R.color.xxqui_9F9F9F))
                tvStatus.text = "已完成"
            }
        }

    }

}
