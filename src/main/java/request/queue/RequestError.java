package request.queue;

import com.android.volley.NetworkResponse;

/**
 * Describes the details of a response error.
 *
 */
public class RequestError extends Exception {

    /**
     * Time spent in request that resulted in this exception.
     */
    private long elapsedTime;

    /**
     * The response that resulted in this exception, or null if there is none.
     */
    public final NetworkResponse networkResponse;

    /**
     * Only the NetworkResponse constructor sets networkResponse. elapsedTime stays 0 until
     * setElapsedTime is called.
     */
    public RequestError() {
        this.networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    /**
     * Set elapsedTime time in request that resulted in this exception.
     */
    void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
