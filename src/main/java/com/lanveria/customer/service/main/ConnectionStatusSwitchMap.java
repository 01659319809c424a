/*
 * Maps each ClientEntry.ConnectionStatus ordinal to a case number. The numbering does not follow
 * the enum's declaration order: CONNECTED is 1, DISCONNECTED 2, NONE 3, CONNECTING 4,
 * DISCONNECTING 5, ERROR 6. Because the array is sized by values().length and all six constants
 * are listed, every status maps to a nonzero value.
 */
package com.lanveria.customer.service.main;

class ConnectionStatusSwitchMap {
/* synthetic */
    static final   int[] connectionStatusMap = new   int[ClientEntry.ConnectionStatus.values().length];
/* synthetic */
    static   {
        // Each entry is guarded separately, so a constant missing at run time leaves only its own
        // slot at 0.
        try   {
            ConnectionStatusSwitchMap.connectionStatusMap[ClientEntry.ConnectionStatus.CONNECTED.ordinal()] = 1;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            ConnectionStatusSwitchMap.connectionStatusMap[ClientEntry.ConnectionStatus.DISCONNECTED.ordinal()] = 2;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            ConnectionStatusSwitchMap.connectionStatusMap[ClientEntry.ConnectionStatus.NONE.ordinal()] = 3;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            ConnectionStatusSwitchMap.connectionStatusMap[ClientEntry.ConnectionStatus.CONNECTING.ordinal()] = 4;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            ConnectionStatusSwitchMap.connectionStatusMap[ClientEntry.ConnectionStatus.DISCONNECTING.ordinal()] = 5;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            ConnectionStatusSwitchMap.connectionStatusMap[ClientEntry.ConnectionStatus.ERROR.ordinal()] = 6;
        }
        catch   (NoSuchFieldError   e)   {
        }
    }
}
