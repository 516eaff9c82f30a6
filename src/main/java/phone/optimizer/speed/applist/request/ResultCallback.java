/*
 * Receives a finished request's result plus an int code chosen by the sender.
 */
package phone.optimizer.speed.applist.request;

public interface ResultCallback {

    void onResult(RequestResult result, int what);
}
