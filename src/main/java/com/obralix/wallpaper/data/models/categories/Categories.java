/*
 * Gson model wrapping the category list, which Gson fills from the JSON array named categories.
 */
package com.obralix.wallpaper.data.models.categories;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Categories implements Serializable {
    @SerializedName("categories")
    public List<Category> listCategory;
}
