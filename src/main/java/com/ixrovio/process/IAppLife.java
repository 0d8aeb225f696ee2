/*
 * Declares a Binder interface whose Stub registers itself under its descriptor string and answers
 * incoming transactions. A dispatcher hook may answer first. Otherwise one transaction code gets
 * the descriptor written to the reply, and every other code goes to Binder's default handling.
 * Proxy returns the remote binder held in its public field, and Default returns no binder at all.
 */
package com.ixrovio.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public interface IAppLife extends IInterface {
    public abstract static class Stub extends Binder implements com.ixrovio.process.IAppLife {
        public Stub() {
            // Linking the descriptor here lets an in-process lookup with the same string find this
            // object.
            this.attachInterface(this, "com.ixrovio.process.IAppLife");
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            PatchResult result;
            // If the dispatcher reports isSupported, its boxed boolean replaces all handling
            // below.
            if ((result = PatchDispatcher.dispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, false, 71, 1)).isSupported) {
                return (boolean) result.result;
            }
            // Only this code is answered locally, by writing the descriptor string into the reply.
            if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString("com.ixrovio.process.IAppLife");
            return true;
        }

        public static class Proxy implements com.ixrovio.process.IAppLife {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

    class Default implements com.ixrovio.process.IAppLife
    {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
