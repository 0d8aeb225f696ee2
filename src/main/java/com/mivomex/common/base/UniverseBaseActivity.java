/*
 * Activity base whose teardown hands its callback map to HostMemUtil for release, then runs the
 * parent teardown, then applies MemLeakUtil's input-method leak handling to itself.
 */
package com.mivomex.common.base;

import com.mivomex.common.util.fix.HostMemUtil;
import com.mivomex.common.util.fix.MemLeakUtil;
import com.elralix.ui.base.BaseAppCompatActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class UniverseBaseActivity extends BaseAppCompatActivity implements HostMemUtil.HostMemCallback {

    /**
     * Public map of callbacks keyed by string; onDestroy passes the whole map to
     * HostMemUtil.releaseCallbacks before the parent teardown runs.
     */
    public final HashMap<String, Function0<Unit>> pendingCallbacks = new HashMap<>();

    @Override
    public void onDestroy() {
        HostMemUtil.INSTANCE.releaseCallbacks(pendingCallbacks);
        super.onDestroy();
        MemLeakUtil.INSTANCE.fixInputMethodLeak(this);
    }
}
