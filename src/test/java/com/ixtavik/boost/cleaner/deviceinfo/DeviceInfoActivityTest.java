/*
 * Robolectric tests of the device info screen. The first test sets StatFs figures for internal and
 * external storage, free memory, a device ID with the phone-state permission, and a sticky battery
 * broadcast that the started CpuTemperatureService reads. It then opens the activity and compares
 * each text view with the value those inputs should give. The second test has the telephony shadow
 * refuse the device ID and expects "N/A".
 */
package com.ixtavik.boost.cleaner.deviceinfo;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.TextView;

import com.ixtavik.boost.cleaner.PhotoClearApplication;
import com.ixtavik.boost.cleaner.R;
import com.ixtavik.boost.cleaner.cpucool.service.CpuTemperatureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At xhdpi one dp is two pixels, so a 360×640 dp screen reports the "720x1280" the test expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceInfoActivityTest {

    /**
     * The application object, from which both tests take their system services.
     */
    private final PhotoClearApplication app = PhotoClearApplication.getApplication();

    @Test
    public void showsStorageMemoryCpuScreenAndBatteryFigures() {
        // registerStats takes total, free and available blocks. Internal 1000/250 and external
        // 500/100 give totals of 1500 and 350 blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500, 100, 100);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // the battery state the app's temperature service takes from the sticky broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365));
        Robolectric.buildService(CpuTemperatureService.class).create().startCommand(0, 0);

        DeviceInfoActivity a = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();

        // The block size is read back rather than assumed, because the test does not set it, and
        // the expected byte counts are the block totals times it.
        long block = new android.os.StatFs(Environment.getDataDirectory().getPath()).getBlockSizeLong();
        assertEquals("Total: " + Formatter.formatFileSize(a, 1500 * block), text(a, R.id.tv_storage_total));
        assertEquals("Free: " + Formatter.formatFileSize(a, 350 * block), text(a, R.id.tv_storage_free));
        assertEquals("Free: " + Formatter.formatFileSize(a, 512L << 20), text(a, R.id.tv_ram_free));
        assertEquals(Build.HARDWARE, text(a, R.id.tv_cpu_model));
        // The core count depends on the host, so the test only requires a positive number.
        assertTrue(Integer.parseInt(text(a, R.id.tv_cores)) > 0);
        assertEquals("720x1280", text(a, R.id.tv_resolution));
        assertEquals("356938035643809", text(a, R.id.tv_imei));
        // A level of 85 is shown with one decimal place.
        assertEquals("85.0%", text(a, R.id.tv_phone_battery));
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 365 is shown as 36.5℃.
        assertEquals("36.5℃", text(a, R.id.tv_phone_temperature));
    }

    // The phone permission is never asked for (and refused to ordinary apps from Android 10):
    // the screen opens and shows the IMEI as unknown.
    @Test
    public void imeiIsUnknownWithoutThePhonePermission() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("356938035643809");
        // With the permission check refused, getting the device ID fails, and the screen shows
        // "N/A" instead.
        phone.setReadPhoneStatePermission(false);
        DeviceInfoActivity a = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertEquals("N/A", text(a, R.id.tv_imei));
    }

    private static String text(DeviceInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
