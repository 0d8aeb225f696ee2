/*
 * Shows the result of a red packet: the total amount, the sender's nickname, how many packets
 * remain and a list of who grabbed how much. The static start method passes the packet id and the
 * world flag as extras. initView reads them back, styles the page by that flag, builds the list
 * and attaches an observer to the view model's recordData before asking it to load the record.
 * Every value recordData delivers goes to showRecord, which rebuilds the header texts and the
 * adapter rows from scratch. Pull-to-refresh requests the same load again, so the same observer
 * redraws the page.
 */
package com.elralix.chatroom.main.redpacket

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.RedPacketRecord
import com.elralix.chatroom.kotlin.chooseValue
import com.elralix.chatroom.kotlin.setViewGone
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.widget.MutiStatusView
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ResourceUtils
import kotlinx.android.synthetic.main.activity_red_packet_record.*
import kotlin.math.abs

/**
 * 领取红包后自己这边的界面
 */
@PageId(
    name = "e298fda5-354c-4f13-820b-841afef6dd28"
)
class RedPacketRecordActivity : BaseAppCompatActivity() {

    /**
     * Empty when the extra is missing, and it is still passed to every load request.
     */
    private var packetId = ""
    /**
     * Chooses the world-channel title background, the status bar color and the adapter's money
     * color.
     */
    private var isWorld: Boolean = false
    private var viewModel: RedPacketViewModel? = null
    private var adapter: RedPacketRecordAdapter? = null

    companion object {

        /**
         * 启动方法
         * @param context 上下文
         * @param packetId 红包ID
         * @param isWorld 是否是世界频道的红包 true 是
         */
        fun start(context: Context?, packetId: String?, isWorld: Boolean) {
            AppMethodBeat.i(13048)
            val intent = Intent(context, RedPacketRecordActivity::class.java)
            // The keys "packetId" and "isWorld" must match the ones initView reads back.
            intent.putExtra("packetId", packetId)
            intent.putExtra("isWorld", isWorld)
            context?.startActivity(intent)
            AppMethodBeat.o(13048)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_red_packet_record
    }

    override fun initView() {
        AppMethodBeat.i(13053)
        packetId = intent?.getStringExtra("packetId") ?: ""
        isWorld = intent?.getBooleanExtra("isWorld", false) ?: false

        if (isWorld) {
            llTitle.background = ResourceUtils.getDrawable(R.drawable.chatroom_bg_red_packet_record_world)
        }
        QMUIStatusBarHelper.translucent(this, isWorld.chooseValue(Color.parseColor("#FFEBA672"), Color.parseColor("#FFFF5052")))
        viewModel = ViewModelProviders.of(this)[RedPacketViewModel::class.java]

        rvRedPacketRecord.layoutManager = LinearLayoutManager(rvRedPacketRecord.context, RecyclerView.VERTICAL, false)
        rvRedPacketRecord.setHasFixedSize(true)

        // Load-more is turned off, so only pull-to-refresh reloads the page.
        refreshLayout.setEnableLoadMore(false)
        // Starts with no data; rows are only added by showRecord.
        adapter = RedPacketRecordAdapter(null)
        // Set before the adapter is attached so the first bound rows already use the world money
        // color.
        adapter?.world = isWorld
        rvRedPacketRecord.adapter = adapter
        val emptyView = MutiStatusView(this)
        emptyView.showEmptyWithText(R.drawable.yr_empty_pic_1, "还没有人领取红包", 80)
        adapter?.setEmptyView(emptyView)

        // The observer is attached before the first load is requested, so the loaded record is
        // routed to showRecord.
        observeRecord()
        viewModel?.loadRedPacketRecord(packetId)

        ivClose.setOnClickListener { view ->
            AppMethodBeat.i(13049)
            finish()
            AutoTrackerHelper.trackViewOnClick(view)
            AppMethodBeat.o(13049)
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(13050)
                AppMethodBeat.o(13050)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(13050)
                // Reloads the same packet; the result arrives through the observer, which also
                // ends the refresh animation.
                viewModel?.loadRedPacketRecord(packetId)
                AppMethodBeat.o(13050)
            }
        })
        AppMethodBeat.o(13053)
    }

    @SuppressLint("SetTextI18n")
    private fun observeRecord() {
        AppMethodBeat.i(13053)
        viewModel?.recordData?.observe(this, object : Observer<RedPacketRecord?> {
            override fun onChanged(o: RedPacketRecord?) {
                AppMethodBeat.i(13051)
                showRecord(o)
                AppMethodBeat.o(13051)
            }

            fun showRecord(record: RedPacketRecord?) {
                AppMethodBeat.i(13052)
                // Called before the null check so the refresh indicator stops even when the record
                // is null.
                refreshLayout?.finishRefresh()
                record?.let {
                    // Each record rebuilds the list, so old rows are cleared first; otherwise a
                    // refresh would append duplicate rows.
                    adapter?.data?.clear()
                    adapter?.notifyDataSetChanged()
                    //领取的红包钻石数
                    tvTotalMoney.text = SpanUtils()
                        .append(it.totalAmount.toString())
                        .setTypeface(Typeface.createFromAsset(assets, "fonts/DINCondensed-Bold.otf")).setBold()
                        .setFontSize(60, true)
                        .create()

                    ivDiamond.setViewGone(false)
                    tvHint.setViewGone(false)
                    //打赏人nickName
                    tvPacketRewardPerson.text = SpanUtils()
                        .append("红包由 ").setForegroundColor(Color.parseColor("#B3FFFFFF"))
                        .append(it.fromNickname).setForegroundColor(Color.parseColor("#FFFFFFFF"))
                        .append(" 打赏").setForegroundColor(Color.parseColor("#B3FFFFFF"))
                        .create()
                    // Example: totalNum 10 and grabNum 10 give 0 and the all-grabbed text; grabNum
                    // 3 gives "剩余红包7/10个".
                    if (it.totalNum - it.grabNum == 0) {
                        //剩余红包都领完了
                        tvRecordTip.text = "红包已被领完，发放总额共${it.totalAmount}钻"
                    } else {
                        tvRecordTip.text = "剩余红包${abs(it.totalNum - it.grabNum)}/${it.totalNum}个，" +
                            "发放金额共${it.totalAmount}钻"
                    }
                    //设置领取了自己的红包
                    if (it.selfInfo != null) {
                        // Marks the viewer's own row so the adapter gives it its own background.
                        it.selfInfo?.isMyself = true
                        // If the viewer also had the best luck, the own row carries the best tag
                        // instead of a separate best row.
                        if (TextUtils.equals(it.bestInfo?.userInfo?.uid, it.selfInfo?.userInfo?.uid)) {
                            it.selfInfo?.isBest = true
                        }
                        // The own row always goes first, then the best row, then the others.
                        adapter?.addData(it.selfInfo!!)
                    }
                    //最佳手气
                    if (it.bestInfo != null && !TextUtils.equals(it.bestInfo?.userInfo?.uid, it.selfInfo?.userInfo?.uid)) {
                        // The best row is only added when it belongs to someone other than the
                        // viewer, so nobody appears twice.
                        it.bestInfo?.isBest = true
                        adapter?.addData(it.bestInfo!!)
                    }
                    //其他人领取了
                    if (it.recordList?.isEmpty() == false) {
                        // The remaining grabbers are appended after the own and best rows.
                        adapter?.addData(it.recordList as List<RedPacketRecord.RecordInfo>)
                    }
                }
                AppMethodBeat.o(13052)
            }
        })
        AppMethodBeat.o(13053)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
