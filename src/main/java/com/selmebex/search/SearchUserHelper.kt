/*
 * Fills one search-result row from a SearchUserInfo. It sets the name's width cap and label icons
 * from labelList, the follow button's text and selected state, the self marker versus the follow
 * button, and an animated live or linking tag. It also loads the avatar thumbnail, highlights the
 * name and number against SearchViewModel's current keyword, and sets the gender icon. Avatar and
 * follow are registered as child clicks, which the activity's listener handles. getMaxNameWidth
 * and addLabels branch on the same label types, so the width reserved for labels follows the label
 * views that are added.
 */
package com.selmebex.search

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.userinfo.provider.UserManager
import com.selmebex.search.data.response.LabelInfo
import com.selmebex.search.data.response.SearchUserInfo
import com.mivomex.common.util.LiveCommonUtils
import com.mivomex.common.util.PhotoUtils
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton

class SearchUserHelper {

    fun bindUserItem(helper: BaseViewHolder, item: SearchUserInfo) {
        val ivAvatar = helper.getView(R.id.ivAvatar) as YppImageView
        val ivLivingTag = helper.getView(R.id.ivLivingTag) as ImageView
        val tvUsername = helper.getView(R.id.tvUsername) as TextView
        val tvId = helper.getView(R.id.tvId) as TextView
        val ivGender = helper.getView(R.id.ivGender) as ImageView
        val llLabel = helper.getView(R.id.llLabel) as LinearLayout
        // Must be set on every bind because rows are recycled and each user has different labels.
        tvUsername.maxWidth = getMaxNameWidth(helper.itemView.context, item.labelList)
        addLabels(item.labelList, llLabel)
        val luxFollow = helper.getView(R.id.luxFollow) as LuxButton
        if (item.isFollow) {
            luxFollow.text = "已关注"
        } else {
            luxFollow.text = "+关注"
        }
        // isSelected lets the button's state-based styling follow the follow state, alongside the
        // text.
        luxFollow.isSelected = item.isFollow
        // Exactly one of these two views is visible, and UserManager.isRefreshToken for the uid
        // decides which one.
        helper.setVisible(R.id.tvMyself, UserManager.isRefreshToken(item.uid))
        helper.setVisible(R.id.luxFollow, !UserManager.isRefreshToken(item.uid))
        if (item.isLivingOrLinking()) {
            val livingImgId = when {
                item.isLiving() -> {
                    R.raw.llux_living
                }
                item.isLinking() -> {
                    R.raw.llux_linking
                }
                else -> null
            }
            // The APNG animation is started after it is attached, so the tag animates while the
            // row is shown.
            livingImgId?.let { id ->
                val livingTagDrawable = APNGDrawable.fromResource(helper.itemView.context, id)
                ivLivingTag.setImageDrawable(livingTagDrawable)
                ivLivingTag.setVisibility(View.VISIBLE)
                livingTagDrawable.start()
            }

        } else {
            // Clearing the drawable matters on recycled rows that last showed a live user.
            ivLivingTag.setImageDrawable(null)
            ivLivingTag.setVisibility(View.GONE)
        }

        ivAvatar.loadString(PhotoUtils.getThumbnailUrl(item.avatar))
        // The keyword comes from SearchViewModel.getCurrentKeyword, not from the activity's
        // keyword field.
        tvUsername.text = KeywordUtil.highlightName(item.username, SearchViewModel.getCurrentKeyword())
        tvId.text = KeywordUtil.highlightNumber(ResourceUtil.getFormattedString(R.string.sc_universe_no_text, item.universeNo), SearchViewModel.getCurrentKeyword())
        ivGender.setImageResource(LiveCommonUtils.getGenderIcon(LiveCommonUtils.isMale(item.gender)))
        helper.addOnClickListener(R.id.ivAvatar)
        helper.addOnClickListener(R.id.luxFollow)
    }

    /**
     * Subtracts a fixed 170dp gap and the width of each known label from the screen width. Example
     * at 3 px per dp: on a 1080 px screen with one type-1 label (30dp + 4dp = 102 px), the result
     * is 1080 - 510 - 102 = 468 px. Unknown label types add 0.
     */
    private fun getMaxNameWidth(context: Context, labels: ArrayList<LabelInfo>?): Int {
        val screenWidth = LuxScreenUtil.getScreenWidth(context)
        var labelWidth = 0
        if (labels != null && labels.isNotEmpty()) {
            for (label in labels) {
                val width = when (label.type) {
                    1, 2 -> {
                        // This equals the label view's 30dp width plus its 4dp left margin from
                        // createLabelParams. Type 11 follows the same pattern with 37dp.
                        ResourceUtil.getDimensionPixelSize2(R.dimen.dp_30) + ResourceUtil.getDimensionPixelSize2(R.dimen.dp_4)
                    }
                    9, 10 -> {
                        ResourceUtil.getDimensionPixelSize2(R.dimen.dp_35)
                    }
                    11 -> {
                        ResourceUtil.getDimensionPixelSize2(R.dimen.dp_37) + ResourceUtil.getDimensionPixelSize2(R.dimen.dp_4)
                    }
                    else -> {
                        0
                    }
                }
                labelWidth += width
            }
        }
        // 整体留出间隙
        return screenWidth - ResourceUtil.getDimensionPixelSize2(R.dimen.dp_170) - labelWidth
    }

    private fun addLabels(labels: ArrayList<LabelInfo>?, llLabelView: LinearLayout) {
        llLabelView.run {
            // Clears the labels left from the previous binding of a recycled row before adding new
            // ones.
            removeAllViews()
            if (labels != null) {
                for (label in labels) {
                    // Label types other than 1, 2, 9, 10 and 11 add no view.
                    when (label.type) {
                        1, 2 -> {
                            addView(
                                createShortLabelView(
                                    label.url,
                                    context
                                )
                            )
                        }
                        9, 10 -> {
                            addView(
                                createSquareLabelView(
                                    label.url,
                                    context
                                )
                            )
                        }
                        11 -> {
                            addView(
                                createWideLabelView(
                                    label.url,
                                    context
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun createShortLabelView(url: String, context: Context): YppImageView {
        val img = YppImageView(context)
        img.setScaleType(ImageView.ScaleType.FIT_XY)
        img.setLayoutParams(
            createLabelParams(
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_30),
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_12)
            )
        )
        img.loadString(url)
        return img
    }

    private fun createSquareLabelView(url: String, context: Context): YppImageView {
        val img = YppImageView(context)
        img.setScaleType(ImageView.ScaleType.FIT_XY)
        img.setLayoutParams(
            createLabelParams(
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_15),
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_15)
            )
        )
        img.loadString(url)
        return img
    }

    private fun createWideLabelView(url: String, context: Context): YppImageView {
        val img = YppImageView(context)
        img.setScaleType(ImageView.ScaleType.FIT_XY)
        img.setLayoutParams(
            createLabelParams(
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_37),
                ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16)
            )
        )
        img.loadString(url)
        return img
    }

    private fun createLabelParams(width: Int, height: Int): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(width, height)
        // Every label gets a 4dp gap on its left, including the first one after the name.
        params.leftMargin = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_4)
        return params
    }
}
