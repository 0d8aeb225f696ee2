/*
 * Carries a fixed set of game-container commands across Android Binder IPC. A caller turns an
 * IBinder into this interface with Stub.asInterface and gets either the local Stub object itself
 * or a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel, sends
 * them under a numbered transaction and reads back a possible exception. On the receiving side
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the matching
 * abstract method of a Stub subclass. Proxy methods and onTransact first ask PatchDispatcher and
 * skip their own body when it reports the call as supported, while Default supplies do-nothing
 * implementations.
 */
package com.ixrovio.streaming;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.Surface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerDataIPC;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * Binder interface through which the game container is controlled.
 */
public interface XBoxGameServerInterface extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements XBoxGameServerInterface
    {
        /**
         * Interface token that every Proxy call writes first and that enforceInterface checks in
         * onTransact; both ends must use the identical string or the stub rejects the call.
         */
        private static final String DESCRIPTOR = "com.ixrovio.streaming.XBoxGameServerInterface";
        /**
         * Transaction codes 1 to 10, one for each interface method. Proxy sends these same
         * constants and onTransact switches on them, so a number must not be reused or changed on
         * only one side of the binder.
         */
        static final int TRANSACTION_kickUser = 1;
        static final int TRANSACTION_sendSudMcd = 2;
        static final int TRANSACTION_notifyCaptainClickStart = 3;
        static final int TRANSACTION_dispatchTouchEvent = 4;
        static final int TRANSACTION_transferSurface = 5;
        static final int TRANSACTION_onLoadGame = 6;
        static final int TRANSACTION_reSelectGame = 7;
        static final int TRANSACTION_onGameEnd = 8;
        static final int TRANSACTION_onStreamDestroy = 9;
        static final int TRANSACTION_configPropsAnim = 10;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub()
        {
            // Registers this object as the local implementation for DESCRIPTOR. This is what lets
            // queryLocalInterface in asInterface return this object directly when caller and stub
            // share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an XBoxGameServerInterface interface,
         * generating a proxy if needed.
         */
        public static XBoxGameServerInterface asInterface(IBinder obj) {
            // PatchDispatcher is consulted before any other work. When its result reports
            // isSupported, that result is cast and returned in place of the lookup below, so the
            // null check and proxy creation are skipped.
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{obj}, null, true, 647, 0);
            if (patchResult.isSupported) {
                return (XBoxGameServerInterface) patchResult.result;
            }
            // A null binder gives a null interface rather than a Proxy wrapped around nothing.
            if ((obj==null)) {
                return null;
            }
            // A binder registered in this process by the Stub constructor is returned itself here,
            // so calls on it are direct method calls with no parceling.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof XBoxGameServerInterface))) {
                return ((XBoxGameServerInterface) iin);
            }
            // In any other case the binder is treated as remote and each call goes through a Proxy
            // that marshals it; each call to asInterface that reaches this line creates a fresh
            // Proxy.
            return new Proxy(obj);
        }

        /**
         * Returns the fallback implementation that Proxy methods call when transact reports the
         * code as unhandled; it is null until something assigns Proxy.sDefaultImpl.
         */
        public static XBoxGameServerInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // The code and flags are boxed for PatchDispatcher. When it reports isSupported, its
            // Boolean result becomes the return value and none of the cases below run.
            PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, false, 647, 1);
            if (patchResult.isSupported) {
                return ((Boolean) patchResult.result).booleanValue();
            }
            switch (code) {
                // Answers the framework's interface query by writing DESCRIPTOR into the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_kickUser: {
                    // Every case first checks the token the Proxy wrote, then reads the arguments
                    // in exactly the order the Proxy wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    kickUser(_arg0);
                    // writeNoException marks the reply as successful, so the Proxy's readException
                    // returns normally. An exception thrown by kickUser itself leaves onTransact
                    // before this line runs.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSudMcd: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // mcid is read before mcd, matching the order of the writes in
                    // Proxy.sendSudMcd; swapping the order on either side would silently exchange
                    // the two strings.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    sendSudMcd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyCaptainClickStart: {
                    data.enforceInterface(DESCRIPTOR);
                    notifyCaptainClickStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dispatchTouchEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    MotionEvent _arg0;
                    // An int flag comes before each parcelable. A value of 0 means the caller
                    // passed null and no object body follows, and any other value means a
                    // MotionEvent was written right after it, matching the 1 or 0 written in
                    // Proxy.dispatchTouchEvent.
                    if ((0!=data.readInt())) {
                        _arg0 = MotionEvent.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    dispatchTouchEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_transferSurface: {
                    data.enforceInterface(DESCRIPTOR);
                    Surface _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = Surface.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    transferSurface(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoadGame: {
                    data.enforceInterface(DESCRIPTOR);
                    XxqXboxContainerDataIPC _arg0;
                    // Uses the same null-flag convention for the container data;
                    // XxqXboxContainerDataIPC.CREATOR must read back exactly what its
                    // writeToParcel wrote.
                    if ((0!=data.readInt())) {
                        _arg0 = XxqXboxContainerDataIPC.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    onLoadGame(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reSelectGame: {
                    data.enforceInterface(DESCRIPTOR);
                    XxqXboxContainerDataIPC _arg0;
                    if ((0!=data.readInt())) {
                        _arg0 = XxqXboxContainerDataIPC.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    reSelectGame(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGameEnd: {
                    data.enforceInterface(DESCRIPTOR);
                    onGameEnd();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStreamDestroy: {
                    data.enforceInterface(DESCRIPTOR);
                    onStreamDestroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_configPropsAnim: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    configPropsAnim(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder.onTransact, which handles the framework's own codes
                // and returns false for the rest. That false is what makes a Proxy fall back to
                // the default implementation.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that wraps a remote binder. Each method follows the same
         * sequence: patch check, tracing start, parcel writing, transact, optional fallback,
         * exception check and cleanup.
         */
        public static class Proxy implements XBoxGameServerInterface
        {
            /**
             * Fallback implementation shared by all Proxy instances and read through
             * Stub.getDefaultImpl; it is used only when a transaction returns false.
             */
            public static XBoxGameServerInterface sDefaultImpl;
            /**
             * The binder that every transaction is sent to and that asBinder returns.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void kickUser(String userId) throws RemoteException
            {
                // When PatchDispatcher reports the call as supported, the method returns before
                // AppMethodBeat.i and before obtaining any parcels. As a result no matching
                // AppMethodBeat.o runs and nothing needs recycling.
                if (PatchDispatcher.dispatch(new Object[]{userId}, this, false, 646, 0).isSupported) {
                    return;
                }
                // AppMethodBeat.i pairs with AppMethodBeat.o in the finally block and uses the
                // same number. The pair stays balanced on normal return, on the fallback return
                // and when an exception is thrown.
                AppMethodBeat.i(49061);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written before any argument because enforceInterface in
                    // onTransact reads it first.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    // Flag 0 makes this a two-way call that blocks until the stub has run and
                    // filled _reply. That is why readException below can see an exception raised
                    // on the remote side.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_kickUser, _data, _reply, 0);
                    // transact returns false when the receiving side did not handle the code. Only
                    // then, and only if a default implementation is set, the call is repeated on
                    // that implementation. The finally block still recycles both parcels on this
                    // early return.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().kickUser(userId);
                        return;
                    }
                    // Rethrows an exception that the stub wrote into the reply; after
                    // writeNoException on the remote side it returns without effect.
                    _reply.readException();
                }
                finally {
                    // Both parcels come from Parcel.obtain and are handed back here whatever the
                    // outcome, so neither may be touched after this method returns.
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49061);
                }
            }

            @Override
            public void sendSudMcd(String mcid, String mcd) throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[]{mcid, mcd}, this, false, 646, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(49063);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mcid is written before mcd, the order in which the sendSudMcd case of
                    // onTransact reads them.
                    _data.writeString(mcid);
                    _data.writeString(mcd);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sendSudMcd, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendSudMcd(mcid, mcd);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49063);
                }
            }

            @Override
            public void notifyCaptainClickStart() throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 646, 2).isSupported) {
                    return;
                }
                AppMethodBeat.i(49065);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // There are no arguments, so only the interface token is sent.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_notifyCaptainClickStart, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyCaptainClickStart();
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49065);
                }
            }

            @Override
            public void dispatchTouchEvent(MotionEvent motionEvent) throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[]{motionEvent}, this, false, 646, 3).isSupported) {
                    return;
                }
                AppMethodBeat.i(49068);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the event, or only 0 for null, so the stub can tell a
                    // missing event from a present one before reading further.
                    if ((motionEvent!=null)) {
                        _data.writeInt(1);
                        motionEvent.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_dispatchTouchEvent, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().dispatchTouchEvent(motionEvent);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49068);
                }
            }

            @Override
            public void transferSurface(Surface surface) throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[]{surface}, this, false, 646, 4).isSupported) {
                    return;
                }
                AppMethodBeat.i(49070);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The Surface uses the same 1 or 0 prefix that the transferSurface case of
                    // onTransact checks before calling Surface.CREATOR.
                    if ((surface!=null)) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_transferSurface, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().transferSurface(surface);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49070);
                }
            }

            @Override
            public void onLoadGame(XxqXboxContainerDataIPC xxqGameIPCContainerData) throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[]{xxqGameIPCContainerData}, this, false, 646, 5).isSupported) {
                    return;
                }
                AppMethodBeat.i(49072);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The container data writes its own fields after a 1 flag, or only 0 is sent
                    // for null, matching the read in the onLoadGame case of onTransact.
                    if ((xxqGameIPCContainerData!=null)) {
                        _data.writeInt(1);
                        xxqGameIPCContainerData.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onLoadGame, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onLoadGame(xxqGameIPCContainerData);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49072);
                }
            }

            @Override
            public void reSelectGame(XxqXboxContainerDataIPC xxqGameIPCContainerData) throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[]{xxqGameIPCContainerData}, this, false, 646, 6).isSupported) {
                    return;
                }
                AppMethodBeat.i(49074);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same encoding as onLoadGame, under a different transaction code, so
                    // the receiver tells the two calls apart only by that code.
                    if ((xxqGameIPCContainerData!=null)) {
                        _data.writeInt(1);
                        xxqGameIPCContainerData.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_reSelectGame, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reSelectGame(xxqGameIPCContainerData);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49074);
                }
            }

            @Override
            public void onGameEnd() throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 646, 7).isSupported) {
                    return;
                }
                AppMethodBeat.i(49076);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // onGameEnd carries nothing beyond the token but still waits for the reply, so
                    // a remote exception still reaches the caller through readException.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onGameEnd, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onGameEnd();
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49076);
                }
            }

            @Override
            public void onStreamDestroy() throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 646, 8).isSupported) {
                    return;
                }
                AppMethodBeat.i(49077);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like onGameEnd, this sends only the token and blocks until the receiving
                    // side has finished onStreamDestroy.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onStreamDestroy, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStreamDestroy();
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49077);
                }
            }

            @Override
            public void configPropsAnim(String uids) throws RemoteException
            {
                if (PatchDispatcher.dispatch(new Object[]{uids}, this, false, 646, 9).isSupported) {
                    return;
                }
                AppMethodBeat.i(49078);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // uids is sent as a single string, possibly null, and read back with
                    // readString in the configPropsAnim case.
                    _data.writeString(uids);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_configPropsAnim, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().configPropsAnim(uids);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(49078);
                }
            }
        }
    }

    /**
     * Every implementation must provide these methods. Stub subclasses implement them on the
     * receiving side, and Proxy forwards each one as the transaction with the matching code.
     */
    public void kickUser(String userId) throws RemoteException;
    public void sendSudMcd(String mcid, String mcd) throws RemoteException;
    public void notifyCaptainClickStart() throws RemoteException;
    /**
     * dispatchTouchEvent and transferSurface accept null, which travels as a 0 flag and reaches
     * the receiver as null.
     */
    public void dispatchTouchEvent(MotionEvent motionEvent) throws RemoteException;
    public void transferSurface(Surface surface) throws RemoteException;
    /**
     * onLoadGame and reSelectGame take the same parcelable type and differ only in their
     * transaction codes, 6 and 7.
     */
    public void onLoadGame(XxqXboxContainerDataIPC xxqGameIPCContainerData) throws RemoteException;
    public void reSelectGame(XxqXboxContainerDataIPC xxqGameIPCContainerData) throws RemoteException;
    public void onGameEnd() throws RemoteException;
    public void onStreamDestroy() throws RemoteException;
    public void configPropsAnim(String uids) throws RemoteException;

    /**
     * No-op implementation whose methods all return immediately without throwing.
     */
    public static class Default implements XBoxGameServerInterface
    {
        @Override
        public void kickUser(String userId) throws RemoteException {
        }

        @Override
        public void sendSudMcd(String mcid, String mcd) throws RemoteException {
        }

        @Override
        public void notifyCaptainClickStart() throws RemoteException {
        }

        @Override
        public void dispatchTouchEvent(MotionEvent motionEvent) throws RemoteException {
        }

        @Override
        public void transferSurface(Surface surface) throws RemoteException {
        }

        @Override
        public void onLoadGame(XxqXboxContainerDataIPC xxqGameIPCContainerData) throws RemoteException {
        }

        @Override
        public void reSelectGame(XxqXboxContainerDataIPC xxqGameIPCContainerData) throws RemoteException {
        }

        @Override
        public void onGameEnd() throws RemoteException {
        }

        @Override
        public void onStreamDestroy() throws RemoteException {
        }

        @Override
        public void configPropsAnim(String uids) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Returns null because no binder backs this object; passing this result to asInterface
            // yields null.
            return null;
        }
    }
}
