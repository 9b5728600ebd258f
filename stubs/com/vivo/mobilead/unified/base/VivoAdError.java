// Stand-in for vivo's ad SDK (not served by any registry here): only the members the SDK calls.
package com.vivo.mobilead.unified.base;

/** Why an ad did not load. */
public class VivoAdError {
    private final int mCode;
    private final String mMsg;

    public VivoAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
