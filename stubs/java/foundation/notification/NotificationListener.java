// Stand-in for the maker's base library (not served): NotificationCenter listener.
package foundation.notification;

public interface NotificationListener {
    boolean onNotification(Notification notification);

    class Notification {
        public String key;
        public Object object;
    }
}
