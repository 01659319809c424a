/*
 * Maps each ChatActions.ActionType ordinal to a fixed case number so that code can switch on a
 * plain int: CONNECT is 1, DISCONNECT 2, SUBSCRIBE 3 and PUBLISH 4. Any constant that is not
 * listed keeps the array default of 0.
 */
package com.lanveria.customer.service.main;

class ActionTypeSwitchMap {
/* synthetic */
    static final   int[] actionTypeMap = new   int[ChatActions.ActionType.values().length];
/* synthetic */
    static   {
        // Each assignment has its own try, so if one constant is absent from the enum at run time,
        // only that entry's NoSuchFieldError is swallowed and the other entries are still set.
        try   {
            actionTypeMap[ChatActions.ActionType.CONNECT.ordinal()] = 1;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            actionTypeMap[ChatActions.ActionType.DISCONNECT.ordinal()] = 2;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            actionTypeMap[ChatActions.ActionType.SUBSCRIBE.ordinal()] = 3;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            actionTypeMap[ChatActions.ActionType.PUBLISH.ordinal()] = 4;
        }
        catch   (NoSuchFieldError   e)   {
        }
    }
}
