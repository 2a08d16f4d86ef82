/*
 * Requests Android runtime permissions for a wrapped Activity: solicitarPermisos asks for a fixed
 * set, validatePermissions checks the grant results that come back, and requestLocationPermissions
 * is a static variant for location only. Requests go out with request code 3, so the results
 * arrive in the onRequestPermissionsResult of the activity passed in, which can hand the grant
 * array to validatePermissions.
 */
package com.galvavik.mrdeliverycommerce.utilis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

public class Permisos extends Activity {

    public static final int MULTIPLE_PERMISSIONS_REQUEST_CODE = 3;
    private Activity activity;

    private static final int REQUEST_PERMISSION_SETTING = 159;


    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,

            Manifest.permission.VIBRATE,
            "com.android.launcher.permission.INSTALL_SHORTCUT"};


    private static String[] locationPermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    public Permisos(Activity activity) {
        this.activity = activity;
    }



    public void solicitarPermisos() {
        // Only the first two entries are checked, but if either one is missing, all three entries
        // are requested together.
        if (ActivityCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, MULTIPLE_PERMISSIONS_REQUEST_CODE);
        }


    }



    /**
     * Returns false at the first entry not granted and true only when every entry is granted;
     * {granted, denied, granted} stops at index 1 with false. grantResults must have at least as
     * many entries as permissions, or indexing throws.
     */
    public boolean validatePermissions(int[] grantResults) {
        boolean allPermissionsGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return allPermissionsGranted = false;
            } else {
                allPermissionsGranted = true;
            }
        }
        return allPermissionsGranted;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A code 1000 result whose first entry is granted ends handling here, while code 3 results
        // go on to the full check.
        if ((requestCode == 1000)
                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            return;
        }

            if (requestCode == MULTIPLE_PERMISSIONS_REQUEST_CODE) {
                if (!validatePermissions(grantResults)) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                            .ACCESS_FINE_LOCATION);
                }
            }



    }



    public static void requestLocationPermissions(Context ctx) {
        int i=0;
        // Stop at the first location permission that is not granted yet
        for (i = 0; i < locationPermissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(ctx,locationPermissions[i]) != PackageManager.PERMISSION_GRANTED )
            {
                break;
            }
        }
        // i equals the array length only when both permissions are already granted. Otherwise, as
        // when fine location is granted but coarse is not and i is 1, both are requested again.
        // ctx must be an Activity, or the cast throws ClassCastException.
        if (i < locationPermissions.length ) {
            ActivityCompat.requestPermissions((Activity) ctx, locationPermissions, MULTIPLE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Open device app settings to allow user to enable permissions
     */
    private void openSettings() {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }



    /**
     * @return multiple permissions request code
     */
    public static int getMultiplePermissionsRequestCode() {
        return MULTIPLE_PERMISSIONS_REQUEST_CODE;
    }

}
