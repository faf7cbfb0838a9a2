package com.obralix.wallpaper.data.remote;

import android.os.Build;

import com.google.a.g;

import d.af;
import d.h;
import d.k;
import d.x;

import f.n;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public interface AlphaCodersClient {

    /**
     * Client for the public wallpaper API with 3-second connect and read timeouts and full-body
     * logging.
     */
    class RetrofitClientFactory {
        public static n createAlphaClient() {
            d.b.a_2 interceptor = new d.b.a_2();
            interceptor.a(d.b.a_2.a_3.BODY);

            x.a_2 client = new x.a_2()
                    .a(interceptor)
                    .a(3, TimeUnit.SECONDS)
                    .b(3, TimeUnit.SECONDS);
            // The TLS restriction applies only on API 24 and above; older devices keep the default
            // connection specs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.a(Collections.singletonList(
                        new k.a_2(k.a)
                                .a(af.TLS_1_2, af.TLS_1_1)
                                .a(h.aX,
                                        h.bb, h.ai, h.aI)
                                .a()));
            }

            x okClient = client.a();

            // The date pattern uses SSS in the seconds position, so Gson reads that field as
            // milliseconds rather than seconds.
            com.google.a.f_2 gson = new g().a("yyyy-MM-dd'T'HH:mm:SSS'Z'").a();
            return new n.a_2()
                    .a("https://wall.alphacoders.com/api2.0/")
                    .a(f.b.a.a_2.a(gson))
                    .a(f.a.a.h.a())
                    .a(okClient)
                    .a();
        }
    }
}
