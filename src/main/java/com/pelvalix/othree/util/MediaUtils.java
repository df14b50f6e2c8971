/*
 * Keeps the system media store in step with files on disk. scanMediaFile registers a new file, as
 * BitmapUtils does after saving, and the two remove methods delete image or video rows by file
 * path. The duration helpers turn milliseconds into mm:ss text.
 */
package com.pelvalix.othree.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 图片和视频操作类
 */
public class MediaUtils {

    /**
     * 刷新媒体库
     */
    public static void scanMediaFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // When the scan finishes, the callback also broadcasts a scan intent carrying the
        // resulting uri.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                (path, uri) -> {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    context.sendBroadcast(mediaScanIntent);
                });
    }

    /**
     * 从媒体库中移除图片
     */
    public static void removeImageFromMediaStore(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Images.ImageColumns.DATA + "=?";
        ContentResolver resolver = context.getContentResolver();
        // Deletes every row whose DATA column equals the exact path string.
        resolver.delete(uri, selection, new String[]{filePath});
    }

    /**
     * 从媒体库中移除视频
     */
    public static void removeVideoFromMediaStore(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.DATA + "=?";
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(uri, selection, new String[]{filePath});
    }


    public static String formatDuration(long duration) {
        // Splits milliseconds into whole minutes and leftover seconds: 125000 gives 2 and 5, so
        // "02:05". Minutes are not capped, so 3725000 gives "62:05".
        long minute = duration / 1000 / 60;
        long seconds = duration / 1000 % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, seconds);
    }

    public static String appendDuration(String content, long duration1, long duration2) {
        // Appends the gap between two times; 90000 and 30000 give "01:00".
        String duration = formatDuration(duration1 - duration2);
        return content + duration;
    }

}
