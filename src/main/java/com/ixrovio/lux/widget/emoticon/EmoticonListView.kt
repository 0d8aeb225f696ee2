/*
 * Builds an emoticon picker that pairs a tab strip (rvEmoticonTab, driven by EmoticonTabAdapter)
 * with a ViewPager2 of EmoticonListFragment pages, one page per tab whose emoji list is non-empty.
 * updateTabs is the entry point: it rebuilds both the strip and the pages when the sequence of
 * group ids changes, and otherwise pushes new emoji lists into the existing fragments. Tabs
 * without emojis get no page, so pageTabIndexes maps pages to tabs, and tab clicks map back by
 * counting non-empty tabs. setSelectedIds, setSpanCount and setOnEmoticonClickListener only store
 * values that initViewPager reads when it creates fragments. Most methods return early when
 * PatchDispatcher reports the call as supported.
 */
package com.ixrovio.lux.widget.emoticon

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * The child views are looked up by id on each use rather than cached, so they must exist in the
 * inflated layout before any method runs.
 */
class EmoticonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Item click callback handed to each fragment as initViewPager creates it; changing it later
     * does not reach fragments that already exist.
     */
    private var fragments: ((EmoticonInfo) -> Unit)? = null
    /**
     * Passed to each new EmoticonListFragment when pages are built; defaults to 5.
     */
    private var spanCount = 5
    /**
     * If no non-empty tab has this groupId, initViewPager falls back to page 0.
     */
    private var selectedGroupId = -1
    /**
     * Passed to each new fragment so it can mark this emoticon.
     */
    private var selectedEmoticonId = -1
    /**
     * Last list given to updateTabs, kept only to compare group ids on the next call; after
     * clearTabInfos the next updateTabs rebuilds unless the new list is also empty, because both
     * sides then print as "[]".
     */
    private var tabInfos: ArrayList<EmoticonTabInfo> = arrayListOf()
    /**
     * Page fragments in page order, one per tab with a non-empty emojiList; the adapter returns
     * these exact instances.
     */
    private val fragments2 = ArrayList<EmoticonListFragment>()
    /**
     * pageTabIndexes[page] is the tab index of that page. Example: tabs [A with 3 emojis, B empty,
     * C with 5] give pages [A, C] and pageTabIndexes [0, 2].
     */
    private val pageTabIndexes = ArrayList<Int>()
    /**
     * Kept so the previous callback can be unregistered on the next initViewPager; otherwise each
     * rebuild would add one more callback.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        AppMethodBeat.i(81828)
        inflate(context, R.layout.llux_emoticon_list_view, this)
        orientation = VERTICAL
        AppMethodBeat.o(81828)
    }

    fun clearTabInfos() {
        // When the dispatcher reports the call as supported, the body is skipped; the same guard
        // opens most methods below.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 11804, 0).isSupported) {
            return
        }

        AppMethodBeat.i(81804);
        tabInfos.clear()
        AppMethodBeat.o(81804);
    }

    fun initViewPager(emoticonTabList: List<EmoticonTabInfo>) {
        if (PatchDispatcher.dispatch(arrayOf(emoticonTabList), this, false, 11804, 3).isSupported) {
            return
        }

        AppMethodBeat.i(81817);
        // Without a FragmentActivity in the context chain nothing is rebuilt, since
        // FragmentStateAdapter is constructed from the activity.
        val activity = findFragmentActivity(context)
        if (activity != null) {
            // Both lists are cleared and filled together so that page index and tab index entries
            // stay aligned.
            fragments2.clear()
            pageTabIndexes.clear()
            var selectIndex = 0
            emoticonTabList.forEachIndexed { index, emoticonTabInfo ->
                emoticonTabInfo.emojiList?.run {
                    // Tabs with a null or empty emojiList get no page and no pageTabIndexes entry.
                    if (this.isNotEmpty()) {
                        if (emoticonTabInfo.groupId != null && emoticonTabInfo.groupId == selectedGroupId) {
                            // Records the page index (the size before this add), not the tab
                            // index: in the A, B-empty, C example, selecting C's group gives 1.
                            selectIndex = fragments2.size
                        }
                        val fragment = EmoticonListFragment.newInstance(emoticonTabInfo, spanCount, selectedEmoticonId)
                        fragment.setItemClickListener(fragments)
                        fragment.setPreviewStateListener previewState@{ isPreview ->
                            if (PatchDispatcher.dispatch(arrayOf(isPreview), this@EmoticonListView, false, 11800, 0).isSupported) {
                                return@previewState
                            }

                            AppMethodBeat.i(81774);
                            // While a preview is showing, swiping is disabled so the gesture does
                            // not also turn the page.
                            findViewById<ViewPager2>(R.id.vpEmoticon).isUserInputEnabled = !isPreview
                            AppMethodBeat.o(81774);
                        }
                        fragments2.add(fragment)
                        pageTabIndexes.add(index)
                    }
                }
            }

            val viewPager = findViewById<ViewPager2>(R.id.vpEmoticon)
            // A new adapter replaces the old one on every call, so all pages are recreated from
            // fragments2.
            viewPager.adapter = object : FragmentStateAdapter(activity) {
                override fun getItemCount(): Int {
                    val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11801, 0)
                    if (result.isSupported) {
                        return result.result as Int
                    }

                    AppMethodBeat.i(81778);
                    val size = fragments2.size
                    AppMethodBeat.o(81778);
                    return size
                }

                // Throws IndexOutOfBoundsException for a position outside fragments2; getItemCount
                // keeps ViewPager2 within range.
                fun getFragmentAt(position: Int): EmoticonListFragment {
                    val result = PatchDispatcher.dispatch(arrayOf(position), this, false, 11801, 1)
                    if (result.isSupported) {
                        return result.result as EmoticonListFragment
                    }

                    AppMethodBeat.i(81781);
                    val emoticonListFragment = fragments2[position]
                    AppMethodBeat.o(81781);
                    return emoticonListFragment
                }

                override fun createFragment(position: Int): Fragment {
                    AppMethodBeat.i(81784);
                    val emoticonListFragment = getFragmentAt(position)
                    AppMethodBeat.o(81784);
                    return emoticonListFragment
                }
            }

            // On a page change, the first tab flagged selected is cleared and the tab that owns
            // the page is selected.
            pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {

                    if (PatchDispatcher.dispatch(arrayOf(position), this, false, 11802, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(81788);
                    super.onPageSelected(position)

                    val rvTab = findViewById<RecyclerView>(R.id.rvEmoticonTab)
                    val tabAdapter = rvTab.adapter
                    if (tabAdapter is EmoticonTabAdapter) {
                        var lastSelectIndex = -1
                        run {
                            tabAdapter.data.forEachIndexed { index, tab ->
                                if (tab.select) {
                                    lastSelectIndex = index
                                    return@run
                                }
                            }
                        }
                        // When pageTabIndexes has no entry for the page, the page position itself
                        // is used as the tab index.
                        tabAdapter.updateSelection(lastSelectIndex, pageTabIndexes.getOrElse(position) { position })
                    }
                    AppMethodBeat.o(81788);
                }
            }.also { pageChangeCallback = it })
            // selectIndex is already a page index, so the skipped empty tabs need no further
            // adjustment here.
            viewPager.setCurrentItem(selectIndex, false)
        }
        AppMethodBeat.o(81817);
    }

    /**
     * Clicking a tab moves the highlight and scrolls the pager; the page callback from
     * initViewPager then runs for the new page.
     */
    fun initEmojiTab(emoticonTabList: List<EmoticonTabInfo>) {
        if (PatchDispatcher.dispatch(arrayOf(emoticonTabList), this, false, 11804, 4).isSupported) {
            return
        }

        AppMethodBeat.i(81821);
        val tabList = emoticonTabList
        findViewById<RecyclerView>(R.id.rvEmoticonTab).apply {
            setHasFixedSize(true)
            adapter = EmoticonTabAdapter(tabList).apply {
                setOnItemClickListener { quickAdapter, itemView, position ->

                    if (PatchDispatcher.dispatch(arrayOf(quickAdapter, itemView, position), this, false, 11803, 0).isSupported) {
                        return@setOnItemClickListener
                    }

                    AppMethodBeat.i(81794);
                    // Finds the first tab whose select flag is set, or -1 if none, so that only
                    // that tab is cleared.
                    var nowSelectPos = -1
                    run {
                        tabList.forEachIndexed { index, tab ->
                            if (tab.select) {
                                nowSelectPos = index
                                return@run
                            }
                        }
                    }
                    updateSelection(nowSelectPos, position)
                    // Converts tab position to page position by counting earlier tabs with emojis:
                    // in the A, B-empty, C example, clicking C (position 2) counts only A and
                    // opens page 1.
                    val page = tabList.take(position).count { !it.emojiList.isNullOrEmpty() }
                    this@EmoticonListView.findViewById<ViewPager2>(R.id.vpEmoticon).setCurrentItem(page, true)
                    AppMethodBeat.o(81794);
                }
            }
        }
        AppMethodBeat.o(81821);
    }

    fun setSelectedIds(emoticonGroupId: Int, emoticonId: Int) {
        selectedGroupId = emoticonGroupId
        selectedEmoticonId = emoticonId
    }

    /**
     * Unwraps baseContext through ContextWrapper layers until a FragmentActivity is found; returns
     * null once a context is not a wrapper.
     */
    fun findFragmentActivity(context: Context): FragmentActivity? {
        val result = PatchDispatcher.dispatch(arrayOf(context), this, false, 11804, 5)
        if (result.isSupported) {
            return result.result as FragmentActivity?
        }

        AppMethodBeat.i(81824);
        var cxt: Context? = context
        while (cxt is ContextWrapper) {
            if (cxt is FragmentActivity) {
                AppMethodBeat.o(81824);
                return cxt
            }
            cxt = cxt.baseContext
        }
        AppMethodBeat.o(81824);
        return null
    }

    /**
     * Same groupIds in the same order mean only the contents changed: [1, 2] then [1, 2] updates
     * fragments in place, while [1, 2] then [2, 1] rebuilds the strip and the pages.
     */
    fun updateTabs(data: List<EmoticonTabInfo>) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 11804, 1).isSupported) {
            return
        }

        AppMethodBeat.i(81809);
        // oldTabIds holds the incoming ids and newTabIds the stored ones; lists are compared
        // through their toString text.
        val oldTabIds = data.map { it.groupId }.toString()
        val newTabIds = tabInfos.map { it.groupId }.toString()
        if (oldTabIds != newTabIds) {
            initEmojiTab(data)
            initViewPager(data)
        } else {
            // Each fragment gets the emoji list of the first tab with its group id, or null when
            // no tab matches.
            fragments2.forEach { fragment ->
                val updateEmoticons =
                    data.firstOrNull { it.groupId == fragment.getGroupId() }?.emojiList
                fragment.updateEmoticonList(updateEmoticons)
            }
        }
        // Stored after either branch so that the next call compares against this list.
        this.tabInfos.clear()
        this.tabInfos.addAll(data)
        AppMethodBeat.o(81809);
    }

    /**
     * Stored only; it reaches fragments when initViewPager next creates them.
     */
    fun setOnEmoticonClickListener(block: (EmoticonInfo) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 11804, 2).isSupported) {
            return
        }

        AppMethodBeat.i(81812);
        fragments = block
        AppMethodBeat.o(81812);
    }

    /**
     * Takes effect only for fragments created by a later initViewPager.
     */
    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }
}
