/*
 * Hosts three swipeable pages: a follow feed, a recommend feed and a chat-room home. They sit
 * under a tab strip built from TAB_TITLES, and both are built lazily on first visibility.
 * Follow-related bus events mark the follow tab title and notify the red-point listener, and the
 * follow feed is refreshed later, when the follow page is selected or this fragment becomes
 * visible on it. A publish-moment bus event switches to the recommend page and hands the new
 * moment to that feed. The publish button is hidden only on the party page, and the publish float
 * view is bound to the shared manager only between resume and pause.
 */
package com.ixrovio.moments.funlist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.adapter.UniverseCommonNavAdapter;
import com.ixrovio.basemoments.data.MomentEvent;
import com.ixrovio.basemoments.manager.PublishMomentsManager;
import com.ixrovio.basemoments.widget.UniverseScalePagerTitleView;
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView;
import com.ixrovio.moments.R;
import com.ixrovio.moments.data.DiscoverEvent;
import com.ixrovio.moments.manger.DiscoverRedPointListener;
import com.mivomex.common.base.UniverseBaseFragment;
import com.elralix.chatroom.home.ChatRoomHomeFragment;
import com.elralix.ui.base.BaseFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends UniverseBaseFragment {
    /**
     * Page indexes, matching the order in which pages are added to pageFragments and the order of
     * TAB_TITLES.
     */
    public static final int TAB_FOLLOW = 0;
    public static final int TAB_RECOMMEND = 1;
    private static final int TAB_PARTY = 2;

    /**
     * These four views are set by DiscoverFragment_ViewBinding and set back to null by its unbind.
     */
    ViewPager viewPager;
    MagicIndicator mMagicIndicator;
    View ivBtnPublishFun;
    XxqPublishMomentsFloatView fvPublishMoment;

    /**
     * One title per page; the tab strip is built from this list, so its size and order must match
     * pageFragments.
     */
    private static final List<String> TAB_TITLES = Arrays.asList("好友圈", "推荐", "交友派对");
    private MomentsFragment recommendMomentsFragment;
    private MomentsFragment followMomentsFragment;
    private ChatRoomHomeFragment chatRoomFragment;
    private List<Fragment> pageFragments;
    private CommonNavigator commonNavigator;
    private DiscoverRedPointListener redPointListener;
    /**
     * Set when a follow event arrives while the follow page is not in front, and cleared once
     * dispatchVisible runs the deferred reset.
     */
    private boolean pendingFollowRefresh = false;
    /**
     * Set to 1 by a type-211 follow event and back to 0 by resetFollowTab.
     */
    private int redPointState = 0;

    /**
     * The listener is stored straight in the field, not in the Bundle, so the arguments stay
     * empty; dispatchRedPoint skips the call whenever the listener is null.
     */
    public static DiscoverFragment newInstance(DiscoverRedPointListener redPointListener) {
        AppMethodBeat.i(8342);
        Bundle oyArgs = new Bundle();
        DiscoverFragment oyDiscoverFragment = new DiscoverFragment();
        oyDiscoverFragment.setRedPointListener(redPointListener);
        oyDiscoverFragment.setArguments(oyArgs);
        AppMethodBeat.o(8342);
        return oyDiscoverFragment;
    }

    private void setRedPointListener(DiscoverRedPointListener redPointListener) {
        this.redPointListener = redPointListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_fragment_discover;
    }

    /**
     * initViewPager must run before initNavigator, because the navigator binds the indicator to
     * the pager and then selects a page through pageFragments.
     */
    @Override
    public void onFirstVisible() {
        AppMethodBeat.i(8343);
        super.onFirstVisible();
        initViewPager();
        initNavigator();
        AppMethodBeat.o(8343);
    }

    /**
     * Indexes past the last page are clamped: with three pages, selectTab(5) selects page 2.
     * Nothing happens while the views are not bound. This is also the tab click callback.
     */
    public void selectTab(int index) {
        AppMethodBeat.i(8344);
        if (viewPager == null) {
            AppMethodBeat.o(8344);
            return;
        }
        viewPager.setCurrentItem(index >= pageFragments.size() ? pageFragments.size() - 1 : index);
        AppMethodBeat.o(8344);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Each page fragment is created once and kept in a field, so later events can reach the follow
     * and recommend feeds directly.
     */
    private void initViewPager() {
        AppMethodBeat.i(8343);
        followMomentsFragment = MomentsFragment.newInstance(2);
        recommendMomentsFragment = MomentsFragment.newInstance(TAB_RECOMMEND);
        chatRoomFragment = ChatRoomHomeFragment.newInstance();
        pageFragments = new ArrayList<>();
        pageFragments.add(followMomentsFragment);
        pageFragments.add(recommendMomentsFragment);
        pageFragments.add(chatRoomFragment);
        BaseFragmentStatePagerAdapter pagerAdapter = new BaseFragmentStatePagerAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        // One page on each side is kept alive, so from the middle recommend page all three pages
        // stay attached.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Landing on the follow page clears its mark, refreshing that feed first if the mark
            // was set.
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(8341);
                if (position == TAB_FOLLOW) {
                    resetFollowTab();
                }
                if (position == TAB_PARTY) {
                    // INVISIBLE keeps the button's space in the layout, so nothing shifts when the
                    // party page is shown.
                    ivBtnPublishFun.setVisibility(View.INVISIBLE);
                } else {
                    ivBtnPublishFun.setVisibility(View.VISIBLE);
                }
                AppMethodBeat.o(8341);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppMethodBeat.i(8341);
                AppMethodBeat.o(8341);
            }
        });
        AppMethodBeat.o(8343);
    }

    /**
     * Tab clicks go through selectTab, so they get the same clamping as programmatic selection.
     * ViewPagerHelper.bind makes the indicator follow the pager's scrolling and page changes. The
     * recommend page is selected last, so it is the page shown first.
     */
    private void initNavigator() {
        AppMethodBeat.i(8343);
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        UniverseCommonNavAdapter commonNavigatorAdapter = new UniverseCommonNavAdapter(TAB_TITLES);
        commonNavigatorAdapter.setOnTabClickListener(this::selectTab);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
        selectTab(TAB_RECOMMEND);
        AppMethodBeat.o(8343);
    }

    /**
     * Runs the reset deferred by a follow event, but only if the follow page is current; otherwise
     * the flag stays set for a later call.
     */
    @Override
    public void dispatchVisible() {
        AppMethodBeat.i(8343);
        if (viewPager.getCurrentItem() == TAB_FOLLOW && pendingFollowRefresh) {
            resetFollowTab();
            pendingFollowRefresh = false;
        }
        AppMethodBeat.o(8343);
    }

    /**
     * Called by the debouncing click listener set up in the view binding; only the publish
     * button's id opens the publish screen.
     */
    public void onViewClicked(View view) {
        AppMethodBeat.i(8345);
        if (view.getId() == R.id.ivBtnPublishFun) {
            openPublishTopic();
        }
        AppMethodBeat.o(8345);
    }

    /**
     * A red count of 0 marks the follow title and -1 clears the mark; if the title view is of
     * another type, nothing is changed.
     */
    private void setTitleHighlight(boolean redPointState) {
        AppMethodBeat.i(8346);
        IPagerTitleView pagerTitleView = commonNavigator.getPagerTitleView(TAB_FOLLOW);
        if (!(pagerTitleView instanceof UniverseScalePagerTitleView)) {
            AppMethodBeat.o(8346);
            return;
        }
        UniverseScalePagerTitleView scalePagerTitleView = (UniverseScalePagerTitleView) pagerTitleView;
        if (redPointState) {
            scalePagerTitleView.setRedCount(0);
            scalePagerTitleView.invalidate();
        } else {
            scalePagerTitleView.setRedCount(-1);
            scalePagerTitleView.invalidate();
        }
        AppMethodBeat.o(8346);
    }

    /**
     * Does nothing before initNavigator has built the tab strip.
     */
    private void resetFollowTab() {
        AppMethodBeat.i(8343);
        if (commonNavigator == null) {
            AppMethodBeat.o(8343);
            return;
        }
        IPagerTitleView pagerTitleView = commonNavigator.getPagerTitleView(TAB_FOLLOW);
        // The red count must be read before setTitleHighlight(false) below sets it to -1; in the
        // other order the feed would never refresh. The refresh runs only for a count of 0 or
        // more, as left by setTitleHighlight(true).
        if (pagerTitleView instanceof UniverseScalePagerTitleView && ((UniverseScalePagerTitleView) pagerTitleView).getRedCount() >= 0 && followMomentsFragment != null) {
            followMomentsFragment.refreshMoments();
        }
        // Clears the title mark, tells the listener the red point is gone and resets
        // redPointState, whether or not a refresh ran.
        setTitleHighlight(false);
        dispatchRedPoint(false);
        redPointState = 0;
        AppMethodBeat.o(8343);
    }

    private void dispatchRedPoint(boolean redPointState) {
        AppMethodBeat.i(8346);
        if (redPointListener != null) {
            this.redPointListener.onRedPointChanged(redPointState);
        }
        AppMethodBeat.o(8346);
    }

    private void openPublishTopic() {
        AppMethodBeat.i(8343);
        ARouter.getInstance().build("/publish/topic").navigation();
        AppMethodBeat.o(8343);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(DiscoverEvent followEvent) {
        AppMethodBeat.i(8347);
        if (followEvent == null) {
            AppMethodBeat.o(8347);
            return;
        }
        // Ignored until the fragment is added and the navigator has been built.
        if (!this.isAdded() || commonNavigator == null) {
            AppMethodBeat.o(8347);
            return;
        }
        // When the follow page is already current and this fragment is resumed, nothing is marked,
        // because the user is already on that page.
        if (viewPager.getCurrentItem() == TAB_FOLLOW && this.isResumed()) {
            AppMethodBeat.o(8347);
            return;
        }

        // Only type 211 marks the follow title; every other type still sets the pending refresh
        // and sends true to the listener.
        int followType = followEvent.getEventType();
        if (followType == 211) {
            redPointState = 1;
            setTitleHighlight(true);
        }
        // The feed refresh is deferred to dispatchVisible or to selecting the follow page.
        pendingFollowRefresh = true;
        dispatchRedPoint(true);

        AppMethodBeat.o(8347);
    }

    /**
     * A null event or any other type is ignored. The page is switched before the moment is passed
     * on, and the recommend feed is skipped while it has not been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMoments(MomentEvent event) {
        AppMethodBeat.i(8348);
        if (event != null && 9000 == event.getType()) {
            viewPager.setCurrentItem(TAB_RECOMMEND);
            if (recommendMomentsFragment != null) {
                recommendMomentsFragment.onMomentPublished(event.getFunInfo());
            }
        }
        AppMethodBeat.o(8348);
    }

    /**
     * Same page as TAB_RECOMMEND; ignored while the views are not bound.
     */
    public void showRecommendTab() {
        AppMethodBeat.i(8343);
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
        AppMethodBeat.o(8343);
    }

    /**
     * The float view is bound to the shared PublishMomentsManager instance on each resume and
     * released in onPause, so it is attached only while this fragment is resumed.
     */
    @Override
    public void onResume() {
        AppMethodBeat.i(8343);
        super.onResume();
        fvPublishMoment.setLifeOwner(this);
        PublishMomentsManager.Companion.getInstance().bindFloatView(fvPublishMoment);
        AppMethodBeat.o(8343);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(8343);
        // Released before super.onPause() runs.
        PublishMomentsManager.Companion.getInstance().clearFloatView();
        super.onPause();
        AppMethodBeat.o(8343);
    }
}
