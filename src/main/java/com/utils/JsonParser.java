package com.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonParser {
    /**
     * Parses a JSON array into a list of the given element type; a missing text fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (json == null) throw new IllegalArgumentException("no JSON to parse");
        // The List type is built around clazz at run time. A plain List.class would make Gson
        // return maps in place of clazz objects.
        return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
