/*
 * Sends GET requests through the application's Volley queue and reports each outcome to a
 * ResponseListener: success as true with the body as a string, failure as false with the
 * VolleyError. Each request carries a tag, and when cancelPrevious is set, queued requests with
 * the same tag are cancelled before the new one is added.
 */
package com.obralix.wallpaper.data.remote.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obralix.wallpaper.BaseApplication;
import com.utils.Logger;

public class HttpRequester {
    public void sendRequest(String url, String tag, boolean cancelPrevious, ResponseListener listener) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> deliverString(listener, response),
                error -> deliverError(listener, error)) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String json = null;
                try {
                    json = new String(response.data, "UTF-8");
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return null;
                }
            }

        };

        // 5000 ms timeout, zero retries and no backoff multiplier, so a slow server fails after a
        // single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        // Responses are not cached, so every call reaches the network.
        stringRequest.setShouldCache(false);
        // An exception while cancelling or queuing is only logged; the listener is not called in
        // that case.
        try {
            if (cancelPrevious) {
                BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            }

            BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private static void deliverString(ResponseListener listener, String response) {
        Logger.log("response: " + response);
        if (listener != null) {
            // A null body is passed on as an empty string, so listeners never see null on success.
            listener.onResponse(true, (response == null) ? "" : response);
        }
    }

    /**
     * The error is reported with isOk false, so listeners take their failure branch.
     */
    private static void deliverError(ResponseListener listener, VolleyError error) {
        if (listener != null) {
            listener.onResponse(false, error);
        }
    }
}
