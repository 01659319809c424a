/*
 * Keeps one unread count for the whole process. The getter is static but the setter is an instance
 * method; both use the same static field, so a set through any instance shows in getUnreadCount.
 */
package com.lanveria.customer.service.main;

public class UnreadCounter {
    private static int unreadCount = 0;

    public static int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }

}
