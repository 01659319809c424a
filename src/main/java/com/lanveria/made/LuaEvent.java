/*
 * Static no-argument entry points, each handing off to a single helper: the Lua call manager
 * singleton, a new update download, an HTTP post task, or cancelling the update download.
 */
package com.lanveria.made;

import com.lanveria.entity.downloader.update.RefactorAppHttpGetUpdate;
import com.lanveria.entity.luaManager.LuaCallManager;

public class LuaEvent {

	public static void OnLuaCall(){
		LuaCallManager mLuaClass = LuaCallManager.getManager();	
		mLuaClass.callEvent();
	}
	
	public static void HttpGetUpdate(){
		RefactorAppHttpGetUpdate httpUpdate = new RefactorAppHttpGetUpdate();
		httpUpdate.Execute();
	}
	
	public static void HttpPost(){
		new AppHttpPost().execute();
	}
	
	public static void CancelUpdate(){
		RefactorAppHttpGetUpdate.cancelUpdateDownloadById();
	}

}
