/*
 * Static file helpers that report success as a boolean instead of throwing: directory creation,
 * dated random names, a chunked copy and deletion. BitmapUtils.generateImageName wraps
 * generateFileName to name saved images.
 */
package com.pelvalix.othree.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return 成功/失败
     */
    public static boolean createDir(String dirPath) {
        File file = new File(dirPath);
        // A missing path is created along with any absent parents, and the result of mkdirs is
        // returned.
        if (!file.exists()) {
            //文件夹不存在，就创建
            return file.mkdirs();
        } else {
            if (file.isFile()) {
                return file.mkdirs();
            } else {
                // An existing directory is left untouched and reported as false.
                return false;
            }
        }
    }

    /**
     * 生成文件名：日期_五位随机数
     */
    public static String generateFileName() {
        SimpleDateFormat longTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String dateString = longTime.format(new Date());
        // nextDouble lies in [0,1); times 90000 gives 0 to 89999, plus 10000 gives 10000 to 99999.
        // For example 0.5 yields 55000, so a name looks like yyyyMMdd_55000.
        int rand = (int) (new Random().nextDouble() * (99999 - 10000 + 1)) + 10000;
        return dateString + "_" + rand;
    }

    /**
     * 复制文件的方法
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        boolean isSuccessful = true;
        try {
            File file = new File(sourcePath);
            // A missing, non-regular or unreadable source returns false without opening the
            // destination; any I/O exception during the copy also returns false.
            if (file.exists()
                    && file.isFile()
                    && file.canRead()) {
                try (FileInputStream inStream = new FileInputStream(sourcePath);// 读入原文件
                     FileOutputStream fs = new FileOutputStream(destPath)) {
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                    fs.flush();
                }
            } else {
                isSuccessful = false;
            }
        } catch (Exception e) {
            isSuccessful = false;
            e.printStackTrace();
        }
        return isSuccessful;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String delFilePath) {
        // A null or empty path and an already absent file both count as deleted.
        if (TextUtils.isEmpty(delFilePath)) {
            return true;
        }

        File file = new File(delFilePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

}
