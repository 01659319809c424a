package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanveria.standin.battle.Battle100StandIn;
import com.lanveria.texaspoker.application.module.battle100.Battle100Activity;

import org.junit.After;
import org.junit.Test;

public class Battle100Test extends RoomJob {
	private final Battle100StandIn battle = new Battle100StandIn(server::roomPlayer, 6);

	@After
	public void stopBattleServer() {
		battle.stop();
	}

	@Test
	public void aPlayerTakesAChairBetsAndSeesTheRoundInTheHistory() throws Exception {
		guestInHall("Lucky Ann");
		Bundle extras = new Bundle();
		extras.putString("SERVER_INFOR", "{\"ip\":\"127.0.0.1\",\"port\":" + battle.start(0) + ",\"tid\":1}");
		driver.start(Battle100Activity.class.getName(), extras);
		Thread.sleep(1500); // the stand-in's first round opens its betting a second after it starts, in real time
		driver.settle(2500);
		assertScreen(Battle100Activity.class);
		assertTrue(driver.describe(), driver.describe().contains("Lucky Ann"));

		tap("battle100_p1_spade");
		assertEquals("100", text("battle100_p1_mine"));

		Thread.sleep(6000); // the stand-in's round closes in real time
		driver.settle(1000);
		tap("battle100_history");
		assertTrue(driver.describe(), driver.describe().contains("#1  100  0  0  0"));
	}
}
