// Stand-in for the maker's base library (not served): JSON helpers over Gson and org.json.
package foundation.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o, boolean pretty) {
        return pretty ? GSON.newBuilder().setPrettyPrinting().create().toJson(o) : GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static int getInt(JSONObject o, String key, int def) {
        return o == null ? def : o.optInt(key, def);
    }

    public static JSONObject getJSONObject(JSONObject o, String key, JSONObject def) {
        JSONObject v = o == null ? null : o.optJSONObject(key);
        return v == null ? def : v;
    }

    public static JSONArray getJSONArray(JSONObject o, String key, JSONArray def) {
        JSONArray v = o == null ? null : o.optJSONArray(key);
        return v == null ? def : v;
    }

    public static <T> T getObject(JSONObject o, Class<T> cls) {
        return o == null ? null : GSON.fromJson(o.toString(), cls);
    }

    public static <T> ArrayList<T> getObjectList(JSONArray array, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                list.add(GSON.fromJson(array.get(i).toString(), cls));
            } catch (JSONException ignored) {
            }
        }
        return list;
    }
}
