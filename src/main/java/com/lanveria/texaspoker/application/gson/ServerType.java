/*
 * Pairs a ComType with an EnvType and maps each of the four qq/sina and online/test combinations
 * to a gate-list config URL. Any other pair, including one with a null field, returns "unknow".
 */
package com.lanveria.texaspoker.application.gson;

public class ServerType {
	private ComType comType;
	private EnvType env;
	
	public ServerType(ComType comType, EnvType env) {
		this.comType = comType;
		this.env = env;
	}
	
	/**
	 * 每个组合值均对应一个CDN网址
	 */
	public String getCDN(){
		//正式服：qq   id93
		if(comType==ComType.qq&&env==EnvType.online)
			return "http://config.example/mbcfg/gateip/release/93.json";
		//测试服：qq   id93
		else if(comType==ComType.qq&&env==EnvType.test)
			return "http://172.20.12.138/cloudfront/mbcfg/gateip/93.json";
		else if(comType==ComType.sina&&env==EnvType.online)
			return "http://config.example/mbcfg/gateip/release/117.json";//正式服：sina   id117
		else if(comType==ComType.sina&&env==EnvType.test)
			return "http://172.20.12.138/cloudfront/mbcfg/gateip/117.json";//测试服：sina   id117
		
		return "unknow";
	}
	
	/**
	 * Compares the "com-env" text from toString, so two instances holding the same pair match; o
	 * must not be null.
	 */
	public boolean isSame(ServerType o){
		return toString().equals(o.toString());
	}
	
	public void setCom(ComType comType) {
		this.comType = comType;
	}
	public void setEnv(EnvType env) {
		this.env = env;
	}

	@Override
	public String toString(){
		// For example, qq with online gives "qq-online"; a null field prints as "null".
		return comType+"-"+env; 
	}
}
