/*
 * The contract each brick view fulfils: report its item count and view types, then create and bind
 * a BrickViewHolder for each position.
 */
package com.velvatra.brick.core.brickview

import android.view.ViewGroup
import com.velvatra.brick.core.BrickViewHolder

/**
 * brickView----装配模板
 * 职责----创建ViewHolder，绑定数据
 * 设计者----分为两部分组成：布局---xml，数据----entity
 */
interface IBrickView {

    fun createViewHolder(parent: ViewGroup, viewType: Int): BrickViewHolder

    fun bindViewHolder(viewHolder: BrickViewHolder, position: Int)

    fun getChildClickListeners(): List<OnItemChildClickListener>

    fun getItemCount(): Int

    fun getItemViewType(position: Int): Int
}
