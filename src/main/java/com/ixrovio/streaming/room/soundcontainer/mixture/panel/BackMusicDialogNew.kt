/*
 * Shows a dialog with two tabbed pages, sound effects and background music, hosted in a
 * ViewPager2. initView2 builds both fragments in tab order and passes them to the page adapter. It
 * also links the tab strip and the pager in both directions: tab clicks move the pager, and pager
 * callbacks move the tab strip. Dismissing the dialog releases the background music fragment's
 * player.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel

import android.annotation.SuppressLint
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.BackMusicFragment
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.MusicEffectFragment
import com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter.TabPageAdapter
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.stm_dialog_music_choice_new.*

/**
 * 背景音乐弹窗
 */
@PageId(name = "PageId-78EC4E6F")
@Deprecated("用 BgMusicDialog ")
class BackMusicDialogNew : BaseDialogFragment() {

    private var pageAdapter: TabPageAdapter? = null

    // Held apart from fragments so onDismiss can reach releasePlayer. It stays null until
    // initView2 runs.
    private var backMusicFragment: BackMusicFragment? = null


    // Titles are positional: index 0 labels MusicEffectFragment and index 1 labels
    // BackMusicFragment, matching the order in which initView2 adds the fragments.
    private var titles: ArrayList<String> = arrayListOf("音效", "背景音乐")
    private var fragments = mutableListOf<Fragment>()

    override fun getLayoutId(): Int = R.layout.stm_dialog_music_choice_new

    @SuppressLint("ClickableViewAccessibility")
    override fun initView2() {
        YppTracker.trackClick("ElementId-395HF9H5", "PageId-4D5DFHCC")
        pageAdapter = TabPageAdapter(this)
        fragments.add(MusicEffectFragment())

        backMusicFragment = BackMusicFragment()
        fragments.add(backMusicFragment!!)


        val tabAdapter = LuxNavigatorAdapter(titles)
        tabAdapter.addOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                // Changing currentItem fires onPageSelected below when the position differs, so
                // the tab strip's selection is updated there rather than here.
                dataViewPager.currentItem = position
            }
        })
        tabLayout.adapter = tabAdapter

        dataViewPager?.adapter = pageAdapter
        dataViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Forwards the pager's scroll progress to the tab strip; for example, position 0
                // with offset 0.5 is halfway from the first page to the second.
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 0 is the sound effects page; any other position, which here can only be
                // 1, is tracked as background music.
                if(position == 0){
                    YppTracker.trackClick("PageId-4D5DFHCC", "ElementId-D46GHF87")
                }else{
                    YppTracker.trackClick("PageId-4D5DFHCC", "ElementId-A9C24988")
                }
                tabLayout.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                tabLayout.onPageScrollStateChanged(state)
            }
        })
        // The adapter receives both lists in matching order after both are fully built.
        pageAdapter?.setTabs(titles, fragments)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 退出播放
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Null-checked call, so nothing is released if initView2 never created the fragment.
        backMusicFragment?.releasePlayer()
    }
}
