package com.hjq.permissions;

import java.util.List;

/**
 * Replacement for XXPermissions (not served by any registry): the callback of
 * {@link XXPermissions#request(OnPermissionCallback)}.
 */
public interface OnPermissionCallback {
    /**
     * The granted permissions; all is true when every requested permission is granted.
     */
    void onGranted(List<String> granted, boolean all);

    /**
     * The denied permissions; never is true when one of them can no longer be asked for.
     */
    void onDenied(List<String> denied, boolean never);
}
