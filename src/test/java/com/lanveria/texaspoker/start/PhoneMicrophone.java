package com.lanveria.texaspoker.start;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's microphone under Robolectric's recorder: when a recording into a file stops, the
 * file holds what was taken down, an AMR file of silence (its header and one empty frame for each
 * 20 ms recorded).
 */
@Implements(MediaRecorder.class)
public class PhoneMicrophone extends ShadowMediaRecorder {

	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = System.currentTimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		if (getOutputPath() == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
			for (long t = started; t < System.currentTimeMillis(); t += 20) {
				out.write(0x7C); // a frame with no data: silence
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
