/*
 * Shows a PK task outcome as either a success panel, with looping flower animations and a row of
 * users, or a failure image. setTaskResult, setSuccessData and showFailed set showSuccess first,
 * and updateContent then reads that flag to decide which panel to show and what to load into it.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.bean.PKUserInfo
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.livecommon.R
import com.elralix.ui.widget.yppmageview.YppImageView

class LinkPKV2ResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    var showSuccess = true

    init {
        showSuccess = true
        View.inflate(context, R.layout.livecommon_view_link_pk_v2_result, this)
        // Case type 4 gives 26dp avatars with the red empty-seat image, shown in normal order.
        findViewById<LinkPKUserRecyclerView>(R.id.lprRecyclerView)?.setItemCaseType(4)
    }

    /**
     * 根据任务结果显示成功列表或失败状态
     */
    fun setTaskResult(taskComplete: Boolean, data: List<PKUserInfo>?) {
        if (taskComplete) {
            setSuccessData(data)
        } else {
            showFailed()
        }
    }

    private fun setSuccessData(newData: List<PKUserInfo>?) {
        showSuccess = true
        updateContent(newData)
    }

    private fun updateContent(newData: List<PKUserInfo>?) {
        if (showSuccess) {
            findViewById<FrameLayout>(R.id.lprSuccess)?.visibleOrGone(true)
            findViewById<FrameLayout>(R.id.lprFailed)?.visibleOrGone(false)

            findViewById<YppImageView>(R.id.lprFlowerBg)?.setLoopCount(-1)?.loadResourceId(R.raw.livecommon_link_pk_success_flower_bg)
            findViewById<YppImageView>(R.id.lprFlower)?.setLoopCount(-1)?.loadResourceId(R.raw.livecommon_link_pk_success_flower)
            // An empty or null list leaves the avatars from the previous result in place.
            findViewById<LinkPKUserRecyclerView>(R.id.lprRecyclerView)?.setRefreshData(newData)
        } else {
            findViewById<FrameLayout>(R.id.lprSuccess)?.visibleOrGone(false)
            findViewById<FrameLayout>(R.id.lprFailed)?.visibleOrGone(true)
            findViewById<YppImageView>(R.id.lprFailedImg)?.loadResourceId(R.drawable.livecommon_bg_link_challenge_failed)
        }
    }

    fun showFailed() {
        showSuccess = false
        // The user list is not changed here; it is only hidden along with the success panel.
        updateContent(null)
    }
}
