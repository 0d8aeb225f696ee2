/*
 * Contacts screen opened through its router path. initView gives the toolbar a back item, a bold
 * title and the contacts title. It then places a new ContactsFragment in flContainer, and that
 * fragment does all the loading and listing of friends.
 */
package com.ixrovio.usercenter.contacts;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

/**
 * 通讯录
 */
@Route(path = "/userCenter/contacts")
public class ContactsActivity extends UniverseBaseActivity {

    /**
     * The layout must contain contactsToolbar and flContainer, which initView looks up by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.uc_activity_contacts;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8498, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(68737);
        ((XxqLuxToolbar) findViewById(R.id.contactsToolbar)).addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                .setOnClickListener(this::onBackClick))
                .setTitleBold(true)
                .setTitle(R.string.uc_contact_text);

        ActivityUtils.replaceFragmentInContainer(
                getSupportFragmentManager(),
                ContactsFragment.newInstance(),
                R.id.flContainer
        );
        AppMethodBeat.o(68737);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 8498, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(68739);
        // The back item behaves the same as the system back key.
        onBackPressed();
        AppMethodBeat.o(68739);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When dispatch handles the call, super.onWindowFocusChanged is skipped as well.
        if (PatchDispatcher.dispatch(new Object[]{hasFocus}, this, false, 8498, 2).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // The focus change is reported to AppMethodBeat only after the superclass has handled it.
        AppMethodBeat.at(this, hasFocus);
    }
}
