/*
 * Shows a horizontal, single-selection row of category labels and reports taps on labels that were
 * not already selected. The view inflates its layout and gives its RecyclerView a horizontal
 * LinearLayoutManager and a CategoryLabelAdapter. setLabels passes data to the adapter and
 * setOnLabelClickListener stores the callback on it. On a tap, the adapter first moves the
 * selection by id in its own data and redraws every row, and only then calls the listener. By the
 * time the listener runs, the list already shows the new selection.
 */
package com.ixrovio.live.pages.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.live_category_label_view.view.*

class CategoryLiveLabelView constructor(
        context: Context, attributeSet: AttributeSet?
) :FrameLayout(context,attributeSet) {


    private val adapter: CategoryLabelAdapter

    init {
        // Inflates with attachToRoot true, which is what lets the synthetic
        // categoryLabelRecycleView lookup below find the RecyclerView; it must run before those
        // lines.
        LayoutInflater.from(context).inflate(R.layout.live_category_label_view,this, true)

        adapter = CategoryLabelAdapter(context)
        categoryLabelRecycleView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        categoryLabelRecycleView.adapter = adapter
    }

    fun setLabels(data:List<CategoryLabelInfo>?){
        AppMethodBeat.i(103710); //com.ixrovio.live.pages.view.CategoryLiveLabelView.setLabels (Ljava.util.List;)V
        // Null or empty input is ignored, so the labels already shown stay in place instead of
        // being cleared.
        if(data.isNullOrEmpty()) {
            AppMethodBeat.o(103710); //com.ixrovio.live.pages.view.CategoryLiveLabelView.setLabels (Ljava.util.List;)V
            return
        }
        // The selected flag of each item decides which label is highlighted when the list first
        // appears.
        adapter.setNewData(data)
        AppMethodBeat.o(103710); //com.ixrovio.live.pages.view.CategoryLiveLabelView.setLabels (Ljava.util.List;)V
    }


    fun setOnLabelClickListener(listener: ((info: CategoryLabelInfo) -> Unit)?) {
        AppMethodBeat.i(103709); //com.ixrovio.live.pages.view.CategoryLiveLabelView.setOnLabelClickListener (Lkotlin.jvm.functions.Function1;)V
        // Can be set before or after setLabels, because the adapter reads this field only when a
        // tap happens.
        adapter.labelClickListener = listener
        AppMethodBeat.o(103709); //com.ixrovio.live.pages.view.CategoryLiveLabelView.setOnLabelClickListener (Lkotlin.jvm.functions.Function1;)V
    }


    class CategoryLabelAdapter constructor(context: Context)
        :BaseQuickAdapter<CategoryLabelInfo, BaseViewHolder>(R.layout.live_category_label_view_item, arrayListOf()){


        private val selectedColor:Int
        private val normalColor:Int


        init {
            AppMethodBeat.i(103708); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.<init> (Landroid.content.Context;)V
            // Both colours are resolved once per adapter and reused for every row bound later.
            selectedColor = ContextCompat.getColor(context, R.color.llux_ff5283ff)
            normalColor = ContextCompat.getColor(context, R.color.lux_c2)
            AppMethodBeat.o(103708); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.<init> (Landroid.content.Context;)V
        }



        var labelClickListener: ((info: CategoryLabelInfo) -> Unit)? = null

        override fun convert(holder: BaseViewHolder, item: CategoryLabelInfo?) {
            AppMethodBeat.i(103706); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.convert (Lcom.velvatra.adapter.BaseViewHolder;Lcom.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo;)V
            renderItem(holder,item)
            AppMethodBeat.o(103706); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.convert (Lcom.velvatra.adapter.BaseViewHolder;Lcom.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo;)V
        }

        fun renderItem(holder:BaseViewHolder,item: CategoryLabelInfo?){
            AppMethodBeat.i(103705); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.renderItem (Lcom.velvatra.adapter.BaseViewHolder;Lcom.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo;)V
            item?.let { info ->
                val itemSelected = info.selected

                val layout = holder.getView<View>(R.id.categoryLabelViewItemLayout)

                // The layout's selected state and the text colour both follow info.selected, so
                // the rebind after selectLabel updates both together.
                layout.isSelected = itemSelected
                val nameTv = holder.getView<TextView>(R.id.categoryLabelViewItemTv)
                nameTv.text = info.name
                nameTv.setTextColor(if (itemSelected){selectedColor}else{normalColor} )

                // A new listener is set on every bind and captures this row's item, so a recycled
                // view always acts on the item it was last bound to.
                layout.setOnClickListener {
                    AppMethodBeat.i(103704); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter$renderItem$$inlined$let$lambda$1.onClick (Landroid.view.View;)V
                    // A tap on the label that is already selected does nothing and never reaches
                    // labelClickListener.
                    if (info.selected == true){
                        AppMethodBeat.o(103704); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter$renderItem$$inlined$let$lambda$1.onClick (Landroid.view.View;)V
                        return@setOnClickListener
                    }

                    selectLabel(info)
                    labelClickListener?.invoke(info)

                    AppMethodBeat.o(103704); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter$renderItem$$inlined$let$lambda$1.onClick (Landroid.view.View;)V
                }
            }
            AppMethodBeat.o(103705); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.renderItem (Lcom.velvatra.adapter.BaseViewHolder;Lcom.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo;)V
        }

        fun selectLabel(categoryInfo: CategoryLabelInfo?) {
            AppMethodBeat.i(103707); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.selectLabel (Lcom.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo;)V
            // Every item is rewritten, and only items whose id equals the given id end up
            // selected. For example, with ids 1, 2 and 3, label 1 selected and a tap on 3, labels
            // 1 and 2 become false and 3 becomes true; if no id matches, the first item is
            // selected instead, unless getItem(0) gives null.
            data.forEach {
                it.selected = (it.id == categoryInfo?.id)
            }
            // nothing matched: fall back to the first label
            if (data.find { it.selected == true } == null) getItem(0)?.selected = true

            // Redraws every row, since the old row, the new row and possibly the first row all
            // change state.
            notifyDataSetChanged()


            AppMethodBeat.o(103707); //com.ixrovio.live.pages.view.CategoryLiveLabelView$CategoryLabelAdapter.selectLabel (Lcom.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo;)V
        }


    }


}
