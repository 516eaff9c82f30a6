/*
 * Fetches the app list from the server with a Volley GET, caches the raw body in AppPrefs,
 * decrypts it with DesCipher and parses it into an AppListResponse. Connectivity is sampled once
 * in the BaseRequest constructor, so start() acts on that snapshot: offline, it reports at once;
 * online, it queues the request on the application's queue. Every outcome reaches the listener
 * through the one shared RequestResult, with its status set to success or an error code and 104
 * passed as the what argument.
 */
package phone.optimizer.speed.applist;

import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.applist.request.BaseRequest;
import phone.optimizer.speed.applist.request.RequestResult;
import phone.optimizer.speed.applist.request.ResultCallback;
import phone.optimizer.speed.applist.response.AppListResponse;
import phone.optimizer.speed.prefs.AppPrefs;
import phone.optimizer.speed.util.Config;
import phone.optimizer.speed.util.DesCipher;
import phone.optimizer.speed.util.DeviceUtil;

public class AppListLoader  extends BaseRequest {


    public static final String TAG = "a";

    public AppListLoader(ResultCallback listener) {
        super(listener);

        // The super constructor has already run and set endpoint to the bare server URL; this
        // replaces it with the applist path on the same base.
        endpoint = Config.getServerUrl()+"share/applist";
    }

    /**
     * Offline, result already holds STATUS_NO_NETWORK and the connection message from
     * checkNetwork, so it is passed on unchanged; with a null listener nothing happens at all.
     */
    public void start() {
        if(connected)
            requestAppList();
        else if(listener !=null)
            listener.onResult(result, 104);
    }


    /**
     * Both callbacks write into the same result field, so calling start() twice on one loader
     * reuses that object, including any data left by the earlier call.
     */
    private void requestAppList() {
        StringRequest request = new StringRequest(Request.Method.GET, endpoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "" + response);
                if (listener != null) {
                    if(response!=null) {

                        try {
                            AppListResponse appListResponse = new AppListResponse();
                            // The body is cached before decryption, so AppPrefs keeps the
                            // encrypted form exactly as the server sent it.
                            AppPrefs.setCachedAppList(response);

                            response = DesCipher.decrypt(response);
                            Log.d(TAG, "onResponse: "+response);
                            // Any failure while decrypting or parsing, including a
                            // RuntimeException from BaseResponse for a non-numeric status, lands
                            // in the catch below.
                            appListResponse.parse(new JSONObject(response));
                            result.setData(appListResponse);
                        }catch(Exception e) {
                            result.setStatus(RequestResult.STATUS_PARSE_ERROR);
                            result.setError(e);
                            listener.onResult(result, 104);
                            // Leaving here keeps the success status and second callback below from
                            // firing after the parse error was reported.
                            return;
                        }
                    }

                    result.setStatus(RequestResult.STATUS_SUCCESS);
                    listener.onResult(result, 104);

                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // In Volley NoConnectionError is a subclass of NetworkError, so the first
                        // test alone already catches both.
                        if (error instanceof NetworkError || error instanceof NoConnectionError) {
                            result.setStatus(RequestResult.STATUS_NO_NETWORK);
                            DeviceUtil.showToast(context.getString(R.string.internet_connection));
                            Log.d(TAG, "NetworkError");
                        } else if (error instanceof ServerError) {
                            result.setStatus(RequestResult.STATUS_SERVER_ERROR);
                            Log.d(TAG, "ServerError");
                            DeviceUtil.showToast("Oops! Error Sausage, we are checking, please try later.");
                        } else if (error instanceof ParseError) {
                            result.setStatus(RequestResult.STATUS_PARSE_ERROR);
                            DeviceUtil.showToast("Oops! Error Pakoda, we are checking, please try later.");
                            Log.d(TAG, "ParseError");
                        } else if (error instanceof TimeoutError) {
                            result.setStatus(RequestResult.STATUS_REQUEST_TIMEOUT);
                            DeviceUtil.showToast("Oops! Error Tequila, we are checking, please try later.");
                            Log.d(TAG, "TimeoutError");
                        } else {
                            // Any other VolleyError, such as an authentication failure, ends up
                            // here, with no toast or log line.
                            result.setStatus(RequestResult.STATUS_NETWORK_ERROR);
                        }
                        listener.onResult(result, 104);
                    }
                }
        );

        PhoneCleanerApplication.getInstance().addToRequestQueue(request);

    }
}
