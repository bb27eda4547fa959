/*
 * Reads per-uid TCP byte counters from the /proc/uid_stat directory: getTotalBytesSend returns the
 * tcp_snd value and getTotalBytesDowm returns the tcp_rcv value for the given uid. Both methods
 * follow the same path. Each lists the directory and returns 0 when the uid has no entry there.
 * Otherwise it opens both counter files of that uid, takes the first line of each, and parses only
 * the one it needs as a Long. Nothing is kept between calls, so each call rereads the counters and
 * returns their totals at that moment.
 */
package com.ixtavik.boost.cleaner.networkcheck.utils;

import com.ixtavik.boost.cleaner.Firebase;
import com.facebook.FacebookSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 获取网络流量的工具类
 */

public class GetTotalBytes {

    /**
     * 获取上传总流量
     */
    public Long getTotalBytesSend(int uid) {
        // Starts at 0, so when the directory cannot be listed the method returns 0 rather than
        // null.
        Long snd = 0L;
        // File.list() returns null when the path is not a readable directory, and the null check
        // below relies on that.
        String[] children = new File("/proc/uid_stat/").list();//获取文件夹下的所有文件(包括文件与文件夹)
        StringBuffer sb1 = new StringBuffer();
        if (children != null) {
            try {
                for (int i = 0; i < children.length; i++) {
                    sb1 = sb1.append(children[i]).append("   ");
                }
            } catch (Exception e) {
                return 0L;
            }
            List<String> strings = Arrays.asList(children);
            // Entries are matched as exact names, so uid 10057 is found only if an entry is named
            // exactly "10057"; otherwise the result is 0 and no file is opened.
            if (!strings.contains(String.valueOf(uid))) {
                return 0L;
            }
            File uidFileDir = new File("/proc/uid_stat/" + String.valueOf(uid));
            File uidActualFileReceived = new File(uidFileDir, "tcp_rcv");                //接收的流量
            File uidActualFileSent = new File(uidFileDir, "tcp_snd");                    //发送的流量
            // These "0" defaults stand when a file is empty or cannot be read, so the parse below
            // then yields 0.
            String textReceived = "0";
            String textSent = "0";
            // Try-with-resources closes both readers. If either file fails to open, the
            // IOException is only printed and the defaults remain.
            try (BufferedReader brReceived = new BufferedReader(new FileReader(uidActualFileReceived));
                 BufferedReader brSent = new BufferedReader(new FileReader(uidActualFileSent))) {
                String receivedLine;
                String sentLine;
                if ((receivedLine = brReceived.readLine()) != null) {
                    textReceived = receivedLine;
                }
                if ((sentLine = brSent.readLine()) != null) {
                    textSent = sentLine;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Long.valueOf throws NumberFormatException when the first line is not a bare decimal
            // number, such as "1234 " with a trailing space.
            snd = Long.valueOf(textSent);
        }
        return snd;
    }




/***********************************************    下载流量   ****************************************************************/

    /**
     * 获取下载总流量
     */
    public Long getTotalBytesDowm(int uid) {
        // Same steps as getTotalBytesSend, but the result comes from tcp_rcv instead of tcp_snd.
        Long rcv = 0L;
        String[] children = new File("/proc/uid_stat/").list();//获取文件夹下的所有文件(包括文件与文件夹)
        StringBuffer sb1 = new StringBuffer();
        if (children != null) {
            try {
                for (int i = 0; i < children.length; i++) {
                    sb1 = sb1.append(children[i]).append("   ");
                }
            } catch (Exception e) {
                if (children == null) {
                    // Reports the exception text through the app's Firebase helper under this
                    // event name, using the application context taken from FacebookSdk.
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("获取下载总流量", e.toString() + "children是null");
                } else {
                    Firebase.getInstance(FacebookSdk.getApplicationContext()).logEvent("获取下载总流量", e.toString() + "children不是null");
                }
                return 0L;
            }
            List<String> strings = Arrays.asList(children);
            if (!strings.contains(String.valueOf(uid))) {
                return 0L;
            }
            File uidFileDir = new File("/proc/uid_stat/" + String.valueOf(uid));
            File uidActualFileReceived = new File(uidFileDir, "tcp_rcv");                //接收的流量
            File uidActualFileSent = new File(uidFileDir, "tcp_snd");                    //发送的流量
            String textReceived = "0";
            String textSent = "0";
            try (BufferedReader brReceived = new BufferedReader(new FileReader(uidActualFileReceived));
                 BufferedReader brSent = new BufferedReader(new FileReader(uidActualFileSent))) {
                String receivedLine;
                String sentLine;
                if ((receivedLine = brReceived.readLine()) != null) {
                    textReceived = receivedLine;
                }
                if ((sentLine = brSent.readLine()) != null) {
                    textSent = sentLine;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the received counter is parsed here; the tcp_snd line is read but not used in
            // the result.
            rcv = Long.valueOf(textReceived);
        }
        return rcv;
    }
}
