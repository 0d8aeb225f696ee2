/*
 * Defines a binder interface through which a caller reaches the main process. A caller can
 * register a web-process callback, add or remove account listeners, register a death recipient,
 * and dispatch named events with an optional web-process callback. Stub is the receiving side: it
 * turns each transaction code from 1 to 6 into a call on the matching abstract method, which a
 * subclass implements. Proxy is the sending side: it writes the same fields into a parcel and
 * sends them with the same code, so Proxy writes and onTransact reads must stay in the same order.
 * Stub.asInterface chooses between the local object and a Proxy, and Default implements every call
 * as a no-op.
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

/**
 * Callback arguments cross the process boundary as binder objects, so the receiving side can later
 * call back into the sender's process through them.
 */
public interface IEventInvokeMainProcess extends IInterface {
    void registerWebProcess(IEventInvokeWebProcess iEventInvokeWebProcess) throws RemoteException;

    void unregisterAccountListener(AccountChangeListener accountChangeListener) throws RemoteException;

    void registerAccountListener(AccountChangeListener accountChangeListener) throws RemoteException;

    void dispatchEventByName(String name, IEventInvokeWebProcess listener) throws RemoteException;

    void dispatchEvent(String name, String msg, IEventInvokeWebProcess listener) throws RemoteException;

    void registerDeathRecipient(IDeathRecipient iDeathRecipient) throws RemoteException;

    public static abstract class Stub extends Binder implements IEventInvokeMainProcess {
        /**
         * Every Proxy call writes this token first and onTransact checks it with enforceInterface.
         * It is also the key used by queryLocalInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.velvatra.android.IEventInvokeMainProcess";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
            // instance; that is how asInterface recognises an in-process binder.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEventInvokeMainProcess asInterface(IBinder obj) {
            // The call is first offered to PatchDispatcher. If the returned PatchResult has
            // isSupported set, its result is returned as is and none of the code below runs.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 13882, 0);
            if (result.isSupported) {
                return (IEventInvokeMainProcess) result.result;
            }
            // A null binder, such as a callback the sender left out, maps to a null interface
            // rather than to a Proxy.
            if (obj == null) {
                return null;
            }
            // If the binder belongs to this process and was attached under DESCRIPTOR, the object
            // itself is returned and calls skip parceling entirely. Otherwise it is wrapped in a
            // Proxy that sends transactions.
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IEventInvokeMainProcess)) {
                IEventInvokeMainProcess proxy = new Proxy(obj);
                return proxy;
            }
            IEventInvokeMainProcess iEventInvokeMainProcess = (IEventInvokeMainProcess) queryLocalInterface;
            return iEventInvokeMainProcess;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The same PatchDispatcher check as in asInterface; here the boxed Boolean result
            // decides whether the transaction counts as handled.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)},
                    this, false, 13882, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION. Answering it with the
            // descriptor lets the other side ask which interface this binder implements.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case checks the interface token, then reads the arguments in the order the
            // matching Proxy method wrote them. It then calls the implementation and writes the
            // no-exception header that the Proxy's readException consumes.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so name is read first, then msg,
                    // then the binder. This matches the Proxy's write order.
                    dispatchEvent(data.readString(), data.readString(), IEventInvokeWebProcess.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    registerWebProcess(IEventInvokeWebProcess.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    registerAccountListener(AccountChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterAccountListener(AccountChangeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    registerDeathRecipient(IDeathRecipient.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    dispatchEventByName(data.readString(), IEventInvokeWebProcess.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Codes not listed are passed to Binder.onTransact. Where that returns false, the
                // sending Proxy's transact also returns false.
                default:
                    boolean onTransact = super.onTransact(code, data, reply, flags);
                    return onTransact;
            }
        }

        public static class Proxy implements IEventInvokeMainProcess {
            /**
             * Shared by every Proxy instance and read through Stub.getDefaultImpl. While it is
             * null, the fallback branch in each Proxy method is skipped.
             */
            public static IEventInvokeMainProcess defaultImpl;
            /**
             * Binder of the receiving Stub; every call goes out through its transact.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.velvatra.android.IEventInvokeMainProcess
            public void dispatchEvent(String name, String msg, IEventInvokeWebProcess listener) throws RemoteException {
                // If PatchDispatcher reports the call as supported, the method returns without
                // sending anything.
                if (PatchDispatcher.dispatch(new Object[]{name, msg, listener}, this, false, 13881, 0).isSupported) {
                    return;
                }
                // AppMethodBeat.i here and AppMethodBeat.o in finally take the same number, 51272.
                // Because o sits in finally, it runs on every exit after i, including when
                // transact throws.
                AppMethodBeat.i(51272);
                // Both parcels are obtained from Parcel's pool and recycled in finally, so neither
                // may be kept or used after the method returns.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(msg);
                    // A null listener is sent as a null binder, which the receiver's asInterface
                    // turns back into null.
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // If transact returns false and a default implementation is set, the call is
                    // replayed on that object in this process. In every other case readException
                    // runs, and it rethrows any exception the receiver wrote into the reply.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().dispatchEvent(name, msg, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51272);
                }
            }

            @Override // com.velvatra.android.IEventInvokeMainProcess
            public void registerWebProcess(IEventInvokeWebProcess listener) throws RemoteException {
                // Same flow as dispatchEvent, but the only argument is the callback binder, sent
                // with code 2.
                if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 13881, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(51275);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    if (this.remote.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerWebProcess(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51275);
                }
            }

            @Override // com.velvatra.android.IEventInvokeMainProcess
            public void registerAccountListener(AccountChangeListener listener) throws RemoteException {
                // Sends the listener's binder with code 3; onTransact rebuilds it with
                // AccountChangeListener.Stub.asInterface.
                if (PatchDispatcher.dispatch(new Object[]{listener}, this, false, 13881, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(51277);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    if (this.remote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerAccountListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51277);
                }
            }

            @Override // com.velvatra.android.IEventInvokeMainProcess
            public void unregisterAccountListener(AccountChangeListener listener) throws RemoteException {
                // Sends code 4 with the listener encoded as a binder, the same encoding
                // registerAccountListener uses with code 3.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // The same fallback rule as the other calls: only a false transact combined
                    // with a non-null default implementation reaches the local replay below.
                    if (this.remote.transact(4, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().unregisterAccountListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.velvatra.android.IEventInvokeMainProcess
            public void registerDeathRecipient(IDeathRecipient iDeathRecipient) throws RemoteException {
                // Sends code 5. The order of parcel setup, transact and recycling matches the
                // other Proxy methods.
                if (PatchDispatcher.dispatch(new Object[]{iDeathRecipient}, this, false, 13881, 4).isSupported) {
                    return;
                }
                AppMethodBeat.i(51282);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    IBinder iBinder = null;
                    if (iDeathRecipient != null) {
                        iBinder = iDeathRecipient.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    if (this.remote.transact(5, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().registerDeathRecipient(iDeathRecipient);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51282);
                }
            }

            @Override // com.velvatra.android.IEventInvokeMainProcess
            public void dispatchEventByName(String name, IEventInvokeWebProcess listener) throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{name, listener}, this, false, 13881, 5).isSupported) {
                    return;
                }
                AppMethodBeat.i(51285);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The name is written before the binder because onTransact reads code 6 in
                    // that order.
                    _data.writeString(name);
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    if (this.remote.transact(6, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().dispatchEventByName(name, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51285);
                }
            }
        }

        /**
         * Returns the shared Proxy.defaultImpl, which may be null. Each Proxy method checks for
         * null before calling it.
         */
        public static IEventInvokeMainProcess getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * Every method does nothing and asBinder returns null, so this object has no binder that could
     * be sent to another process.
     */
    public static class Default implements IEventInvokeMainProcess {
        @Override // com.velvatra.android.IEventInvokeMainProcess
        public void dispatchEvent(String name, String msg, IEventInvokeWebProcess listener) throws RemoteException {
        }

        public void registerWebProcess(IEventInvokeWebProcess listener) throws RemoteException {
        }

        public void registerAccountListener(AccountChangeListener listener) throws RemoteException {
        }

        public void unregisterAccountListener(AccountChangeListener listener) throws RemoteException {
        }

        public void registerDeathRecipient(IDeathRecipient iDeathRecipient) throws RemoteException {
        }

        public void dispatchEventByName(String name, IEventInvokeWebProcess listener) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
