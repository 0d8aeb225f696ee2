/*
 * Shows a reduced personal page: initData2 reads name, gender, id and avatar from
 * XYZUserInfoService once and fills the views, then hides the customer service item and wires the
 * clicks. Nothing here refreshes these views later. The copy action reads the id again at click
 * time. The opinion entry navigates only when a help center URL is configured. The settings entry
 * opens a fixed route.
 */
package com.ixrovio.usercenter.personal.ui

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.view.MineItemView
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.configservice.ConfigService
import com.elralix.ui.widget.yppmageview.YppImageView

class YoungMyFragment : UniverseBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.uc_mine_young
    }

    override fun initData2() {
        super.initData2()

        //构建数据
        val xyzService = XYZUserInfoService

        val name = xyzService.getName()
        val gender = xyzService.getGender(0)
        val usecntId: String = xyzService.getAccId()
        val avatar = xyzService.getAvatar()

        requireView().findViewById<TextView>(R.id.tvMineName).let {
            it.text = name
        }
        requireView().findViewById<ImageView>(R.id.tvMineGender).let {
            // isMale turns the gender value into a boolean that picks the icon resource.
            it.setImageDrawable(ResourceUtil.getDrawable(LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(gender))))
        }
        requireView().findViewById<TextView>(R.id.ivMineId).let {
            // The account id is put into the uc_classify_id format string, not shown as is.
            it.text = ResourceUtil.getFormattedString(R.string.uc_classify_id, usecntId)
        }
        requireView().findViewById<YppImageView>(R.id.ivMineHeader).let {
            it.setCircleType(1).loadString(avatar)
        }
        // This is the same view id as the avatar, fetched as ImageView to set CENTER_CROP after
        // the load has started.
        requireView().findViewById<ImageView>(R.id.ivMineHeader).let {
            it.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        //隐藏客服入口
        requireView().findViewById<MineItemView>(R.id.mivCustomerService).let {
            // Only the view is hidden; its click listener is still set in initViewClickListeners.
            it.visibleOrGone(false)
        }

        initViewClickListeners()
    }

    /**
     * Uses requireView, which throws if the view does not exist, so it must run after the view is
     * created, as it does from initData2.
     */
    private fun initViewClickListeners() {
        requireView().findViewById<TextView>(R.id.tvCopy).let {
            it.setOnClickListener {
                activity?.let { act->
                    val accId = XYZUserInfoService.getAccId()
                    CommonUtils.copyToClipboardWithToast(act, "youthModelUserInfoId", accId, ResourceUtil.getString(R.string.uc_text_copied))
                }
            }
        }

        requireView().findViewById<MineItemView>(R.id.mivOpinion).let {
            it.setOnClickListener {
                // An empty default means nothing happens when the key is missing; otherwise
                // "/category?classId=12" is appended to the configured URL before routing.
                var xxqHelpCenterUrl = ConfigService.getInstance().getString("xxqHelpCenterUrl", "")
                if (!TextUtils.isEmpty(xxqHelpCenterUrl)){
                    xxqHelpCenterUrl += "/category?classId=12"
                    ARouter.getInstance()
                        .build(xxqHelpCenterUrl)
                        .navigation()
                }
            }
        }

        requireView().findViewById<MineItemView>(R.id.mivCustomerService).let {
            it.setOnClickListener {
                ARouter.getInstance()
                    .build("xiaoxingqiu://npage/customerService/startChat")
                    .navigation()
            }
        }

        requireView().findViewById<MineItemView>(R.id.mivSetting).let {
            it.setOnClickListener {
                ARouter.getInstance().build("/userCenter/youngSetting").navigation()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
