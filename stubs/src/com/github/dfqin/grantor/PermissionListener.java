// Stand-in for the grantor library's result callback (com.github.dfqin.grantor.PermissionListener).
package com.github.dfqin.grantor;

public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
