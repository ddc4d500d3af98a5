// Stand-in for the Bmob SDK's query (see cn.bmob.v3.Bmob): reads the bean's table file on a
// worker thread, filters, orders, skips and limits the rows, builds the beans with Gson and
// answers on the main thread: onSuccess (an ArrayList) or onError, then onFinish.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.bmob.v3.listener.FindListener;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    private final Map<String, String> contains = new LinkedHashMap<String, String>();
    private String order;
    private int limit = Integer.MAX_VALUE;
    private int skip;

    public void addWhereContains(String key, String value) {
        contains.put(key, value);
    }

    /** A column name; a leading "-" sorts it in descending order. */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** The table is the class that the listener's type argument names. */
    @SuppressWarnings("unchecked")
    public void findObjects(Context context, final FindListener<T> listener) {
        final Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                ArrayList<T> found = null;
                String error = null;
                try {
                    found = find(type);
                } catch (Exception e) {
                    error = e.toString();
                }
                final ArrayList<T> result = found;
                final String detail = error;
                main.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(-1, detail);
                        }
                        listener.onFinish();
                    }
                });
            }
        }).start();
    }

    private ArrayList<T> find(Class<T> type) throws Exception {
        if (Bmob.applicationId == null) {
            throw new IllegalStateException("Bmob.initialize was not called");
        }
        Reader in = new InputStreamReader(new FileInputStream(Bmob.table(type.getSimpleName())), "UTF-8");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        try {
            for (JsonElement row : new JsonParser().parse(in).getAsJsonArray()) {
                if (matches(row.getAsJsonObject())) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } finally {
            in.close();
        }
        if (order != null) {
            final boolean descending = order.startsWith("-");
            final String key = descending ? order.substring(1) : order;
            Collections.sort(rows, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    int c = compareValues(a.get(key), b.get(key));
                    return descending ? -c : c;
                }
            });
        }
        Gson gson = new Gson();
        ArrayList<T> beans = new ArrayList<T>();
        for (int i = skip; i < rows.size() && beans.size() < limit; i++) {
            beans.add(gson.fromJson(rows.get(i), type));
        }
        return beans;
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, String> where : contains.entrySet()) {
            JsonElement value = row.get(where.getKey());
            if (value == null || value.isJsonNull() || !value.getAsString().contains(where.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Numbers by value, anything else as text; a missing value sorts first. */
    private static int compareValues(JsonElement a, JsonElement b) {
        if (a == null || a.isJsonNull() || b == null || b.isJsonNull()) {
            return (a == null || a.isJsonNull() ? 0 : 1) - (b == null || b.isJsonNull() ? 0 : 1);
        }
        if (a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber()
                && b.isJsonPrimitive() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }
}
