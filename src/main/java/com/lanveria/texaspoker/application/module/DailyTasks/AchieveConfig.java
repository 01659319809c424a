package com.lanveria.texaspoker.application.module.DailyTasks;

/** Settings of the achievement grid: where the achievement icons (<id>.png) are fetched from. */
public class AchieveConfig {
	public String imageBasePath = "";
}
