/*
 * Opens the points exchange screen from the hall by intent, then checks its hint, one prize row's
 * texts and which rows can be tapped.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanveria.texaspoker.application.module.match.ChangeIntegralActivity;

import org.junit.Test;

/** The points match's exchange screen (ChangeIntegralActivity, started by intent): the points and what they reach. */
public class PointsMatchJobTest extends HallJob {

	@Test
	public void thePointsFromTheServerReachTheCheaperPrizesOnly() throws Exception {
		enterHall();
		steps("open:" + ChangeIntegralActivity.class.getName());
		assertScreen(ChangeIntegralActivity.class);
		assertShown("hint_text: Win points in the points match and swap them for prizes.",
				"integral_name: Sunday Cup ticket", "integral_desc: Swap your points for a match ticket");
		ListView rows = (ListView) driver.find("integral_list_view");
		// Row 0 is enabled and row 2 is not; getChildAt counts only the rows laid out, so both
		// rows must be on screen.
		assertTrue(rows.getChildAt(0).isEnabled());
		assertFalse(rows.getChildAt(2).isEnabled());
	}
}
