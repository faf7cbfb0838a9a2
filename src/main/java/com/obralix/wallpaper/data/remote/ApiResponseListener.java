/*
 * Marker interface with no methods, used as the bound on ResponseCallback's target type.
 */
package com.obralix.wallpaper.data.remote;

public interface ApiResponseListener {

}
