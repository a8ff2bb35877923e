// Stand-in for the maker's base library (not served): the Application base class that keeps its instance.
package app;

import android.app.Application;

import foundation.ToastManager;

public class BaseAppContext extends Application {
    private static BaseAppContext instance;

    public static BaseAppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastManager.manager = new ToastManager(this);
    }
}
