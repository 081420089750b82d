package com.mirovel.forum.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Fresco's SoLoader.init reads applicationInfo.nativeLibraryDir, which Robolectric leaves null,
 * and the JVM loads no Android .so files; so under Robolectric it does nothing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * Left empty: a real init would read a null library directory and load nothing the JVM can
     * use.
     */
    @Implementation
    public static void init(Context context, int flags) {
    }
}
