package com.ixtavik.boost.cleaner.deviceinfo.utils;

import android.hardware.Camera;

public class CameraUtils {

    /** Id of the first back camera, or -1 if there is none. */
    public static int HasBackCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** Id of the first front camera, or -1 if there is none. */
    public static int HasFrontCamera() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** Largest picture size of the camera in megapixels, such as "12.2 MP". */
    public static String getCameraPixels(int cameraId) {
        if (cameraId < 0) {
            return DeviceInfoUtils.unDefault;
        }
        Camera camera = null;
        try {
            // A busy or blocked camera throws a RuntimeException, which returns the unknown text.
            camera = Camera.open(cameraId);
            long max = 0;
            for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                // Widened to long before multiplying. 4032 x 3024 = 12,192,768 pixels, shown as
                // 12.2 MP.
                max = Math.max(max, (long) size.width * size.height);
            }
            // Formatted in the default locale, so the decimal mark may be a comma.
            return String.format("%.1f MP", max / 1000000f);
        } catch (RuntimeException e) {
            return DeviceInfoUtils.unDefault;
        } finally {
            if (camera != null) {
                // Released on every path; an unreleased camera stays locked for other apps.
                camera.release();
            }
        }
    }
}
