/*
 * Renders barrage text rows and colors the configured thanks placeholders in each row. The
 * adapter-wide handleState decides which row controls show, for every row at once. On each bind,
 * convert calls buildHighlightedContent, and setHandleState changes the mode and then rebinds
 * every row.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class AcknowledgeBarrageAdapter :
    BaseQuickAdapter<BarrageInfo, BaseViewHolder>(R.layout.stm_item_acknowledge) {

    /**
     * This value is shared by every row's binding. DEFAULT shows per-item select status, and any
     * other value hides the select control.
     */
    @JvmField
    var handleState: HandleState = HandleState.DEFAULT

    override fun convert(holder: BaseViewHolder, item: BarrageInfo?) {
        holder.run {
            if(item != null){
                val highlightedContent = buildHighlightedContent(item.content, ResourceUtil.getColor(R.color.lux_c42))
                getView<TextView>(R.id.barrageContent).text = highlightedContent
                // Registers the three controls for child clicks, so the hosting screen can tell
                // edit, delete and select taps apart by view id.
                addOnClickListener(R.id.ivDeleteBarrage,R.id.ivEditBarrage,R.id.tvBarrageSelect)

                val tvBarrageSelect : TextView = getView(R.id.tvBarrageSelect)
                // This is based on position, not on item.status: positions 0 and 1 give false, and
                // position 2 onward gives true.
                val isBarrageSelected = adapterPosition > 1
                val ivEditBarrage : AppCompatImageView = getView(R.id.ivEditBarrage)
                val ivDeleteBarrage : AppCompatImageView = getView(R.id.ivDeleteBarrage)
                when(handleState){
                    HandleState.DEFAULT ->{
                        ivEditBarrage.goneOrVisible(true)
                        ivDeleteBarrage.goneOrVisible(true)
                        tvBarrageSelect.visibleOrGone(true)

                        // item.status picks both the color here and the icon-font glyph below, so
                        // the two always change together.
                        tvBarrageSelect.setTextColor(ResourceUtil.getColor(item.status.pickValue(R.color.lux_c40,R.color.lux_c7)))
                        IconFontUtils.applyIconFontRes(tvBarrageSelect, item.status.pickValue(R.string.stm_barrage_select,R.string.stm_barrage_un_select
                        ))
                    }
                    else ->{
                        // In non-default states the item's status is not shown, and edit and
                        // delete follow position only.
                        ivEditBarrage.visibleOrGone(isBarrageSelected)
                        ivDeleteBarrage.visibleOrGone(isBarrageSelected)
                        tvBarrageSelect.visibleOrGone(false)
                    }
                }

            }
        }
    }

    // Colors the first occurrence of each configured thanks placeholder.
    fun buildHighlightedContent(barrageContent: String, lightColor: Int): SpannableStringBuilder {
        val barrageContentBuilder = SpannableStringBuilder(barrageContent)
        // If the config or its placeholder list is missing, the content comes back uncolored.
        Provider.instance.acquire(BarrageConfig::class.java)?.thanksPlaceholders?.let { thanksPlaceholders ->
            if (thanksPlaceholders.isNotEmpty()) {
                thanksPlaceholders.forEach { replaceVal ->
                    val startIndex = barrageContentBuilder.indexOf(replaceVal)
                    // indexOf finds only the first match: for "hi {x} {x}" with placeholder "{x}",
                    // only range 3..6 is colored.
                    if (startIndex >= 0) {
                        val endIndex = startIndex + replaceVal.length
                        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the placeholder
                        // takes the color too.
                        barrageContentBuilder.setSpan(
                            ForegroundColorSpan(lightColor), startIndex,
                            endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                }
            }
        }
        return barrageContentBuilder
    }

    /**
     * Writing the field directly skips this refresh, and rows already shown keep their old
     * controls.
     */
    fun setHandleState(state: HandleState){
        handleState = state
        notifyDataSetChanged()
    }

}
