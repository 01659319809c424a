/*
 * Holds room voice speaker settings, where the speaker count starts at the default of 30.
 */
package com.lanveria.entity.voice;

public class VoiceConstants {
	public static final short room_voice_speaker_count_Defaut = 30;
	public static int room_voice_speaker_level = 5;
	public static short room_voice_speaker_count = room_voice_speaker_count_Defaut;
}
