/*
 * Accepts requests, tracks them until they finish and routes each into one of two priority queues:
 * a cache queue for requests that should be cached and a network queue for the rest. start()
 * creates one CacheDispatcher over both queues and a fixed number of NetworkDispatchers sharing
 * the network queue, cache and delivery. Requests added before start() simply wait in the queues.
 * Finished-request listeners hear of each request at stage 0 when it is added and at stage 5 when
 * it finishes.
 */
package request.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    private final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * This set is read and changed only inside synchronized blocks on itself, in add and finish.
     */
    private final Set<Request<?>> currentRequests = new HashSet<>();

    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();

    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();

    private final List<RequestListener> eventListeners = new ArrayList<>();

    private final List<RequestFinishedListener> finishedListeners = new ArrayList<>();

    private final Cache cache;

    private final Network network;

    private final NetworkDispatcher[] dispatchers;

    private final ResponseDelivery delivery;

    private CacheDispatcher cacheDispatcher;

    /**
     * threadPoolSize fixes how many network dispatchers start() creates, and their slots stay null
     * until then.
     */
    public RequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
        this.cache = cache;
        this.network = network;
        dispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        // The default delivery is an ExecutorDelivery built on a Handler for the main Looper, and
        // the two-argument constructor uses 4 network threads.
        this(cache, network, threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(Cache cache, Network network) {
        this(cache, network, 4);
    }

    /**
     * Numbers start at 1 because incrementAndGet increments before the first value is returned.
     */
    public int getSequenceNumber() {
        return sequenceGenerator.incrementAndGet();
    }

    public <T> Request<T> add(Request<T> request) {
        // Registration happens before enqueue, so the request is already tracked by the time a
        // dispatcher thread can reach it.
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        request.setSequenceNumber(getSequenceNumber());
        request.addMarker("add-to-queue");
        notifyFinished(request, 0);
        enqueue(request);
        return request;
    }

    <T> void finish(Request<T> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
        synchronized (eventListeners) {
            for (RequestListener requestListener : eventListeners) {
                requestListener.onRequestRemoved(request);
            }
        }

        notifyFinished(request, 5);
    }

    <T> void enqueue(Request<T> request) {
        // Requests that skip the cache bypass the cache dispatcher entirely.
        if (!request.shouldCache()) {
            addToNetworkQueue(request);
        } else {
            cacheQueue.add(request);
        }
    }

    <T> void addToNetworkQueue(Request<T> request) {
        networkQueue.add(request);
    }

    void notifyFinished(Request<?> request, int stage) {
        synchronized (finishedListeners) {
            for (RequestFinishedListener listener : finishedListeners) {
                listener.onRequestFinished(request, stage);
            }
        }
    }

    public void start() {
        // Make sure any currently running dispatchers are stopped.
        stop();
        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();
        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < dispatchers.length; i++) {
            // Every network dispatcher shares the one networkQueue, cache and delivery with the
            // others.
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network, cache, delivery);
            dispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public void stop() {
        // The null checks cover stop() before the first start(), when no dispatchers exist yet,
        // and the array slots are reused on the next start.
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (final NetworkDispatcher networkDispatcher : dispatchers) {
            if (networkDispatcher != null) {
                networkDispatcher.quit();
            }
        }
    }

    /**
     * Listener notified when a request is removed from the queue.
     */
    @Deprecated
    public interface RequestListener<T> {

        /**
         * Called when a request has finished processing.
         */
        void onRequestRemoved(Request<T> request);
    }

    /**
     * Simple interface for a listener for certain request lifecycle events.
     **/
    public interface RequestFinishedListener {

        /**
         * Called when the request has reached the provided lifecycle event.
         *
         * @param stage The life cycle event
         */
        void onRequestFinished(Request<?> request, int stage);
    }

}
