// Stand-in for Google Mobile Ads' LoadAdError: the error every load answers with (code 3, "no fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
