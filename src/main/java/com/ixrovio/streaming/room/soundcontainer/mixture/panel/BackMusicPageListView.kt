/*
 * Shows a list of background music entries in a RecyclerView, swapping to an empty view when there
 * is nothing to list, and keeps each entry's favorite and selected flags in step with server calls
 * and with commands from the host. The constructor only inflates the layout and finds both views,
 * so initPage must run next to create the adapter; until then every adapter-based method does
 * nothing. Favorite changes go through StreamApi, and only on a successful response do they change
 * the item, redraw the list and call the add or remove listener. Request subscriptions gather in
 * one CompositeDisposable that is cleared when the view leaves the window. Most methods first ask
 * PatchDispatcher and return at once when it reports the call as supported.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.BackMusic
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.BackMusicAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class BackMusicPageListView : FrameLayout {

  /**
   * Holds the subscriptions from addFavorite and removeFavorite. It is cleared, not disposed, on
   * detach, so it can still accept new ones afterwards.
   */
  private val disposables: CompositeDisposable
  /**
   * Set by the host and called only from a successful server response, never with a null item.
   */
  private var addListener: ((BackMusic) -> Unit)? = null
  private var removeListener: ((BackMusic) -> Unit)? = null

  private var emptyView: LinearLayout? = null
  /**
   * Created in initPage and null before that, which turns most methods below into no-ops.
   */
  private var adapter: BackMusicAdapter? = null

  private var recyclerView: RecyclerView? = null


  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    AppMethodBeat.i(98192)
    disposables = CompositeDisposable()

    LayoutInflater.from(context).inflate(R.layout.stm_dialog_back_music_listpage, this)
    // Replaces any params from inflation so the view fills its parent.
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    emptyView = findViewById<View>(R.id.listNone) as LinearLayout?
    recyclerView = findViewById<View>(R.id.list) as RecyclerView?
    AppMethodBeat.o(98192)
  }

  /**
   * Needs the adapter, so initPage calls it last. Load-more is switched off, and no method here
   * fetches further pages.
   */
  fun addBottomFooter() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2948, 4).isSupported) {
      return
    }
    AppMethodBeat.i(98173)
    // attachToRoot is false because the adapter adds the footer as its own row; recyclerView still
    // supplies the layout params.
    val footer = LayoutInflater.from(context).inflate(R.layout.stm_view_back_music_bottom, recyclerView, false)
    adapter?.addFooterView(footer)
    adapter?.setEnableLoadMore(false)
    AppMethodBeat.o(98173)
  }

  /**
   * Returns adapter.data, or null before initPage; when the dispatcher handles the call, its
   * result is returned instead.
   */
  fun getListData(): List<BackMusic>? {
    val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2948, 10)
    if (patch.isSupported) {
      return patch.result as List<BackMusic>?
    }
    AppMethodBeat.i(98184)
    val ret = adapter?.data
    AppMethodBeat.o(98184)
    return ret
  }

  /**
   * addListener runs before favorite becomes 1, so the listener sees the old flag. A failed
   * request leaves the item unchanged and shows no toast.
   */
  fun addFavorite(music: BackMusic?) {
    if (PatchDispatcher.dispatch(arrayOf(music), this, false, 2948, 7).isSupported) {
      return
    }
    AppMethodBeat.i(98177)
    val disposable = StreamApi.addMusic(music?.musicId ?: "")
            .subscribeWith(object : XxqResultSubscriber<Any?>() {
              override fun onSuccesses(`object`: Any?) {
                if (PatchDispatcher.dispatch(arrayOf(`object`), this, false, 2944, 0).isSupported) {
                  return
                }
                AppMethodBeat.i(98162)
                if (music != null) {
                  addListener?.invoke(music)
                  music.favorite = 1;
                  adapter?.notifyDataSetChanged()
                  LuxToast.show("已添加至我的歌单")
                }
                AppMethodBeat.o(98162)
              }
            })
    // Tracked so that detaching the view disposes a pending request before its callback can touch
    // the views.
    disposable.addToComposite()
    AppMethodBeat.o(98177)
  }

  /**
   * Inserts at index 0 so the new entry shows first. Once the adapter exists the list can't be
   * empty afterwards, so the list view is shown.
   */
  fun addMusic(music: BackMusic) {
    if (PatchDispatcher.dispatch(arrayOf(music), this, false, 2948, 9).isSupported) {
      return
    }
    AppMethodBeat.i(98182)
    val list = adapter?.data
    list?.add(0, music)
    adapter?.notifyDataSetChanged()
    showEmptyState(adapter?.data?.isEmpty() == true)
    AppMethodBeat.o(98182)
  }

  /**
   * A member extension, usable only inside this class: it adds the receiver to disposables and
   * returns it for chaining.
   */
  fun Disposable.addToComposite(): Disposable {
    val patch = PatchDispatcher.dispatch(arrayOf(this), this@BackMusicPageListView, false, 2948, 0)
    if (patch.isSupported) {
      return patch.result as Disposable
    }
    AppMethodBeat.i(98168)
    this@BackMusicPageListView.disposables.add(this)
    AppMethodBeat.o(98168)
    return this
  }

  /**
   * Order matters: the adapter is created and bound before addBottomFooter, which needs it
   * non-null.
   */
  fun initPage(pageKind: Int) {
    if (PatchDispatcher.dispatch(arrayOf(pageKind), this, false, 2948, 2).isSupported) {
      return
    }
    AppMethodBeat.i(98170)
    val list = ArrayList<BackMusic>()
    // Starts with an empty list that setMusicList later replaces through setNewData. pageKind
    // decides what the adapter's callback does with the item it passes in; values other than 1, 2
    // and 3 do nothing.
    this.adapter = BackMusicAdapter(list, pageKind) {
      if (PatchDispatcher.dispatch(arrayOf(it), this, false, 2945, 0).isSupported) {
        return@BackMusicAdapter
      }
      AppMethodBeat.i(98165)
      // Page kind 1 removes the favorite; kinds 2 and 3 add one.
      when (pageKind) {
        1 -> {
          removeFavorite(it)
        }
        2, 3 -> {
          addFavorite(it)
        }

      }
      AppMethodBeat.o(98165)
    }
    adapter?.bindToRecyclerView(recyclerView)
    recyclerView?.adapter = adapter
    addBottomFooter()
    AppMethodBeat.o(98170)
  }


  /**
   * On success the item is removed from the list entirely, not just unflagged. The list is redrawn
   * before removeListener runs, and the empty view appears when the last item goes.
   */
  fun removeFavorite(music: BackMusic?) {
    if (PatchDispatcher.dispatch(arrayOf(music), this, false, 2948, 8).isSupported) {
      return
    }
    AppMethodBeat.i(98180)
    val disposable = StreamApi.removeBackMusic(music?.musicId ?: "")
            .subscribeWith(object : XxqResultSubscriber<Any?>() {
              override fun onSuccesses(`object`: Any?) {
                if (PatchDispatcher.dispatch(arrayOf(`object`), this, false, 2946, 0).isSupported) {
                  return
                }
                AppMethodBeat.i(98166)
                if (music != null) {
                  // Matches by BackMusic equality, unlike clearFavorite and setAdded, which match
                  // by musicId.
                  adapter?.data?.remove(music)
                  music.favorite = 0
                  adapter?.notifyDataSetChanged()
                  removeListener?.invoke(music)
                  val isEmpty = adapter?.data?.isEmpty() == true
                  showEmptyState(isEmpty)
                }
                AppMethodBeat.o(98166)
              }
            })
    disposable.addToComposite()
    AppMethodBeat.o(98180)
  }

  /**
   * A local change only, with no server call and no listener: it resets favorite on the first item
   * with the same musicId.
   */
  fun clearFavorite(music: BackMusic) {
    if (PatchDispatcher.dispatch(arrayOf(music), this, false, 2948, 11).isSupported) {
      return
    }
    AppMethodBeat.i(98185)
    adapter?.data?.firstOrNull { it.musicId == music.musicId }?.favorite = 0
    adapter?.notifyDataSetChanged()
    AppMethodBeat.o(98185)
  }

  /**
   * Clears only the first selected item and doesn't redraw; resetSelection and selectMusic notify
   * the adapter afterwards.
   */
  fun clearSelection() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2948, 14).isSupported) {
      return
    }
    AppMethodBeat.i(98190)
    adapter?.data?.firstOrNull { it.isSelected }?.isSelected = false
    AppMethodBeat.o(98190)
  }

  /**
   * Puts the first selected item at the top with offset 0. For example, a selection at index 7
   * aligns row 7 with the top edge.
   */
  fun scrollToSelected() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2948, 5).isSupported) {
      return
    }
    AppMethodBeat.i(98174)
    if (adapter == null || adapter?.data == null) {
      // Each early return closes the AppMethodBeat pair before leaving.
      AppMethodBeat.o(98174)
      return
    }

    val index = adapter?.data!!.indexOfFirst { it.isSelected }
    if (index == -1) {
      AppMethodBeat.o(98174)
      return
    }
    (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    AppMethodBeat.o(98174)
  }

  override fun onDetachedFromWindow() {
    if (PatchDispatcher.dispatch(arrayOf(), this, false, 2948, 1).isSupported) {
      return
    }
    AppMethodBeat.i(98169)
    super.onDetachedFromWindow()
    // Disposes pending requests so their success callbacks no longer run on a detached view.
    disposables.clear()
    AppMethodBeat.o(98169)
  }

  fun resetSelection() {
    val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2948, 13)
    if (patch.isSupported) {
      return
    }
    AppMethodBeat.i(98188)
    clearSelection()
    adapter?.notifyDataSetChanged()
    AppMethodBeat.o(98188)
  }

  /**
   * Null or empty data only shows the empty view. Other data replaces the adapter's list and
   * scrolls to an item already marked selected. The click listener is set in both cases.
   */
  fun setMusicList(data: List<BackMusic>?, onMusicSelectListener: (BackMusic?, ArrayList<BackMusic>?) -> Unit) {
    if (PatchDispatcher.dispatch(arrayOf(data, onMusicSelectListener), this, false, 2948, 3).isSupported) {
      return
    }
    AppMethodBeat.i(98172)
    if (data == null || data.isEmpty()) {
      showEmptyState(true)
    } else {
      showEmptyState(false)
      adapter?.setNewData(data)
      scrollToSelected()
    }
    adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
      if (PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 2947, 0).isSupported) {
        return@OnItemClickListener
      }
      AppMethodBeat.i(98167)
      // position indexes adapter.data. The callback gets the list only when it is an ArrayList,
      // otherwise null, and isSelected is set only after the callback returns.
      val music = this.adapter?.data?.get(position)
      onMusicSelectListener(music, this.adapter?.data as? ArrayList<BackMusic>)
      music?.isSelected = true
      this.adapter?.notifyDataSetChanged()
      AppMethodBeat.o(98167)
    }
    AppMethodBeat.o(98172)
  }

  /**
   * After each call exactly one of the two views is visible.
   */
  fun showEmptyState(showEmpty: Boolean) {
    if (PatchDispatcher.dispatch(arrayOf(showEmpty), this, false, 2948, 6).isSupported) {
      return
    }
    AppMethodBeat.i(98175)
    if (showEmpty) {
      emptyView?.visibility = View.VISIBLE
      recyclerView?.visibility = View.GONE
    } else {
      emptyView?.visibility = View.GONE
      recyclerView?.visibility = View.VISIBLE
    }
    AppMethodBeat.o(98175)
  }

  /**
   * Clears the earlier selection first, then selects the first item with a matching musicId; when
   * none matches, nothing stays selected.
   */
  fun selectMusic(music: BackMusic) {
    if (PatchDispatcher.dispatch(arrayOf(music), this, false, 2948, 15).isSupported) {
      return
    }
    AppMethodBeat.i(98191)
    clearSelection()
    adapter?.data?.firstOrNull { it.musicId == music.musicId }?.isSelected = true
    adapter?.notifyDataSetChanged()
    AppMethodBeat.o(98191)
  }

  fun setAddListener(addCallBack: ((BackMusic) -> Unit)?) {
    addListener = addCallBack
  }

  /**
   * The local counterpart of addFavorite's success path: sets favorite to 1 by musicId, with no
   * request and no addListener call.
   */
  fun setAdded(music: BackMusic) {
    if (PatchDispatcher.dispatch(arrayOf(music), this, false, 2948, 12).isSupported) {
      return
    }
    AppMethodBeat.i(98187)
    adapter?.data?.firstOrNull { it.musicId == music.musicId }?.favorite = 1
    adapter?.notifyDataSetChanged()
    AppMethodBeat.o(98187)
  }

  fun setRemoveListener(removeCallBack: ((BackMusic) -> Unit)?) {
    removeListener = removeCallBack
  }
}
