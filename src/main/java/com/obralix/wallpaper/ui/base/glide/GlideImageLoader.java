package com.obralix.wallpaper.ui.base.glide;

import com.bumptech.glide.util.Util;
import com.obralix.wallpaper.BaseApplication;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Looks into the disk cache that MyGlideModule gives Glide (the internal "Wallpaper" folder).
 */
public class GlideImageLoader {

    /**
     * Glide stores a remote image under the SHA-256 of its URL (the source key with an empty
     * signature); the DiskLruCache entry file is that name plus ".0".
     */
    public static boolean isCachedInDisk(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The URL is hashed as UTF-8 bytes; another charset would give a different name for
            // non-ASCII URLs.
            digest.update(url.getBytes(Charset.forName("UTF-8")));
            String safeKey = Util.sha256BytesToHex(digest.digest());
            // This must be the folder MyGlideModule names, or every lookup says false.
            File cacheDir = new File(BaseApplication.getInstance().getCacheDir(), "Wallpaper");
            return new File(cacheDir, safeKey + ".0").exists();
        } catch (Exception e) {
            // Any failure, a null url included, counts as not cached.
            return false;
        }
    }
}
