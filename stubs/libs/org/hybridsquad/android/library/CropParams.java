// Stands in for PhotoCropper's CropParams, which is not served here. Only the members the app
// uses are kept.
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {

    public Context context;
    public Uri uri;
    public boolean enable = true;
    public boolean compress = false;
    public int outputX = 300;
    public int outputY = 300;

    public CropParams(Context context) {
        this.context = context;
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        CropHelper.cropDir = dir;
        uri = Uri.fromFile(new File(dir, "crop_cache_file.jpg"));
    }
}
