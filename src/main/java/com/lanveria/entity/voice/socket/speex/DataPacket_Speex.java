/*
 * Builds and parses pooled voice-socket packets, each a 15-byte header followed by a body that is
 * encrypted after the header. Packets come from allocPacket and go back through Recycle, and both
 * lock the shared pool. Writing runs writeBegin, then body writes such as writeBytes, then
 * writeEnd, which stamps the body length and encrypts. writeSequence touches only header bytes
 * 11-14, outside the encrypted range, so it may follow writeEnd. Reading runs parseHeader on the
 * raw header, then readBegin to decrypt, or readEnd.
 */
package com.lanveria.entity.voice.socket.speex;

import com.lanveria.socket.ZipUtil;
import com.lanveria.entity.voice.socket.base.AbstractDataPacket;
import com.lanveria.socket.BufferEncrypt;
import com.lanveria.socket.TypeConvert;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.LogUtil;

import java.util.ArrayList;

public class DataPacket_Speex extends AbstractDataPacket {
	public static final String TAG = "DataPacket_Speex";
	private boolean isBegin = false;
	private int bodyLength; // the body size that the header gives
	public static final int CLIENT_COMMAND_LOGIN = 0x1001;
	public static final int CLIENT_COMMAND_LOGOUT = 0x1002;
	public static final int CLIENT_COMMAND_HEARTBEAT = 0x7002;
	public static final int SERVER_COMMAND_HEARTBEAT = 0x7001;
	public static final int HEADER_SIZE = 15;

	public static final byte[] EMPTY_BYTE = null;

	/**
	 * Every packet is created by allocPacket and kept here for good; entries whose inUse is false
	 * are reused.
	 */
	private static ArrayList<DataPacket_Speex> list = new ArrayList<DataPacket_Speex>();
	private static byte[] sync = new byte[0];
	
	public TypeConvert tc = new TypeConvert();
	
	private DataPacket_Speex() {
		BigEndian = false;
		reset();
	}
	
	/**
	 * Returns the first idle packet after resetting it, or adds one new packet; until Recycle is
	 * called the packet stays marked in use and is never handed out again.
	 */
	public static DataPacket_Speex allocPacket() {
		synchronized (sync) {
			DataPacket_Speex packet;
			for (int i = 0; i < list.size(); i++) {
				packet = list.get(i);
				if (!packet.inUse) {
					packet.reset();
					packet.inUse = true;
					return packet;
				}
			}

			packet = new DataPacket_Speex();
			list.add(packet);
			packet.inUse = true;
			return packet;
		}
	}


	/**
	 * Decrypts the body, reads one length-prefixed block, inflates it with decodeZip and copies it
	 * over the body, leaving position at byte 15; setting isBegin stops a later readBegin from
	 * decrypting again.
	 */
	private void readZipBegin() {

		readBegin();
		isBegin = true;
		byte[] _bt = readnewString();
		if (_bt != null) {

			byte[] _z = ZipUtil.decodeZip(_bt);

			setReadLength(_z.length + HEADER_SIZE); // bodyLength + 头

			// 把内容拷回去
			System.arraycopy(_z, 0, buffer, HEADER_SIZE, _z.length);
			position = HEADER_SIZE;
		}
	}

	private void reset() {
		position = 0;
		readLength = 0;
		inUse = false;
		EOP = false;
		isBegin = false;
	}

	/**
	 * Replaces the body written so far with one length-prefixed compressed copy; an empty body is
	 * left as is. It has to run before writeEnd so the stamped length covers the compressed bytes.
	 */
	private void writeZipEnd() {
		// 加压缩

		if (position - HEADER_SIZE > 0) {

			byte[] tempBuffer = new byte[position - HEADER_SIZE];
			System.arraycopy(buffer, HEADER_SIZE, tempBuffer, 0, position
					- HEADER_SIZE);

			byte[] zipBuffer = ZipUtil.encodeZip(tempBuffer);

			position = HEADER_SIZE;
			this.writeNewString(zipBuffer);
		}

	}

	@Override
	public void Recycle() {
		synchronized (sync) {
			reset();
		}
	}

	/**
	 * Returns false if the buffer is shorter than the header or the compressed body reads as null,
	 * otherwise true; only version 2, subversion 3 and cmd 16392 alter the buffer.
	 */
	public boolean readEnd() {
		boolean canRead = false;
		if (this.buffer.length >= DataPacket_Speex.HEADER_SIZE) {
			byte packetVer = buffer[4];
			byte subPacketVer = buffer[5];
			if (LanveriaApp.getApplication().isDebug()) {
				LogUtil.d(TAG, "body length" + "packetVer" + packetVer + "subPacketVer" + subPacketVer + "cmd" + cmd);

			}
			// 压缩包：解压后把内容拷回缓冲区
			if (packetVer == 2 && subPacketVer == 3
					&& cmd == 16392) {
				position = DataPacket_Speex.HEADER_SIZE;
				readBegin();
				byte[] _bt = readnewString();
				if (null != _bt) {
					if (LanveriaApp.getApplication().isDebug()) {
						LogUtil.d(TAG, "解压前长度" + _bt.length + "buffer length"
								+ buffer.length);
					}
					byte[] _z = ZipUtil.decodeGZip(_bt);
					if (LanveriaApp.getApplication().isDebug()) {
						LogUtil.d(TAG, "解压后" + _z.length);
					}
					// Grows by the shortfall only: a 300-byte buffer receiving 400 inflated bytes
					// gets 15 + 400 - 300 = 115 more.
					if (buffer.length < DataPacket_Speex.HEADER_SIZE + _z.length) {
						realloc(DataPacket_Speex.HEADER_SIZE + _z.length
								- buffer.length);

					}
					setReadLength(DataPacket_Speex.HEADER_SIZE + _z.length); // bodyLength
																			// +
																			// 头
					position = DataPacket_Speex.HEADER_SIZE;
					System.arraycopy(_z, 0, buffer,
							DataPacket_Speex.HEADER_SIZE, _z.length);
					canRead = true;
				}
			} else {
				canRead = true;
			}
		}

		return canRead;

	}

	@Override
	public void decodePacket() {
		readEnd();
	}

	@Override
	public int getBodyLength() {
		return bodyLength;
	}

	@Override
	public int getHeaderLength() {
		return DataPacket_Speex.HEADER_SIZE;
	}

	@Override
	public boolean isClientHeartCommand() {
		return CLIENT_COMMAND_HEARTBEAT == cmd;
	}

	@Override
	public boolean isClientLoginCommand() {
		return CLIENT_COMMAND_LOGIN == cmd;
	}

	@Override
	public boolean isClientLogoutCommand() {
		return CLIENT_COMMAND_LOGOUT == cmd;
	}

	@Override
	public boolean isServerHeartCommand() {
		return SERVER_COMMAND_HEARTBEAT == cmd;
	}

	@Override
	public boolean isServerLoginSuccessCommand() {
		return 0x2001 == cmd;
	}

	/**
	 * Byte order is reversed in the caller's array before each read, so parsing the same array
	 * twice would reverse it back.
	 */
	@Override
	public void parseHeader(byte[] header) {
		tc.reverse2Byte(header, 2);
		cmd = tc.byte2short(header, 2);

		tc.reverse4Byte(header, 11);
		seq = tc.byte2int(header, 11);
		setVersion(header[4]);
		setSubVersion(header[5]);

		tc.reverse4Byte(header, 6);
		bodyLength = tc.byte2int(header, 6);

		// Only lengths 0 to 262143 set the read length, e.g. 100 gives 115; any other value leaves
		// it unchanged.
		if (bodyLength >= 0 && bodyLength < 256 * 1024) {
			setReadLength(bodyLength + HEADER_SIZE); // bodyLength + 头
		}
	}

	public void readBegin() {
		if (!isBegin) {
			BufferEncrypt.CrevasseBuffer(buffer, DataPacket_Speex.HEADER_SIZE,
					buffer.length, buffer[10],
					BufferEncrypt.m_RecvByteMap);

			position = DataPacket_Speex.HEADER_SIZE;

		}
	}

	/**
	 * A length below 1 returns null without setting EOP; above 65536, or a copy running past the
	 * buffer, sets EOP and returns null.
	 */
	public byte[] readBytes() {
		scratchLong = readInt();

		if (scratchLong < 1) {
			LogUtil.d("DataPacket_speex --> readBytes ", "empty data");
			return EMPTY_BYTE;
		}

		if (scratchLong > 64 * 1024) {
			EOP = true;
			return EMPTY_BYTE;
		}

		try {
			byte[] intBuffer = new byte[(int) scratchLong];

			scratchInt = position;
			position += scratchLong;
			System.arraycopy(buffer, scratchInt, intBuffer, 0,
					(int) scratchLong);

			return intBuffer;
		} catch (Exception e) {
			e.printStackTrace();
			EOP = true;
		}

		return EMPTY_BYTE;
	}

	public void writeBegin(int cmdid, int packetVersion, int subPacketVersion) {
		cmd = cmdid;
		position = HEADER_SIZE;

		buffer[0] = 'I';
		buffer[1] = 'C';

		tc.short2byte(cmdid, buffer, 2);// cmd
		tc.reverse2Byte(buffer, 2);
		
		buffer[4] = (byte) packetVersion;
		buffer[5] = (byte) subPacketVersion;

	}

	/**
	 * Null writes nothing, not even a length, whereas an empty array writes a zero length.
	 */
	public void writeBytes(byte[] data) {
		if (data == null)
			return;

		writeInt(data.length);

		scratchInt = data.length;
		if (position + scratchInt > buffer.length) {
			realloc(scratchInt);
		}

		System.arraycopy(data, 0, buffer, position, data.length);
		position += data.length;

	}

	/**
	 * Call after the last body write: position 35 stores a body length of 20. Byte 10 is zeroed
	 * before encrypting bytes 15 to position, then holds the returned key that readBegin later
	 * passes to CrevasseBuffer.
	 */
	public void writeEnd() {
		// 加密处理
		tc.int2byte(position - HEADER_SIZE, buffer, 6);
		tc.reverse4Byte(buffer, 6);
		buffer[10] = 0;
		scratchInt = BufferEncrypt.EncryptBuffer(buffer, DataPacket_Speex.HEADER_SIZE, position,
				BufferEncrypt.m_SendByteMap);
		buffer[10] = (byte) scratchInt;

	}

	@Override
	public AbstractDataPacket writeHeartPacket() {
		writeBegin(CLIENT_COMMAND_HEARTBEAT, 2, 1);
		writeEnd();
		return this;
	}

	@Override
	public void writeSequence(int seqId) {
		seq = seqId;
		tc.int2byte(seq, buffer, 11);
		tc.reverse4Byte(buffer, 11);

	}

}
