/*
 * A lazily created singleton. On Android 8.0 or later it registers two channels: "other" at
 * minimum importance with no badge, and "system" at high importance with a badge. It hands out
 * NotificationCompat builders already set with the app name, the current time and the launcher
 * icons; callers add content and post the notification.
 */
package com.pelvalix.othree.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelvalix.othree.App;
import com.pelvalix.othree.R;

public class NotificationHelper {
    private NotificationHelper() {
        createChannels();
    }

    /**
     * The holder class loads on the first getInstance call, and the JVM then builds the instance
     * exactly once, even under concurrent calls, which registers the channels.
     */
    private static class SingletonHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    /**
     * 创建渠道
     */
    private void createChannels() {
        // create android channel
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        createChannel("other", "其他消息", NotificationManager.IMPORTANCE_MIN, false);
        createChannel("system", "系统通知", NotificationManager.IMPORTANCE_HIGH, true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String id, String name, int importance, boolean isHigh) {
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setShowBadge(isHigh);
        // Relies on App.getInstance() returning the application context before the first use of
        // this helper.
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(mChannel);
        }
    }

    public static NotificationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 根据渠道id创建通知
     */
    public NotificationCompat.Builder createNotification(String channelId) {
        Context context = App.getInstance();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        // 消息标题
        mBuilder.setContentTitle(context.getString(R.string.app_name));
        //手机接收到消息的时间
        mBuilder.setWhen(System.currentTimeMillis());
        //通知栏上的小图标
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        //通知栏大图标
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        return mBuilder;
    }

    /**
     * SystemNotification 创建
     */
    public NotificationCompat.Builder createSystemNotification() {
        return createNotification("system");
    }
}
