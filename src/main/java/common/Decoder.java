/*
 * Identity decoder: decode hands back the very string it receives, with no lookup or
 * transformation.
 */
package common;

/**
 * Decodes nothing. The hidden strings stay encoded, so decode returns its argument unchanged and
 * Launcher's package checks fail at a real start; tests answer them with a shadow of this class.
 */
public class Decoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
