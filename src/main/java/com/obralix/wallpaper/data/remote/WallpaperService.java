package com.obralix.wallpaper.data.remote;

import com.google.a.g;

import d.ad;
import d.x;

import f.a.a.h;
import f.c.u;
import f.n;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Both endpoints take every parameter from the map as an already-encoded query value, so Retrofit
 * does not escape it again.
 */
public interface WallpaperService {

    @f.c.f_2(a = "best.php")
    f.b_2<ad> getBest(@u(a = true) Map<String, String> map);

    @f.c.f_2(a = "wallpaper.php")
    f.b_2<ad> getWallpapers(@u(a = true) Map<String, String> map);

    /**
     * Uses 10-second timeouts and default TLS settings, unlike AlphaCodersClient.
     */
    class ServiceClientFactory {
        public static n createServiceClient() {
            d.b.a_2 interceptor = new d.b.a_2();
            interceptor.a(d.b.a_2.a_3.BODY);

            x okHttpClient = new x.a_2()
                    .a(interceptor)
                    .a(10, TimeUnit.SECONDS)
                    .b(10, TimeUnit.SECONDS)
                    .a();

            com.google.a.f_2 gson = new g().a("yyyy-MM-dd'T'HH:mm:SSS'Z'").a();
            return new n.a_2()
                    .a("https://wallpaper-api.example/")
                    .a(f.b.a.a_2.a(gson))
                    .a(h.a())
                    .a(okHttpClient)
                    .a();
        }
    }
}
