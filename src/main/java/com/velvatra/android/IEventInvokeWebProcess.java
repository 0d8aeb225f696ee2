/*
 * Defines a one-call binder interface, notifyEvent(name, msg), which delivers a named event and
 * its message to the object behind the binder. Stub turns transaction code 1 into notifyEvent on a
 * subclass, and Proxy writes the two strings in the same order before sending. asInterface returns
 * the local object for an in-process binder and a Proxy otherwise. IEventInvokeMainProcess takes
 * this interface as the callback argument of registerWebProcess, dispatchEvent and
 * dispatchEventByName.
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

public interface IEventInvokeWebProcess extends IInterface {
    void notifyEvent(String name, String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IEventInvokeWebProcess {
        /**
         * The token written by Proxy.notifyEvent and checked in onTransact; it is also the
         * queryLocalInterface key.
         */
        private static final String DESCRIPTOR = "com.velvatra.android.IEventInvokeWebProcess";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEventInvokeWebProcess asInterface(IBinder obj) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 13885, 0);
            if (result.isSupported) {
                return (IEventInvokeWebProcess) result.result;
            }
            // A null binder gives a null interface, which is how an omitted callback from the
            // main-process interface arrives.
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            // An in-process Stub is returned directly, so notifyEvent runs as an ordinary method
            // call; any other binder is wrapped in a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEventInvokeWebProcess)) {
                IEventInvokeWebProcess proxy = new Proxy(obj);
                return proxy;
            }
            IEventInvokeWebProcess iEventInvokeWebProcess = (IEventInvokeWebProcess) queryLocalInterface;
            return iEventInvokeWebProcess;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)},
                    this, false, 13885, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Handles IBinder.INTERFACE_TRANSACTION by writing the descriptor; any code other than
            // 1 is left to Binder.onTransact.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != 1) {
                boolean onTransact = super.onTransact(code, data, reply, flags);
                return onTransact;
            } else {
                data.enforceInterface(DESCRIPTOR);
                // name is read before msg, matching the write order in Proxy.notifyEvent; swapping
                // either side would swap the two values.
                notifyEvent(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements IEventInvokeWebProcess {
            /**
             * Fallback shared by all Proxy instances; used only when transact returns false.
             */
            public static IEventInvokeWebProcess defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.velvatra.android.IEventInvokeWebProcess
            public void notifyEvent(String name, String msg) throws RemoteException {
                // A supported PatchDispatcher result skips the transaction entirely.
                if (PatchDispatcher.dispatch(new Object[]{name, msg}, this, false, 13884, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(51309);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(msg);
                    // On a false transact with a default implementation set, notifyEvent is
                    // replayed on that object. Otherwise readException rethrows any exception
                    // recorded in the reply.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().notifyEvent(name, msg);
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51309);
                }
            }
        }

        public static IEventInvokeWebProcess getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * Does nothing on notifyEvent and has no binder, since asBinder returns null.
     */
    public static class Default implements IEventInvokeWebProcess {
        public IBinder asBinder() {
            return null;
        }

        @Override // com.velvatra.android.IEventInvokeWebProcess
        public void notifyEvent(String name, String msg) throws RemoteException {
        }
    }
}
