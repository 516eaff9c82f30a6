/*
 * Keeps the application object reachable from static code and builds the one Volley request queue
 * lazily, on the first request added.
 */
package phone.optimizer.speed;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application named in the manifest. Holds the running instance and the one Volley queue.
 */
public class PhoneCleanerApplication extends Application {

    private static PhoneCleanerApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so static helpers such as
        // ProcessManager need the application created first.
        instance = this;
    }

    public static PhoneCleanerApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
