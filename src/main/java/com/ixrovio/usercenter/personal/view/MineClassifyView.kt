/*
 * A LinearLayout tile for the personal center that shows one category, chosen by the uc_type XML
 * attribute: wallet, privilege or noble. Construction reads the attribute first, then inflates the
 * layout and picks the icon and title color from the type, so the type is fixed for the life of
 * the view. The height is set after layout from the measured width. Each public setter checks the
 * type and changes the title badge (text, visibility, background) only on the matching tile, so
 * calling the wrong setter does nothing.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.animation.apng.APNGDrawable

/**
 * 个人中心icon分类，包括wallet，privilege，noble(贵族)
 */
class MineClassifyView@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mClassifyRootView: RelativeLayout
    private lateinit var mIvClassify: ImageView
    private lateinit var mTvClassifyTitle: TextView
    /**
     * This is null when uc_type is missing. In that case no branch in initViews matches, the icon
     * stays as inflated, and every setter does nothing because TextUtils.equals returns false.
     */
    private var classifyType: String? = null
    companion object {
        /**
         * This is width divided by height. A root that is 336 px wide becomes 336 / 1.12 = 300 px
         * tall, truncated to Int.
         */
        const val ASPECT_RATIO = 1.12  //宽高的比例
        var walletType: String = "wallet" //类型：钱包
        var privilegeType: String = "privilege" //类型：特权
        var nobleType: String = "noble" //类型：贵族
    }

    /**
     * readAttributes must run before initViews because initViews branches on classifyType.
     */
    init {
        AppMethodBeat.i(16489)
        readAttributes(context, attrs)
        initViews(context)
        AppMethodBeat.o(16489)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        AppMethodBeat.i(16485)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.uc_ClassifyView)
        classifyType = typedArray.getString(R.styleable.uc_ClassifyView_uc_type)
        typedArray.recycle()
        AppMethodBeat.o(16485)
    }

    private fun initViews (context: Context) {
        AppMethodBeat.i(16486)
        LayoutInflater.from(context).inflate(R.layout.uc_classify_view, this, true)
        mIvClassify = findViewById(R.id.ivClassify)
        mTvClassifyTitle = findViewById(R.id.tvClassifyTitle)
        mClassifyRootView = findViewById(R.id.classifyRootView)

        //判断类型
        if (classifyType == walletType) {
            mIvClassify.setImageDrawable(ResourceUtil.getDrawable(
                    R.drawable.uc_mine_wallet))
            mTvClassifyTitle.setTextColor(ResourceUtil.getColor(R.color.uc_white))
        } else if (classifyType == privilegeType) {
            mIvClassify.setImageDrawable(ResourceUtil.getDrawable(
                    R.drawable.uc_mine_myprivilege))
            mTvClassifyTitle.setTextColor(ResourceUtil.getColor(R.color.uc_B500FF))
        } else if (classifyType == nobleType) {
            mIvClassify.setImageDrawable(ResourceUtil.getDrawable(
                    R.drawable.uc_mine_noblecenter))
            mTvClassifyTitle.setTextColor(ResourceUtil.getColor(R.color.uc_FF7340))
        }

        //post，计算布局高度
        mClassifyRootView.post(Runnable {
            AppMethodBeat.i(16484)
            // The width is read inside post so that it runs after the root has been measured. Read
            // earlier, it would still be 0 and the height would collapse to 0. requestLayout then
            // applies the new height.
            val width = mClassifyRootView.width
            mClassifyRootView.layoutParams.height = (width / ASPECT_RATIO).toInt()
            requestLayout()
            AppMethodBeat.o(16484)
        })
        AppMethodBeat.o(16486)
    }

    fun setWalletFirst(isFirst: Boolean) {
        AppMethodBeat.i(16487)
        if (TextUtils.equals(classifyType, walletType)) {
            mTvClassifyTitle.text = "领首充礼"
            // The text and background are set on every call, but the badge shows only when isFirst
            // is true. Otherwise it is hidden with GONE, so it takes no space.
            mTvClassifyTitle.visibility = if (isFirst) View.VISIBLE else View.GONE
            mTvClassifyTitle.background = ResourceUtil.getDrawable(
                    R.drawable.uc_shape_classify_wallet)
        }
        AppMethodBeat.o(16487)


    }

    fun setPrivilege(level: Int) {
        AppMethodBeat.i(16488)
        if (TextUtils.equals(classifyType, privilegeType)) {
            // The level is formatted as a string into uc_classify_level, and the badge is always
            // made visible.
            mTvClassifyTitle.text = context.getString(R.string.uc_classify_level,
                    level.toString())
            mTvClassifyTitle.visibility = View.VISIBLE
            mTvClassifyTitle.background = ResourceUtil.getDrawable(
                    R.drawable.uc_shape_classify_privilege)
        }
        AppMethodBeat.o(16488)
    }

    fun setNoble(isOpen: Boolean) {
        AppMethodBeat.i(16487)

        if (TextUtils.equals(classifyType, nobleType)) {

            mTvClassifyTitle.text = if(isOpen)"尊贵特权" else "暂未开放"
            mTvClassifyTitle.visibility = View.VISIBLE
            mTvClassifyTitle.background = ResourceUtil.getDrawable(
                    R.drawable.uc_shape_classify_privilege)
            // When open, the static icon is replaced by an animated APNG from uc_noble_center,
            // which starts at once. When closed, the static noble icon and the title color from
            // initViews are restored, so repeated calls can switch back and forth.
            if (isOpen) {
                mTvClassifyTitle.setTextColor(Color.parseColor("#FF970E"))
                //播放动画
                val apngDrawable = APNGDrawable.fromResource(context, R.raw.uc_noble_center)
                mIvClassify.setImageDrawable(apngDrawable)
                apngDrawable.start()
            } else {
                mIvClassify.setImageDrawable(ResourceUtil.getDrawable(
                        R.drawable.uc_mine_noblecenter))
                mTvClassifyTitle.setTextColor(ResourceUtil.getColor(R.color.uc_FF7340))
            }

        }
        AppMethodBeat.o(16487)
    }

}
