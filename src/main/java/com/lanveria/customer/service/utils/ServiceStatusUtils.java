/*
 * Reads the status from the gid in the shared ServiceContext's config, parsed as an int: 1 or 2
 * counts as online, 4 or 5 as busy.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;

import com.lanveria.customer.service.main.ServiceContext;

public class ServiceStatusUtils {

	/**
	 * 判断客服是否在线
	 */
	public static boolean isServiceOnline(Context context) {
        ServiceContext serviceInfo = ServiceContext.getInstance(context);
        // A gid that is not a decimal integer throws NumberFormatException.
        int gid = Integer.parseInt(serviceInfo.getConfig().getGid());
        return gid == 1 || gid == 2;
    }
	
    /**
     * 判断客服是否处于忙的状态
     */
    public static boolean isServiceBusy(Context context) {
        ServiceContext serviceInfo = ServiceContext.getInstance(context);
        int gid = Integer.parseInt(serviceInfo.getConfig().getGid());
        return gid == 4 || gid == 5;
    }
}
