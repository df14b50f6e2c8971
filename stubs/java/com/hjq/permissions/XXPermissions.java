package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for XXPermissions (not served by any registry): collects permissions, asks Android
 * for the missing ones and reports them to an {@link OnPermissionCallback}. Runtime
 * permissions go through Android's request dialog; MANAGE_EXTERNAL_STORAGE goes through its
 * settings page on API 30+ and stands for the two storage permissions below it. A headless
 * fragment receives both answers.
 */
public final class XXPermissions {
    private static final String MANAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            List<String> real = MANAGE.equals(name) && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    ? Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    : Collections.singletonList(name);
            for (String permission : real) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * Reports at once when nothing is missing; otherwise a {@link Request} asks and reports.
     */
    public void request(OnPermissionCallback callback) {
        Request request = new Request();
        request.permissions = permissions;
        request.callback = callback;
        if (request.missing(activity).isEmpty()) {
            request.report(activity);
        } else {
            activity.getSupportFragmentManager().beginTransaction().add(request, null).commit();
        }
    }

    /**
     * Opens this app's page in the settings: the all files access page when the list holds
     * MANAGE_EXTERNAL_STORAGE, else the app details page.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        String action = permissions.contains(MANAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        activity.startActivity(new Intent(action, Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * Headless fragment: asks for the missing runtime permissions, then opens the all files access
     * page when that is missing, then reports and removes itself.
     */
    public static final class Request extends Fragment {
        List<String> permissions;
        OnPermissionCallback callback;
        /**
         * Granted in the answer of the runtime dialog.
         */
        private final Set<String> answered = new HashSet<>();
        private final ActivityResultLauncher<String[]> runtimeLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (entry.getValue()) {
                            answered.add(entry.getKey());
                        }
                    }
                    askStorageManager();
                });
        private final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> finish());

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system without its request.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> runtime = missing(requireActivity());
            runtime.remove(MANAGE);
            if (runtime.isEmpty()) {
                askStorageManager();
            } else {
                runtimeLauncher.launch(runtime.toArray(new String[0]));
            }
        }

        private void askStorageManager() {
            if (missing(requireActivity()).contains(MANAGE)) {
                settingsLauncher.launch(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.fromParts("package", requireActivity().getPackageName(), null)));
            } else {
                finish();
            }
        }

        private void finish() {
            FragmentActivity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(activity);
        }

        List<String> missing(Context context) {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                boolean granted = MANAGE.equals(permission)
                        ? Environment.isExternalStorageManager()
                        : answered.contains(permission)
                        || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        /**
         * onGranted(granted, true) when all are granted; else onGranted(granted, false) when some
         * are granted, then onDenied(denied, never).
         */
        void report(Activity activity) {
            List<String> denied = missing(activity);
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            if (denied.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, false);
            }
            boolean never = false;
            for (String permission : denied) {
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            callback.onDenied(denied, never);
        }
    }
}
