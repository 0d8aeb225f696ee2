/*
 * Shows one user's profile details: a display ID with a copy action, age, constellation, region,
 * union, IP location, an achievement header and a gift wall. initData2 gets the
 * UserDetailViewModel scoped to the host activity and observes its userInfo, achievements and
 * giftWall LiveData. Each of these feeds one refresh method, which writes into views found through
 * requireView(). The value of the model's message LiveData is used as the target uid: it starts
 * the achievement and gift-wall loads and is read again when the achievement header is clicked.
 */
package com.ixrovio.usercenter.personal.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.JsonObject
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.AchievementBaseVO
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.ixrovio.usercenter.data.response.UserGiftWallInfo
import com.ixrovio.usercenter.personal.view.UserGiftWallView
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil

class UserInfoFragment : BaseFragment() {

    /**
     * Stays null until initData2 runs with an attached activity, and every use goes through safe
     * calls, so without an activity nothing is bound or loaded.
     */
    private var viewModel: UserDetailViewModel? = null

    companion object {
        /**
         * 创建实例对象
         */
        fun newInstance(args: Bundle?) = UserInfoFragment().apply {
            AppMethodBeat.i(81475)
            // A null Bundle leaves arguments unset instead of assigning null.
            args?.let {
                arguments = args
            }
            AppMethodBeat.o(81475)
        }
    }

    override fun getLayoutId() = R.layout.uc_fragment_userdetail_userinfo

    /**
     * Needs the fragment's view to exist already, because it uses viewLifecycleOwner and
     * requireView().
     */
    override fun initData2() {
        AppMethodBeat.i(81502)
        super.initData2()
        activity?.let { activity ->
            val factory = ViewModelProvider(activity)
            viewModel = factory.get(UserDetailViewModel::class.java)
            // Observers are tied to viewLifecycleOwner, so they are removed when the view is
            // destroyed and re-added when it is recreated.
            viewModel?.userInfo?.observe(viewLifecycleOwner, Observer {
                // A null userInfo is skipped, so the views keep the data shown last.
                it ?: return@Observer
                refreshUserInfo(it)
            })
            viewModel?.achievements?.observe(viewLifecycleOwner, Observer {
                refreshAchievements(it)
            })
            viewModel?.giftWall?.observe(viewLifecycleOwner, Observer {
                refreshGiftWall(it)
            })
            // The loads start only if message already holds a value at this point; a value set
            // later does not start them from here.
            viewModel?.message?.value?.let {
                viewModel?.loadAchievements(it)
                viewModel?.loadGiftWall(it)
            }
        }

        // showNo is read at click time, so the copied ID matches the latest userInfo; nothing is
        // copied when the activity, userInfo or showNo is null.
        requireView().findViewById<TextView>(R.id.tvCopyId).setOnClickListener {
            activity?.let { act ->
                viewModel?.userInfo?.value?.basicUserInfo?.showNo?.let {
                    CommonUtils.copyToClipboardWithToast(
                        act, "userInfoId", it,
                        ResourceUtil.getString(R.string.uc_text_copied)
                    )
                }
            }
        }
        AppMethodBeat.o(81502)
    }

    override fun dispatchVisible() {
        AppMethodBeat.i(81497)
        super.dispatchVisible()
        // Only logs the change after the base class has handled it.
        LogUtil.i(
            "[UserCenter][${UserInfoFragment::class.java.simpleName}] onFragmentVisible"
        )

        AppMethodBeat.o(81497)
    }

    override fun dispatchInvisible() {
        AppMethodBeat.i(81499)
        super.dispatchInvisible()
        LogUtil.i(
            "[UserCenter][${UserInfoFragment::class.java.simpleName}] onFragmentInvisible"
        )
        AppMethodBeat.o(81499)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(81524)
        super.onDestroyView()
        AppMethodBeat.o(81524)
    }

    /**
     * Replaces the header's click listener on every call, then sets the header text and visibility
     * from the list size and from whether UserManager.isRefreshToken holds for the current uid.
     */
    private fun refreshAchievements(achievementList: ArrayList<AchievementBaseVO>) {
        AppMethodBeat.i(81508)
        requireView().findViewById<ConstraintLayout>(R.id.clAchievementHeader).setOnClickListener {
            viewModel?.message?.value?.let {
                // These fields are serialized with JsonUtil and appended as the extra query
                // parameter of the route; filterNonClickable is the negation of isRefreshToken for
                // that uid.
                val bundle = JsonObject()
                bundle.addProperty("targetUid", it)
                bundle.addProperty(
                    "filterNonClickable",
                    !UserManager.isRefreshToken(it)
                )
                val url =
                    "xiaoxingqiu://npage/doric/container?bundle=Live_AchievementWallPanel&hideNavBar=1&extra=${JsonUtil.toJsonString(bundle)}"
                ARouter.getInstance().build(url).navigation()
                YppTracker.trackClickWithArgs(
                    "ElementId-HGG3369D",
                    "PageId-265D929D",
                    "userStatus",
                    if (UserManager.isRefreshToken(viewModel?.message?.value)) {
                        "1"
                    } else {
                        "2"
                    }
                )
            }
        }
        // An empty list shows the header with a count of 0 only when isRefreshToken holds for the
        // uid, and hides it otherwise; a list of 3 always shows the header with 3 in the label.
        if (achievementList.size == 0) {
            val uid = viewModel?.message?.value
            if (UserManager.isRefreshToken(uid)) {
                // 无佩戴的勋章
                requireView().findViewById<ConstraintLayout>(R.id.clAchievementHeader).isVisible =
                    true
                requireView().findViewById<IconFontDrawableView>(R.id.tvAchievementArrow)
                    .setContentText("已收集0个")
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clAchievementHeader).isVisible =
                    false
            }

        } else {
            requireView().findViewById<IconFontDrawableView>(R.id.tvAchievementArrow)
                .setContentText("已收集${achievementList.size}个")
            requireView().findViewById<ConstraintLayout>(R.id.clAchievementHeader).isVisible = true
        }

        AppMethodBeat.o(81508)
    }

    private fun refreshGiftWall(giftWall: UserGiftWallInfo?) {
        AppMethodBeat.i(81503)
        // With a null gift wall the view is left as it was; AppMethodBeat.o is still called before
        // returning, so the i/o pair stays matched.
        if (giftWall == null) {
            AppMethodBeat.o(81503)
            return
        }
        requireView().findViewById<UserGiftWallView>(R.id.userGiftWall).visibleOrGone(true)
        requireView().findViewById<UserGiftWallView>(R.id.userGiftWall).bindGiftWall(giftWall)
        AppMethodBeat.o(81503)
    }

    /**
     * 刷新用户数据
     */
    @SuppressLint("SetTextI18n")
    private fun refreshUserInfo(ucUserInfo: UcUserInfo) {
        AppMethodBeat.i(81506)
        val enableNiceCode = ucUserInfo.basicUserInfo.isNiceCode
        val basicUserInfo = ucUserInfo.basicUserInfo
        // The nice-code flag decides whether the flag image is shown and loaded from niceCodeTag,
        // and switches both ID texts to lux_c42; otherwise the label uses lux_c5 and the ID uses
        // lux_c2.
        if (enableNiceCode) {
            requireView().findViewById<YppImageView>(R.id.ivNiceIdFlag).isVisible = true
            requireView().findViewById<YppImageView>(R.id.ivNiceIdFlag)
                ?.loadString(basicUserInfo?.niceCodeTag.stringOrEmpty())
            requireView().findViewById<TextView>(R.id.tvIdText)
                .setTextColor(ResourceUtil.getColor(R.color.lux_c42))
            requireView().findViewById<TextView>(R.id.tvId)
                .setTextColor(ResourceUtil.getColor(R.color.lux_c42))
        } else {
            requireView().findViewById<YppImageView>(R.id.ivNiceIdFlag).isVisible = false
            requireView().findViewById<TextView>(R.id.tvIdText)
                .setTextColor(ResourceUtil.getColor(R.color.lux_c5))
            requireView().findViewById<TextView>(R.id.tvId)
                .setTextColor(ResourceUtil.getColor(R.color.lux_c2))
        }
        requireView().findViewById<TextView>(R.id.tvId).text = basicUserInfo?.showNo
        requireView().findViewById<TextView>(R.id.tvAge).text = basicUserInfo?.age.toString()
        requireView().findViewById<TextView>(R.id.tvConstellation).text =
            basicUserInfo?.constellation


        // Each optional row is shown only when its text is non-empty; TextUtils.isEmpty treats
        // null and "" alike, so a missing province hides clRegion.
        if (!TextUtils.isEmpty(basicUserInfo?.province)) {
            requireView().findViewById<ConstraintLayout>(R.id.clRegion).isVisible = true
            requireView().findViewById<TextView>(R.id.tvRegion).text = basicUserInfo?.province
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clRegion).isVisible = false
        }

        // Union and IP location come from UcUserInfo itself rather than from basicUserInfo, but
        // they follow the same show-or-hide rule.
        if (!TextUtils.isEmpty(ucUserInfo.unionName)) {
            requireView().findViewById<ConstraintLayout>(R.id.clUnion).isVisible = true
            requireView().findViewById<TextView>(R.id.tvUnion).text = ucUserInfo.unionName
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clUnion).isVisible = false

        }

        if (!TextUtils.isEmpty(ucUserInfo.ipLocation)) {
            requireView().findViewById<ConstraintLayout>(R.id.clIpLocation).isVisible = true
            requireView().findViewById<TextView>(R.id.tvIp).text = ucUserInfo.ipLocation
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clIpLocation).isVisible = false

        }
        AppMethodBeat.o(81506)
    }

}
