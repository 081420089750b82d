// Stand-in for Tencent X5's GeolocationPermissionsCallback: grants or refuses a page the location.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
