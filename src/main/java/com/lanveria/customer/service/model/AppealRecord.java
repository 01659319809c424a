/*
 * An immutable history record built through its Builder; build copies only id, clock and reply
 * into the record.
 */
package com.lanveria.customer.service.model;

/**
 * One stolen-chips appeal in the history: its id, time and the reply.
 */
public class AppealRecord {

	private final int id;
	private final long clock;
	private final String reply;

	private AppealRecord(Builder builder) {
		this.id = builder.id;
		this.clock = builder.clock;
		this.reply = builder.reply;
	}

	public int getId() {
		return id;
	}

	public long getClock() {
		return clock;
	}

	public String getReply() {
		return reply;
	}

	public static class Builder {
		private final String gid;
		private final String clientId;
		private final String clientGid;
		/**
		 * Unset values stay at defaults: id 0, clock 0, reply null.
		 */
		private int id;
		private long clock;
		private String reply;

		/**
		 * The builder keeps these three identifiers, but the record does not take them.
		 */
		public Builder(String gid, String clientId, String clientGid) {
			this.gid = gid;
			this.clientId = clientId;
			this.clientGid = clientGid;
		}

		public Builder setId(int id) {
			this.id = id;
			return this;
		}

		public Builder setClock(long clock) {
			this.clock = clock;
			return this;
		}

		public Builder setReply(String reply) {
			this.reply = reply;
			return this;
		}

		public AppealRecord build() {
			return new AppealRecord(this);
		}
	}
}
