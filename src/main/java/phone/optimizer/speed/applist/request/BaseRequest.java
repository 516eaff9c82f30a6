/*
 * Base for server requests: the constructor takes the application context, stores the callback,
 * creates a fresh RequestResult, samples connectivity into connected and sets endpoint to the
 * server URL. Subclasses replace endpoint after super() returns and read connected before sending.
 */
package phone.optimizer.speed.applist.request;

import android.content.Context;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.util.Config;
import phone.optimizer.speed.util.DeviceUtil;

public abstract class BaseRequest {
    protected boolean connected;
    protected RequestResult result;
    protected Context context;
    protected String endpoint;
    protected ResultCallback listener;

    public BaseRequest(ResultCallback listener) {

        context= PhoneCleanerApplication.getInstance().getApplicationContext();

        this.listener = listener;

        this.result = new RequestResult();
        checkNetwork();
        initEndpoint();
    }

    private void initEndpoint() {
        endpoint = Config.getServerUrl();
    }

    /**
     * Offline, presets result to STATUS_NO_NETWORK with the connection message, so a caller can
     * report it straight away; online, only connected changes and result keeps STATUS_NORMAL.
     */
    protected void checkNetwork(){
        if (!DeviceUtil.isNetworkConnected(context)) {
            connected = false;
            result.setStatus(RequestResult.STATUS_NO_NETWORK);
            result.setMessage(context.getResources().getString(R.string.internet_connection));
        } else {
            connected = true;
        }
    }
}
