/*
 * Keeps a list of WallPaper objects, or of any Gson-mappable type, as one JSON string in
 * SharedPreferences, under the preferences file and key given to the constructor. Every write
 * serializes the whole list and replaces the stored string, and every add or remove first reads
 * the full list back, edits it in memory, then writes it all again. Writes go through apply(), so
 * they are queued asynchronously and report no failure. Three reset helpers ignore the instance's
 * names and write an empty JSON array to fixed preference files and keys.
 */
package com.obralix.wallpaper.data.models.datacache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obralix.wallpaper.data.models.wallpager.WallPaper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataCacheHelper {
    private final String PREFS_NAME;
    private final String WALLPAPER_LIST;
    private final Context mContext;

    public DataCacheHelper(Context context, String prefsName, String dataListKey) {
        mContext = context;
        PREFS_NAME = prefsName;
        WALLPAPER_LIST = dataListKey;
    }

    /**
     * Stores an empty JSON array instead of deleting the key, so later reads find the key and
     * parse an empty list.
     */
    public void clearDataFavorite() {
        ArrayList<WallPaper> list = new ArrayList<>();
        saveDataBase(list);
    }

    /**
     * Serializes the whole list and overwrites whatever string was stored under the key.
     */
    private void saveDataBase(List<WallPaper> list) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        Gson gson = new Gson();
        String jsonListDownload = gson.toJson(list);
        prefsEditor.putString(WALLPAPER_LIST, jsonListDownload);
        prefsEditor.apply();
    }

    /**
     * The newest entry goes to index 0; duplicates are not checked, so adding the same wallpaper
     * twice stores it twice.
     */
    public void addDataBase(WallPaper wallPaper) {
        List<WallPaper> favoritesPaper = getListWallPaper();
        if (null == favoritesPaper) {
            favoritesPaper = new ArrayList<>();
        }
        favoritesPaper.add(0, wallPaper);
        saveDataBase(favoritesPaper);
    }

    /**
     * Same read-modify-write as addDataBase, but appends, so the stored list keeps arrival order.
     */
    public void addDataBaseToLast(WallPaper wallPaper) {
        List<WallPaper> listfavorite = getListWallPaper();
        if (null == listfavorite) {
            listfavorite = new ArrayList<>();
        }
        listfavorite.add(wallPaper);
        saveDataBase(listfavorite);
    }

    public void addListWallPaper(List<WallPaper> list) {
        saveDataBase(list);
    }

    /**
     * Matches by id with equals, so the argument need not be the stored object; only the first
     * match is removed, and the list is written back even when nothing matched.
     */
    public void removeDataBase(final WallPaper wallPaper) {
        if (null == wallPaper) {
            return;
        }
        List<WallPaper> favoritesPaper = getListWallPaper();
        if (null != favoritesPaper) {
            for (int i = 0; i < favoritesPaper.size(); i++) {
                if (favoritesPaper.get(i).id.equals(wallPaper.id)) {
                    favoritesPaper.remove(i);
                    break;
                }
            }
            saveDataBase(favoritesPaper);
        } else {
            return;
        }
    }

    /**
     * Static and independent of any instance: writes an empty array to a fixed file and key, and
     * catches any exception, printing it instead of passing it on.
     */
    public static void removeAllFavorites(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences("WALLPAPER_FAVORITES", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString("LIST_FAVORITES", "[]");
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets a fixed auto-change list to an empty array; the context argument is used instead of
     * the stored one.
     */
    public void removeAllAutoImage(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences("AUTO_CHANGE_WALLPAPER", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString("LIST_IMAGE_AUTO", "[]");
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset as removeAllAutoImage, for the fixed random-image list.
     */
    public void removeAllAutoImageRandom(Context context) {
        try {
            SharedPreferences settings = context.getSharedPreferences("AUTO_CHANGE_IMAGE_RANDOM", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString("LIST_IMAGE_RANDOM", "[]");
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the key is absent, holds an empty string or holds malformed JSON,
     * since JsonSyntaxException is caught. Otherwise the array is parsed and copied into an
     * ArrayList, because Arrays.asList gives a fixed-size list that would throw on the add and
     * remove calls made by the methods above.
     */
    public List<WallPaper> getListWallPaper() {
        List<WallPaper> list = new ArrayList<>();
        try {
            SharedPreferences mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (mPrefs.contains(WALLPAPER_LIST)) {
                Gson gson = new Gson();
                String jsonDownloads = mPrefs.getString(WALLPAPER_LIST, null);
                if (jsonDownloads != null && !jsonDownloads.isEmpty()) {
                    WallPaper[] picks = gson.fromJson(jsonDownloads, WallPaper[].class);
                    list = Arrays.asList(picks);
                    list = new ArrayList<>(list);
                }
            } else {
                return new ArrayList<>();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Generic twin of saveDataBase writing to the same key, so it overwrites any wallpaper list
     * stored there.
     */
    public <T> void saveData(List<T> list) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        Gson gson = new Gson();
        String jsonListDownload = gson.toJson(list);
        prefsEditor.putString(WALLPAPER_LIST, jsonListDownload);
        prefsEditor.apply();
    }

    /**
     * Reads the same key as getListWallPaper, but builds the element type at runtime through
     * ListOfJson so Gson yields an ArrayList of clazz instances. A null parse result becomes an
     * empty list, and on malformed JSON the empty list created at the start is returned because
     * the assignment never happened.
     */
    public <T> List<T> getListData(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        SharedPreferences mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson json = new Gson();

        try {
            if (mPrefs.contains(WALLPAPER_LIST)) {
                String jsonData = mPrefs.getString(WALLPAPER_LIST, null);
                list = json.fromJson(jsonData, new ListOfJson<T>(clazz));
                if (null == list) {
                    return new ArrayList<>();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Hand-built ParameterizedType describing ArrayList of the wrapped class, needed because
     * generic type arguments are erased at runtime and Gson must be told the element class
     * explicitly.
     */
    public static class ListOfJson<T> implements ParameterizedType {
        private Class<?> wrapped;

        public ListOfJson(Class<T> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{wrapped};
        }

        @Override
        public Type getRawType() {
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            // No owner type, because ArrayList is a top-level class.
            return null;
        }
    }
}
