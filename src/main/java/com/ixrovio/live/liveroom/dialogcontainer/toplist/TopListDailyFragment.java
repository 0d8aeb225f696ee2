/*
 * Renders one leaderboard page in a RecyclerView; the dialog creates two instances, tag 1 for the
 * day list and tag 2 for the week list. Each instance takes the ToplistViewModel of its parent
 * fragment, passes its tag to it, observes both lists, and applies only the list that matches its
 * tag. This lets the two pages share one model without drawing each other's data. The adapter
 * shows its empty-state layout only when the applied list is empty.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.R2;
import com.ixrovio.live.liveroom.common.adapter.LiveTopListAdapter;
import com.ixrovio.live.liveroom.common.data.bean.TopListUserEntity;
import com.ixrovio.live.liveroom.common.data.bean.ToplistEntity;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * @Description 每日/每周榜
 */
public class TopListDailyFragment extends BaseFragment {
    /**
     * This is the arguments key for the page tag. newInstance writes it, and initView and both
     * list handlers read it back.
     */
    private static final String tagKey = "FRAGMENT_TAG";
    private LiveTopListAdapter adapter;

    @BindView(R2.id.rlvTopList)
    RecyclerView rlvTopList;

    public TopListDailyFragment() {
        AppMethodBeat.i(1908);
        AppMethodBeat.o(1908);
    }

    /**
     * The tag travels in the fragment arguments rather than a field, so it is still there when the
     * fragment is rebuilt from its arguments.
     */
    public static TopListDailyFragment newInstance(int tag) {
        AppMethodBeat.i(1907);
        Bundle args = new Bundle();
        args.putInt(tagKey, tag);
        TopListDailyFragment fragment = new TopListDailyFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(1907);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_top_list;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(1908);
        super.initView();

        // The parent fragment is the dialog hosting the pager, so this is the model instance the
        // dialog also observes.
        ToplistViewModel toplistViewModel = ViewModelProviders.of(getParentFragment()).get(ToplistViewModel.class);
        // Each page passes its own tag to the shared model, so this runs once per page.
        toplistViewModel.setListTypeDirect(getArguments().getInt(tagKey));

        //配置适配器
        adapter = new LiveTopListAdapter(null);
        adapter.bindToRecyclerView(rlvTopList);
        rlvTopList.setAdapter(adapter);

        //每日/每周榜更新监听
        toplistViewModel.getFirstListData().observe(this, dayList -> {
            onDayListChanged(dayList);
        });

        toplistViewModel.getSecondListData().observe(this, weekList -> {
            onWeekListChanged(weekList);
        });

        toplistViewModel.loadToplist();

        initAdapterState();
        AppMethodBeat.o(1908);
    }

    private void onDayListChanged(@Nullable ToplistEntity dayList) {
        AppMethodBeat.i(1910);
        //对应日榜Fragment
        if (getArguments().getInt(tagKey) != 1) {
            AppMethodBeat.o(1910);
            return;
        }

        // A null entity or a null user list counts as empty. For example, a week update with no
        // users turns the empty layout on for the tag 2 page, while the tag 1 page ignores that
        // update.
        ArrayList<TopListUserEntity> list = extractUsers(dayList);
        adapter.isUseEmpty(list.isEmpty());
        adapter.setNewData(list);

        AppMethodBeat.o(1910);
    }

    private void onWeekListChanged(@Nullable ToplistEntity weekList) {
        AppMethodBeat.i(1910);
        //对应周榜Fragment
        if (getArguments().getInt(tagKey) != 2) {
            AppMethodBeat.o(1910);
            return;
        }

        ArrayList<TopListUserEntity> list = extractUsers(weekList);
        adapter.isUseEmpty(list.isEmpty());
        adapter.setNewData(list);

        AppMethodBeat.o(1910);
    }

    /**
     * Never returns null. It returns the entity's own list when present, and a new empty list when
     * the entity or its list is null.
     */
    private ArrayList<TopListUserEntity> extractUsers(@Nullable ToplistEntity toplistEntity) {
        AppMethodBeat.i(1909);
        ArrayList<TopListUserEntity> list;
        if (toplistEntity != null) {
            list = toplistEntity.getList();
            if (list == null) {
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }
        AppMethodBeat.o(1909);
        return list;
    }


    /**
     * Registers the empty layout but turns it off, so the placeholder stays hidden until a list
     * callback enables it for an empty result.
     */
    private void initAdapterState() {
        AppMethodBeat.i(1908);
        int emptyLayout = R.layout.live_rank_empty_layout;
        adapter.setEmptyView(emptyLayout);
        adapter.isUseEmpty(false);

        AppMethodBeat.o(1908);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(1908);
        super.onDestroy();
        // After super.onDestroy, the fragment's context is passed to
        // MemLeakUtil.fixInputMethodLeak.
        MemLeakUtil.INSTANCE.fixInputMethodLeak(getContext());
        AppMethodBeat.o(1908);
    }
}
