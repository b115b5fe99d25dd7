/*
 * Helpers for files and bitmaps: channel-based copy and move, width-bounded decoding, rendering a
 * vector drawable, scaling by a factor or to a size, and publishing an image file to the shared
 * gallery. saveToGallery picks its path by platform version. Older releases decode the file and
 * insert a Bitmap, while newer ones create a MediaStore entry under a relative path and stream the
 * file bytes into it.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.telmera.ar.app.ArApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {

    /**
     * Exceptions are printed and swallowed, and false returned; an existing dest is overwritten.
     */
    public static boolean copyFile(File src, File dest) {
        try (FileChannel inC = new FileInputStream(src).getChannel();
             FileChannel outC = new FileOutputStream(dest).getChannel()) {
            outC.transferFrom(inC, 0, inC.size());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap decodeScaledBitmap(String path, float maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // The factor truncates, so the result can stay wider than maxWidth: 4000 px with maxWidth
        // 1080 gives 3.7, a sample size of 3 and about 1333 px.
        if (options.outWidth > maxWidth) {
            // 计算SampleSize
            options.inSampleSize = (int) (options.outWidth / maxWidth);
        }

        // This must be reset, or the second decode would again return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap drawableToBitmap(Context context, int drawableRes) {
        // drawableRes must name a vector drawable resource with a positive intrinsic size, or this fails.
        Drawable dr = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), drawableRes, null);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(dr.getIntrinsicWidth(),
                dr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // The bounds match the bitmap size, so the drawable fills it exactly.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        dr.draw(canvas);
        return bitmap;
    }

    public static void moveFile(File src, File dest) {
        // the source stays when the copy failed
        if (copyFile(src, dest)) src.delete();
    }

    public static void saveToGallery(File file) {
        // The name is the month-day_hour-minute of the file's last change, so two files changed in
        // the same minute get the same name.
        String fileName = new SimpleDateFormat("MM-dd_HH-mm", Locale.CHINA).format(new Date(file.lastModified()));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = ArApp.appContext.getContentResolver();
            // On this path the whole image is decoded into memory before it is inserted.
            Bitmap original = BitmapFactory.decodeFile(file.getPath());
            MediaStore.Images.Media.insertImage(contentResolver, original, fileName, "decrypt by anti-recall");
            ArApp.appContext.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DESCRIPTION, "decrypt by anti-recall");
            // The MIME type is image/jpeg whatever format the file holds.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000); // in seconds
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/anti-recall/"); // 直接保存在外部存储的Pictures文件夹中
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = ArApp.appContext.getContentResolver();
            Uri itemUri = contentResolver.insert(collection, values);
            // If the provider refuses the entry, nothing is written and no error is reported.
            if (itemUri == null) {
                return;
            }
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                 OutputStream os = contentResolver.openOutputStream(itemUri);
            ) {
                if (os != null) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // no empty entry is left in the gallery
                contentResolver.delete(itemUri, null, null);
            }
        }
    }

    public static void exportToPictures(File file) {
        // The copy keeps the source name and overwrites any file with that name; its success flag
        // is dropped.
        copyFile(file, new File(ArApp.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getName()));
    }

    public static Bitmap scaleBitmap(Bitmap bitmapSrc, float scale) {
        // A zero or negative factor returns the source bitmap itself, not a copy.
        if (scale <= 0) {
            return bitmapSrc;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering is on, so scaled pixels are smoothed rather than picked.
        return Bitmap.createBitmap(bitmapSrc,
                0,
                0,
                bitmapSrc.getWidth(), bitmapSrc.getHeight(),
                matrix, true);
    }

    public static Bitmap fitBitmap(Bitmap bitmapSrc, float maxWidth, float maxHeight) {
        // The smaller ratio keeps the aspect ratio: 2000 x 1000 into 500 x 500 gives min(0.25,
        // 0.5) = 0.25, a 500 x 250 result. Smaller sources are enlarged, so 100 x 100 becomes 500
        // x 500.
        return scaleBitmap(bitmapSrc, Math.min(maxWidth / bitmapSrc.getWidth(), maxHeight / bitmapSrc.getHeight()));
    }

    /**
     * 当 width 小于原始宽度才进行缩放
     *
     * @param bitmapSrc a {@link android.graphics.Bitmap} object.
     * @param width     a float.
     * @return a {@link android.graphics.Bitmap} object.
     */
    public static Bitmap shrinkToWidth(Bitmap bitmapSrc, float width) {
        // For example, 800 px with width 1080 gives min(1.35, 1) = 1, no size change, while 2160
        // px gives 0.5.
        return scaleBitmap(bitmapSrc, Math.min(width / bitmapSrc.getWidth(), 1f));
    }

    public static Bitmap scaleToWidth(Bitmap bitmapSrc, float width) {
        // This can enlarge as well as shrink, and the height follows the same factor.
        return scaleBitmap(bitmapSrc, width / bitmapSrc.getWidth());
    }
}
