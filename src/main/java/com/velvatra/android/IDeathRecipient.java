/*
 * Binder interface that declares no methods of its own, built in the same Stub/Proxy shape as
 * AccountChangeListener. Stub answers only the descriptor query and passes every other code to
 * Binder, while Proxy only wraps the remote binder. A Stub object can therefore be passed to
 * another process as a plain binder and recovered there through asInterface, without any custom
 * transactions.
 */
package com.velvatra.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * description: 远程进程被杀事件客户端接口声明
 */
public interface IDeathRecipient extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IDeathRecipient {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers under DESCRIPTOR so asInterface in the same process returns this object
            // itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.velvatra.android.IDeathRecipient interface,
         * generating a proxy if needed.
         */
        public static IDeathRecipient asInterface(android.os.IBinder obj) {
            // A handled dispatch returns its result before the null check.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, (Object) null, true, 13879, 0);
            if (result.isSupported) {
                return (IDeathRecipient) result.result;
            }
            if ((obj == null)) {
                return null;
            }
            // A local match is returned as is; otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDeathRecipient))) {
                return ((IDeathRecipient) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // The dispatch runs before the switch, so a handled call skips even the descriptor
            // reply.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{code, data, reply, flags}, this, false, 13879, 1);
            if (result.isSupported) {
                return (boolean) result.result;
            }
            switch (code) {
                // The only code handled here; it replies with the token string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                default: {
                    // Every other code goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IDeathRecipient {
            /**
             * Proxy sends no transactions of its own; mRemote is held to be returned from
             * asBinder.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }
        }
    }

    /**
     * Default no-op implementation.
     */
    class Default implements IDeathRecipient {
        @Override
        public IBinder asBinder() {
            // No backing binder, so this default cannot cross processes.
            return null;
        }
    }

    //no transact
    public static final java.lang.String DESCRIPTOR = "com.velvatra.android.IDeathRecipient";
}
