package com.pelvalix.othree.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /**
     * 生成图片名称
     */
    public static String generateImageName() {
        // Gives IMG_, then yyyyMMdd, an underscore, five random digits and .png.
        return "IMG_" + FileUtils.generateFileName() + ".png";
    }

    /**
     * 截取View的Bitmap
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out, because zero width or height makes createBitmap
        // throw. ARGB_8888 takes 4 bytes per pixel, so 1080x1920 needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存Bitmap到指定目录并刷新媒体库
     *
     * @param context     Context上下文
     * @param bitmap      Bitmap对象
     * @param format      格式
     * @param filePath    保存目录
     * @param fileName    文件名
     * @param quality     输出质量 (the quality of the output stream)
     * @return 保存后的文件绝对路径, null when it could not be written
     */
    public static String saveBitmap2(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String filePath, String fileName, int quality) {

        // filePath must name an existing directory, because FileOutputStream does not create it.
        File file = new File(filePath, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(format, quality, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String fileAfterPath = file.getAbsolutePath();
        MediaUtils.scanMediaFile(context, fileAfterPath);

        System.out.println("saveBitmap(context, bitmap, format, fileName, quality): " + fileAfterPath);

        return fileAfterPath;
    }

    public static String saveBitmapAsPng(Context context, Bitmap bitmap, String  filePath) {
        // PNG is lossless, so the quality of 100 is ignored.
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.PNG, filePath, generateImageName(),100);
    }
}
