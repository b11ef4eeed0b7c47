/*
 * When Robolectric uses this shadow, Decoder.decode ignores its input and returns
 * Launcher.instance.packageName, so Launcher.instance must be set first.
 */
package com.alvaria.visionarylauncher4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import common.Decoder;

/** Test setup answering Launcher's package check, so tests begin behind it. */
@Implements(Decoder.class)
public class ShadowDecoder {
    @Implementation
    public static String decode(String s) {
        return Launcher.instance.packageName;
    }
}
