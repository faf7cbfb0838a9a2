/*
 * Single callback for request outcomes; HttpRequester passes the body string on success and the
 * VolleyError on failure.
 */
package com.obralix.wallpaper.data.remote.network;

public interface ResponseListener {
    void onResponse(boolean isOk, Object result);
}
