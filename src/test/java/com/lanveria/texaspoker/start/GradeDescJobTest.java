/*
 * Opens the level explanation screen directly by intent with no extras, then checks that one
 * description of the screen holds both the question and its answer.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.module.gradedesc.GradeDescActivity;

import org.junit.Test;

/** The level explanation (GradeDescActivity, started by intent). */
public class GradeDescJobTest extends LoginJob {

	@Test
	public void showsTheLevelQuestionAndItsAnswer() throws Exception {
		driver.start(GradeDescActivity.class.getName(), null);
		String screen = driver.describe();
		assertTrue(screen, screen.contains("history_context: How do I level up?"));
		assertTrue(screen, screen.contains("history_context: Play hands to earn experience."));
	}
}
