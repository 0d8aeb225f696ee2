package com.ixrovio.login.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.login.R
import com.ixrovio.login.adapter.CountryAdapter
import com.ixrovio.login.data.response.CountryBean
import com.ixrovio.login.data.response.CountryResult
import com.velvatra.popup.BasePopupWindow

/**
 * 国家/地区区号选择弹窗：按字母分组列出，点中一项后回调并关闭
 */
class CountryPopupWindow(context: Context, countryResult: CountryResult) : BasePopupWindow(context) {

    private var chooseListener: ((CountryBean) -> Unit)? = null

    init {
        // 字母行存 String，国家行存 CountryBean
        val rows = ArrayList<Any>()
        countryResult.countryList?.forEach { group ->
            rows.add(group.letter ?: "")
            group.countries?.let { rows.addAll(it) }
        }
        val countryAdapter = CountryAdapter()
        findViewById<RecyclerView>(R.id.countryList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = rows.size

                override fun getItemViewType(position: Int) = if (rows[position] is String) 0 else 1

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    if (viewType == 0) countryAdapter.createTitleViewHolder(parent) else countryAdapter.createContentViewHolder(parent)

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val row = rows[position]
                    if (row is CountryBean) {
                        countryAdapter.bindCountryContent(holder, row)
                        holder.itemView.setOnClickListener {
                            chooseListener?.invoke(row)
                            dismiss()
                        }
                    } else {
                        countryAdapter.bindTitle(holder, row as String)
                    }
                }
            }
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.login_popup_country)

    fun setChooseListener(listener: (CountryBean) -> Unit) {
        chooseListener = listener
    }
}
