// Stand-in for the MNUpdateAPK library's FileProvider (com.maning.updatelibrary.MNUpdateApkFileProvider), the
// provider the manifest registers for installing downloaded APKs.
package com.maning.updatelibrary;

import android.support.v4.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
