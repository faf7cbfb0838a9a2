/*
 * Decodes an image file at a power-of-two sample size and turns it upright from its EXIF
 * orientation. decodeSampledBitmap first reads only the bounds and picks a sample size with
 * calculateInSampleSize. It then decodes, doubling the sample size after each OutOfMemoryError,
 * reads the orientation tag and passes the result through rotateBitmap. A null path yields null,
 * and a file with unreadable EXIF comes back unrotated.
 */
package com.naver.android.helloyako.imagecrop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;

public class BitmapLoader {

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(filePath, reqWidth, reqHeight, false);
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight,
                                             boolean isWidthMultipleOfFour) {
        if (filePath == null)
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, isWidthMultipleOfFour);
        options.inJustDecodeBounds = false;
        Bitmap sampledBitmap = null;
        boolean decodeSucced = false;
        // Loops until a decode returns without an OutOfMemoryError. decodeFile can still return
        // null for an undecodable file, and rotateBitmap passes that null through.
        while (!decodeSucced) {
            try {
                sampledBitmap = BitmapFactory.decodeFile(filePath, options);
                decodeSucced = true;
            } catch (OutOfMemoryError e) {
                // 메모리를 넘었을 경우 2배로 작게 다시 읽는다.
                Log.w("BitmapLoadUtils", "BitmapLoadUtils decode OutOfMemoryError");
                decodeSucced = false;
                options.inSampleSize *= 2;
            }
        }

        ExifInterface exifInterface = readExifInterface(filePath);
        if (exifInterface == null) {
            return sampledBitmap;
        }
        // Tags other than the 90, 180 and 270 degree rotations, including a missing tag, map to 0,
        // so rotateBitmap returns the bitmap as is.
        int rotation = exifOrientationToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL));
        return rotateBitmap(sampledBitmap, rotation);
    }

    public static Bitmap rotateBitmap(Bitmap sampledBitmap, int rotation) {
        if (rotation != 0 && sampledBitmap != null) {
            Matrix matrix = new Matrix();
            // Rotates about the centre with filtering; for 90 or 270 the new bitmap has width and
            // height swapped. The source is recycled only when createBitmap returned a different
            // object, and an OutOfMemoryError leaves the unrotated source as the result.
            matrix.setRotate(rotation, sampledBitmap.getWidth() / 2.0f, sampledBitmap.getHeight() / 2.0f);
            try {
                Bitmap originalBitmap = sampledBitmap;
                sampledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                                                    originalBitmap.getHeight(), matrix, true);
                if (originalBitmap != sampledBitmap) {
                    originalBitmap.recycle();
                }
            } catch (OutOfMemoryError e) {
                // keep the unrotated bitmap
            }
        }

        return sampledBitmap;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight,
                                             boolean isWidthMultipleOfFour) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halves still exceed the request, so both sides stay at or above
            // it. Example: 10000x9000 with 4000x4000 gives 2 (5000x4500), while 8000x6000 gives 1
            // because half the height, 3000, is below 4000.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            if (isWidthMultipleOfFour) {
                // GL 텍스처 최대 크기를 넘지 않도록 샘플 크기를 늘린다.
                int maxTextureWidth = TextureSizeUtils.queryMaxTextureSize();
                while (height / inSampleSize > maxTextureWidth || width / inSampleSize > maxTextureWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }

    /**
     * An IOException is printed and turned into null, which makes the caller skip rotation.
     */
    private static ExifInterface readExifInterface(String filePath) {
        try {
            return new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
