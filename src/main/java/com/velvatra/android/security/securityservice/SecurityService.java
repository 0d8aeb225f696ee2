/*
 * Process-wide front for ISecurityService: one lazily created instance forwards key requests to
 * the implementation that ARouter resolves for that interface. Callers use getInstance, then
 * getKeyBytes or getKeyValue, each of which first consults PatchDispatcher and otherwise calls the
 * delegate.
 */
package com.velvatra.android.security.securityservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class SecurityService implements ISecurityService {

    /**
     * Resolved once, when the singleton is built, so ARouter must already be initialised before
     * the first getInstance call.
     */
    public ISecurityService delegate;

    private SecurityService() {
        AppMethodBeat.i(77961);
        delegate = ARouter.getInstance().navigation(ISecurityService.class);
        AppMethodBeat.o(77961);
    }

    public static SecurityService getInstance() {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 17988, 0);
        if (patchResult.isSupported) {
            return (SecurityService) patchResult.result;
        }

        AppMethodBeat.i(77963);
        SecurityService instance = Inner.getInstance();
        AppMethodBeat.o(77963);
        return instance;

    }

    /**
     * Holder idiom: the JVM runs this static initializer, and so the private constructor, only
     * when Inner is first used, which makes creation lazy and thread-safe without locking.
     */
    public static class Inner {
        public static SecurityService instance;

        static {
            AppMethodBeat.i(77958);
            instance = new SecurityService();
            AppMethodBeat.o(77958);
        }

        public static SecurityService getInstance() {
            return instance;
        }
    }

    @Override
    public byte[] getKeyBytes() {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17988, 8);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }

        AppMethodBeat.i(77980);
        byte[] bytes = delegate.getKeyBytes();
        AppMethodBeat.o(77980);
        return bytes;

    }

    @Override
    public long getKeyValue() {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 17988, 7);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }

        AppMethodBeat.i(77978);
        long value = delegate.getKeyValue();
        AppMethodBeat.o(77978);
        return value;

    }

    /**
     * Does nothing and does not forward to the delegate, so calling init on this wrapper skips the
     * environment check done by SecurityServiceImpl.init.
     */
    @Override
    public void init(Context context) {

    }
}
