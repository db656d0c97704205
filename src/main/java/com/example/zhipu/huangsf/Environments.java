package com.example.zhipu.huangsf;

import android.os.Environment;

public class Environments {
    /**
     * The sd card's root path, or null when no card is mounted.
     */
    public static String getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
