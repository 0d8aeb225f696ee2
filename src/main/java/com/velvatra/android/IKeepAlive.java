/*
 * Defines a binder interface with one argument-free call, keepAlive, carried as transaction code
 * 1. The Proxy sends only the interface token. The Stub checks that token, calls the subclass's
 * keepAlive and writes an empty-exception reply. asInterface chooses between the local object and
 * a Proxy in the same way as the event interfaces.
 */
package com.velvatra.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public interface IKeepAlive extends IInterface {
    void keepAlive() throws RemoteException;

    public static abstract class Stub extends Binder implements IKeepAlive {
        /**
         * The only data the Proxy writes; the Stub's enforceInterface rejects a transaction that
         * carries a different token.
         */
        private static final String DESCRIPTOR = "com.velvatra.android.IKeepAlive";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeepAlive asInterface(IBinder obj) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 13888, 0);
            if (result.isSupported) {
                return (IKeepAlive) result.result;
            }
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or one attached under a different interface, gets a
            // Proxy. A local Stub is returned as itself.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IKeepAlive)) {
                IKeepAlive proxy = new Proxy(obj);
                return proxy;
            }
            IKeepAlive iKeepAlive = (IKeepAlive) queryLocalInterface;
            return iKeepAlive;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)},
                    this, false, 13888, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Answers IBinder.INTERFACE_TRANSACTION with the descriptor. Codes other than 1 go to
            // Binder.onTransact.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != 1) {
                boolean onTransact = super.onTransact(code, data, reply, flags);
                return onTransact;
            } else {
                data.enforceInterface(DESCRIPTOR);
                // keepAlive returns before writeNoException, so the caller's transact waits for
                // the implementation to finish.
                keepAlive();
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements IKeepAlive {
            public static IKeepAlive defaultImpl;
            public IBinder remote;

            public Proxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.velvatra.android.IKeepAlive
            public void keepAlive() throws RemoteException {
                // The empty argument array is passed because keepAlive has no parameters; a
                // supported result skips the transaction.
                if (PatchDispatcher.dispatch(new Object[0], this, false, 13887, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(51325);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // If transact returns false and a default implementation is set, keepAlive
                    // runs on that object locally. Otherwise readException surfaces any exception
                    // the receiver reported.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().keepAlive();
                } finally {
                    // Both pooled parcels are recycled on every exit, and AppMethodBeat.o pairs
                    // with the i call above using 51325.
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51325);
                }
            }
        }

        /**
         * May return null; keepAlive checks for null before using the result.
         */
        public static IKeepAlive getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * keepAlive does nothing and asBinder returns null.
     */
    public static class Default implements IKeepAlive {
        public IBinder asBinder() {
            return null;
        }

        @Override // com.velvatra.android.IKeepAlive
        public void keepAlive() throws RemoteException {
        }
    }
}
