package app.tracking;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/** Calls the bound in-app billing service by reflection, as the app holds it only as an Object. */
public final class BillingHelper {
    private static final String SERVICE = "com.android.vending.billing.IInAppBillingService";
    public static final HashMap classCache = new HashMap();
    /** The app's package, which billing calls name; set by the first query. */
    public static volatile String packageName;

    private BillingHelper() {
    }

    /** The purchase JSON texts of a type ("inapp" or "subs"), all pages; empty without a service. */
    public static ArrayList queryPurchases(Context context, String type, Object service) {
        packageName = context.getPackageName();
        ArrayList purchases = new ArrayList();
        if (service == null || !isBillingSupported(context, type, service)) {
            return purchases;
        }
        String token = null;
        do {
            Object result = invoke(context, SERVICE, "getPurchases", service, new Object[]{3, packageName, type, token});
            if (!(result instanceof Bundle) || ((Bundle) result).getInt("RESPONSE_CODE") != 0
                    || ((Bundle) result).getStringArrayList("INAPP_PURCHASE_DATA_LIST") == null) {
                break;
            }
            purchases.addAll(((Bundle) result).getStringArrayList("INAPP_PURCHASE_DATA_LIST"));
            token = ((Bundle) result).getString("INAPP_CONTINUATION_TOKEN");
        } while (token != null);
        return purchases;
    }

    /** The entries that are purchase JSON naming a product. */
    public static ArrayList toPurchaseList(ArrayList purchases) {
        ArrayList list = new ArrayList();
        for (Object purchase : purchases) {
            try {
                if (new JSONObject((String) purchase).has("productId")) {
                    list.add(purchase);
                }
            } catch (JSONException ignored) {
            }
        }
        return list;
    }

    public static Method findMethod(Class cls, String name) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    public static boolean isBillingSupported(Context context, String type, Object service) {
        return Integer.valueOf(0).equals(invoke(context, SERVICE, "isBillingSupported", service, new Object[]{3, packageName, type}));
    }

    /** Calls the named method of the named class on the target; null when it can't. */
    public static Object invoke(Context context, String className, String methodName, Object target, Object[] args) {
        try {
            Class cls = (Class) classCache.get(className);
            if (cls == null) {
                cls = context.getClassLoader().loadClass(className);
                classCache.put(className, cls);
            }
            Method method = findMethod(cls, methodName);
            return method == null ? null : method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
