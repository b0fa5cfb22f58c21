/*
 * Finds which of the app's runtime permissions are not yet granted, then either asks the system
 * for just those or reports success through the callback at once. checkPermissions and
 * requestMultiPermissions share missingPermissions. After a request, the answer arrives in the
 * activity's onRequestPermissionsResult under CODE_MULTI_PERMISSION, and the grant callback is not
 * called on that path.
 */
package com.ixvotec.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	/**
	 * Request code for both the system request and onPermissionGranted when nothing is missing, so
	 * a handler can treat the two outcomes alike.
	 */
	public static final int CODE_MULTI_PERMISSION = 100;

	/** The manifest's runtime permissions; notifications ask for one from Android 13. */
	private static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
			? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS}
			: new String[]{Manifest.permission.READ_PHONE_STATE};

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/**
	 * Keeps the order of PERMISSIONS: on Android 13 with nothing granted the result is
	 * READ_PHONE_STATE then POST_NOTIFICATIONS, and with all granted it is empty.
	 */
	private static List<String> missingPermissions(Activity activity) {
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing;
	}

	public static boolean checkPermissions(Activity activity) {
		return missingPermissions(activity).isEmpty();
	}

	/**
	 * Asks for the missing permissions; the activity gets the answer in onRequestPermissionsResult.
	 * With none missing the grant is called at once.
	 */
	public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
		List<String> missing = missingPermissions(activity);
		if (missing.isEmpty()) {
			grant.onPermissionGranted(CODE_MULTI_PERMISSION);
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
		}
	}
}
