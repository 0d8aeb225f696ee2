/*
 * Binder interface for login and logout notifications across processes, following the standard
 * AIDL Stub/Proxy pattern. Stub is the receiving side: onTransact checks the interface token and
 * calls onLogin or onLogout on the subclass. Proxy is the sending side: it writes the token, sends
 * the matching transaction code and reads back any exception. asInterface chooses between the two.
 * It returns the local object when the binder lives in this process and a Proxy otherwise.
 */
package com.velvatra.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * description:用作监听帐号切换事件
 */
public interface AccountChangeListener extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements AccountChangeListener {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.velvatra.android.AccountChangeListener interface,
         * generating a proxy if needed.
         */
        public static AccountChangeListener asInterface(android.os.IBinder obj) {
            // A handled dispatch supplies the result before any binder lookup.
            PatchResult result = PatchDispatcher.dispatch(new Object[]{obj}, (Object) null, true, 13876, 0);
            if (result.isSupported) {
                return (AccountChangeListener) result.result;
            }
            if ((obj == null)) {
                return null;
            }
            // A non-null match means the binder is local, so calls then skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AccountChangeListener))) {
                return ((AccountChangeListener) iin);
            }
            // Remote binder: each call through this Proxy is marshaled with transact.
            return new Proxy(obj);
        }

        public static AccountChangeListener getDefaultImpl() {
            // Returns null until something assigns Proxy.sDefaultImpl; once it is set, Proxy falls
            // back to it whenever transact returns false.
            return Proxy.sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            // Kept for the switch below, whose cases write or verify this token.
            java.lang.String descriptor = DESCRIPTOR;
            PatchResult result = PatchDispatcher.dispatch(new Object[]{code, data, reply, flags}, this, false, 13876, 1);
            if (result.isSupported) {
                return (boolean) result.result;
            }
            switch (code) {
                // Answers the descriptor query with the token string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onLogin: {
                    // enforceInterface throws if the caller's token differs, so a parcel meant for
                    // another interface never reaches onLogin.
                    data.enforceInterface(descriptor);
                    this.onLogin();
                    // Marks success for the proxy, whose readException then returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLogout: {
                    data.enforceInterface(descriptor);
                    this.onLogout();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements AccountChangeListener {
            /**
             * The remote binder that this proxy's transactions go to.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Fallback used only when transact returns false and this field is non-null.
             */
            public static AccountChangeListener sDefaultImpl;

            @Override
            public void onLogin() throws android.os.RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{}, this, false, 13875, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(51237);
                // Both parcels come from a pool and are recycled in finally, even when transact
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token must equal DESCRIPTOR, or the stub's enforceInterface rejects the
                    // call.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onLogin, _data, _reply, 0);
                    // When transact returns false and a default is set, the call is routed
                    // locally; finally still recycles the parcels and records the exit beat.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onLogin();
                        return;
                    }
                    // Rethrows an exception written by the remote side; after writeNoException it
                    // returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51237);
                }
            }

            @Override
            public void onLogout() throws android.os.RemoteException {
                if (PatchDispatcher.dispatch(new Object[]{}, this, false, 13875, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(51240);
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence as onLogin, but with the logout transaction code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onLogout, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onLogout();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(51240);
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION; Proxy and the Stub switch must agree on each
         * method's number, or calls reach the wrong handler.
         */
        static final int TRANSACTION_onLogin = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onLogout = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Default no-op implementation.
     */
    class Default implements AccountChangeListener {
        @Override
        public void onLogin() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this default, so it cannot be sent across processes.
            return null;
        }

        @Override
        public void onLogout() throws RemoteException {
        }
    }

    /**
     * 登录
     */
    void onLogin() throws RemoteException;

    /**
     * 登出
     */
    void onLogout() throws RemoteException;

    /**
     * The interface token that Proxy writes and Stub checks; both sides must use the same string.
     */
    public static final java.lang.String DESCRIPTOR = "com.velvatra.android.AccountChangeListener";

}
