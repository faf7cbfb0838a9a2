package com.obralix.wallpaper.testing;

import com.obralix.wallpaper.data.DataManager;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.remote.ParamCodec;
import com.utils.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

/**
 * A category's first page from the stand-in server, asked and read as the app does (method 4).
 */
public final class ServerWallpapers {

    public static List<WallPaper> category(int id) throws IOException {
        // This is a synchronous call on the test thread, and it expects a successful reply.
        String body = DataManager.getInstance().getRemote()
                .getCategoryWallpapers(RuntimeEnvironment.getApplication(), String.valueOf(id), "1")
                .execute().body().string();
        // The body is decoded with ParamCodec before parsing, as the app reads it.
        return JsonParser.parseList(ParamCodec.decodeParam(body), WallPaper.class);
    }
}
