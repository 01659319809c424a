/*
 * Handles raw room packets for the local player. Each buffer is wrapped in a pooled packet and
 * dispatched by its command code. A stand-up broadcast for the player's own seat clears the stored
 * seat. A start-of-betting command for that seat posts a system notification. UserSelf holds the
 * seat ID that both handlers compare against.
 */
package com.lanveria.socket;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.lanveria.made.AppActivity;
import com.lanveria.texas.engine.game.R;

public class RoomPacketProcesser {

	private static final String TAG = "RoomPacketProcesser";

	/**
	 * 创建通知消息
	 */
	public static void notifyYourTurn() {
		// 设置点击时intent(原app的intent)

		Intent intent = new Intent(AppActivity.mActivity, AppActivity.mActivity.getClass());
		// The MAIN action with the LAUNCHER category makes a tap bring the existing app task
		// forward instead of starting a separate screen.
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and refreshes its
		// extras.
		PendingIntent pIntent = PendingIntent.getActivity(AppActivity.mActivity, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置标题头和内容
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppActivity.mActivity).setContentTitle(
				AppActivity.mActivity.getString(R.string.by_app_name)).setContentText(
				AppActivity.mActivity.getString(R.string.chip_in_notication)).setSmallIcon(R.drawable.app_push_icon)
				.setLargeIcon(BitmapFactory.decodeResource(AppActivity.mActivity.getResources(), R.drawable.app_push_icon))
				.setWhen(System.currentTimeMillis()).setContentIntent(pIntent);

		Notification note = mBuilder.build();
		note.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification when it is tapped.
		note.flags = note.flags | Notification.FLAG_AUTO_CANCEL;
		note.flags = note.flags | Notification.FLAG_SHOW_LIGHTS;

		// 发出消息
		NotificationManager notiMgr = (NotificationManager) AppActivity.mActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 10 makes each new turn notice replace the previous one.
		notiMgr.notify(10, note);
	}

	public static void pro(byte[] rawBuffer) {

		PokerDataPacket packet = PokerDataPacket.allocPacket();

		// parseHeader reverses bytes in the array it is given, so it works on a copy and the bytes
		// in rawBuffer stay as received.
		byte[] header = new byte[packet.getHeaderLength()];
		System.arraycopy(rawBuffer, 0, header, 0, header.length);
		packet.parseHeader(header);
		int cmd = packet.getCmd();

		// Header fields are already parsed, so the whole raw buffer becomes the packet body for
		// decryption and reads.
		packet.setBuffer(rawBuffer);

		switch (cmd) {
		case RoomSocketCMD.SERVER_BROADCAST_USER_STAND:
			receiveUserStand(packet);
			break;
		case RoomSocketCMD.SERVER_COMMAND_START_CHIPIN:
			receiveChipPin(packet);
			break;
		// Any other command is ignored.
		default:

			break;
		}
	}

	/** 站起后,需要将自己的位置置空 */
	public static void receiveUserStand(PokerDataPacket recvPacket) {
		recvPacket.readBegin(); // 对数据进行解密和其他处理
		byte readerSeatID = recvPacket.readByte();// 站起玩家
		// Fields are read in wire order to keep the stream position right, even where values are
		// discarded.
		recvPacket.readString();// username
		recvPacket.readInt64();// uid

		// The seat byte is widened to int; a match means the local player stood up, and seat 0
		// marks no seat.
		if (readerSeatID == UserSelf.getSeatID()) {
			UserSelf.setSeatID(0);
		}
	}

	/** 如果轮到自己下注,需要发送消息 */
	public static void receiveChipPin(PokerDataPacket recvPacket) {
		recvPacket.readBegin(); // 对数据进行解密和其他处理
		byte readerSeatID = recvPacket.readByte();// readerSeatID
		// Reads the three 64-bit fields after the seat.
		recvPacket.readInt64();// viewChips
		recvPacket.readInt64();// minCall
		recvPacket.readInt64();// maxRise

		// A notification is posted only when the seat to bet is the local player's own seat.
		if (readerSeatID == UserSelf.getSeatID()) {
			notifyYourTurn();
		}
	}
}
