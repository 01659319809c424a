/*
 * Static helpers that build or start intents for the login, market and logout screens, and keep a
 * process-wide back stack of ActivityWrap records. recordActivity pushes the caller or truncates
 * back to an earlier entry, and markNotStale clears the stale flag for a live context.
 * popLastActivityIntent turns the top record into an intent, and saveActivityStack and
 * restoreActivityStack move the stack through a Bundle.
 */
package com.lanveria.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.entity.market.sina.MarketActivitySina;
import com.lanveria.login.LoginMethod;
import com.lanveria.login.sina.SinaLoginActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class Route {
    public static final String ACTION_LOGOUT = "com.lanveria.intent.action.LOGOUT";
    public static final String ACTION_ENTERING_FROM_MARKET = "com.lanveria.intent.action.entering.from.market";

    // extras
    public static final String ACTION_DO_NOT_RECORD = "com.lanveria.intent.action.do.not.record.me";
    
    private static final String STACK_KEY = "parcelable.save.activity.stack";

	/**
	 * Raw list of ActivityWrap with the top at the end; it has no synchronization, so all access
	 * must stay on one thread.
	 */
	private static LinkedList activityStack = new LinkedList();

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent();
        startLoginWithIntent(context,intent);
    }

    public static Intent buildLoginIntent(Context context) {
        Intent intent = new Intent();
        prepareLoginIntent(context,intent);
        return intent;
    }

    public static void startMarketActivity(Context context) {
        Intent intent = new Intent();
        prepareMarketIntent(context,intent);
        context.startActivity(intent);
    }

    public static Intent buildMarketIntent(Context context) {
        Intent intent = new Intent();
        prepareMarketIntent(context,intent);
        return intent;
    }

    public static void startLogout(Context context) {
        Intent intent = new Intent();
        startLogoutWithIntent(context, intent);
    }

    public static Intent buildLogoutIntent(Context context) {
        Intent intent = new Intent();
        prepareLogoutIntent(context,intent);
        return intent;
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // The process is killed right after the launch intent is sent, so the app comes back up in
        // a new process.
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 将与该context对应的记录标记为非过期
     */
    public static void markNotStale(Context context) {
        // Every record whose stored hash matches is cleared; records made from a name alone carry
        // hash 0.
        for (Object o : activityStack) {
            ActivityWrap aw = (ActivityWrap) o;
            if (aw.hashCode == context.hashCode()) {
                aw.stale = false;
            }
        }
    }

    public static Intent popLastActivityIntent(Context context) {
        try {
            // An empty stack makes getLast throw, and an unknown class name fails Class.forName;
            // both return null. A stale top is dropped and yields null, while a live top is
            // returned as an intent but stays on the stack.
            ActivityWrap aw = (ActivityWrap) activityStack.getLast();
            if(aw.stale) {
            	activityStack.removeLast();
            	return  null;
            } else {
            	return new Intent(context, Class.forName(aw.name));
            }
        } catch(Exception ignored) {}
        return null;
    }

    public static void returnToLastActivity(Context context) {
        startActivityIfPresent(context,  popLastActivityIntent(context));
    }

    public static void startLoginWithIntent(Context context, Intent intent) {
        prepareLoginIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * Only explicit intents whose target extends LanveriaActivity count. A missing component throws
     * inside the try and returns.
     */
    public static void recordActivity(Context context, Intent intent, int requestCode) {
        String name = null;
        try {
            Class baseClz = LanveriaActivity.class;
            name = intent.getComponent().getClassName();
            if(!baseClz.isAssignableFrom(Class.forName(name))) return;
        } catch(Exception ignored) {
            return;
        }
        // Lookup is by class name. If found, that record and every record above it are removed;
        // for example, [A, B, C] with B at index 1 removes twice and leaves [A]. Otherwise the
        // calling context, not the target, is pushed as a stale record unless the intent carries
        // ACTION_DO_NOT_RECORD.
        ActivityWrap aw = new ActivityWrap(name);
        int size = activityStack.size();
        int existIndex = activityStack.indexOf(aw);
        if (existIndex != -1) {
            for(int i = existIndex; i < size; i++) activityStack.removeLast();
        } else {
            if (!intent.getBooleanExtra(ACTION_DO_NOT_RECORD,false)) {
            	activityStack.addLast(new ActivityWrap(context));
            }
        }
    }
    
    private static void prepareLoginIntent(Context context, Intent intent) {
        intent.setClass(context,SinaLoginActivity.class);
        
    	// Sets a static session constant by reading the PHPCMDConstants field named after the
    	// current login method plus "_SID"; for example, method FOO reads FOO_SID.
    	PHPCMDConstants.CURRENT_SID =ConstantLookup.lookup(com.lanveria.constants.PHPCMDConstants.class, LanveriaApp.getLoginMethod().name() + "_SID");
    }

    public static void startMarketWithParams(Context context, final String ...params) {
        Intent intent = new Intent();
        prepareMarketIntent(context,intent);
        // Extras are named market_param0, market_param1 and so on; with no params, none are added.
        for(int i = 0; i < params.length; i++) {
            intent.putExtra("market_param" + i, params[i]);
        }
        context.startActivity(intent);
    }

    private static void prepareMarketIntent(Context context, Intent intent) {
        intent.setClass(context,MarketActivitySina.class);
    }

	public static void saveActivityStack(Bundle outState) {
		// Copied into an ArrayList because putParcelableArrayList accepts only that type.
		outState.putParcelableArrayList(STACK_KEY, new ArrayList(activityStack));
	}

	public static void restoreActivityStack(Bundle savedInstanceState) {
		// Replaces the whole stack; the bundle must hold the list saved under STACK_KEY, or the
		// LinkedList constructor receives null and throws.
		ArrayList arrList = savedInstanceState.getParcelableArrayList(STACK_KEY);
		activityStack = new LinkedList(arrList);
	}

    private static void prepareLogoutIntent(Context context, Intent intent) {
		// Both managers are reset even when the intent is only built, as buildLogoutIntent does.
		com.lanveria.message.MessageManager2.getInstance().reset();// 清空进度管理器
		com.lanveria.message.MessageManager.getInstance().clear();// 清空消息管理器
    	prepareLoginIntent(context, intent);
		// Set after prepareLoginIntent, so the logout intent targets the login activity with
		// ACTION_LOGOUT.
		intent.setAction(ACTION_LOGOUT);
        LoginMethod method = LanveriaApp.getLoginMethod();
        switch(method) {
        case SINA:
            int counter = LanveriaApp.getInstance().loginCounter;
			break;
        }
    }
    
    public static void startLogoutWithIntent(Context context, Intent intent) {
		Route.prepareLogoutIntent(context, intent);
		// Only this started path adds the isloginout extra; the intent from buildLogoutIntent
		// lacks it.
		intent.putExtra("isloginout", 1);
		context.startActivity(intent);
	}
    
	public static void startActivityIfPresent(Context context, Intent intent) {
		if (intent != null)
			context.startActivity(intent);
	}

    public static void startMarketTab(Context context, int param_tab) {
        Intent intent = new Intent();
        prepareMarketIntent(context,intent);
        intent.putExtra("market_param_tab", param_tab);
        context.startActivity(intent);
    }
}
