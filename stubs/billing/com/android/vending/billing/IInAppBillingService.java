// Stand-in for the Play Store's in-app billing service interface (billing can't be had). No service is bound here,
// so the app finds no purchases: it answers unpaid.
package com.android.vending.billing;

import android.os.Bundle;

public interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extras);
}
