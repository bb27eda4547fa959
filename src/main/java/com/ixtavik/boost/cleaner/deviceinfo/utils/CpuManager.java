package com.ixtavik.boost.cleaner.deviceinfo.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuManager {

    /**
     * Minimum CPU frequency in kHz as text, or "N/A" when it cannot be read.
     */
    public static String getMinCpuFreq() {
        String result = "N/A";
        try {
            // Only cpu0 is read.
            BufferedReader in = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            String line = in.readLine();
            in.close();
            // Only all-digit text is returned. An empty file or any other text leaves "N/A".
            if (line != null && line.trim().matches("\\d+")) {
                result = line.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
