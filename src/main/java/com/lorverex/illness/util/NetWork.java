/*
 * Network helpers: isOk reports whether any network known to the ConnectivityManager is connected.
 * The two getLocalIpAddress variants read an address either from the Wi-Fi connection info,
 * formatted by int2ip, or by walking every network interface.
 */
package com.lorverex.illness.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWork {
    /**
     * Stops at the first connected network; returns false if the service or its list is null or
     * nothing is connected.
     */
    public static boolean isOk(Context activity) {
        boolean isOk = false;

        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();

            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.isConnected()) {
                        isOk = true;
                        break;
                    }
                }
            }
        }

        return isOk;
    }

    /**
     * The int holds the first octet in its lowest byte; masking each shifted byte with 0xFF drops
     * the sign bits that >> carries in, so 0x0100A8C0 gives 192.168.0.1.
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


    public static String getLocalIpAddress(Context context) {
        String ip = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            int ipAddress = wifiInfo.getIpAddress();
            ip = int2ip(ipAddress);
        } catch (Exception e) {
            // On any failure, such as a null service or null connection info, the result is a
            // message text followed by the exception message, not an address.
            ip = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
        return ip;
    }

    /**
     * Returns the first non-loopback address found, which may be IPv4 or IPv6 depending on
     * enumeration order, or null if none exists or listing the interfaces fails.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("IpAddress", ex.toString());
        }
        return null;
    }


}
