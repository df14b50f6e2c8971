/*
 * Base for video-editing screens. checkParamsFile reads the input path from the intent.
 * requestStoragePermission hands processVideo to PermissionHelper as the action to run.
 * createProgressCallback builds the editor listener, which moves its results to the UI thread and
 * closes the loading dialog. On failure it removes the output and reports the error; on success it
 * scans the file into the media store and closes the screen.
 */
package com.pelvalix.othree.base;

import android.Manifest;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvalix.othree.ad.AdActivity;
import com.pelvalix.othree.util.FileUtils;
import com.pelvalix.othree.util.MediaUtils;
import com.pelvalix.othree.util.PermissionHelper;

import java.io.File;

import VideoHandle.OnEditorListener;

public abstract class VideoProcessActivity extends AdActivity {
    protected String videoPath;

    protected abstract void processVideo();

    /**
     * 检查参数path对应的视频是否存在
     */
    protected boolean checkParamsFile() {
        // Sets videoPath as a side effect; when this returns false the activity is already
        // finishing.
        videoPath = getIntent().getStringExtra("paramsPath1");
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Toast.makeText(this, "视频错误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected OnEditorListener createProgressCallback(String outputPath) {
        return new OnEditorListener() {
            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                // The dialog, the toast and finish need the UI thread, so the editor's result
                // callbacks post their work there.
                runOnUiThread(() -> handleFailure(outputPath));
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> handleSuccess(outputPath));
            }

            private void handleFailure(String outputPath) {
                dismissLoadingDialog();
                // The failed output is removed from the media store, rescanned and then deleted
                // from disk.
                MediaUtils.removeVideoFromMediaStore(context, outputPath);
                MediaUtils.scanMediaFile(context, outputPath);
                FileUtils.deleteFile(outputPath);
                Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
            }

            private void handleSuccess(String outputPath) {
                dismissLoadingDialog();
                MediaUtils.scanMediaFile(context, outputPath);
                Toast.makeText(context, "保存成功！可在系统相册查看~", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
    }

    protected void requestStoragePermission() {
        PermissionHelper.requestPermissions(this, this::processVideo, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }
}
