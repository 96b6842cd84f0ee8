/*
 * Defines a binder interface with one call, addEvent(String), in the standard aidl shape. Stub is
 * the service side: it unpacks incoming transactions and calls addEvent. Proxy is the client side:
 * it writes the string into a parcel and sends it. asInterface returns the local object when the
 * binder lives in the same process, otherwise it wraps the binder in a Proxy.
 */
package com.pelvivia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Written by hand in the form the aidl tool gives for:
 * interface IWlbService { void addEvent(String remoteEvent); }
 */
public interface IWlbService extends IInterface {
    void addEvent(String remoteEvent) throws RemoteException;

    abstract class Stub extends Binder implements IWlbService {
        /**
         * The interface token Proxy writes and Stub checks; both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.pelvivia.IWlbService";
        /**
         * The first user transaction code. Proxy sends it and onTransact matches on it.
         */
        static final int TRANSACTION_addEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null rather than a Proxy around nothing.
         */
        public static IWlbService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process, queryLocalInterface finds the Stub registered by
            // attachInterface, so calls skip parceling.
            if (local instanceof IWlbService) return (IWlbService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The framework's descriptor query, answered with this interface's token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_addEvent) {
                // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                addEvent(data.readString());
                // Marks a normal return, which Proxy's readException then reads.
                reply.writeNoException();
                return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWlbService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void addEvent(String remoteEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(remoteEvent);
                    // Flags 0 make the call synchronous: it blocks until the service has handled
                    // the event.
                    mRemote.transact(TRANSACTION_addEvent, data, reply, 0);
                    // Rethrows on this side an exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
