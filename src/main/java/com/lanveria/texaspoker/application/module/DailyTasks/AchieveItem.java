package com.lanveria.texaspoker.application.module.DailyTasks;

/** One achievement of the grid: id (also its icon name), name and progress towards total. */
public class AchieveItem {
	private final int id;
	private final String name;
	private final int progress;
	private final int total;

	public AchieveItem(int id, String name, int progress, int total) {
		this.id = id;
		this.name = name == null ? "" : name;
		this.progress = progress;
		this.total = total;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotal() {
		return total;
	}

	/** Reached its total (a total of 0 never completes). */
	public boolean isCompleted() {
		return total > 0 && progress >= total;
	}
}
