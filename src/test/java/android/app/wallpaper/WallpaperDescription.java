// Stand-in for the platform class android.app.wallpaper.WallpaperDescription (Android 16). Robolectric
// 4.18's WallpaperManager shadow names it in its method signatures, and the SDK 35 android-all the tests
// run on lacks it, so WallpaperManager could not load; nothing here calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
