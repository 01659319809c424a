/*
 * Routes navigation between screens and keeps a process-wide stack of the contexts that started
 * other LanveriaActivity screens, so that a return can reopen a caller that has finished.
 * recordActivity pushes the starting context as a removable entry, or truncates the stack when the
 * target is already on it. onFinish then marks that caller's entry non-removable by hash code, and
 * onBack and startLastActivity read the top entry: they reopen it only when it is non-removable
 * and drop it otherwise. saveStack and restoreStack carry the stack through a Bundle. The other
 * helpers build intents for the login and market screens, and the logout variants first clear the
 * user, cache, config and daily-operation singletons.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.texaspoker.application.data.CachedData;
import com.lanveria.texaspoker.application.data.UserData;
import com.lanveria.texaspoker.application.module.newmarket.prop.PropActivity;
import com.lanveria.texaspoker.application.module.newmarket.prop.PropPresenter;
import com.lanveria.texaspoker.platform.sina.hook.MarketHook;
import com.lanveria.texaspoker.application.module.room.RoomHook;
import com.lanveria.texaspoker.platform.sina.hook.LoginHook;
import com.lanveria.texaspoker.application.module.dailyoperation.data.DailyOperationData;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.base.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class Route {
    private static LinkedList<ActivityWrap> activityStack = new LinkedList<>();
    /**
     * Plain class-to-class map, filled by registerRedirect and read by getRedirect; registering
     * the same source class again replaces its target.
     */
    private static HashMap<Class<?>, Class<?>> activityRedirects = new HashMap<>();
    public static final String LOGOUT_ACTION = "com.lanveria.intent.action.LOGOUT";
    public static final String MARKET_ENTRY_ACTION = "com.lanveria.intent.action.entering.from.market";
    /**
     * As a boolean extra set to true on a start intent, this stops recordActivity from pushing the
     * caller, though a matching entry still truncates the stack.
     */
    public static final String NO_RECORD_ACTION = "com.lanveria.intent.action.do.not.record.me";
    private static final String ACTIVITY_STACK_KEY = "parcelable.save.activity.stack";
    // Hook (presenter) class of each activity class, instantiated by LanveriaActivity.onCreate
    private static HashMap<Class<?>, Class<?>> activityHooks = new HashMap<>();

    static {
        activityHooks.put(LoginActivity.class, LoginHook.class);
        activityHooks.put(RoomActivity.class, RoomHook.class);
        activityHooks.put(MarketActivity.class, MarketHook.class);
        activityHooks.put(PropActivity.class, PropPresenter.class);
    }

    /**
     * Hook class registered for the activity class, or null when there is none.
     */
    public static Class<?> getHookClass(Class<?> activityClass) {
        return activityHooks.get(activityClass);
    }

    /**
     * Back from an activity: the previous screen is reopened when it was finished, and left to
     * the system back stack when it is still alive (its entry is then dropped).
     */
    public static void onBack(Context context) {
        // With an empty stack nothing starts, so the HallActivity fallback in
        // getLastActivityIntent is never reached from here.
        if (!activityStack.isEmpty()) {
            startLastActivity(context);
        }
    }

    /**
     * A finished activity can no longer be reached by the system back stack, so its entry is
     * kept for getLastActivityIntent.
     */
    public static void onFinish(Context context) {
        markActivityActive(context);
    }

    public static void onStartActivityForResult(Context context, Intent intent, int requestCode) {
        recordActivity(context, intent, requestCode);
    }

    public static void saveState(Bundle bundle) {
        saveStack(bundle);
    }

    public static void toLogin(Context context) {
        logout(context);
    }

    public static void openShop(Context context) {
        startMarketActivity(context);
    }

    public static void startMarketTab(Context context, int tabNum) {
        Intent intent = new Intent();
        setMarketTarget(context, intent);
        intent.putExtra("market_param_tab", tabNum);
        context.startActivity(intent);
    }

    public static void startLoginWithIntent(Context context, Intent intent) {
        setLoginTarget(context, intent);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context) {
        startLoginWithIntent(context, new Intent());
    }

    public static void startMarketActivity(Context context) {
        Intent intent = new Intent();
        setMarketTarget(context, intent);
        context.startActivity(intent);
    }

    public static Intent loginIntent(Context context) {
        Intent intent = new Intent();
        setLoginTarget(context, intent);
        return intent;
    }

    public static Intent marketIntent(Context context) {
        Intent intent = new Intent();
        setMarketTarget(context, intent);
        return intent;
    }

    public static Intent logoutIntent(Context context) {
        Intent intent = new Intent();
        // User data is cleared as soon as this intent is built, not when it is later started.
        resetUserData(context, intent);
        return intent;
    }

    public static void logout(Context context) {
        logoutAndStart(context, new Intent());
    }

    public static void saveStack(Bundle bundle) {
        // The list is copied into an ArrayList because Bundle stores parcelable lists only as
        // ArrayList; each entry is written by ActivityWrap.writeToParcel.
        bundle.putParcelableArrayList(ACTIVITY_STACK_KEY, new ArrayList<>(activityStack));
    }

    public static void restoreStack(Bundle bundle) {
        ArrayList<ActivityWrap> acts = bundle
                .getParcelableArrayList(ACTIVITY_STACK_KEY);
        // Expects a list saved by saveStack under the same key; it replaces the current stack
        // instead of merging with it.
        activityStack = new LinkedList<>(acts);
    }

    public static boolean isLastActivityRoom() {
        boolean pemit = false;
        try {
            // getLast throws on an empty stack; the exception is caught, so the result is false.
            pemit = activityStack
                    .getLast().name.equals(RoomActivity.class.getName());
        } catch (Exception e) {
        }
        return pemit;
    }

    public static void startLastActivity(Context context) {
        startActivityIfPresent(context, getLastActivityIntent(context));
    }

    public static void logoutAndStart(Context context, Intent startIntent) {
        resetUserData(context, startIntent);
        context.startActivity(startIntent);
    }

    public static void startActivityIfPresent(Context context, Intent startIntent) {
        if (startIntent != null) {
            context.startActivity(startIntent);
        }
    }

    public static void popActivity() {
        // Throws NoSuchElementException on an empty stack, so callers check first.
        activityStack.removeLast();
    }

    public static Intent getLastActivityIntent(Context context) {
        Intent intent = null;
        try {
            // An empty stack, a null name and a class Class.forName cannot load all throw here,
            // and the catch then returns an intent for HallActivity.
            ActivityWrap lastAw = activityStack
                    .getLast();
            // a removable entry is dropped and no intent is returned
            if (!lastAw.removable) {
                // An entry whose name contains this text is never reopened directly; HallActivity
                // opens in its place.
                if (lastAw.name != null && lastAw.name.contains(("BSOPActivity"))) {
                    intent = new Intent(context, HallActivity.class);
                } else {
                    // A non-removable entry stays on the stack, so later calls keep returning the
                    // same target until recordActivity truncates it.
                    intent = new Intent(context, Class.forName(lastAw.name));
                }
            } else {
                activityStack.removeLast();
            }
        } catch (Exception e) {
            intent = new Intent(context, HallActivity.class);
        }
        return intent;
    }

    public static void recordActivity(Context context, Intent intent, int count) {
        String newAw;
        try {
            // The target comes from the intent's component. An intent with no component, a class
            // that cannot be loaded, or one not derived from LanveriaActivity returns without
            // touching the stack.
            if (!LanveriaActivity.class.isAssignableFrom(Class.forName(newAw = intent.getComponent().getClassName()))) {
                // 只记录BoyaaActivity子类
                return;
            }
        } catch (Exception e1) {
            return;
        }
        ActivityWrap newActivity = new ActivityWrap(newAw);
        int oldSize = activityStack.size();
        // The lookup matches by class name only, since ActivityWrap.equals compares names.
        int index = activityStack.indexOf(newActivity);
        if (index != -1) {
            // Truncates the stack to the entries below the match. With [Hall, Room, Market] and a
            // start of Room, index 1 and oldSize 3 give two removals, leaving [Hall].
            for (int i = index; i < oldSize; i++) {
                activityStack.removeLast();
            }
        } else if (!intent.getBooleanExtra(Route.NO_RECORD_ACTION, false)) {
            // The caller, not the target, is pushed, as a removable entry keyed by its hash code.
            activityStack.addLast(new ActivityWrap(context));
        }
    }

    public static void startMarketWithParams(Context context, String... params) {
        Intent intent = new Intent();
        setMarketTarget(context, intent);
        for (int i = 0; i < params.length; i++) {
            // Extras are numbered by position: params "a", "b" give market_param0 = "a" and
            // market_param1 = "b".
            intent.putExtra("market_param" + i, params[i]);
        }
        context.startActivity(intent);
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
        // Ends the current process right after requesting the launch activity, so all static state
        // here, the stack included, is lost.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static Class<?> getRedirect(Class<?> ori) {
        return activityRedirects.get(ori);
    }

    public static void registerRedirect(Class<?> ori, Class<?> redirect) {
        activityRedirects.put(ori, redirect);
    }

    public static void markActivityActive(Context actitvity) {
        for (ActivityWrap aw : activityStack) {
            // Matches by hash code, so every entry recorded from this context instance is marked.
            if (aw.hashCode == actitvity.hashCode()) {
                aw.removable = false;
            }
        }
    }

    private static void setMarketTarget(Context context, Intent intent) {
        intent.setClass(context, MarketActivity.class);
    }

    private static void setLoginTarget(Context context, Intent intent) {
        intent.setClass(context, LoginActivity.class);
    }

    private static void resetUserData(Context context, Intent intent){
        UserData.getInstance().reset();
        CachedData.getInstance().clear();
        AppConfig.getInstance().reset();
        DailyOperationData.getInstance().clear();

        setLoginTarget(context, intent);
        // Only the logout paths set this action; startLoginWithIntent and loginIntent set the
        // class alone.
        intent.setAction(Route.LOGOUT_ACTION);
    }
}
