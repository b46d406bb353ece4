package app.models;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.AppGlobals;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/** The on-device models: fetched from the model server, cached in prefs, registered by use case. */
public final class ModelStore {
    public static final ConcurrentHashMap<String, ModelInfo> models = new ConcurrentHashMap<>();
    public static final SharedPreferences prefs =
            AppGlobals.applicationContext.getSharedPreferences("com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE);
    /** The model server's address; none is named, so the host sets it. */
    public static volatile String serverUrl;

    private ModelStore() {
    }

    /** The models by use case, from the server's {"data":[{"use_case":…},…]}; null when they can't be fetched. */
    public static JSONObject fetchModels() {
        if (serverUrl == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                JSONArray data = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("data");
                JSONObject byUseCase = new JSONObject();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject model = data.getJSONObject(i);
                    byUseCase.put(model.getString("use_case"), model);
                }
                return byUseCase;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** A model entry; null unless it names its asset and version. */
    public static ModelInfo parseModel(JSONObject json) {
        return json.has("asset_uri") && json.has("version_id") ? new ModelInfo() : null;
    }
}
