package h.c.a;

import java.util.List;

/**
 * Replacement for the permission request library (not served by any registry): the callback of
 * {@link j_2#f(d_2)}.
 */
public interface d_2 {
    /**
     * The granted permissions; all is true when every requested permission is granted.
     */
    void a(List<String> granted, boolean all);

    /**
     * The denied permissions; never is true when one of them can no longer be asked for.
     */
    void b(List<String> denied, boolean never);
}
