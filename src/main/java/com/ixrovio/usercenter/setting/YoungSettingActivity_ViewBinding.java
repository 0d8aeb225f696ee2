/*
 * Fills each view field of a YoungSettingActivity by looking up its id in the given source view
 * and casting it to the field's type. unbind later sets all of those fields and the target
 * reference back to null. The target reference doubles as the bound/unbound flag, so a second
 * unbind is rejected with an exception.
 */
package com.ixrovio.usercenter.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class YoungSettingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. A null value means the bindings were already cleared.
     */
    public YoungSettingActivity target;

    @UiThread
    public YoungSettingActivity_ViewBinding(YoungSettingActivity target, View source) {
        AppMethodBeat.i(74497);
        this.target = target;

        // The quoted field text only names the field in the error ButterKnife raises when the id
        // is missing from the layout or the view has a different type.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.settingToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        target.spAccountSafe = Utils.findRequiredViewAsType(source, R.id.spAccountSafe, "field 'spAccountSafe'", SingleListItemView.class);
        target.spYouthModel = Utils.findRequiredViewAsType(source, R.id.spYouthModel, "field 'spYouthModel'", SingleListItemView.class);
        target.spUserAgreement = Utils.findRequiredViewAsType(source, R.id.spUserAgreement, "field 'spUserAgreement'", SingleListItemView.class);
        target.spUserSecret = Utils.findRequiredViewAsType(source, R.id.spUserSecret, "field 'spUserSecret'", SingleListItemView.class);
        target.stClearCache = Utils.findRequiredViewAsType(source, R.id.stClearCache, "field 'stClearCache'", SingleListItemView.class);
        target.slAboutUs = Utils.findRequiredViewAsType(source, R.id.slAboutUs, "field 'slAboutUs'", SingleListItemView.class);
        target.personalInfoCollect = Utils.findRequiredViewAsType(source, R.id.personalInfoCollect, "field 'personalInfoCollect'", SingleListItemView.class);
        target.thirdCollect = Utils.findRequiredViewAsType(source, R.id.thirdCollect, "field 'thirdCollect'", SingleListItemView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
        AppMethodBeat.o(74497);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When the dispatcher handles the call, nothing is cleared and the target stays bound.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8660, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(74499);
        YoungSettingActivity target = this.target;
        // A repeated unbind fails here with IllegalStateException.
        if (target == null) {
            AppMethodBeat.o(74499);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are nulled, so a later call hits the
        // check above.
        this.target = null;

        target.luxToolbar = null;
        target.spAccountSafe = null;
        target.spYouthModel = null;
        target.spUserAgreement = null;
        target.spUserSecret = null;
        target.stClearCache = null;
        target.slAboutUs = null;
        target.personalInfoCollect = null;
        target.thirdCollect = null;
        target.tvVersion = null;
        target.tvLogout = null;
        AppMethodBeat.o(74499);
    }
}
