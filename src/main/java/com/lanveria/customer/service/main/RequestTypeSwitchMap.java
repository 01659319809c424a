/*
 * Maps each ServiceContext.RequestType ordinal to a case number from 1 to 7: LOGIN 1, RELOGIN 2,
 * SHIFT 3, LOGOUT 4, PREPARE_CHAT 5, ACT_SERVER 6, CHAT 7. Any constant that is not listed keeps
 * 0.
 */
package com.lanveria.customer.service.main;

class RequestTypeSwitchMap {
/* synthetic */
    static final   int[] requestTypeMap = new   int[ServiceContext.RequestType.values().length];
/* synthetic */
    static   {
        // A NoSuchFieldError for one constant is swallowed inside its own try, so the remaining
        // mappings are still filled.
        try   {
            RequestTypeSwitchMap.requestTypeMap[ServiceContext.RequestType.LOGIN.ordinal()] = 1;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            RequestTypeSwitchMap.requestTypeMap[ServiceContext.RequestType.RELOGIN.ordinal()] = 2;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            RequestTypeSwitchMap.requestTypeMap[ServiceContext.RequestType.SHIFT.ordinal()] = 3;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            RequestTypeSwitchMap.requestTypeMap[ServiceContext.RequestType.LOGOUT.ordinal()] = 4;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            RequestTypeSwitchMap.requestTypeMap[ServiceContext.RequestType.PREPARE_CHAT.ordinal()] = 5;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            RequestTypeSwitchMap.requestTypeMap[ServiceContext.RequestType.ACT_SERVER.ordinal()] = 6;
        }
        catch   (NoSuchFieldError   e)   {
        }

        try   {
            RequestTypeSwitchMap.requestTypeMap[ServiceContext.RequestType.CHAT.ordinal()] = 7;
        }
        catch   (NoSuchFieldError   e)   {
        }
    }
}
