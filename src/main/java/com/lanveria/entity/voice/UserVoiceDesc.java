/*
 * Describes one received voice clip by sender uid, message key, name and length, and stores or
 * loads its bytes. setSzContent puts the bytes into the SoftRefer instance under the clip's key
 * and also saves them through SDTools, returning only the save result. getSzCentent asks
 * SoftRefer.tryToGet for a given key and supplies a getter that reads from SDTools.
 */
package com.lanveria.entity.voice;

import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.voice.util.SoftRefer;
import com.lanveria.utils.LogUtil;

public class UserVoiceDesc {

	private String mKey;
	private int UID;
	private final String Tag = "UserVoiceDesc";
	private String name;
	//语音时长
	private short nSec;

	public UserVoiceDesc(int uId , String mkey , String name, short nSec){
		this.UID = uId;
		this.mKey = mkey;
		this.name = name;
		this.nSec = nSec;
	}
	
	public String getName() {
		return name;
	}
	
	/** 是要在线程中执行的 */
	public byte[] getSzCentent(final String key) {
		// Looks up the key passed in, not this object's mKey.
		return  SoftRefer.tryToGet(key, new SoftRefer.IBaseGetter<byte[]>() {

			@Override
			public byte[] fromExtSpace() {
				return SDTools.getByteArray(key);
			}
		});
	}
	
	public int getUID() {
		return UID;
	}
	
	public short getnSec(){
		return nSec;
	}
	
	/** 是要在线程中执行的 */
	public boolean setSzContent(byte[] sz){
		SoftRefer instance = SoftRefer.getInstance();
		instance.put(this.mKey, sz);
		if(SDTools.saveByteArray(mKey, sz)){
			LogUtil.d(Tag, mKey + "save success");
			return true;
		}else{
			LogUtil.d(Tag, mKey + "save fail");
			return false;
		}
	}
}
