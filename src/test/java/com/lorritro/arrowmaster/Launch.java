/*
 * Starts UnityPlayerActivity through Robolectric's full launch, then answers the permission
 * request that launch made by granting every requested permission, both in the application and
 * through the activity's result callback. Log output and the list of requested permissions go to
 * standard output.
 */
package com.lorritro.arrowmaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The start: launches the app as Android does, and allows the permissions that it asks for. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Routes Android log entries to the console so a run shows each SDK class's tagged output.
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked for: " + Arrays.toString(request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs any work the callback posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
