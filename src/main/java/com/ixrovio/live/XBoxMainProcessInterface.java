/*
 * Defines the binder interface that carries game events across processes: start result, start
 * failure, state changes, player list, game callbacks and button clicks. A receiving process
 * extends Stub and implements the callbacks, and Stub.onTransact unpacks each incoming Parcel by
 * transaction code and calls the matching method. A sending process wraps the remote IBinder with
 * asInterface, which returns the local object in the same process and a Proxy otherwise. Each
 * Proxy method writes the interface token and its arguments in the order Stub reads them,
 * transacts and waits for the reply, then rethrows any exception the reply reports. Default
 * implements every callback as a no-op.
 */
package com.ixrovio.live;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * @describe 多进程通讯-aidl通讯类(也是包名路径) 暴露给mainprocess进程的接口
 */
public interface XBoxMainProcessInterface extends IInterface {
    void onStart(boolean success) throws RemoteException;

    void onStartFailure(String message) throws RemoteException;

    void onGameStateChanged(int state) throws RemoteException;

    void onPlayerList(String playerList) throws RemoteException;

    void onGameCallBack(int life, String msg) throws RemoteException;

    void onStartBtnClick() throws RemoteException;

    void onSugGamePlaying() throws RemoteException;

    void onSettlePageBtnClick(int maxActionCount) throws RemoteException;

    /**
     * Stub is the receiving side: an implementation subclasses it, and incoming transactions
     * arrive through onTransact on the binder thread that delivered them.
     */
    public abstract static class Stub extends Binder implements XBoxMainProcessInterface {
        /**
         * Every Proxy call writes this string as its interface token and onTransact checks it with
         * enforceInterface, which throws on a mismatch, so both processes must use the same text.
         */
        private static final String DESCRIPTOR = "com.ixrovio.live.XBoxMainProcessInterface";

        /**
         * These codes are the wire protocol: Proxy and onTransact must agree on each number, and
         * changing one side only routes the call to another method or to Binder's default
         * handling.
         */
        static final int TRANSACTION_onGameCallBack = 5;
        static final int TRANSACTION_onGameStateChanged = 3;
        static final int TRANSACTION_onPlayerList = 4;
        static final int TRANSACTION_onSettlePageBtnClick = 8;
        static final int TRANSACTION_onStart = 1;
        static final int TRANSACTION_onStartBtnClick = 6;
        static final int TRANSACTION_onStartFailure = 2;
        static final int TRANSACTION_onSugGamePlaying = 7;

        /**
         * attachInterface registers this object under DESCRIPTOR, which is what lets
         * queryLocalInterface in asInterface find it when caller and implementation share a
         * process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static XBoxMainProcessInterface asInterface(IBinder obj) {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 3287, 0);
            if (result.isSupported) {
                return (XBoxMainProcessInterface) result.result;
            }

            // A null binder gives a null interface rather than a Proxy with no remote.
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A local match is returned as is, so calls go straight to the implementation
                // without any Parcel; any other binder is wrapped in a new Proxy on each call.
                return iin instanceof XBoxMainProcessInterface ? (XBoxMainProcessInterface) iin : new Proxy(obj);
            }
        }

        /**
         * Returns the fallback shared by all Proxy instances; it is null until something assigns
         * Proxy.defaultImpl.
         */
        public static XBoxMainProcessInterface getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this,
                    false, 3287, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            switch (code) {
                case TRANSACTION_onStart:
                    // enforceInterface comes before every read because it consumes the token Proxy
                    // wrote first; without it the arguments would be read out of position.
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int reads as true, matching the 1 or 0 that Proxy.onStart
                    // writes.
                    boolean success = data.readInt() != 0;
                    this.onStart(success);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStartFailure:
                    data.enforceInterface(DESCRIPTOR);
                    String message = data.readString();
                    this.onStartFailure(message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGameStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    this.onGameStateChanged(state);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPlayerList:
                    data.enforceInterface(DESCRIPTOR);
                    String playerList = data.readString();
                    this.onPlayerList(playerList);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onGameCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match Proxy.onGameCallBack's write order: the int first,
                    // then the string.
                    int life = data.readInt();
                    String msg = data.readString();
                    this.onGameCallBack(life, msg);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStartBtnClick:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token; the reply holds only the no-exception header.
                    this.onStartBtnClick();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSugGamePlaying:
                    data.enforceInterface(DESCRIPTOR);
                    this.onSugGamePlaying();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSettlePageBtnClick:
                    data.enforceInterface(DESCRIPTOR);
                    int maxActionCount = data.readInt();
                    this.onSettlePageBtnClick(maxActionCount);
                    reply.writeNoException();
                    return true;
                // This code answers with DESCRIPTOR alone: it checks no token and writes no
                // exception header before the string.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes outside the table go to Binder's own onTransact instead of any
                    // callback here.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Proxy is the sending side: it holds the remote binder and turns each call into one
         * transaction with flags 0, so the caller waits for the remote method to return.
         */
        public static class Proxy implements XBoxMainProcessInterface {
            /**
             * Static, so one fallback is shared by every Proxy; it is consulted only when transact
             * returns false.
             */
            public static XBoxMainProcessInterface defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder means that asInterface on it yields another Proxy
                // for the same remote.
                return this.remote;
            }

            @Override
            public void onStart(boolean success) throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{new Boolean(success)}, this, false, 3286, 0).isSupported) {
                    return;
                }

                AppMethodBeat.i(13512);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    // When transact returns false, the call is redirected to the default
                    // implementation if one is set, and no reply is read; with no default set, the
                    // code falls through to readException.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onStart, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStart(success);
                        return;
                    }

                    // readException rethrows an exception that the Stub side reported; on success
                    // Stub wrote writeNoException, so this only consumes that header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    // The exit marker sits in finally so that it also closes on the
                    // default-implementation return and when an exception is thrown.
                    AppMethodBeat.o(13512);
                }
            }

            @Override
            public void onStartFailure(String message) throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 3286, 1).isSupported) {
                    return;
                }

                AppMethodBeat.i(13515);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null message is carried across and read back as null by readString on the
                    // Stub side.
                    _data.writeString(message);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onStartFailure, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStartFailure(message);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(13515);
                }
            }

            @Override
            public void onGameStateChanged(int state) throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(state)}, this, false, 3286, 2).isSupported) {
                    return;
                }

                AppMethodBeat.i(13519);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The state is sent as a raw int; Stub passes it on unchecked, so any range
                    // rules belong to the implementation.
                    _data.writeInt(state);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onGameStateChanged, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGameStateChanged(state);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(13519);
                }
            }

            @Override
            public void onPlayerList(String playerList) throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{playerList}, this, false, 3286, 3).isSupported) {
                    return;
                }

                AppMethodBeat.i(13524);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(playerList);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onPlayerList, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPlayerList(playerList);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(13524);

                }
            }

            @Override
            public void onGameCallBack(int life, String payLoad) throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(life), payLoad}, this, false, 3286, 4).isSupported) {
                    return;
                }

                AppMethodBeat.i(13528);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(life);
                    // The int is written before the string; reversing either side would make Stub
                    // read the payload as the life value.
                    _data.writeString(payLoad);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onGameCallBack, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGameCallBack(life, payLoad);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(13528);
                }
            }

            @Override
            public void onStartBtnClick() throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 3286, 5).isSupported) {
                    return;
                }

                AppMethodBeat.i(13531);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the interface token is written, because this callback carries no
                    // arguments.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onStartBtnClick, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStartBtnClick();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                    AppMethodBeat.o(13531);
                }
            }

            @Override
            public void onSugGamePlaying() throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 3286, 6).isSupported) {
                    return;
                }

                AppMethodBeat.i(13535);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onSugGamePlaying, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSugGamePlaying();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                    AppMethodBeat.o(13535);
                }
            }

            @Override
            public void onSettlePageBtnClick(int maxActionCount) throws RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{new Integer(maxActionCount)}, this, false, 3286, 7).isSupported) {
                    return;
                }

                AppMethodBeat.i(13540);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The count is passed unchanged; zero or negative values are not rejected on
                    // either side.
                    _data.writeInt(maxActionCount);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onSettlePageBtnClick, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSettlePageBtnClick(maxActionCount);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();

                    AppMethodBeat.o(13540);
                }
            }
        }
    }

    /**
     * Default does nothing for any callback and returns null from asBinder, so it has no binder
     * that could be transacted on or passed to asInterface.
     */
    class Default implements XBoxMainProcessInterface {
        @Override
        public void onStart(boolean success) throws RemoteException {
        }

        @Override
        public void onStartFailure(String message) throws RemoteException {
        }

        @Override
        public void onGameStateChanged(int state) throws RemoteException {
        }

        @Override
        public void onPlayerList(String playerList) throws RemoteException {
        }

        @Override
        public void onGameCallBack(int state, String payLoad) throws RemoteException {
        }

        @Override
        public void onStartBtnClick() throws RemoteException {
        }

        @Override
        public void onSugGamePlaying() throws RemoteException {
        }

        @Override
        public void onSettlePageBtnClick(int maxActionCount) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
