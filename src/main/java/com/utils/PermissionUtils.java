package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Storage permission checks; the request uses code 1003, which the screens handle in
 * onRequestPermissionsResult.
 */
public class PermissionUtils {
    /**
     * The screens compare the result's requestCode with this value; AppStart passes the requested
     * code back unchanged.
     */
    public static final int REQUEST_STORAGE = 1003;

    public static boolean hasStoragePermission(Context context) {
        // Only the write permission is checked.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only an Activity can show the request; other contexts do nothing.
     */
    public static void requestStoragePermission(Context context) {
        if (context instanceof Activity) {
            // Read and write are asked in one request, and both come back under REQUEST_STORAGE.
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }
}
