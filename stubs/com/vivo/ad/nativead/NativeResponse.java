// Stand-in for vivo's ad SDK (not served by any registry here): only what CommonUtil reads.
package com.vivo.ad.nativead;

import java.util.List;

/** A native ad's answer: where its icon, ad mark and images come from. */
public interface NativeResponse {
    String getIconUrl();

    String getAdMarkUrl();

    List<String> getImgUrl();
}
