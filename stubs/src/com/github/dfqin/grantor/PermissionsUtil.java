// Stand-in for the grantor library's runtime-permission helper (com.github.dfqin.grantor.PermissionsUtil):
// checks with ContextCompat and asks the user through a headless fragment, so the caller needs no
// onRequestPermissionsResult of its own.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    public static boolean hasPermission(Context context, String... permissions) {
        return denied(context, permissions).length == 0;
    }

    /** Calls permissionGranted at once when all are granted; otherwise asks, then calls back with the outcome. */
    public static void requestPermission(Activity activity, PermissionListener listener, String... permissions) {
        if (hasPermission(activity, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.listener = listener;
        f.permissions = permissions;
        activity.getFragmentManager().beginTransaction().add(f, "grantor").commitAllowingStateLoss();
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> out = new ArrayList<String>();
        for (String p : permissions) if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) out.add(p);
        return out.toArray(new String[0]);
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            if (listener == null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss(); // recreated: the caller is gone
            else requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            String[] no = denied(getActivity(), permissions);
            if (no.length == 0) listener.permissionGranted(permissions);
            else listener.permissionDenied(no);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
