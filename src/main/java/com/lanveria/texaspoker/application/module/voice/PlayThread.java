/*
 * Joins a received voice message's encoded chunks into one buffer and decodes it through the room
 * activity's speex calls (create, clear, decode, then a header below API 21). It then records the
 * result in the voice manager's played voices and, if the sender should be heard aloud, plays it
 * as 8 kHz mono 16-bit PCM on a static AudioTrack. While it works it sets the shared
 * SpeexManager.isPlaying flag. Both interrupt() and the finally block reset that flag and the
 * shared play position and duration, so readers of those statics see playback as idle again.
 */
package com.lanveria.texaspoker.application.module.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.texaspoker.application.data.GameDataManager;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.data.GameDataManager2;
import com.lanveria.texaspoker.application.module.room.RoomHook;

import java.util.ArrayList;

public class PlayThread extends Thread {
	private ArrayList<byte[]> bytesList;
	/**
	 * Chunk count taken at construction; the joined buffer assumes every chunk is as long as chunk
	 * 0, e.g. 5 chunks of 20 bytes give 100 bytes.
	 */
	private int count;
	private RoomActivity roomActivity;
	private AudioTrack audioTrack ;
	private SpeexManager te;
	private int playerIndex;//玩家索引
	private String voiceId;//语音id
    private final String logTag = "PlayThread";

	private int frequency = 8000;
	private int channelConfiguration = android.media.AudioFormat.CHANNEL_OUT_MONO;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Length in seconds; playback is cut off once (duration + 1) seconds have passed.
	 */
	private short duration;

	public PlayThread(RoomActivity roomActivity, ArrayList<byte[]> bytess,short durations,int index,String voiceId){
		bytesList=bytess;
		count=bytess.size();
		this.roomActivity=roomActivity;
		// Needs the activity's currentHook to be set when the thread is constructed.
		te = this.roomActivity.currentHook.voiceManager;
		duration=durations;
		this.playerIndex = index;
		this.voiceId = voiceId;
	}
	
	@Override
	public void interrupt() {
		// Reset before interrupting so the shared state reads idle even while this thread is still
		// asleep in sleep().
		SpeexManager.playPosition = 0;
		SpeexManager.playDuration = 0;
		SpeexManager.isPlaying = false;
		super.interrupt();
	}

	@Override
	public boolean isInterrupted() {
		return super.isInterrupted();
	}

	public void run(){
		super.run();
		// Without the speex library nothing can be decoded.
		if (!RoomActivity.speexLoaded) {
			return;
		}
        // With an empty list nothing runs, and the statics are not reset because the finally block
        // sits inside this branch.
        if(bytesList.size()>0){
            SpeexManager.log(logTag,"play thread run");
            byte[] bytes = new byte[count*bytesList.get(0).length];
            try {
                for(int i=0;i!=bytesList.size();i++){
                    // Chunk i lands at offset i times the first chunk's length; a later chunk
                    // longer than the first overflows the buffer and ends in the catch below.
                    System.arraycopy(bytesList.get(i), 0, bytes, i*bytesList.get(0).length, bytesList.get(i).length);
                }
                SpeexManager.isPlaying = true;
                roomActivity.create();
                SpeexManager.log(logTag,"thread speex create");

                // The codec is created and cleared before decode, so no state from an earlier
                // message is carried into this one.
                roomActivity.clear();

                SpeexManager.log(logTag,"解码之前:" + bytes.length);
                bytes = roomActivity.decode(bytes, bytes.length);
                SpeexManager.log(logTag, "解码之后:" + bytes.length);

                SpeexManager.log(logTag, "thread speex decode");
                // Below API 21 a header is added to the decoded bytes before they are stored or
                // played.
                if (Build.VERSION.SDK_INT < 21) {

                    bytes = roomActivity.header(bytes, bytes.length);
                    SpeexManager.log(logTag, "加头文件之后:" + bytes.length);
                    SpeexManager.log(logTag, "thread speex header");
                }


                VoicePlayTask voice = new VoicePlayTask(playerIndex,voiceId, GameDataManager.getInstance().getPlayerMap().get(playerIndex),duration);
                // The voice leaves the pending set only when loading succeeds, but it is always
                // put in the played map.
                if(voice.load(bytes)){
                    te.pendingVoices.remove(voiceId);
                }
                te.getPlayedVoices().put(voiceId,voice);
				boolean isAutoPlay = SpeexManager.shouldPlayAloud(playerIndex);
				if(isAutoPlay){
					GameDataManager2.getInstance().saveVoice(GameDataManager.getInstance().getPlayerMap().get(playerIndex), voiceId);
					// Plays aloud only for another player's voice in landscape; otherwise
					// isPlaying stays true until the sleep below ends and finally clears it.
					if(playerIndex != PlayerData.getInstance().getPlayerIndex()&&LanveriaApp.isLandscape(roomActivity)){
                        int playBufSize = AudioTrack.getMinBufferSize(frequency,channelConfiguration,audioEncoding);
                        // MODE_STATIC needs the whole clip in the buffer, so the size grows to the
                        // PCM length, e.g. 3 s at 16000 bytes per second needs 48000 bytes.
                        if (playBufSize <= bytes.length) {
                            playBufSize = bytes.length;
                        }
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,frequency,
                                channelConfiguration,audioEncoding,

                                playBufSize,AudioTrack.MODE_STATIC);

                        audioTrack.write(bytes, 0, bytes.length);
                        long startTim = SystemClock.uptimeMillis();
                        audioTrack.play();
                        //播放中轮询，超过语音时长后停止
                        while (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            SpeexManager.log(logTag,"track is playing ..."+audioTrack.getPlayState());
                            sleep(500);;
                            if(SystemClock.uptimeMillis()-startTim>=(duration+1)*1000){
                                audioTrack.stop();
                                audioTrack.release();
                            }
                        }
                        SpeexManager.isPlaying = false;
					}
				}else{
					SpeexManager.isPlaying = false;
				}

                // Holds the thread a second before finally clears the shared playback statics.
                sleep(1000);
                SpeexManager.log(logTag,"thread play end");
            }catch(Exception e)
            {
                // Any failure, including an interrupt during sleep, stops and releases the track
                // if one was created.
                if (audioTrack != null) {
                    try {
                        audioTrack.stop();
                        audioTrack.release();
                        audioTrack = null;
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                SpeexManager.log(logTag,"play thread error");
            } finally {
                SpeexManager.isPlaying = false;
                SpeexManager.playPosition = 0;
                SpeexManager.playDuration = 0;
            }
        }
	}

}
