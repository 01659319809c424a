/*
 * Command codes and packet version numbers used to dispatch room packets and to choose decrypt and
 * unzip paths.
 */
package com.lanveria.socket;

public class RoomSocketCMD {
   public static final int SERVER_BROADCAST_USER_STAND = 0x4007; //广播什么玩家站起来
   public static final int SERVER_COMMAND_START_CHIPIN = 0x400E; //开始下注协议名（到谁下注）
   public static final int SERVER_COMMAND_TABLEINFO_RESPONSE = 0x4008; //桌子信息（协议名）
   
   public static final int SERVER_SUBPACKET_VER_NEW = 3; // 大厅数据新数据包格式的次版本号
   public static final int SERVER_SUBPACKET_VER = 1; // 大厅数据包格式的次版本号
	/**
	 * Not final, so code can change this value at run time.
	 */
	public static int SERVER_PACKET_VER = 2; // 大厅数据包格式的版本号
	public static int SERVER_SUBPACKET_VER2 = 2;
   
}
