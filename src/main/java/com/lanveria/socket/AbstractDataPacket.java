/*
 * Holds a packet's bytes in one buffer, with a single cursor, position, used for both reading and
 * writing. Reads stop at readLength, which setReadLength fixes; on overrun they set EOP and return
 * 0, an empty string or null instead of throwing. Writes grow the buffer through realloc in
 * 1024-byte steps. Ints and shorts go through TypeConvert, with a byte reversal when BigEndian is
 * false. Strings carry a 4-byte length prefix, and subclasses supply header parsing, decoding and
 * recycling.
 */
package com.lanveria.socket;

import java.io.UnsupportedEncodingException;

public abstract class AbstractDataPacket {
	public static final int PRIORITY_NORMAL = 0;
	public static final int PRIORITY_HIGHER = 1;
	public static final int PRIORITY_HIGHEST = 2;
	
	public static final String EMPTY_STRING = "";
	public static final int MAX_BODY_LENGTH = 256 * 1024;
	public static final int MAX_STRING_LENGTH = 64 * 1024;
	public static final int PACKET_INIT_SIZE = 8 * 1024;
	public static final int PACKET_EXTEND_SIZE = 1024;
	
	public abstract int getHeaderLength();
	public abstract int getBodyLength();
	public abstract void parseHeader(byte[] data);
	public abstract void Recycle();
	public abstract String getOutline();
	public abstract void decodePacket();
	
	public void writeSequence(int seq) {
	}
	
	public static AbstractDataPacket allocPacket(int version) {
		return (version == 0) ? PokerDataPacket.allocPacket() : PokerDataPacket.allocPacket();
	}
	
	private byte version;
	private byte subVersion;
	private int priority = PRIORITY_NORMAL;
	
	public int getCmd() {
		return cmd;
	}
	public int getLength() {
		return position;
	}
	public int getPriority() {
		return priority;
	}
	public boolean isEOP() {
		return EOP;
	}
	public void setSubVersion(byte subVersion) {
		this.subVersion = subVersion;
	}
	public void setVersion(byte version) {
		this.version = version;
	}
	
	protected boolean inUse;
	protected int seq;
	protected int cmd;
	protected boolean BigEndian = true;
	protected int position;
	protected int readLength;
	protected boolean EOP;
	/**
	 * Starts at 8192 bytes; setBuffer can swap in another array, which then is both the read
	 * source and the write target.
	 */
	protected byte[] buffer = new byte[PACKET_INIT_SIZE];
	/**
	 * Scratch values that hold each call's last intermediate result; every read or write may
	 * overwrite them, so one packet should serve one caller at a time.
	 */
	protected short s1;
	protected int i1;
	protected long n1;
	protected byte[] bytep1;
	
	public byte[] getBuffer() {
		return buffer;
	}
	public int getReadLength() {
		return readLength;
	}
	
	public byte readByte() {
		// The bound is readLength, not buffer.length, so bytes past the received data are never
		// read even when the array is larger.
		if (position + 1 > readLength) {
			readError();
			EOP = true;
			return 0;
		}
		return buffer[position++];
	}
	public int readInt() {
		if (position + 4 > readLength) {
			readError();
			EOP = true;
			return 0;
		}
		if (!BigEndian)
			TypeConvert.reverse4Byte(buffer, position);
		i1 = TypeConvert.byte2int(buffer, position);
		position += 4;
		return i1;
	}
	public long readInt64() {
		if (position + 8 > readLength) {
			readError();
			EOP = true;
			return 0;
		}
		// low 32 bits come first, then the high 32 bits
		n1 = readInt() & 0xFFFFFFFFL;
		// The low half was masked to 32 bits so its sign does not spread; low -1 and high 1 give
		// 0x1FFFFFFFF.
		n1 += ((long)readInt()) << 32;
		return n1;
	}
	public short readShort() {
		if (position + 2 > readLength) {
			readError();
			EOP = true;
			return 0;
		}
		if (!BigEndian)
			TypeConvert.reverse2Byte(buffer, position);
		s1 = TypeConvert.byte2short(buffer, position);
		position += 2;
		return s1;
	}
	
	public String readString() {
		// If the length itself overruns, readInt has already set EOP and returns 0, so the next
		// test returns an empty string.
		n1 = readInt();
		if (n1 < 1) {
			return EMPTY_STRING;
		}
		else if (n1 > MAX_STRING_LENGTH || position + n1 > readLength) {
			readError();
			EOP = true;
			return EMPTY_STRING;
		}
		try {
			i1 = position;
			// Skips the whole stored length, including the trailing zero byte, so the next read
			// starts after the string.
			position += (int)n1;
			// the stored length includes a trailing zero byte
			return new String(buffer, i1, (int)(n1 - 1), "utf-8");
		} catch (UnsupportedEncodingException e) {
			readError();
			EOP = true;
			return EMPTY_STRING;
		} catch (StringIndexOutOfBoundsException e2) {
			readError();
			EOP = true;
			return EMPTY_STRING;
		}
	}
	
	protected byte[] readnewString() {
		if (position + 4 > readLength) {
			readError();
			EOP = true;
			return null;
		}
		if (!BigEndian)
			TypeConvert.reverse4Byte(buffer, position);
		int length = TypeConvert.byte2int(buffer, position);
		position += 4;
		if (length < 1) {
			return null;
		}
		else if (length > MAX_STRING_LENGTH || position + length > readLength) {
			readError();
			EOP = true;
			return null;
		}
		int offset = position;
		byte[] data = new byte[length];
		position += length;
		System.arraycopy(buffer, offset, data, 0, data.length);
		return data;
	}
	
	/**
	 * The argument is the number of extra bytes needed, rounded up to a multiple of 1024; asking
	 * for 2500 adds 3072, so 8192 grows to 11264. Only bytes up to position are copied.
	 */
	protected void realloc(int offset) {
		i1 = PACKET_EXTEND_SIZE;
		while (i1 < offset)
			i1 += PACKET_EXTEND_SIZE;
		byte[] newBuff = new byte[buffer.length + i1];
		System.arraycopy(buffer, 0, newBuff, 0, position);
		buffer = newBuff;
	}
	/**
	 * Shifts the written bytes right by length to free room at the front for a header; arraycopy
	 * copes with the overlap, and the freed bytes keep their old contents until overwritten.
	 */
	public void reservedHead(int length) {
		if (length < 1) return;
		if (position + length > buffer.length) {
			realloc(length);
		}
		System.arraycopy(buffer, 0, buffer, length, position);
		position += length;
	}
	public void reset() {
		priority = PRIORITY_NORMAL;
	}
	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setReadLength(int length) {
		readLength = length;
		// A readLength of 9000 on an 8192-byte buffer gives 808, so realloc adds 1024 bytes.
		i1 = readLength - buffer.length;
		if (i1 > 0)
			realloc(i1);
	}
	public void writeByte(byte data) {
		if (position + 1 > buffer.length) {
			realloc(1);
		}
		buffer[position++] = data;
	}
	public void writeInt(int data) {
		if (position + 4 > buffer.length) {
			realloc(4);
		}
		TypeConvert.int2byte(data, buffer, position);
		if (!BigEndian)
			TypeConvert.reverse4Byte(buffer, position);
		position += 4;
	}
	
	public void writeInt64(long data) {
		// Low half first, matching readInt64; the int cast keeps the low 32 bits.
		writeInt((int)(data & 0xFFFFFFFF));
		writeInt((int)(data >>> 32));
	}
	
	protected void writeNewString(byte[] data) {
		writeInt(data.length);
		i1 = data.length;
		if (position + i1 > buffer.length) {
			realloc(i1);
		}
		System.arraycopy(data, 0, buffer, position, data.length);
		position += data.length;
	}
	
	public void writeShort(short data) {
		if (position + 2 > buffer.length) {
			realloc(2);
		}
		TypeConvert.short2byte(data, buffer, position);
		if (!BigEndian)
			TypeConvert.reverse2Byte(buffer, position);
		position += 2;
	}
	public void writeString(String str) {
		bytep1 = null;
		try {
			if (str == null)
				bytep1 = EMPTY_STRING.getBytes("utf-8");
			else
				bytep1 = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure nothing is written, not even the length.
			return;
		}
		// The length counts the zero byte added at the end, so null or "" writes length 1 followed
		// by a single 0.
		writeInt(bytep1.length + 1);
		i1 = bytep1.length + 1;
		if (position + i1 > buffer.length) {
			realloc(i1);
		}
		System.arraycopy(bytep1, 0, buffer, position, bytep1.length);
		position += bytep1.length;
		buffer[position++] = 0;
	}
	
	/**
	 * Writes raw UTF-8 with no length and no terminator, so the reader must know the size by other
	 * means.
	 */
	public void writeString2(String str) {
		bytep1 = null;
		try {
			if (str == null)
				bytep1 = EMPTY_STRING.getBytes("utf-8");
			else
				bytep1 = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		i1 = bytep1.length;
		if (position + i1 > buffer.length) {
			realloc(i1);
		}
		System.arraycopy(bytep1, 0, buffer, position, bytep1.length);
		position += bytep1.length;
	}
	
	private void readError() {
	}
}
