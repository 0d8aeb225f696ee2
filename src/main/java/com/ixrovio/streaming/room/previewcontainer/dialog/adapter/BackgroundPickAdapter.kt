/*
 * Backs a background-picker list whose rows are drawn by two delegates: view type 0 by
 * BackgroundPickNormalItem and type 1 by BackgroundPickUpDateItem. New custom backgrounds are
 * inserted at index 1, just under the upload item. removeUploadItem and setUploadProgress also
 * work on position 1. selectedIndex mirrors the row whose isChoice is set, and every method that
 * inserts or removes rows shifts or resets it so it still points at the same item.
 * setDataWithChoice loads a list and marks the initial selection.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import android.annotation.SuppressLint
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.streaming.R
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import kotlin.math.max

class BackgroundPickAdapter(
    data: MutableList<BackChoice>? = null,
    canCustomAction: Boolean = false
) :
    BaseMultiItemQuickAdapter<BackChoice, BaseViewHolder>(data) {
    /**
     * Starts at 0 and is read by getSelectedItem, so it must stay in step with every change to
     * data.
     */
    private var selectedIndex: Int = 0 //使用的背景索引，目前只能使用1个

    init {
        AppMethodBeat.i(95816);
        // canCustomAction reaches only the normal delegate, where it decides whether the delete
        // button can appear.
        addItemViewDelegate(0, BackgroundPickNormalItem(canCustomAction))
        addItemViewDelegate(1, BackgroundPickUpDateItem())
        AppMethodBeat.o(95816);
    }

    fun addCustomBackground(backChoice: BackChoice) {
        // When the dispatcher reports the call as supported, the method returns at once and skips
        // its own body; every method here begins with the same check.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(backChoice), this, false, 2568, 2).isSupported) {
            return
        }
        //在“上传图片”item下插入，且上传图片只有一个
        AppMethodBeat.i(95805);
        // Nothing is inserted into an empty list. Example: with selectedIndex 1, the new row
        // pushes the old row to 2, so the index becomes 2; a selection of 0 stays 0.
        if (data.isNotEmpty()) {
            data.add(1, backChoice)
            if (selectedIndex >= 1) {
                selectedIndex++
            }
            notifyDataSetChanged()

        }
        AppMethodBeat.o(95805);
    }


    fun getSelectedItem(): BackChoice? {
        // A supported dispatch supplies the returned item directly.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2568, 5)
        if (result.isSupported) {
            return result.result as BackChoice?
        }
        AppMethodBeat.i(95810);
        // The result is nullable, so callers must handle a missing row.
        val backChoice = getItem(this.selectedIndex)
        AppMethodBeat.o(95810);
        return backChoice
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun removeUploadItem() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2568, 3).isSupported) {
            return
        }
        AppMethodBeat.i(95807);
        // The selection shifts down only when it sat after the removed row: 3 becomes 2, while 1
        // and 0 stay unchanged.
        if (data.isNotEmpty()) {
            data.removeAt(1)
            if (selectedIndex > 1) {
                selectedIndex--
            }
            notifyDataSetChanged()
        }
        AppMethodBeat.o(95807);
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectItem(index: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 2568, 0).isSupported) {
            return
        }
        AppMethodBeat.i(95802);
        val oldChoice = this.selectedIndex
        // Every row currently flagged isChoice is collected before the flags are cleared, so each
        // stale highlight is redrawn, not only the one at the old selectedIndex.
        val selectedIndexSet = data.indices.filter { data[it].isChoice }.toMutableSet()
        data.forEach { backChoice -> backChoice.isChoice = false }
        this.selectedIndex = index
        // A null item sets no flag, but selectedIndex still records the requested index.
        getItem(index)?.isChoice = true
        selectedIndexSet.add(oldChoice)
        selectedIndexSet.add(index)
        // Using a set refreshes a row only once when the old and new index match; the bounds
        // filter drops positions outside the current list.
        selectedIndexSet.filter { pos -> pos >= 0 && pos < data.size }
            .forEach { pos -> notifyItemChanged(pos) }
        AppMethodBeat.o(95802);
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDataWithChoice(data: MutableList<BackChoice>, choice: BackChoice?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data, choice), this, false, 2568, 1).isSupported) {
            return
        }
        AppMethodBeat.i(95804);
        // Reset to 0 so that a null choice, or an id with no match, falls back to the first row.
        selectedIndex = 0
        choice?.apply {
            val backChoice = data.firstOrNull { it.id == choice.id }
            backChoice?.isChoice = true
            // indexOf(null) gives -1 when no id matched, and max clamps it to 0. A match at 3
            // gives 3. The flag is set on the new list before setNewData shows it.
            selectedIndex = max(0, data.indexOf(backChoice))
        }
        setNewData(data)
        AppMethodBeat.o(95804);
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceUploadItem(backChoice: BackChoice?): BackChoice? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(backChoice), this, false, 2568, 6)
        if (result.isSupported) {
            return result.result as BackChoice?
        }
        //用上传结果更新正在上传的占位项
        AppMethodBeat.i(95812);
        // Looks for the placeholder with showType 0 and id -1 and copies the uploaded thumb, img
        // and id onto it. It marks it type 1 and auditStatus 0, so on rebind the normal item shows
        // the in-review label and hides the progress bar. Returns that placeholder, or null if
        // none was found; a null argument is returned unchanged.
        backChoice?.apply {
            val uploadBack =
                data.firstOrNull { it.showType == 0 && it.id == -1L }
            uploadBack?.thumb = backChoice.thumb
            uploadBack?.id = backChoice.id
            uploadBack?.auditStatus = 0
            uploadBack?.type = 1
            uploadBack?.img = backChoice.img
            notifyDataSetChanged()
            AppMethodBeat.o(95812);
            return uploadBack
        }
        AppMethodBeat.o(95812);
        return backChoice
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAuditStatus(id: Long, auditStatus: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(id, auditStatus), this, false, 2568, 8).isSupported) {
            return
        }
        AppMethodBeat.i(95815);
        // Only the first row with this id is updated; a full redraw runs even when nothing
        // matched.
        val backChoice = data.firstOrNull { it.id == id }
        backChoice?.auditStatus = auditStatus
        notifyDataSetChanged()
        AppMethodBeat.o(95815);
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeBackground(backChoice: BackChoice) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(backChoice), this, false, 2568, 7).isSupported) {
            return
        }
        AppMethodBeat.i(95814);
        // The index is taken before removal so the selection can follow. Removing row 1 while row
        // 3 is selected leaves the selection at 2.
        val removedIndex = data.indexOf(backChoice)
        data.remove(backChoice)
        if (!backChoice.isChoice && removedIndex in 0 until selectedIndex) {
            selectedIndex--
        }
        // When the selected row itself is removed, the selection moves to the first approved row
        // (auditStatus 1) that is not the placeholder. If there is none, indexOf(null) sets
        // selectedIndex to -1.
        if (backChoice.isChoice) {
            val choiceItem =
                data.firstOrNull { it.id != -1L && it.auditStatus == 1 }
            choiceItem?.isChoice = true
            selectedIndex = data.indexOf(choiceItem)
        }
        notifyDataSetChanged()
        AppMethodBeat.o(95814);
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUploadProgress(progress: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(progress), this, false, 2568, 4).isSupported) {
            return
        }
        // Writes straight into the progress bar of the view at position 1 without rebinding; the
        // as? cast turns it into a no-op when that view is missing or is not a QMUIProgressBar.
        AppMethodBeat.i(95809);
        (getViewByPosition(
            1,
            R.id.progressBar
        ) as? QMUIProgressBar)?.progress = progress
        AppMethodBeat.o(95809);
    }

}
