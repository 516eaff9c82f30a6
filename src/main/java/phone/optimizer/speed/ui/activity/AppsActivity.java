/*
 * Shows a list of app entries in a RecyclerView, filled in two stages. onCreate binds the list
 * view and calls loadApps. loadApps first decrypts and parses a cached JSON list from AppPrefs and
 * shows it. It then starts an AppListLoader whose callback replaces the entries with the fresh
 * result. Both stages share the apps list and the adapter: whichever stage fills them first
 * creates them, and a later stage refills the same list and notifies the adapter.
 */
package phone.optimizer.speed.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import phone.optimizer.speed.R;
import phone.optimizer.speed.adapter.MixedAdapter;
import phone.optimizer.speed.applist.AppListLoader;
import phone.optimizer.speed.applist.request.RequestResult;
import phone.optimizer.speed.applist.request.ResultCallback;
import phone.optimizer.speed.applist.response.AppListResponse;
import phone.optimizer.speed.prefs.AppPrefs;
import phone.optimizer.speed.util.DesCipher;

public class AppsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list for the adapter; it is typed Object, but only AppListResponse.AppInfo entries
     * are ever added to it here.
     */
    private ArrayList<Object> apps;
    private MixedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        // Must be bound before loadApps runs, because loadApps sets the adapter and layout manager
        // on it.
        recyclerView = findViewById(R.id.rv_campaign);

        loadApps();

    }

    private void loadApps() {
        // Show the cached list first, then refresh it from the loader
        if (!TextUtils.isEmpty(AppPrefs.getCachedAppList())) {
            AppListResponse appListResponse = new AppListResponse();
            // The cached value is stored encrypted. If decryption gives an empty string, the
            // cached stage is skipped and the loader result alone fills the screen.
            String saved = DesCipher.decrypt(AppPrefs.getCachedAppList());
            try {
                if (!TextUtils.isEmpty(saved)) {
                    appListResponse.parse(new JSONObject(saved));
                    // The list is cleared rather than replaced, so the adapter built over this
                    // same list object sees the new contents.
                    if (apps == null) {
                        apps = new ArrayList<>();
                    } else {
                        apps.clear();
                    }
                    for (
                            AppListResponse.AppInfo app : appListResponse.getApps()) {
                        apps.add(app);
                    }
                    // The adapter and layout manager are attached only once; later loads just call
                    // notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new MixedAdapter(apps);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // Malformed cached JSON is only logged; the loader below still runs and can fill
                // the list.
                e.printStackTrace();
            }
        }

        new AppListLoader(new ResultCallback() {
            @Override
            public void onResult(RequestResult requestResult, int i) {
                // The progress bar is hidden on every result. Data that is not an AppListResponse
                // leaves the current list, cached or empty, as it is.
                findViewById(R.id.pb_main).setVisibility(View.GONE);
                if (requestResult.getData() instanceof AppListResponse) {
                    AppListResponse appListResponse = (AppListResponse) requestResult.getData();
                    // Uses the same refill as the cached stage, so fresh results replace the
                    // cached entries instead of being appended to them.
                    if (apps == null) {
                        apps = new ArrayList<>();
                    } else {
                        apps.clear();
                    }
                    for (
                            AppListResponse.AppInfo app : appListResponse.getApps()) {
                        apps.add(app);
                    }

                    if (adapter == null) {
                        adapter = new MixedAdapter(apps);
                        recyclerView.setAdapter(adapter);
                        // AppsActivity.this is needed because, inside the callback, this refers to
                        // the callback object.
                        recyclerView.setLayoutManager(new LinearLayoutManager(AppsActivity.this));
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).start();
    }
}
