// Stand-in for the AMap search SDK's settings (com.amap.api.services.core.ServiceSettings): the privacy
// consent, without which the searches refuse to start, as in the SDK.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    private static boolean shown, agreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) { shown = isContains && isShow; }
    public static void updatePrivacyAgree(Context context, boolean isAgree) { agreed = isAgree; }

    public static void checkPrivacy() throws AMapException {
        if (!shown || !agreed) throw new AMapException("隐私合规校验失败：请先调用 updatePrivacyShow 和 updatePrivacyAgree");
    }
}
