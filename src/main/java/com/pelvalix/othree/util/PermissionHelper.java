/*
 * Requests runtime permissions through XXPermissions and reports success only when every requested
 * permission is granted; otherwise a dialog offers to open the settings page. A done flag shared
 * by both callbacks of one request keeps that dialog from showing more than once.
 */
package com.pelvalix.othree.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionHelper {

    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permission) {
        XXPermissions.with(activity).permission(permission).request(new OnPermissionCallback() {
            // 只弹出一次去授权的对话框
            boolean done = false;
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // A null callback is allowed; a full grant then does nothing further.
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    if (!done) {
                        showPermissionDialog(activity, permissions);
                        done = true;
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // Denial, permanent or not, goes straight to the same one-time dialog, and the
                // callback is not called here.
                if (!done) {
                    showPermissionDialog(activity, permissions);
                    done = true;
                }
            }
        });
    }

    /**
     * "No" only dismisses the dialog; "Yes" dismisses it and opens the permission settings page
     * for the given list.
     */
    private static void showPermissionDialog(Activity activity, List<String> permission) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, index) -> dialog.dismiss());
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            XXPermissions.startPermissionActivity(activity, permission);
        });
        builder.show();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
