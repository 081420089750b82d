/*
 * Reads device identity for the app: a brand-and-model string and a MAC address in colon-separated
 * upper-case hex. getMacAddress chooses a source by API level. On API 24 and above it finds the
 * first non-loopback IPv4 address, looks up its network interface and formats that interface's
 * hardware bytes. Below 24 it reads the wlan0 sysfs address file through a shell command and falls
 * back to the eth0 file via readFileToString and readReader. Every public lookup catches its own
 * exceptions, so failures come back as an empty string rather than being thrown.
 */
package com.mirovel.forum.util;

import android.os.Build;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtils {
    private static String cachedMac = null;

    /**
     * 获取设备model的信息
     */
    public static String getDeviceModel() {
        String deviceBrand = "";
        try {
            // The result joins the two Build fields with one space, giving "Brand Model"; the
            // empty default is returned only if building the string fails.
            deviceBrand = android.os.Build.BRAND + " " + android.os.Build.MODEL;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceBrand;
    }

    /**
     * 获取设备MAC地址
     * @return 返回的当前设备的MAC地址
     */
    public static String getMacAddress() {
        String macSerial = "";
        try {
            // API level 24 is the boundary between the interface-based lookup and the sysfs file
            // read.
            if(Build.VERSION.SDK_INT>=24)
                macSerial = getMacFromInterface();
            else
                macSerial = getMacFromSysFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /** 安卓7.0后获取mac地址 */
    public static String getMacFromInterface(){
        byte[] by;
        StringBuffer buffer;
        String macSerial = "";

        InetAddress ia;
        try {
            // A null address makes NetworkInterface.getByInetAddress throw, and so does a null
            // interface on the next call; either way the catch below leaves macSerial empty.
            ia = getLocalInetAddress();
            by = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
            buffer = new StringBuffer();
            if (by != null) {
                for(int index = 0; index < by.length; index++) {
                    if (index != 0)
                        buffer.append(':');
                    // Masking with 0xFF turns a signed byte into 0 to 255, so byte -2 becomes 254
                    // and prints as "fe" rather than a negative value.
                    String str = Integer.toHexString(by[index] & 0xFF);
                    // Adding 0 to a String prepends the character "0", so byte 10 ("a") becomes
                    // "0a"; every byte therefore takes two digits, giving a 17-character string
                    // for six bytes.
                    buffer.append(str.length() == 1 ? 0 + str : str);
                }
                macSerial = buffer.toString().toUpperCase();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return macSerial;
    }

    /** 获取第一个非回环的IPv4地址 */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            // 列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            // The scan stops at the first interface that yields a match and returns null if none
            // does.
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                // 是否多个 IP
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // An address whose text form contains no colon is taken as IPv4; loopback and
                    // IPv6 addresses reset ip to null, so the outer check only stops on a real
                    // match.
                    if (!ip.isLoopbackAddress() && (ip.getHostAddress().indexOf(":") == -1))
                        break;
                    else
                        ip = null;
                }
                if (ip != null)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }


    /** 安卓7.0以下获取mac地址 */
    public static String getMacFromSysFile(){
        String str = "";
        String macSerial = "";
        try {
            // The first line of the command's output is taken as the wlan0 address; any failure
            // here leaves macSerial empty so the eth0 fallback below runs.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // This loop either stops at the first non-null line or ends when readLine returns null
            // at end of output.
            for (; null != str;) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(macSerial==null||"".equals(macSerial)){
            try {
                // A colon-separated six-byte address is 17 characters, so the substring keeps just
                // that and drops a trailing newline; content shorter than 17 throws, and macSerial
                // stays empty.
                macSerial = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return macSerial;
    }

    /** 辅助方法 */
    public static String readFileToString(String path) throws Exception {
        FileReader reader = new FileReader(path);
        String content = readReader(reader);
        reader.close();
        return content;
    }

    public static String readReader(Reader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] buff = new char[4096];
        int len = reader.read(buff);
        // A read returns -1 only at end of stream, so the loop keeps appending chunks of up to
        // 4096 chars until then.
        while (len >= 0) {
            sb.append(buff, 0, len);
            len = reader.read(buff);
        }
        return sb.toString();
    }


}
