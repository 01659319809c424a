package com.lanveria.texaspoker.start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of App A (not part of the test run):
 * mvn -q test -Dtest=AppStart -Dstart.steps="wait:4500;tap:ID;type:ID=TEXT;back" [-Dstart.activity=CLASS]
 * After the start and after each step it prints the screen and writes target/start/stepN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class AppStart {

	@Test
	public void run() throws Exception {
		AppDriver driver = new AppDriver();
		driver.start(System.getProperty("start.activity"));
		show(driver, 0, "start");
		String steps = System.getProperty("start.steps", "");
		int n = 0;
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) {
				continue;
			}
			driver.step(step);
			show(driver, ++n, step.trim());
		}
	}

	private static void show(AppDriver driver, int n, String step) throws Exception {
		if (driver.current() == null) {
			System.out.println("== " + step + " -> no activity left: the app has closed");
			return;
		}
		File png = new File("target/start/step" + n + ".png");
		driver.snapshot(png);
		System.out.println("== " + step + " -> " + png);
		System.out.print(driver.describe());
	}
}
