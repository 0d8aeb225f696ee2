/*
 * Hosts a voice-recording fragment behind the "/momments/recordVoice" route. onCreate injects
 * topicId from the launching intent, writes it into the intent's extras bundle, and builds the
 * fragment from that bundle. On a first start it adds the fragment to the flContent container, and
 * on recreation it reuses the fragment the manager restored. Back presses from the system or the
 * toolbar's left item pass through the fragment's canExit check before the activity closes.
 */
package com.ixrovio.moments.record.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.moments.R;
import com.ixrovio.moments.R2;
import com.ixrovio.moments.record.fragment.RecordVoiceFragment;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

@Route(path = "/momments/recordVoice")
public class RecordVoiceActivity extends UniverseBaseActivity {

    /**
     * Set by ARouter injection in onCreate; 0 means no topic id was passed.
     */
    @Autowired(name = "topicId")
    public long topicId;

    /**
     * Filled by RecordVoiceActivity_ViewBinding from the commonToolbar view; onCreate dereferences
     * it, so it must be bound before the toolbar is configured.
     */
    @BindView(R2.id.commonToolbar)
    XxqLuxToolbar luxToolbar;

    /**
     * onBackPressed dereferences this, so it must point at the fragment that is actually shown.
     */
    public RecordVoiceFragment recordFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 9263, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2601);
        // Runs first so topicId holds the intent value before it is checked below.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Only a nonzero id is written back: topicId 42 puts "topicId" = 42 into the bundle given
        // to the fragment, while 0 leaves the bundle as delivered.
        if (topicId != 0) {
            bundle.putLong("topicId", topicId);
        }
        recordFragment = RecordVoiceFragment.newInstance(bundle);
        // After recreation the system has already restored the earlier fragment, so the instance
        // built above is dropped and the field is pointed at the restored one.
        if (savedInstanceState == null) {
            ActivityUtils.replaceFragmentInContainer(getSupportFragmentManager(), recordFragment, R.id.flContent);
        } else {
            recordFragment = (RecordVoiceFragment) getSupportFragmentManager().findFragmentById(R.id.flContent);
        }
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The left item calls onBackPressed, so the toolbar back button follows the same canExit
        // rule as the system back key.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(RecordVoiceActivity.this::onBackClick))
                .setTitleBold(true)
                .setTitleText("录制");
        AppMethodBeat.o(2601);
    }

    @Override
    public int getLayoutId() {
        return R.layout.moments_activity_common;
    }

    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9263, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(2603);
        // If the fragment refuses to exit, the press is consumed and the activity stays open.
        if (recordFragment.canExit()) {
            super.onBackPressed();
        }
        AppMethodBeat.o(2603);
    }

    private void onBackClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 9263, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(2605);
        onBackPressed();
        AppMethodBeat.o(2605);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 9263, 3).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // The trace helper is told about the focus change after the framework has handled it.
        AppMethodBeat.at(this, hasFocus);
    }
}
