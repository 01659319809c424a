package com.lanveria.texaspoker.application.module.gradedesc;

/** One row of the level description: its text, whether it is a bold heading, and its icon. */
public class GradeDescItem {
	public String title = "";
	public boolean bold = false;
	public int icon;
}
