// Stand-in for the maker's base library (not served): in-process notifications, delivered on the main thread.
package foundation.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {
    public static NotificationCenter defaultCenter = new NotificationCenter();
    private final Map<String, List<NotificationListener>> listeners = new HashMap<>();

    public synchronized void addListener(String key, NotificationListener l) {
        List<NotificationListener> list = listeners.get(key);
        if (list == null) listeners.put(key, list = new ArrayList<>());
        if (!list.contains(l)) list.add(l);
    }

    public synchronized void removeListener(String key, NotificationListener l) {
        List<NotificationListener> list = listeners.get(key);
        if (list != null) list.remove(l);
    }

    public synchronized void removeListener(NotificationListener l) {
        for (List<NotificationListener> list : listeners.values()) list.remove(l);
    }

    public void postNotification(String key) {
        postNotification(key, null);
    }

    public void postNotification(String key, Object object) {
        NotificationListener.Notification n = new NotificationListener.Notification();
        n.key = key;
        n.object = object;
        Runnable deliver = () -> {
            List<NotificationListener> copy;
            synchronized (this) {
                List<NotificationListener> list = listeners.get(key);
                if (list == null) return;
                copy = new ArrayList<>(list);
            }
            for (NotificationListener l : copy) l.onNotification(n);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else new Handler(Looper.getMainLooper()).post(deliver);
    }
}
