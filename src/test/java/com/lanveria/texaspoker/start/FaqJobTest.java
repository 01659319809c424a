/*
 * Drives the support screen. An empty submit adds nothing, a typed question with a screenshot
 * shows in the history with the reply and a toast, and the FAQ link opens the help tabs.
 */
package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.help.HelpTabActivity;
import com.lanveria.texaspoker.application.module.help.SupportActivity;

import org.junit.Test;

public class FaqJobTest extends HallJob {

	@Test
	public void feedbackWithPictureInHistoryEmptyTextNotSentFaqShown() throws Exception {
		enterHall();
		steps("open:" + SupportActivity.class.getName());
		assertScreen(SupportActivity.class);
		steps("tap:simit_info_btn");
		// Checked before anything is typed, so an empty field must send nothing.
		assertNotShown("faq_context");
		steps("type:editinfo=The table froze;tap:uploadScreen;picture;tap:simit_info_btn");
		assertShown("faq_context: The table froze", "faq_context: Thank you, we will reply soon.", "toast: Thank you, your question was sent");
		steps("tap:helponline_btn;tap:frequent_problems");
		assertScreen(HelpTabActivity.class);
		assertShown("How do I get free chips?");
	}
}
