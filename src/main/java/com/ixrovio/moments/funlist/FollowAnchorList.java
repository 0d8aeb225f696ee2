/*
 * Shows a horizontal, fixed-height list of recommended people and opens each person's scheme when
 * tapped. The constructor runs initLayout, which installs a horizontal LinearLayoutManager and a
 * RecommendAnchorAdapter that starts with no data, so callers fill recommendAdapter afterwards.
 * Item clicks go to the static openScheme, which reads the tapped PeopleInfo from the adapter's
 * data and hands its scheme to ARouter.
 */
package com.ixrovio.moments.funlist;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.data.response.PeopleInfo;
import com.ixrovio.moments.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 推荐关注主播
 */
public class FollowAnchorList extends RecyclerView {

    /**
     * Created with no data in initLayout. Callers supply items through it, and openScheme casts
     * every tapped item to PeopleInfo.
     */
    public RecommendAnchorAdapter recommendAdapter;

    public FollowAnchorList(@NonNull Context context) {
        // Delegates to the two-argument constructor, so initLayout runs whether the list is built
        // in code or inflated from XML.
        this(context, null);
    }

    public FollowAnchorList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(2098);
        initLayout();
        AppMethodBeat.o(2098);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(widthSpec), new Integer(heightSpec)}, this, false, 9237, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2101);
        // The width spec passes through unchanged. The height spec is replaced with an EXACTLY
        // spec of the margin_hundred dimension, so the list takes that height whatever the parent
        // offers.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(ResourceUtil.getDimen(R.dimen.margin_hundred), View.MeasureSpec.EXACTLY));
        AppMethodBeat.o(2101);
    }

    public final void initLayout() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9237, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2104);
        // The final false keeps the layout order, so items run from start to end.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);
        recommendAdapter = new RecommendAnchorAdapter(null);
        setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> openScheme(adapter, view, position));
        AppMethodBeat.o(2104);
    }

    public static void openScheme(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, null, true, 9237, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(2106);
        // The position indexes the adapter's data list directly, and the cast expects each item to
        // be a PeopleInfo.
        PeopleInfo peopleInfo = (PeopleInfo) adapter.getData().get(position);
        String scheme = peopleInfo.getScheme();
        // A null or empty scheme makes the tap do nothing. Otherwise the string is parsed as a Uri
        // and passed to ARouter for navigation.
        if (!TextUtils.isEmpty(scheme)) {
            ARouter.getInstance().build(Uri.parse(scheme)).navigation();
        }
        AppMethodBeat.o(2106);
    }
}
