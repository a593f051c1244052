// Stand-in for TakePhoto's PermissionManager (com.jph.takephoto, served by no registry): taking a
// photo needs the CAMERA permission, picking one from the gallery READ_EXTERNAL_STORAGE; a
// permission not yet granted is asked for, and the call waits for the answer.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.Collections;

public class PermissionManager {
    private static final int REQUEST_CODE = 2000;

    public enum TPermissionType {
        /** The permissions are granted: the call goes ahead. */
        GRANTED,
        /** The user refused. */
        DENIED,
        /** The permissions have been asked for: the call waits for the answer. */
        WAIT,
        /** The call needs no permission, or the answer is to another request. */
        NOT_NEED
    }

    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String permission;
        if (method.getName().startsWith("onPickFromCapture")) {
            permission = Manifest.permission.CAMERA;
        } else if (method.getName().startsWith("onPickFromGallery")) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /** Makes the call that waited once it is granted; tells the listener when it is refused. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        if (TPermissionType.DENIED.equals(type)) {
            listener.takeFail(TResult.of(Collections.<TImage>emptyList()), "permission denied");
        } else if (TPermissionType.GRANTED.equals(type) && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
