/*
 * Retrofit callback that turns a codec-wrapped response body into model objects and forwards them
 * to one listener. enqueue stores the listener and starts the call, so one instance serves one
 * call at a time. setKey and setCateId must be called beforehand when the listener needs them.
 * onResponse decodes the body with ParamCodec.decodeParam and checks the listener against four
 * callback types in turn, calling each one it implements. HTTP errors and exceptions go to the
 * matching onError methods.
 */
package com.obralix.wallpaper.data.remote;

import com.obralix.wallpaper.common.ImageLoader;
import com.obralix.wallpaper.data.models.best.BestWallPapers;
import com.obralix.wallpaper.data.models.categories.Categories;
import com.obralix.wallpaper.data.models.categories.Category;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;
import com.obralix.wallpaper.data.models.wallpager.WallPapers;
import com.obralix.wallpaper.data.remote.request.best.BestCallback;
import com.obralix.wallpaper.data.remote.request.category.CategoriesCallback;
import com.obralix.wallpaper.data.remote.request.category.WallPapersCallback;
import com.utils.JsonParser;
import com.utils.Logger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class ResponseCallback<T extends ApiResponseListener> implements Callback<ResponseBody> {
    /**
     * Listener set by enqueue; every instanceof check below reads it, so a later enqueue on the
     * same object redirects results still pending.
     */
    private T target;
    private String cateId;
    /**
     * Response key passed back to BestCallback; KEY_BEST selects the best-wallpapers parsing path.
     */
    private String key;

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void enqueue(Call<ResponseBody> call, T target) {
        this.target = target;
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // ResponseBody.string() reads and closes the body, so it can be consumed only
                // once.
                String rawData = response.body().string();

                rawData = ParamCodec.decodeParam(rawData);

                if (target instanceof BestCallback) {
                    BestCallback tempTarget = (BestCallback) target;
                    // setKey must have been called for BestCallback listeners: a null key throws
                    // here and is reported through onFailure.
                    if (key.equalsIgnoreCase("KEY_BEST")) {
                        try {
                            // The best response is wrapped as the value of a BestWallPaper field
                            // so it parses into a BestWallPapers object; a parse error goes to
                            // onError with the same key.
                            BestWallPapers bestList = ImageLoader.fromJson("{BestWallPaper:" + rawData + "}", BestWallPapers.class);
                            tempTarget.onBestWallPapers(key, bestList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            tempTarget.onError(key, ex.getMessage());
                        }
                        // Returning skips the remaining type checks, so a BestCallback that also
                        // implements another listener type gets no other callback for KEY_BEST.
                        return;
                    }

                    // Any other key is treated as a plain wallpaper list and passed back under
                    // that key.
                    List<WallPaper> wallPapers = JsonParser.parseList(rawData, WallPaper.class);
                    WallPapers list = new WallPapers();
                    list.listWallpaper = wallPapers;
                    if (key == null) {
                        key = "KEY_NEWEST";
                    }
                    tempTarget.onWallPapers(key, list);
                }

                if (target instanceof CategoriesCallback) {
                    CategoriesCallback tempTarget = (CategoriesCallback) target;
                    List<Category> categories = JsonParser.parseList(rawData, Category.class);
                    Categories cateList = new Categories();
                    cateList.listCategory = categories;
                    tempTarget.onCategories(cateList);
                }

                if (target instanceof WallPapersCallback) {
                    WallPapersCallback tempTarget = (WallPapersCallback) target;
                    List<WallPaper> wallPapers = JsonParser.parseList(rawData, WallPaper.class);
                    WallPapers list = new WallPapers();
                    list.listWallpaper = wallPapers;
                    tempTarget.onWallPapers(list);
                }

                // This WallPapersCallback is a different interface from the one above; it receives
                // the id set by setCateId along with the list.
                if (target instanceof com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback) {
                    com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback tempTarget = (com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback) target;
                    List<WallPaper> wallPapers = JsonParser.parseList(rawData, WallPaper.class);
                    WallPapers list = new WallPapers();
                    list.listWallpaper = wallPapers;
                    tempTarget.onWallPapers(cateId, list);
                }
            } catch (Exception ex) {
                Logger.error(ex);
                // Decoding or parsing failures are routed through onFailure with a null call,
                // which onFailure never reads.
                onFailure(null, ex);
            }
        } else {
            if (target instanceof BestCallback) {
                BestCallback tempTarget = (BestCallback) target;
                // response.message() is the HTTP status reason text for the unsuccessful response.
                tempTarget.onError(key, response.message());
            }
            if (target instanceof CategoriesCallback) {
                CategoriesCallback tempTarget = (CategoriesCallback) target;
                tempTarget.onError(response.message());
            }
            if (target instanceof WallPapersCallback) {
                WallPapersCallback tempTarget = (WallPapersCallback) target;
                tempTarget.onError(response.message());
            }
            if (target instanceof com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback) {
                com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback tempTarget = (com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback) target;
                tempTarget.onError(response.message());
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (target instanceof BestCallback) {
            BestCallback tempTarget = (BestCallback) target;
            tempTarget.onError(key, t.getMessage());
        }
        if (target instanceof CategoriesCallback) {
            CategoriesCallback tempTarget = (CategoriesCallback) target;
            tempTarget.onError(t.getMessage());
        }
        if (target instanceof WallPapersCallback) {
            WallPapersCallback tempTarget = (WallPapersCallback) target;
            tempTarget.onError(t.getMessage());
        }
        if (target instanceof com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback) {
            com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback tempTarget = (com.obralix.wallpaper.data.remote.request.wallpaper.WallPapersCallback) target;
            tempTarget.onError(t.getMessage());
        }
    }
}
