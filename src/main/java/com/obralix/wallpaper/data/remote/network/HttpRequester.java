package com.obralix.wallpaper.data.remote.network;

import com.a.a.a.g;
import com.a.a.a.l;
import com.a.a.e_2;
import com.a.a.k;
import com.a.a.o;
import com.a.a.t;
import com.obralix.wallpaper.BaseApplication;
import com.utility.Logger;

/**
 * Sends one GET as a string request through the application's shared request queue.
 */
public class HttpRequester {
    public void sendRequest(String url, String tag, boolean enableCache, ResponseListener listener) {
        l stringRequest = new l(0, url,
                response -> deliverString(listener, response),
                error -> deliverError(listener, error)) {

            // Decodes the body as UTF-8 and pairs it with cache headers. Returning null on a
            // failed decode means no parsed response is produced.
            @Override
            protected o<String> a(k response) {
                String json = null;
                try {
                    json = new String(response.b, "UTF-8");
                    return o.a(json, g.a(response));
                } catch (Exception e) {
                    return null;
                }
            }

        };

        // A 5000 ms timeout with no retries, in step with the five second fallback in
        // MoreAppsLoader.
        stringRequest.a(new e_2(5000, 0, 0.0F));
        stringRequest.a(false);
        try {
            // Cancels earlier requests with the same tag before adding this one.
            if (enableCache) {
                BaseApplication.getInstance().getRequestQueue().a(tag);
            }

            BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);

        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private static void deliverString(ResponseListener listener, String response) {
        Logger.log("response: " + response);
        if (listener != null) {
            listener.onResponse(true, (response == null) ? "" : response);
        }
    }

    /**
     * The error is reported with isOk true, so a listener that checks only the flag will try to
     * parse the error object.
     */
    private static void deliverError(ResponseListener listener, t error) {
        if (listener != null) {
            listener.onResponse(true, error);
        }
    }
}
