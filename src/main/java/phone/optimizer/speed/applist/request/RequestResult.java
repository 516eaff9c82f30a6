/*
 * Mutable holder for one request's outcome: a status from the STATUS_ constants, a message, an
 * exception and a parsed payload. It starts at STATUS_NORMAL with an empty message and no error or
 * data.
 */
package phone.optimizer.speed.applist.request;

public final class RequestResult {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_NO_NETWORK = 2;
    public static final int STATUS_NETWORK_ERROR = 3;
    public static final int STATUS_SERVER_ERROR = 4;
    public static final int STATUS_PARSE_ERROR = 5;
    public static final int STATUS_REQUEST_TIMEOUT = 6;
    /**
     * These four fields are package-private, so code outside this package can read only the
     * payload, through getData().
     */
    int status;
    String message;
    Exception error;
    Object data;

    public RequestResult() {
        this.status = STATUS_NORMAL;
        this.message = "";
        this.error = null;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
