/*
 * Holds one chat message in immutable final fields that can be filled only through the nested
 * Builder, whose setters chain and whose build() copies the current values. Any field never set
 * stays 0 or null. toString renders the message as a JSON object with snake_case keys.
 */
package com.lanveria.customer.service.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 具体消息实体类
 */
public class ChatMessage {
	private final int id;								//消息id
	private final String sessionId;						//会话id
	private final String serviceId;						//服务id
	private final int fromClient;
	private final long seqId;							//消息序号
	private final int msgType;							//消息类型
	private final long clock;							//消息的时间
	private final String msg;							//消息

	/**
	 * Private, so build() is the only way to create an instance; the builder can be reused, and
	 * later setter calls do not change messages already built.
	 */
	private ChatMessage(Builder builder) {
		this.id = builder.id;
		this.sessionId = builder.sessionId;
		this.serviceId = builder.serviceId;
		this.fromClient = builder.fromClient;
		this.seqId = builder.seqId;
		this.msgType = builder.msgType;
		this.msg = builder.msg;
		this.clock = builder.clock;
	}

	public int getId() {
		return id;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public String getServiceId() {
		return this.serviceId;
	}

	public int getFromClient() {
		return this.fromClient;
	}

	public long getSeqId() {
		return this.seqId;
	}

	public int getMsgType() {
		return this.msgType;
	}

	public long getClock() {
		return this.clock;
	}

	public String getMsg() {
		return this.msg;
	}

	@Override
	public String toString() {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("id", this.getId());
			jsonObj.put("session_id", this.getSessionId());
			jsonObj.put("service_id", this.getServiceId());
			jsonObj.put("from_client", this.getFromClient());
			jsonObj.put("seq_id", this.getSeqId());
			jsonObj.put("msg_type", this.getMsgType());
			jsonObj.put("msg", this.getMsg());
			jsonObj.put("clock", this.getClock());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	//构造器模式
	public static class Builder {
		private int id;
		private String sessionId;
		private String serviceId;
		private int fromClient;
		private long seqId;
		private int msgType;
		private long clock;
		private String msg;

		public Builder setId(int id) {
			this.id = id;
			return this;
		}

		public Builder setSeqId(long seqId) {
			this.seqId = seqId;
			return this;
		}

		public Builder setSessionId(String sessionId) {
			this.sessionId = sessionId;
			return this;
		}

		public ChatMessage build() {
			return new ChatMessage(this);
		}

		public Builder setFromClient(int i) {
			this.fromClient = i;
			return this;
		}

		public Builder setClock(long l) {
			this.clock = l;
			return this;
		}

		public Builder setServiceId(String serviceId) {
			this.serviceId = serviceId;
			return this;
		}

		public Builder setMsgType(int msgType) {
			this.msgType = msgType;
			return this;
		}

		public Builder setMsg(String msg) {
			this.msg = msg;
			return this;
		}
	}
}
