/*
 * One category as Gson reads it; the JSON field thumbnail lands in url, and both strings default
 * to empty.
 */
package com.obralix.wallpaper.data.models.categories;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {
    public String name = "";

    @SerializedName("thumbnail")
    public String url = "";
    public int count;

    public int id;
}
