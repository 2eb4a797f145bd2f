/*
 * Static helpers for Android runtime permissions: a platform version check plus check-and-request
 * calls, both sending request code 1.
 */
package lorderen.quick.mpseventysix.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {


    public static boolean isMarshmallow(){


        // LOLLIPOP_MR1 is API 22, so this is true from API 23 upward.
        return  (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);

    }

    public  static boolean isPermitted(Activity activity, String permission){

        boolean  status = false;
        int hasWritePermission = ActivityCompat.checkSelfPermission(activity, permission);
        if (hasWritePermission == PackageManager.PERMISSION_GRANTED) {
            status =  true;
        }
        else if (hasWritePermission == PackageManager.PERMISSION_DENIED)
        {
            // The method still returns false here; the user's answer arrives later through the
            // activity's permission callback under code 1, so callers must check again.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }


        return  status;
    }

    public static void requestPermission(Activity activity,  String permission )
    {

        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                1);


    }
}
