package m.f.b;

/**
 * Replacement for RxHttp's cache modes (not served by any registry).
 */
public enum b {
    /** Every answer is stored; a failed request is answered from the stored body. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
