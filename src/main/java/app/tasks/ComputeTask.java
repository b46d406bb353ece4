/*
 * Carries an int value, an int mode and three object slots as a Runnable whose run() switches on
 * mode. Mode 0 awaits one aggregate snapshot and turns each requested count, sum or average into a
 * result list for a callback. Mode 1 checks the active network: when it is offline it hands a z_2
 * to preferences.n, otherwise it calls manager.a directly, and in both cases it runs a completion
 * Runnable. Modes 2 and 3 forward the slots to static helpers. Any other mode asks a client for a
 * response and stores it in a shared map.
 */
package app.tasks;

import F0.z_2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Tasks;
import com.ironsource.B_2;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ComputeTask implements Runnable {
    public final int value,
            mode;
    public final Object target, payload, callback;

    public ComputeTask(int value, int mode, Object target, Object payload, Object callback){
        this.mode=mode;
        this.target = target;
        this.payload = payload;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Fixes mode 0; value holds the aggregate source code that case 0 checks before it queries.
     */
    public ComputeTask(g6.e_2 query, int aggregateSource, List requests, D8.x_2 callback){
        this.mode=0;
        this.target = query;
        this.value = aggregateSource;
        this.payload = requests;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:{
                g6.e_2 query = (g6.e_2) target;
                List requests = (List) payload;
                D8.x_2 result = (D8.x_2) callback;
                try {
                    // Only a source that x.f_2.e maps to 0 is accepted. When it throws, the
                    // message ends in SERVER if value is 1 and in null otherwise.
                    if (x.f_2.e(value) != 0) {
                        throw new IllegalArgumentException("Unknown AggregateSource value: "
                                .concat(value != 1 ? "null" : "SERVER"));
                    }
                    // All requested aggregations are read from this single awaited snapshot, so
                    // there is one query no matter how many requests there are.
                    g6.f_2 snapshot = Tasks.await(query.a());
                    List<AggregateResult> values = new ArrayList<>();

                    // Iterate through each requested aggregation
                    for (AggregateRequest aggregation : (List<AggregateRequest>) requests) {
                        AggregateResult response;

                        // The request type goes through the same x.f_2.e mapping: 0 is a count, 1
                        // a sum and 2 an average, and these are recorded with setType 1, 2 and 3.
                        switch (x.f_2.e(aggregation.type)) {
                            case 0: {
                                // A count has no field, so response.field stays null.
                                Double count = (double) snapshot.a();
                                response = new AggregateResult();
                                response.setType(1);
                                response.field = null;
                                response.value = count;
                                break;
                            }

                            case 1: {
                                Object sumResult = snapshot.b(new g6.c_2(g6.s_2.a(aggregation.field), "sum"));
                                // A null sum makes requireNonNull throw, which fails the whole
                                // call through the catch below instead of returning a partial
                                // list.
                                Objects.requireNonNull(sumResult);
                                Double sum = ((Number) sumResult).doubleValue();
                                response = new AggregateResult();
                                response.setType(2);
                                response.field = aggregation.field;
                                response.value = sum;
                                break;
                            }

                            case 2: {
                                Number avgResult = (Number) snapshot.c(new g6.a_2(g6.s_2.a(aggregation.field), "average"));
                                Double average = null;
                                // Unlike the sum, a missing average is allowed and is reported as
                                // a null value.
                                if (avgResult != null) {
                                    average = avgResult.doubleValue();
                                }
                                response = new AggregateResult();
                                response.setType(3);
                                response.field = aggregation.field;
                                response.value = average;
                                break;
                            }

                            default:
                                // continue skips values.add, so unknown types are dropped and the
                                // result can be shorter than the request list.
                                continue; // Skip unknown aggregation types
                        }

                        values.add(response);
                    }

                    // Return success
                    result.c(values);

                } catch (Exception e) {
                    android.support.v4.media.session.b_2.E(result,e);
                }
                break;
            }
            case 1:{
                E3.j context= (E3.j) payload;
                Runnable onFinished= (Runnable) callback;
                K3.g_2 manager= ((K3.g_2)target);
                M3.c_2 preferences= manager.f;
                try{
                    L3.d_2 cacheDirectory= manager.c;
                    // A null c throws NullPointerException, which the M3.a_2 handler does not
                    // catch; the finally block still runs onFinished.
                    Objects.requireNonNull(cacheDirectory);
                    ((L3.i_2) preferences).n(new D8.l_2(cacheDirectory, 26));

                    ConnectivityManager connectivityManager= (ConnectivityManager) manager.a.getSystemService("connectivity");
                    NetworkInfo networkInfo= connectivityManager.getActiveNetworkInfo();
                    // If there is no active network or it is not connected, the work is queued as
                    // a z_2 and break leaves before manager.a is called.
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        // Not connected
                        z_2 pending=new z_2(manager,context,value);
                        ((L3.i_2) preferences).n(pending);
                        break;
                    }

                    manager.a(context,value);
                }catch (M3.a_2 exception){
                    manager.d.a(context,value+1,false);
                }finally{
                    onFinished.run();
                }
                break;
            }
            case 2:{
                com.applovin.impl.sdk.m_2.b((com.applovin.impl.sdk.m_2) target,(String) payload, value,(String)callback);
                break;
            }

            case 3:{
                B_2.g((B_2) target,(AdapterErrorType) payload, value,(String) callback);
                break;
            }
            default:{
                l6.d_2 client= (l6.d_2)target;
                byte[] request= (byte[])payload;
                Map cache= (Map) callback;
                mutation.Overlay response= client.i(value,request);
                // The map is locked while it is written because other tasks may share it. Map.put
                // replaces any earlier response stored under the same mutation key.
                synchronized(cache){ cache.put(response.mutation.key, response); }

            }
        }
    }
}
