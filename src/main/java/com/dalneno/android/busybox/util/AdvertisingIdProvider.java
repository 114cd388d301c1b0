/*
 * Reads the Google advertising id by binding to the Play services advertising id service and
 * calling it with raw Binder parcels. getAdvertisingId binds, then waits on the Connection's latch
 * until onServiceConnected hands over the binder. It then makes one transaction. Once the bind has
 * succeeded, it unbinds whether the call succeeds or fails. The single shared instance keeps only
 * the application context.
 */
package com.dalneno.android.busybox.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from Google Play services' advertising id service, bound
 * directly (the Play services library is not part of the app). Blocks: call it off the main
 * thread.
 */
public class AdvertisingIdProvider {

    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";

    private static final String SERVICE_PACKAGE = "com.google.android.gms";

    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private static final int TRANSACTION_GET_ID = 1;

    private static AdvertisingIdProvider instance;

    private final Context context;

    private AdvertisingIdProvider(Context context) {
        // The application context outlives any activity passed in, so the singleton holds on to no
        // screen.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdvertisingIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingIdProvider(context);
        }
        return instance;
    }

    /**
     * The advertising id; fails when Play services is missing or does not answer within 10 s.
     */
    public String getAdvertisingId() throws Exception {
        Connection connection = new Connection();
        Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        // False means no service matched the intent, so there is no connection to wait for.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services is not available");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // await returns false when 10 s pass with no connection; binder is also checked in
            // case the service handed over is null.
            if (!connection.connected.await(10, TimeUnit.SECONDS) || connection.binder == null) {
                throw new IOException("no answer from the advertising id service");
            }
            // The interface token must come first in the request parcel so the service accepts the
            // call as this interface.
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            connection.binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before the id string is
            // read.
            reply.readException();
            return reply.readString();
        } finally {
            // Runs on both success and failure: both parcels are recycled and the binding is
            // released.
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }

    private static class Connection implements ServiceConnection {
        /**
         * The calling thread waits on this latch while onServiceConnected arrives on the main
         * thread, so calling from the main thread would block until the timeout.
         */
        final CountDownLatch connected = new CountDownLatch(1);
        volatile IBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
