/*
 * Lays out the two sides of a PK clash: a red and a blue user list, each with its own looping
 * clash animation. Margins and the reported height are scaled from a 375-wide design to the
 * current screen width. setup fixes how many slots the red list shows, and setClashUsers fills
 * that list with placeholder users up to the slot count, so setup should be called before
 * setClashUsers for the padding to match.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.data.bean.PKUserInfo
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.livecommon.R
import com.elralix.imageviewcloud.YppImageCloudView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 只是简单组装一个view
 * 值变化直接通过setClashUsers设进来
 */
class LinkPKColumnClashView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Ratio of the screen width to 375; for example, a 750 px wide screen gives 2.0.
     */
    private var screenScale = LuxScreenUtil.getScreenWidth() / 375f
    /**
     * Subtracted from the design start and end margins of both lists before scaling.
     */
    private var clashOffset = 3

    /**
     * Number of red-side slots; the default is 5 until setup changes it.
     */
    private var slotCount: Int = 5

    init {
        inflate(context, R.layout.livecommon_view_link_pk_column_clash, this)

        (getCachedView(R.id.lpccRedDynamic) as YppImageCloudView?)?.loadResourceLooped(R.raw.livecommon_link_pk_clash_red, -1)
        (getCachedView(R.id.lpccRedRecycler) as LinkPKUserRecyclerView?)?.setItemCaseType(1)
        (getCachedView(R.id.lpccBlueDynamic) as YppImageCloudView?)?.loadResourceLooped(R.raw.livecommon_link_pk_clash_blue, -1)
        (getCachedView(R.id.lpccBlueRecycler) as LinkPKUserRecyclerView?)?.setItemCaseType(2)


        // Runs once during construction, so margins follow the screen width measured at that
        // point.
        applyMargins()
    }

    // 128是写死值
    fun getCustomViewHeight(): Float {
        // This reduces to 128 * screenWidth / 752; for example, a 1080 px screen gives about
        // 183.8.
        return 128 * (screenScale * 375 / 752)
    }

    /**
     * 缓存 findViewById 的结果
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * Returns null for layout params without margins, so applyMargins leaves that container
     * untouched.
     */
    private fun getMarginParams(view: View?): ViewGroup.MarginLayoutParams? {
        val layoutParams = view?.layoutParams
        return if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams
        } else {
            null
        }
    }

    private fun applyMargins() {
        screenScale = LuxScreenUtil.getScreenWidth() / 375f
        this.getMarginParams(this.getCachedView(R.id.lpccRedRecyclerLayout) as FrameLayout?)
                ?.apply {
                    topMargin = (16 * screenScale).toInt()
                    // With screenScale 2.0 this gives marginStart (61 - 3) * 2 = 116 and marginEnd
                    // (199 - 3) * 2 = 392; toInt truncates any fraction.
                    marginStart = ((61 - clashOffset) * screenScale).toInt()
                    marginEnd = ((199 - clashOffset) * screenScale).toInt()
                }

        this.getMarginParams(this.getCachedView(R.id.lpccBlueRecyclerLayout) as FrameLayout?)
                ?.apply {
                    marginStart = ((194 - clashOffset) * screenScale).toInt()
                    marginEnd = ((66 - clashOffset) * screenScale).toInt()
                    bottomMargin = (7 * screenScale).toInt()
                }

    }

    fun setClashUsers(leftList: List<PKUserInfo>?, rightList: List<PKUserInfo>?) {
        val mergedList = mutableListOf<PKUserInfo>()
        leftList?.run { mergedList.addAll(this) }
        // A null left list counts as size zero through intOrZero. For example, 2 users with 5
        // slots adds 3 empty PKUserInfo entries, while a list longer than slotCount gives a
        // negative count and adds none.
        val fillSize = slotCount - leftList?.size.intOrZero()
        for (i in 0 until fillSize) {
            mergedList.add(PKUserInfo())
        }
        var leftView =(getCachedView(R.id.lpccRedRecycler) as LinkPKUserRecyclerView?)
        leftView?.setRefreshData(mergedList)

        var rightView =(getCachedView(R.id.lpccBlueRecycler) as LinkPKUserRecyclerView?)
        // The blue list is passed unpadded, and it may be null.
        rightView?.setRefreshData(rightList)
    }

    fun setup(rewardCount: Int) {
        // Only affects later setClashUsers calls; the lists already shown are not refreshed.
        slotCount = rewardCount
    }

}
