package com.ixrovio.im.recent

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.util.log.LogUtil

/**
 * A vertical LinearLayoutManager that survives RecyclerView's "inconsistency detected" error: the
 * list's rows are rebuilt in place and announced with range changes, so a layout pass can meet a
 * count it was not told of; the pass is dropped and the next one lays the rows out again.
 */
class FixedLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            LogUtil.i("[sessionLoad] layout ${e.message}")
        }
    }
}
