// Test-only placeholder: Robolectric 4.18's ShadowWallpaperManager names this Android 16 (API 36)
// class in some method signatures, and the SDK 35 runtime used here lacks it, so without it
// WallpaperManager cannot be loaded in tests at all. Nothing creates or calls it on SDK 35.
package android.app.wallpaper;

/**
 * It needs no members: only the class name has to resolve.
 */
public final class WallpaperDescription {
}
