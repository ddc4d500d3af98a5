// Stand-in for the Bmob SDK's query (see cn.bmob.v3.Bmob): reads the bean's table file on a
// worker thread, filters, orders ("-" for descending), skips and limits the rows, builds the
// beans with Gson and answers on the main thread: onSuccess (an ArrayList) or onError, then onFinish.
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
        // The context argument is never used in this stub, whereas the Bmob SDK uses it for its
        // request to the Bmob service.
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
        List<JsonObject> rows = new ArrayList<JsonObject>();
        Reader in = new InputStreamReader(new FileInputStream(Bmob.table(type.getSimpleName())), "UTF-8");
        try {
            rows:
            for (JsonElement row : new JsonParser().parse(in).getAsJsonArray()) {
                for (Map.Entry<String, String> where : contains.entrySet()) {
                    JsonElement value = row.getAsJsonObject().get(where.getKey());
                    if (value == null || !value.getAsString().contains(where.getValue())) {
                        continue rows;
                    }
                }
                rows.add(row.getAsJsonObject());
            }
        } finally {
            in.close();
        }
        if (order != null) {
            final int sign = order.startsWith("-") ? -1 : 1;
            final String key = order.substring(sign < 0 ? 1 : 0);
            Collections.sort(rows, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    if (a.get(key).getAsJsonPrimitive().isNumber() && b.get(key).getAsJsonPrimitive().isNumber()) {
                        return sign * Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble());
                    }
                    return sign * a.get(key).getAsString().compareTo(b.get(key).getAsString());
                }
            });
        }
        ArrayList<T> beans = new ArrayList<T>();
        for (int i = skip; i < rows.size() && beans.size() < limit; i++) {
            beans.add(new Gson().fromJson(rows.get(i), type));
        }
        return beans;
    }
}
