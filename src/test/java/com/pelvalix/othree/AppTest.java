/*
 * Checks what App gives on start-up under Robolectric: the temp path is the cache path plus /temp
 * and exists as a folder, the movies folder exists and carries the app's name, and a system
 * notification from NotificationHelper uses the system channel with that name as its title.
 */
package com.pelvalix.othree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.pelvalix.othree.notification.NotificationHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // The app's folders are made on demand; notifications carry the app's name
    @Test
    public void startUpGivesFoldersAndNotifications() {
        App app = App.getInstance();
        assertTrue(new File(app.getTempPath()).isDirectory());
        assertEquals(app.getCachePath() + "/temp", app.getTempPath());
        File movies = new File(app.getMoviesPath());
        assertTrue(movies.isDirectory());
        assertEquals("视频工具箱", movies.getName());
        Notification notification = NotificationHelper.getInstance().createSystemNotification().build();
        assertEquals("system", notification.getChannelId());
        assertEquals("视频工具箱", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
