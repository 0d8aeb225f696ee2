/*
 * Implements the security service on top of the native ISecurity bindings: getKeyBytes returns
 * getKey6, getKeyValue returns getKey5, and init runs the native environment check.
 */
package com.velvatra.android.security;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.security.securityservice.ISecurityService;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

/**
 * Registered under this ARouter path so that ARouter can resolve this class when SecurityService
 * asks for an ISecurityService.
 */
@Route(path = "/security/service")
public class SecurityServiceImpl implements ISecurityService {

    @Override
    public byte[] getKeyBytes() {
        // Each method first asks PatchDispatcher; when the result is marked supported, that result
        // replaces the native call.
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17807, 7);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }

        AppMethodBeat.i(11877);
        byte[] keyBytes = ISecurity.getKey6();
        AppMethodBeat.o(11877);
        return keyBytes;

    }

    @Override
    public long getKeyValue() {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17807, 6);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }

        AppMethodBeat.i(11875);
        long keyValue = ISecurity.getKey5();
        AppMethodBeat.o(11875);
        return keyValue;

    }

    @Override
    public void init(Context context) {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, this, false, 17807, 17);
        if (patchResult.isSupported) {
            return;
        }

        AppMethodBeat.i(11894);
        // The debug flag comes from EnvironmentService and is passed to the native check together
        // with the context.
        ISecurity.checkEnvironment(context, EnvironmentService.getInstance().isDebug());
        AppMethodBeat.o(11894);

    }
}
