package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.brinedor.starcamera.application.InstaCameraApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoFiles {
    /** Saves the photo as a JPEG in the pictures folder; null if it could not be written. */
    public static File savePhoto(Bitmap bmp) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return write(bmp, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    /** Writes the photo to a temporary file to share; null if it could not be written. */
    public static File writeShareFile(Bitmap bmp) {
        return write(bmp, new File(InstaCameraApplication.appContext.getCacheDir(), "share.jpg"));
    }

    /** Tells the media scanner that the file at path was added or removed. */
    public static void scanFile(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static File write(Bitmap bmp, File file) {
        if (bmp == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
