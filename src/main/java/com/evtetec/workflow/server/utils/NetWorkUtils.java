/*
 * Finds this machine's host name, IP address and process ID for the server monitoring code. Host
 * name and IP both try getIpAddress first, which scans the network interfaces for an IPv4 address.
 * If that scan finds nothing, they fall back to InetAddress.getLocalHost(). getPID reads the JVM
 * runtime name instead. The class holds no state, so the lookups are independent and are repeated
 * on every call.
 */
package com.evtetec.workflow.server.utils;

import java.lang.management.ManagementFactory;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * 获取主机名称或主机的IP地址
 */
public final class NetWorkUtils {
    /**
     * The private constructor stops instances, so the class is used only through its static
     * methods.
     */
    private NetWorkUtils() {

    }

    /**
     * 获取主机名称
     */
    public static String getHostName() {
        // The host name comes from the interface-scan address when one is found. If getLocalHost
        // also fails, the caught exception is dropped and null is returned.
        InetAddress address = getIpAddress();
        if (address != null) {
            return address.getHostName();
        }

        String hostName = null;
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e1) {
        }

        return hostName;
    }

    /**
     * 获取本机的IP地址
     */
    public static String getHostIp() {
        InetAddress address = getIpAddress();
        if (address != null) {
            return address.getHostAddress();
        }

        // Same fallback as getHostName, so the result is null when both lookups fail.
        String hostIp = null;
        try {
            hostIp = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e1) {
        }

        return hostIp;
    }

    /**
     * 获取当前进程的ID
     */
    public static String getPID() {
        // The runtime name is "pid@hostname".
        String name = ManagementFactory.getRuntimeMXBean().getName();
        // For a runtime name such as "1234@host", the index is 4 and "1234" is returned. With no
        // '@' (index -1), or '@' as the first character (index 0), the whole name is returned
        // unchanged.
        int at = name.indexOf('@');
        return at > 0 ? name.substring(0, at) : name;
    }

    /**
     * 获取本机的IP地址
     */
    private static InetAddress getIpAddress() {
        // 根据网卡取本机配置的IP
        Enumeration<NetworkInterface> allNetInterfaces;
        try {
            allNetInterfaces = NetworkInterface.getNetworkInterfaces();

            while (allNetInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = allNetInterfaces.nextElement();
                // 排除非物理网卡的地址
                if (netInterface.isLoopback() || netInterface.isVirtual()
                        || !netInterface.isUp()) {
                    continue;
                }

                Enumeration<InetAddress> address = netInterface.getInetAddresses();
                while (address.hasMoreElements()) {
                    InetAddress ip = address.nextElement();
                    // The first IPv4 address of the first qualifying interface wins, so the result
                    // depends on the order the platform lists interfaces in. IPv6 addresses are
                    // passed over.
                    if (ip != null && ip instanceof Inet4Address) {// 仅使用IPV4的地址
                        return ip;
                    }
                }
            }
        } catch (SocketException e) {
        }

        // Reached when no interface qualifies or when a SocketException is swallowed, and callers
        // treat this null as the signal to fall back.
        return null;
    }
}
