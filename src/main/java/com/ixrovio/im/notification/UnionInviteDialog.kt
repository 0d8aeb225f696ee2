/*
 * Shows a bottom-gravity dialog that lets the user pick one union company from a wheel and returns
 * that company's id through a String? callback. The company list and anchor name come in through
 * the constructor and are held only in fields. selectCompany keeps selectedUnionId in step with
 * the wheel: initView2 seeds it from index 0, and the wheel's change listener updates it. The
 * right text view passes selectedUnionId to the callback and then dismisses, while the left one
 * only dismisses. The top-level setGradientBackground extension paints the signing-anchor row with
 * per-corner radii and a color resource.
 */
package com.ixrovio.im.notification

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.UnionCompanyInfo
import com.mivomex.common.dialog.selectdate.BirthdayWheelAdapter
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.spinnerwheel.AbstractWheel
import com.elralix.ui.widget.spinnerwheel.OnWheelChangedListener
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * Both constructor parameters default to empty values, which is also the state of an instance
 * recreated by the system. onCreate relies on the empty list to detect that case.
 */
class UnionInviteDialog(unionCompanyInfoList: List<UnionCompanyInfo> = emptyList(), anchorName: String? = null) : BaseDialogFragment() {

    private var companyInfos: List<UnionCompanyInfo>
    private var anchorName: String?
    private var selectedUnionId: String? = null
    private var onConfirm: ((String?) -> Unit)? = null

    init {
        AppMethodBeat.i(20220)
        this.companyInfos = unionCompanyInfoList
        this.anchorName = anchorName
        AppMethodBeat.o(20220)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The companies and the confirm callback are not kept across recreation, so a recreated
        // dialog closes itself.
        if (savedInstanceState != null && companyInfos.isEmpty()) {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.im_union_invire_dialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9808, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20207)
        val signAnchor: LinearLayoutCompat = requireView().findViewById(R.id.unionSignAnchor)
        // Only the two top corners are rounded, each by 20 dp. The bottom corners stay square.
        signAnchor.setGradientBackground(20f, 20f, 0f, 0f, R.color.white)
        requireView().findViewById<TextView>(R.id.tvSignAnchor).run {
            // A null anchorName is rendered as an empty name.
            text = "签约主播:${anchorName.orEmpty()}"
        }
        // Seeding from index 0 means confirming without moving the wheel returns the first
        // company's id. The list must hold at least one company, because index 0 is read directly.
        selectCompany(0)
        //公会名字展示
        val unionNameList = mutableListOf<String>()
        companyInfos.forEach { companyInfo ->
            unionNameList.add(companyInfo.companyName.orEmpty())
        }
        val adapter = BirthdayWheelAdapter(context, unionNameList)
        requireView().findViewById<WheelVerticalView>(R.id.wvSignAnchorList).run {
            viewAdapter = adapter
            addChangingListener(object : OnWheelChangedListener {
                override fun onChanged(wheel: AbstractWheel?, oldValue: Int, newValue: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(wheel, oldValue, newValue), this, false, 9805, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(20189)
                    // newValue is used as an index into companyInfos. This holds because the
                    // wheel's entries were built from that list in the same order.
                    selectCompany(newValue)
                    AppMethodBeat.o(20189)
                }
            })
        }
        requireView().findViewById<TextView>(R.id.tvLeftView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9806, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20193)
                dismiss()
                AppMethodBeat.o(20193)
            }
        })
        requireView().findViewById<TextView>(R.id.tvRightView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 9807, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(20198)
                // Sends the current selection first, then closes. If onConfirm is null, the dialog
                // just closes.
                onConfirm?.invoke(selectedUnionId)
                dismiss()
                AppMethodBeat.o(20198)
            }
        })
        AppMethodBeat.o(20207)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(20227)
        super.onDestroyView()
        AppMethodBeat.o(20227)
    }

    private fun selectCompany(index: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(index), this, false, 9808, 1).isSupported) {
            return
        }
        AppMethodBeat.i(20209)
        // This indexes companyInfos directly, so index must lie between 0 and companyInfos.size
        // minus 1.
        this.selectedUnionId = (companyInfos[index] as? UnionCompanyInfo)?.unionCompanyId
        AppMethodBeat.o(20209)
    }

    fun getCallback(): ((String?) -> Unit)? {
        return onConfirm
    }

    fun setCallback(callback: ((String?) -> Unit)?) {
        this.onConfirm = callback
    }
}

fun View.setGradientBackground(topLeftRadius: Float, topRightRadius: Float, bottomLeftRadius: Float, bottomRightRadius: Float, @ColorRes color: Int) {
    // The receiver view and all five arguments go to PatchDispatcher, with null in place of an
    // instance.
    if (PatchDispatcher.dispatch(arrayOf<Any>(this, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, color), null, true, 9809, 0).isSupported) {
        return
    }
    AppMethodBeat.i(20228)
    val background = GradientDrawable().apply {
        // GradientDrawable takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Each dp radius is therefore converted
        // and written twice. For 20, 20, 0, 0 the array is r, r, r, r, 0, 0, 0, 0, where r is
        // LuxScreenUtil.dp2px(20).
        cornerRadii = floatArrayOf(LuxScreenUtil.dp2px(topLeftRadius).toFloat(),
                LuxScreenUtil.dp2px(topLeftRadius).toFloat(),
                LuxScreenUtil.dp2px(topRightRadius).toFloat(),
                LuxScreenUtil.dp2px(topRightRadius).toFloat(),
                LuxScreenUtil.dp2px(bottomRightRadius).toFloat(),
                LuxScreenUtil.dp2px(bottomRightRadius).toFloat(),
                LuxScreenUtil.dp2px(bottomLeftRadius).toFloat(),
                LuxScreenUtil.dp2px(bottomLeftRadius).toFloat())
        // color is a resource id, so it is resolved through ResourceUtil before reaching setColor.
        setColor(ResourceUtil.getColor(color))
    }
    this.setBackground(background)
    AppMethodBeat.o(20228)
}
