/*
 * Builds and parses binary poker room packets and keeps a shared pool of reusable packet objects.
 * Packets come from allocPacket and go back to the pool through Recycle. Outgoing packets use
 * writeBegin, then body writes, then writeEnd, or the proxy pair writeProxyBegin and
 * writeProxyEnd. Incoming packets use parseHeader, then readBegin or readEnd before body reads.
 * Packets with version 2 and subversion 4 carry a zipped body, and new-format table info replies
 * are decrypted and unzipped in readEnd.
 */
package com.lanveria.socket;

import java.util.ArrayList;

public class PokerDataPacket extends AbstractDataPacket {
	/**
	 * Layout as read and written here: bytes 0-1 marker, 2-3 cmd, 4 version, 5 subversion, 6-7
	 * body length, 8 check byte, 9-12 sequence; the body starts at byte 13.
	 */
	public final static int HEADER_SIZE = 13; // 消息头大小
	/**
	 * Proxy layout: bytes 0-1 length, 2-3 marker, 4 version, 5 subversion, 6-7 cmd, 8 check byte;
	 * the body starts at byte 9, so there is no sequence field.
	 */
	public final static int PEOXY_HEADER_SIZE = 9; // 代理服务器消息头大小

	/**
	 * Pool shared by every thread, guarded by sync; it only grows, and free entries are found
	 * through inUse.
	 */
	private static ArrayList<PokerDataPacket> list = new ArrayList<PokerDataPacket>();
	private static byte[] sync = new byte[0];

	private int bodyLength; // 消息体大小
	private int tempInt; // the check byte that writeEnd puts in the header
	/**
	 * When true, readBegin skips decryption so the body is not decrypted twice; only readZipBegin
	 * sets it, and reset clears it.
	 */
	private boolean isBegin = false; // 是否已经解密

	public boolean isProxyPacket = false; // 是否是代理服务器消息

	/** 构造一个默认的数据包 */
	private PokerDataPacket() {
		BigEndian = false; // 使用低端字节序
		reset();
	}

	/**
	 * Returns the first free pooled packet after resetting it, or appends a new one; both paths
	 * mark it inUse while holding the lock.
	 */
	public static PokerDataPacket allocPacket() {
		synchronized (sync) {
			PokerDataPacket packet;
			for (int i = 0; i < list.size(); i++) {
				packet = list.get(i);
				if (!packet.inUse) {
					packet.reset();
					packet.inUse = true;
					return packet;
				}
			}
			packet = new PokerDataPacket();
			list.add(packet);
			packet.inUse = true;
			return packet;
		}
	}

	// 解压
	private void readZipBegin() {
		readBegin();
		isBegin = true;
		// The decrypted body holds one length-prefixed byte string; its inflated form is copied
		// over the body so reads restart at byte 13.
		byte[] data = readnewString();
		if (data != null) {
			byte[] realBuf = ZipUtil.decodeZip(data);
			setReadLength(realBuf.length + HEADER_SIZE);
			System.arraycopy(realBuf, 0, buffer, HEADER_SIZE, realBuf.length);
			position = HEADER_SIZE;
		}
	}

	// 压缩
	private void writeZipEnd() {
		// An empty body is left uncompressed; otherwise the body is deflated and rewritten from
		// byte 13 as one string, and writeEnd then measures that.
		if (position - HEADER_SIZE > 0) {
			byte[] data = new byte[position - HEADER_SIZE];
			System.arraycopy(buffer, HEADER_SIZE, data, 0, position - HEADER_SIZE);
			byte[] realBuf = ZipUtil.encodeZip(data);
			position = HEADER_SIZE;
			writeNewString(realBuf);
		}
	}

	@Override
	public void Recycle() {
		synchronized (sync) {
			// reset clears inUse, which makes the packet available to allocPacket again.
			reset();
		}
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
		return HEADER_SIZE;
	}

	@Override
	public String getOutline() {
		return "cmd=" + Integer.toHexString(cmd);
	}

	public void initCMD() {
		this.cmd = 0;
	}

	@Override
	public void parseHeader(byte[] data) {
		// Multi-byte fields are reversed in place in the passed array before conversion, so that
		// array is changed.
		TypeConvert.reverse2Byte(data, 2);
		cmd = TypeConvert.byte2short(data, 2);
		TypeConvert.reverse4Byte(data, 9);
		seq = TypeConvert.byte2int(data, 9);
		setVersion(data[4]);
		setSubVersion(data[5]);

		// 包长度
		TypeConvert.reverse2Byte(data, 6);
		bodyLength = TypeConvert.byte2short(data, 6);
		// Lengths outside 0 to 262143 leave readLength as it was.
		if (bodyLength >= 0 && bodyLength < 1024 * 256) {
			setReadLength(bodyLength + HEADER_SIZE);
		}

	}

	public void readBegin() {
		if (!isBegin) {
			// Decrypts from byte 13 to the end of the buffer, using the check byte at index 8 from
			// the header.
			BufferEncrypt.CrevasseBuffer(buffer, PokerDataPacket.HEADER_SIZE, buffer.length, buffer[8],
					BufferEncrypt.m_RecvByteMap);
			position = PokerDataPacket.HEADER_SIZE;
		}
	}

	public boolean readEnd() {
		if (buffer.length < HEADER_SIZE) {
			return false;
		}
		byte ver = buffer[4];
		byte subver = buffer[5];

		// 新格式的桌子信息需要解密并解压
		if (ver == RoomSocketCMD.SERVER_PACKET_VER && subver == RoomSocketCMD.SERVER_SUBPACKET_VER_NEW) {
			if (cmd == RoomSocketCMD.SERVER_COMMAND_TABLEINFO_RESPONSE) {
				position = PokerDataPacket.HEADER_SIZE;
				readBegin();
				byte[] data = readnewString();
				if (data == null) {
					return false;
				} else {
					byte[] realBuf = ZipUtil.decodeZip(data);
					// The inflated body may be larger than the received buffer; for example, 500
					// inflated bytes in a 200-byte buffer need 313 more.
					if (buffer.length < realBuf.length + HEADER_SIZE) {
						realloc(realBuf.length + HEADER_SIZE - buffer.length);
					}
					setReadLength(realBuf.length + HEADER_SIZE);
					position = HEADER_SIZE;
					System.arraycopy(realBuf, 0, buffer, HEADER_SIZE, realBuf.length);
				}
			}
		}
		// zip
		if (ver == 0x02 && subver == 0x04) {
			readZipBegin();
		}
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		position = 0;
		readLength = 0;
		inUse = false;

		EOP = false;
		isBegin = false;

		isProxyPacket = false;
	}

	/**
	 * 写包头开始
	 */
	public void writeBegin(int mCmd, int v, int sv) {
		cmd = mCmd;
		// The body is written after the 13-byte header; length, check byte and sequence are filled
		// in later.
		position = HEADER_SIZE;
		buffer[0] = 'I';
		buffer[1] = 'C';
		TypeConvert.short2byte(cmd, buffer, 2);
		TypeConvert.reverse2Byte(buffer, 2);
		buffer[4] = (byte) v;
		buffer[5] = (byte) sv;
	}

	/**
	 * 写包头结束
	 */
	public void writeEnd() {
		// zip
		if (buffer[4] == 0x02 && buffer[5] == 0x04) {
			writeZipEnd();
		}
		// 加密
		TypeConvert.short2byte((position - HEADER_SIZE), buffer, 6);
		TypeConvert.reverse2Byte(buffer, 6);
		// The check byte is zeroed before encryption, then set to the value EncryptBuffer returns.
		buffer[8] = 0;
		tempInt = BufferEncrypt.EncryptBuffer(buffer, HEADER_SIZE, position, BufferEncrypt.m_SendByteMap);
		buffer[8] = (byte) tempInt;
	}

	// 代理服务器

	public void writeProxyBegin(int mCmd, int v, int sv) {
		cmd = mCmd;
		position = PEOXY_HEADER_SIZE;
		buffer[2] = 'B';
		buffer[3] = 'Y';
		buffer[4] = (byte) v;
		buffer[5] = (byte) sv;
		TypeConvert.short2byte(cmd, buffer, 6);
		TypeConvert.reverse2Byte(buffer, 6);

		isProxyPacket = true;
	}

	public void writeProxyEnd() {
		// The length counts everything after its own two bytes: a 9-byte header plus a 10-byte
		// body gives position 19 and a field value of 17.
		TypeConvert.short2byte(position - 2, buffer, 0);
		TypeConvert.reverse2Byte(buffer, 0);

		// 加密
		buffer[8] = 0;
		tempInt = BufferEncrypt.EncryptBuffer(buffer, PEOXY_HEADER_SIZE, position, BufferEncrypt.m_SendByteMap);
		buffer[8] = (byte) tempInt;
	}

	@Override
	public void writeSequence(int sequence) {
		// The proxy header ends at byte 8, so writing at offset 9 would overwrite the body.
		if (!isProxyPacket) {
			this.seq = sequence;
			// 序列号
			TypeConvert.int2byte(seq, buffer, 9);
			TypeConvert.reverse4Byte(buffer, 9);
		}
	}
}
