package http;

import android.util.Log;
import app.base.AppGlobals;
import com.velvovik.internal.bidding.NetworkBidAd;
import com.velvovik.mediation.AdAgent;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.JsonUtils;

/** HTTP and JSON helpers. */
public final class HttpRequests {
    private HttpRequests() {
    }

    /** The SDK's HTTP client. */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** Puts the content on the request as a POST body of that media type. */
    public static void applyBody(Request.Builder builder, String content, MediaType type) {
        builder.post(RequestBody.create(content, type));
    }

    /** Sends the request and waits for its response. */
    public static Response execute(Request.Builder builder, Object agent) throws IOException {
        Request request = builder.build();
        Logger.log(agent, "Request " + request.url(), Log.VERBOSE);
        return client.newCall(request).execute();
    }

    public static String readBody(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }

    /**
     * Sends the request once more after a connection failure; the response goes to onResponse. A
     * bid that still fails gets the error.
     */
    public static AsyncRequest asyncWithRetry(Request.Builder builder, AdAgent agent, Function1<Response, Unit> onResponse) {
        return new AsyncRequest(builder.build(), agent, onResponse);
    }

    public static final class AsyncRequest implements Callback {
        private final Request request;
        private final AdAgent agent;
        private final Function1<Response, Unit> onResponse;
        private int retries = 1;

        AsyncRequest(Request request, AdAgent agent, Function1<Response, Unit> onResponse) {
            this.request = request;
            this.agent = agent;
            this.onResponse = onResponse;
        }

        public void send() {
            client.newCall(request).enqueue(this);
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                onResponse.invoke(response);
            } finally {
                response.close();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (retries-- > 0 && !call.isCanceled()) {
                Logger.log(agent, "Retry " + request.url().host() + " after " + e, Log.VERBOSE);
                send();
                return;
            }
            if (agent instanceof NetworkBidAd) ((NetworkBidAd) agent).handleError(e);
        }
    }

    /** The app's current locale, or null when it can't be read. */
    public static Locale currentLocale() {
        try {
            return AppGlobals.applicationContext.getResources().getConfiguration().getLocales().get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The array as a list of plain values (maps, lists, strings, numbers, booleans; JSON null as null). */
    @SuppressWarnings("unchecked")
    public static List<Object> fromJsonArray(JSONArray array) throws JSONException {
        return (List<Object>) JsonUtils.convert(array);
    }

    /** The object as a map of plain values. */
    public static Map<String, Object> fromJsonObject(JSONObject object) throws JSONException {
        return JsonUtils.toHashMap(object);
    }
}
