/*
 * Shows the video auto-play choices as a single-select list and saves the one the user taps.
 * initView builds one VideoAutoInfo per string in uc_video_auto_setting, gives it a status from a
 * fixed array, and marks the entry whose text matches the choice stored in GeneralPreference. A
 * tap clears every mark and marks the tapped entry. It then saves that entry, calls
 * RequestService.updateNetworkState, returns RESULT_OK and closes the page.
 */
package com.ixrovio.usercenter.setting.videosetting;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.basemoments.service.RequestService;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.R2;
import com.ixrovio.userinfo.bean.VideoAutoInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频自动播放设置页面
 *
 */
@Route(path = "/userCenter/setting/videoSet")
public class VideoAutoPlaySettingActivity extends UniverseBaseActivity {

    @BindView(R2.id.videoAutoPlayToolbar)
    XxqLuxToolbar luxToolbar;
    @BindView(R2.id.rlvVideoSettingList)
    RecyclerView rlvVideoSettingList;

    /**
     * Built once in initView and passed to the adapter, so clearSelection and onItemClicked change
     * what the rows show.
     */
    public List<VideoAutoInfo> autoInfoList;

    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_video_auto_play;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8666, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(74565);
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(this::onBackClicked)).setTitleBold(true)
                .setTitle(R.string.uc_video_auto_play_text);
        // If this is null, the loop leaves every entry unselected.
        VideoAutoInfo selectedInfo = GeneralPreference.getInstance().getVideoAutoInfo();
        String[] autoSettings = getResources().getStringArray(R.array.uc_video_auto_setting);
        // auto-play status for each entry of uc_video_auto_setting, in the same order
        int[] statues = new int[] {1, 2, 0};
        autoInfoList = new ArrayList<>();
        // The loop runs over the string array but reads statues at the same index, so the array
        // may hold at most three strings or statues[i] throws ArrayIndexOutOfBoundsException. For
        // example, the second string gets status 2.
        for (int i = 0; i < autoSettings.length; i ++) {
            VideoAutoInfo info = new VideoAutoInfo();
            info.setContent(autoSettings[i]);
            info.setAutoPlayStatus(statues[i]);
            // The stored choice is matched by its text, not its status, so a stored text that
            // equals no current string leaves nothing selected.
            if ((null != selectedInfo) && selectedInfo.getContent().equals(info.getContent())) {
                info.setSelected(true);
            }
            autoInfoList.add(info);
        }
        VideoSettingAdapter settingAdapter = new VideoSettingAdapter(autoInfoList);
        rlvVideoSettingList.setAdapter(settingAdapter);
        // The lambda passes settingAdapter along so that onItemClicked can refresh the same
        // adapter after changing the marks.
        settingAdapter.setOnItemClickListener(((adapter, view, position) -> onItemClicked(settingAdapter, adapter, view, position)));
        AppMethodBeat.o(74565);
    }

    private void onItemClicked(VideoSettingAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, baseQuickAdapter, view, new Integer(i)}, this, false, 8666, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(74570);
        VideoAutoInfo info = autoInfoList.get(i);
        // Clearing every entry before marking the tapped one keeps at most one entry selected.
        clearSelection();
        info.setSelected(true);
        adapter.notifyDataSetChanged();
        // The whole tapped VideoAutoInfo, text and status, is stored; initView later reads it back
        // and matches it by text.
        GeneralPreference.getInstance().setVideoAutoInfo(info);
        RequestService.updateNetworkState(this, 4);
        // RESULT_OK is set only on this path; leaving through the back item sets no result here.
        setResult(Activity.RESULT_OK);
        finish();
        AppMethodBeat.o(74570);
    }

    public final void clearSelection() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8666, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(74567);
        for (VideoAutoInfo info : autoInfoList) {
            info.setSelected(false);
        }
        AppMethodBeat.o(74567);
    }

    private void onBackClicked(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8666, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(74572);
        onBackPressed();
        AppMethodBeat.o(74572);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 8666, 4).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
