// Stand-in for another maker's content cipher. The project may not hold a working decoder for hidden
// content, so this returns the text as is, and the bundled database holds plain text.
package com.milinix.ieltsspeakings.encryption;

public class Encrypt {
    public static String decrypt(String text) {
        return text;
    }
}
