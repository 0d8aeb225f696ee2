/*
 * Binds one live-room search result into a list row. convert takes the SearchRoomInfo out of the
 * SearchMultiInfo and looks up each child view through the holder. It then sets every view's
 * visibility, text, image and listener from that room, so a recycled row does not keep the
 * previous room's state. Images load through Glide or ImageLoader, and color strings are parsed
 * with hex fallbacks. Tapping the category label routes to a category list and sends a tracking
 * event; private helpers format the hot value, build rounded backgrounds and parse colors.
 */
package com.selmebex.search

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ixrovio.lego.iconfont.IconFontUtils
import com.selmebex.search.data.response.SearchMultiInfo
import com.selmebex.search.data.response.SearchRoomInfo
import com.mivomex.common.util.ImageLoader
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil
import java.text.DecimalFormat
import java.util.HashMap

/**
 * The delegate has no fields, so one instance can bind any number of rows.
 */
class SearchLiveViewHolder : ItemViewDelegate<SearchMultiInfo> {

    override fun getLayoutId(): Int {
        return R.layout.sc_item_search_live
    }

    public override fun convert(holder: BaseViewHolder?, searchLive: SearchMultiInfo, position: Int) {
        val data: SearchRoomInfo = searchLive.liveRoomInfo
        val ivAvatar = holder?.getView<View>(R.id.ivAvatar) as ImageView?
        val ivTag = holder?.getView<View>(R.id.ivTag) as ImageView?
        val tvUsername = holder?.getView<View>(R.id.tvUsername) as TextView?
        val tvWatchCount = holder?.getView<View>(R.id.tvWatchCount) as TextView?
        val tvRoomTitle = holder?.getView<View>(R.id.tvRoomTitle) as TextView?
        val ivYearLabel = holder?.getView<View>(R.id.ivYearLabel) as ImageView?
        val ivPacket = holder?.getView<View>(R.id.ivPacket) as ImageView?
        val tvHeatIconFont = holder?.getView<View>(R.id.tvHeatIconFont) as TextView?

        val customLable = holder?.getView<View>(R.id.tv_custom_lable) as TextView?
        val categoryLable = holder?.getView<View>(R.id.tv_category_lable) as TextView ?
        val categoryArrow = holder?.getView<View>(R.id.category_arrow) as TextView ?
        val ivVoiceLable = holder?.getView<View>(R.id.ivVoiceLable) as ImageView?
        val tvAccompanyInfo = holder?.getView<View>(R.id.tv_accompany_info) as TextView ?
        val ivAccompanyStatus = holder?.getView<View>(R.id.ivAccompanyStatus) as ImageView?
        val voiceLableLayout = holder?.getView<View>(R.id.voice_lable_layout) as RelativeLayout?
        IconFontUtils.setIconFont(tvHeatIconFont, R.string.sc_hot_icon_small)
        //房间背景
        ivAvatar?.setBackgroundColor(parseColorOrDefault(data.getThemeColor(), "#FFFFFFFF"))
        // The theme color is set as the background first, so it shows until the cover finishes
        // loading or stays if the load fails.
        loadCover(data.getCoverImgSmall(), ivAvatar!!)
        tvWatchCount?.setIncludeFontPadding(false)
        customLable?.setIncludeFontPadding(false)
        tvUsername?.setIncludeFontPadding(false)
        val hasCategory = !data.getCategoryName().isNullOrBlank()
        val hasLabel = !data.getCustomLabel().isNullOrBlank()
        // All three labels and the click listener are reset before branching. Without this, a
        // recycled row that showed a category would keep it, and its click would open the old
        // room's category.
        customLable?.visibility = View.GONE
        categoryLable?.visibility = View.GONE
        categoryArrow?.visibility = View.GONE
        categoryLable?.setOnClickListener(null)
        // Both present shows category, arrow and custom label; only a category shows category and
        // arrow; only a label shows the custom label; neither leaves all three gone.
        if (hasCategory && hasLabel) {
            customLable?.visibility = View.VISIBLE
            categoryLable?.visibility = View.VISIBLE
            categoryArrow?.visibility = View.VISIBLE
            categoryLable?.text = data.getCategoryName()
            customLable?.text = data.getCustomLabel()
            IconFontUtils.setIconFont(categoryArrow, R.string.sc_category_arrow_forward)
            //跳分类列表
            categoryLable?.setOnClickListener {
               openCategoryList(data)
            }
        } else if (hasCategory) {
            categoryLable?.visibility = View.VISIBLE
            categoryArrow?.visibility = View.VISIBLE
            categoryLable?.text = data.getCategoryName()
            IconFontUtils.setIconFont(categoryArrow, R.string.sc_category_arrow_forward)
            categoryLable?.setOnClickListener {
                //跳分类列表
               openCategoryList(data)
            }
        } else if (hasLabel) {
            //自定义标签
            customLable?.visibility = View.VISIBLE
            customLable?.text = data.getCustomLabel()
        }
        val tempAccompanyInfo = data.getAccompanyInfo()
        // A null accompany info gives a null desc, which TextUtils.isEmpty treats as empty, so the
        // text and dot are hidden.
        if (!TextUtils.isEmpty(tempAccompanyInfo?.getDesc())) {
            tvAccompanyInfo?.visibility = View.VISIBLE
            ivAccompanyStatus?.visibility = View.VISIBLE
            tvAccompanyInfo?.setText(data.getAccompanyInfo()?.getDesc())
            tvAccompanyInfo?.setTextColor(parseColorOrDefault(data.getAccompanyInfo()?.getDescColor(),"#A9EBFF"))
            // The status dot is a shape with a 5dp corner radius whose intrinsic width and height
            // are also that radius.
            ivAccompanyStatus?.setBackground(createRoundedBackground(ScreenUtil.dpToPx(5f), parseColorOrDefault(data.getAccompanyInfo()?.getDotsColor(),"#A9EBFF")))



        } else {
            tvAccompanyInfo?.visibility = View.GONE
            ivAccompanyStatus?.visibility = View.GONE

        }

        if (TextUtils.isEmpty(data.getMarkIcon())) {
            voiceLableLayout?.visibility = View.GONE
        }else{
            // The pill background uses a 24dp corner radius and a fixed literal color.
            voiceLableLayout?.background = createRoundedBackground(ScreenUtil.dpToPx(24f), parseColorOrDefault("#66000000","#A9EBFF"))
            voiceLableLayout?.visibility = View.VISIBLE
            ImageLoader.loadIcon(data.getMarkIcon(), ivVoiceLable!!)
        }

        // 2. 官方标签
        if (TextUtils.isEmpty(data.getTagImg())) {
            ivTag!!.visibility = View.GONE
        } else {
            ivTag!!.visibility = View.VISIBLE
            ImageLoader.loadImage(data.getTagImg(), ivTag!!)
        }

        if (TextUtils.isEmpty(data.getCoverFrame())) {
            ivYearLabel!!.visibility = View.GONE
        } else {
            ivYearLabel!!.visibility = View.VISIBLE
            ImageLoader.loadImage(data.getCoverFrame(), ivYearLabel!!)
        }

        tvUsername?.text = data.getAnchorNickName()?:""
        // For example, a hot value of 25800 shows as "2.6W".
        tvWatchCount?.text = formatHotValue(data.getHotValue())
        // The title is highlighted against the keyword currently held by SearchViewModel.
        tvRoomTitle?.text = KeywordUtil.highlightKeyword(data.getTitle(),SearchViewModel.getCurrentKeyword())
        tvRoomTitle?.setIncludeFontPadding(false)

        // 红包
        val redpacketInfo = data.getRedpacketInfo()
        // The end time is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds; an end time equal to now counts as ended.
        if (redpacketInfo != null && redpacketInfo.getEndTime() > System.currentTimeMillis()) {
            //当前时间在红包结束时间的前面
            val preImgDrawable = APNGDrawable.fromResource(ivPacket?.context, R.raw.sc_live_home_redbag)
            ivPacket?.visibility = View.VISIBLE
            ivPacket?.setImageDrawable(preImgDrawable)

        } else {
            //当前时间大于等于红包结束时间的话就表示已经结束
            ivPacket?.visibility = View.GONE
            // The drawable is cleared as well as hidden, so a recycled row does not keep the
            // animated image.
            ivPacket?.setImageDrawable(null)
        }
    }

    /**
     * The cover fades in over 200 ms; any exception from Glide is printed and the view keeps its
     * current content.
     */
    private fun loadCover(s: String?, view: ImageView) {
        try {
            GlideApp.with(view.context).load(s).transition(DrawableTransitionOptions.withCrossFade(200)).into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Values of 10000 or more are divided by 10000, kept to one decimal and given a "W" suffix.
     * For example, 12345 becomes 1.2345 and then "1.2W", and 10000 becomes "1.0W". 9999 stays
     * "9999", and null gives "0".
     */
    private fun formatHotValue(l: Long?): String {
        return if (l == null) "0" else if (l >= 10000) DecimalFormat("#.0").format(l.toDouble() / 10000) + "W" else l.toString()
    }

    /**
     * The pixel radius is used both as the corner radius and as the intrinsic width and height, so
     * a small shape comes out round.
     */
    private fun createRoundedBackground(radius : Int,color: Int): GradientDrawable {
        val shape = GradientDrawable()
        shape.setColor(color)
        shape.cornerRadius = radius.toFloat()
        shape.setSize(radius,radius)

       return shape
    }

    /**
     * The default is parsed first, so it must be a valid color string. Strings that do not start
     * with "#" fall back to the default, and a "#" string that fails to parse is caught and also
     * falls back.
     */
    private fun parseColorOrDefault(str : String?,defaultColor:String):Int{
        var temp = Color.parseColor(defaultColor)
        if (str.isNullOrEmpty()){
            return temp
        }
        try {
            if (str.startsWith("#")){
                temp = Color.parseColor(str)
            }
        }catch (e : java.lang.Exception){
            e.printStackTrace()
        }

        return temp
    }

    private fun openCategoryList(data: SearchRoomInfo) {
        // A blank category id makes the tap do nothing: no navigation and no tracking.
        if (!data.getLiveCategoryId().isNullOrBlank()){
            ARouter.getInstance().build("/live/categoryLiveList")
                .withString("liveCategoryId", data.getLiveCategoryId())
                .withString("liveCategoryName", data.getCategoryName())
                .navigation()
            // The tracking event sends the room's anchor uid and is fired only after navigation
            // has been requested.
            val params = HashMap<String, String>()
            params["anchor_id"] = data.getAnchorUid()
            YppTracker.trackEvent("ElementId-H58CA2GE", "PageId-92H4D589", params)
        }
    }

    companion object {

        /**
         * Each call returns a new delegate; since it holds no state, instances are
         * interchangeable.
         */
        fun create(): SearchLiveViewHolder {

            return SearchLiveViewHolder()
        }
    }
}
