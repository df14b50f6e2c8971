package rxhttp.wrapper.cahce;

/**
 * Replacement for RxHttp's cache modes (not served by any registry).
 */
public enum CacheMode {
    /** Every answer is stored; a failed request is answered from the stored body. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
