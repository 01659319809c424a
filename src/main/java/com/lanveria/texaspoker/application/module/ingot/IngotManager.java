/*
 * Process-wide store for the ingot center's loaded data, written by IngotPresenter and read by the
 * adapters and callbacks. Setters are package-private, so only this package writes it. Lists are
 * kept by reference: each load hands in a fresh list and the adapters read the current one on
 * every call.
 */
package com.lanveria.texaspoker.application.module.ingot;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the ingot center loaded: the user's ingots, today's ingots, the notice, prizes,
 * tasks and records. Cleared on logout.
 */
public class IngotManager {
	private static IngotManager instance;

	private long userIngot;
	private long todayIngot;
	private String notice = "";
	private List<PrizeInfo> prizeList = new ArrayList<PrizeInfo>();
	private List<TaskInfo> taskList = new ArrayList<TaskInfo>();
	private List<RecordInfo> recordList = new ArrayList<RecordInfo>();

	/**
	 * Lazily creates the single instance; the lock keeps two threads from creating two.
	 */
	public static synchronized IngotManager getInstance() {
		if (instance == null) {
			instance = new IngotManager();
		}
		return instance;
	}

	/**
	 * New empty lists are assigned instead of clearing the old ones, so a list that was handed out
	 * earlier keeps its contents.
	 */
	public synchronized void clear() {
		userIngot = 0;
		todayIngot = 0;
		notice = "";
		prizeList = new ArrayList<PrizeInfo>();
		taskList = new ArrayList<TaskInfo>();
		recordList = new ArrayList<RecordInfo>();
	}

	public String getNotice() {
		return notice;
	}

	void setNotice(String notice) {
		// A null notice is stored as "", so getNotice never returns null.
		this.notice = notice == null ? "" : notice;
	}

	public List<TaskInfo> getTaskList() {
		return taskList;
	}

	void setTaskList(List<TaskInfo> list) {
		this.taskList = list;
	}

	List<PrizeInfo> getPrizeList() {
		return prizeList;
	}

	void setPrizeList(List<PrizeInfo> list) {
		this.prizeList = list;
	}

	List<RecordInfo> getRecordList() {
		return recordList;
	}

	void setRecordList(List<RecordInfo> list) {
		this.recordList = list;
	}

	public long getUserIngot() {
		return userIngot;
	}

	void setUserIngot(long userIngot) {
		this.userIngot = userIngot;
	}

	public long getTodayIngot() {
		return todayIngot;
	}

	void setTodayIngot(long todayIngot) {
		this.todayIngot = todayIngot;
	}
}
