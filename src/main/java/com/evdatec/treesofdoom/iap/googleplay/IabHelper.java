/*
 * Binds the Play Store's billing service and reports to an OnIabSetupFinishedListener whether
 * in-app items are supported. The listener runs at once if no service matches the bind intent;
 * otherwise it runs from onServiceConnected. The connected service is kept in m_service, which
 * queryInventoryAsync reads to fetch and log owned items on a new thread, and dispose unbinds and
 * drops it. The order is startSetup, a successful setup callback, then queries, and dispose last.
 */
package com.evdatec.treesofdoom.iap.googleplay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3). startSetup binds the service and
 * reports whether in-app billing is supported; queryInventoryAsync then asks for the SKUs owned.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Used in place of a service response when the remote call throws.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;

    private static final int kApiVersion = 3;
    private static final String kItemTypeInApp = "inapp";
    private static final String kResponseCode = "RESPONSE_CODE";
    private static final String kOwnedItemList = "INAPP_PURCHASE_ITEM_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    private final Context m_context;
    private IInAppBillingService m_service = null;
    private ServiceConnection m_serviceConnection = null;

    public IabHelper(Context context, Activity activity, String publicKey) {
        // The application context is kept, so the binding belongs to the application rather than
        // to the calling activity.
        m_context = context.getApplicationContext();
    }

    /**
     * Reports a failure at once when no billing service is installed.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // queryIntentServices lists the services that would answer the bind intent; an empty list
        // means the billing app is absent, and setup fails without binding.
        List<ResolveInfo> services = m_context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty()) {
            // The listener runs synchronously here, before startSetup returns, with response 3.
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }

        // The connection is kept so that dispose can unbind it.
        m_serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Connection callbacks arrive on the main thread; the proxy is stored before the
                // listener runs, so queries started from the listener can use it.
                m_service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // 0 means in-app items of API version 3 are supported; any other code, or
                    // -1001 after a RemoteException, reaches the listener as a failure.
                    response = m_service.isBillingSupported(kApiVersion, m_context.getPackageName(), kItemTypeInApp);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "In-app billing is not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A dropped connection clears the service, but the binding itself stays until
                // dispose.
                m_service = null;
            }
        };
        m_context.bindService(serviceIntent, m_serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Asks the service for the owned SKUs on a background thread. Runs only after setup succeeded.
     */
    public void queryInventoryAsync() {
        // The field is read once on the calling thread, so the worker uses that value even if a
        // disconnect clears the field in the meantime.
        final IInAppBillingService service = m_service;
        final String packageName = m_context.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null continuation token asks for the first page of owned items; only that
                    // page is read.
                    Bundle owned = service.getPurchases(kApiVersion, packageName, kItemTypeInApp, null);
                    // The bundle carries the response under RESPONSE_CODE; the owned list is read
                    // only when that code is 0.
                    int response = owned.getInt(kResponseCode);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        Log.d(TAG, "Inventory query finished, owned: " + owned.getStringArrayList(kOwnedItemList));
                    } else {
                        Log.d(TAG, "Inventory query failed, response: " + response);
                    }
                } catch (RemoteException e) {
                    Log.d(TAG, "Inventory query failed: " + e);
                }
            }
        }, "IabHelper inventory").start();
    }

    /**
     * Claims only the result of a purchase flow that this helper started. None is started through
     * it, so every result goes on to the activity.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        // Unbinds only if startSetup got as far as binding; clearing the field makes a second
        // dispose do nothing.
        if (m_serviceConnection != null) {
            m_context.unbindService(m_serviceConnection);
            m_serviceConnection = null;
        }
        m_service = null;
    }
}
