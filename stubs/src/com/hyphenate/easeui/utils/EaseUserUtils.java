// Stand-in for the Easemob UI kit's user helper (com.hyphenate.easeui.utils.EaseUserUtils): the app's token.
package com.hyphenate.easeui.utils;

public class EaseUserUtils {
    public static String access_token;
}
