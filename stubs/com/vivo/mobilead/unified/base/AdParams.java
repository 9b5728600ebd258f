// Stand-in for vivo's ad SDK (not served by any registry here): only the members the SDK calls.
package com.vivo.mobilead.unified.base;

/** The slot an ad is loaded for. */
public class AdParams {
    private final String mPositionId;
    private final String mWxAppid;

    private AdParams(Builder builder) {
        mPositionId = builder.mPositionId;
        mWxAppid = builder.mWxAppid;
    }

    public static class Builder {
        private final String mPositionId;
        private String mWxAppid;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        public Builder setWxAppid(String wxAppid) {
            mWxAppid = wxAppid;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
