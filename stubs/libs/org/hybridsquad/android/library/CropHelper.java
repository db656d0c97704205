// Stands in for PhotoCropper's CropHelper, which is not served here. Only the members the app
// calls are kept: the camera and gallery intents, and handleResult, which crops the picked
// picture to a square in the params' file.
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    // Set by CropParams, so that clearCacheDir knows which folder to empty.
    static File cropDir;

    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    public static Intent buildGalleryIntent(CropParams params) {
        // The params argument is ignored, so the picker gets no crop extras or output uri, unlike
        // PhotoCropper, whose gallery intent asks the picking app to crop into params.uri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        Uri source;
        if (requestCode == REQUEST_CAMERA) {
            source = params.uri;
        } else if (requestCode == REQUEST_CROP) {
            source = data == null ? null : data.getData();
        } else {
            return;
        }
        Bitmap bitmap = source == null ? null : BitmapUtil.decodeUriAsBitmap(params.context, source);
        if (bitmap == null) {
            handler.onFailed("无法读取图片");
            return;
        }
        if (params.enable) {
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap,
                    (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            bitmap = Bitmap.createScaledBitmap(square, params.outputX, params.outputY, true);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(params.uri.getPath()));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            handler.onFailed(e.getMessage());
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        handler.onPhotoCropped(params.uri);
        // Nothing is compressed in this stub: onCompressed gets the same file that was just
        // written, whereas PhotoCropper compresses the image first.
        if (params.compress) {
            handler.onCompressed(params.uri);
        }
    }

    public static void clearCacheDir() {
        if (cropDir == null) {
            return;
        }
        File[] files = cropDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
