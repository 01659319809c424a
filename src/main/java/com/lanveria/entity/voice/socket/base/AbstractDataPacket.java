/*
 * Keeps a growable byte buffer with a cursor for building and parsing binary packets, leaving the
 * header, command checks and recycling to subclasses. Writing appends at position and grows the
 * buffer in 1024-byte steps, and reservedHead can shift the body later to open room for a header.
 * Reading works on a buffer filled up to readLength, set through setReadLength, and consumes
 * fields from position. When a field would run past readLength, a read returns 0, an empty string
 * or null and raises EOP. Integers are big-endian unless BigEndian is cleared, 64-bit values go
 * low 32 bits first, and strings carry a 4-byte length prefix.
 */
package com.lanveria.entity.voice.socket.base;

import android.util.Log;

import com.lanveria.entity.voice.socket.speex.DataPacket_Speex;
import com.lanveria.socket.TypeConvert;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public abstract class AbstractDataPacket {

  /**
   * The reference to MAX_STRING_LENGTH before its declaration is legal because it is qualified and
   * both are compile-time constants, giving 65536 × 4 = 262144.
   */
  public static final int MAX_BODY_LENGTH = (AbstractDataPacket.MAX_STRING_LENGTH * 4);

  /**
   * 最大字符长度.
   */
  public static final int MAX_STRING_LENGTH = (1024 * 16 * 4);

  /**
   * 包缓冲区大小增扩长度.
   */
  public static final int PACKET_EXTEND_SIZE = 1024;

  /**
   * 包缓冲区大小初始值.
   */
  public static final int PACKET_INIT_SIZE = (8 * PACKET_EXTEND_SIZE);

  /**
   * 空字符串引用，永远为空
   */
  public static final String EMPTY_STRING = "";

  /**
   * 命令字
   */
  protected int cmd;

  /**
   * 是否网络字节序
   */
  protected boolean BigEndian = true;

  /**
   * 内部返回用临时缓冲
   */
  protected byte[] scratchBytes;

  /**
   * Temporaries reused by the read and write helpers; any call may overwrite them, so they carry
   * no value from one call to the next.
   */
  protected int scratchInt;
  protected long scratchLong;
  protected short scratchShort;


  /**
   * 包缓冲区.
   */
  protected byte[] buffer;

  /**
   * 类型转化器.
   */
  public TypeConvert tc;

  /**
   * 包序号.
   */
  protected int seq;

  /**
   * 包版本号
   */
  private byte version;

  /**
   * 子版本号
   */
  private byte subVersion;

  /**
   * 读写位置
   */
  protected int position;
  /**
   * Number of valid bytes to read; every read checks position plus field size against this, not
   * against buffer.length.
   */
  protected int readLength;

  /**
   * 包结束标记.
   */
  protected boolean EOP;
  /**
   * 使用标记.
   */
  protected boolean inUse;

  /**
   * 构造方法.
   */
  public AbstractDataPacket() {
    // Starts at 8192 bytes (8 × 1024) and only grows through realloc.
    buffer = new byte[PACKET_INIT_SIZE];
    tc = new TypeConvert();
  }

  /**
   * 分配一定类型的包.
   * 
   * @return 分配的包.
   */
  public static AbstractDataPacket allocPacket(int id) {
    // Only id 2 maps to a packet type; any other id returns null.
    if (id == 2) {
      return DataPacket_Speex.allocPacket();
    }

    return null;
  }

  /**
   * 回收.
   */
  public abstract void Recycle();

  /**
   * 解析包体.
   */
  public abstract void decodePacket();

  /**
   * 解析包头.
   */
  public abstract void parseHeader(byte[] headerBytes);

  /**
   * @return buffer
   */
  public byte[] getBuffer() {
    return buffer;
  }

  /**
   * @return cmd
   */
  public int getCmd() {
    return cmd;
  }

  /**
   * 获取包头长度，由具体实现类设置。
   * 
   * @return 包头长度.
   */
  public abstract int getHeaderLength();

  public abstract int getBodyLength();

  /**
   * 获取要(已)读写的长度
   */
  public int getLength() {
    // position is both the bytes written so far when building and the bytes consumed so far when
    // parsing.
    return position;
  }

  /**
   * 获取所读长度
   */
  public int getReadLength() {
    return readLength;
  }


  /**
   * 是否包结束
   * 
   * @return 是否包结束的状态.
   */
  public boolean isEOP() {
    return EOP;
  }

  /**
   * 是否服务器断线命令
   * 
   * @return 是否服务端断线命令.
   */
  public boolean isServerDisconnectCommand() {
    return false;
  }

  /**
   * 是否心跳命令
   * 
   * @return 是否心跳命令.
   */
  public abstract boolean isServerHeartCommand();

  /**
   * 是否登陆成功的命令
   * 
   * @return 是否登陆成功命令.
   */
  public abstract boolean isServerLoginSuccessCommand();

  /**
   * 是否客户端心跳命令
   * 
   * @return 是否客户端心跳命令.
   */
  public abstract boolean isClientHeartCommand();

  /**
   * 是否客户端登陆命令
   * 
   * @return 是否客户端登陆命令.
   */
  public abstract boolean isClientLoginCommand();

  /**
   * 是否客户端短线命令
   * 
   * @return 是否客户端断线命令.
   */
  public abstract boolean isClientLogoutCommand();

  /**
   * 写心跳包.
   * 
   * @return 心跳包.
   */
  public abstract AbstractDataPacket writeHeartPacket();

  /**
   * 记录接收来的包
   */
  public void logRead() {
    // Received packets are dumped up to readLength and sent ones, in logWrite, up to position,
    // only in debug builds; packetError and readError always log.
    if (LanveriaApp.getApplication().isDebug()) {
      LogUtil.d("AbstractDataPacket",
          "recv cmd=0x" + Integer.toHexString(cmd) + " seq=" + Integer.toString(seq) + " length="
              + Integer.toString(readLength));
      LogUtil.d("AbstractDataPacket", "recv" + tc.toHexString(buffer, 0, readLength));
    }

  }

  /**
   * 记录接发送来的包
   */
  public void logWrite() {
    if (LanveriaApp.getApplication().isDebug()) {
      LogUtil.d("AbstractDataPacket",
          "send cmd=0x" + Integer.toHexString(cmd) + " seq=" + Integer.toString(seq) + " length="
              + Integer.toString(position));
      LogUtil.d("AbstractDataPacket", "send" + tc.toHexString(buffer, 0, position));
    }

  }

  /**
   * 记录包错误
   */
  public void packetError() {
    Log.e("AbstractDataPacket", "error check packet " + tc.toHexString(buffer, 0, readLength));
  }

  // ░▒▓██▓▒░░▒▓█▓▒░ IO 相关 ░▒▓█▓▒░░▒▓█▓▒░▓▒░

  /**
   * 包读取错误
   */
  private void readError() {
    Log.e("AbstractDataPacket", "error read packet " + tc.toHexString(buffer, 0, readLength));
  }

  /**
   * 获取一个byte
   * 
   * @return byte
   */
  public byte readByte() {
    // On overrun it returns 0 and sets EOP without moving position, so later reads fail at the
    // same point.
    if (position + 1 > readLength) {
      readError();


      EOP = true;
      return 0;
    }
    return buffer[position++];
  }

  /**
   * 获取一个int值.
   * 
   * @return int
   */
  public int readInt() {
    if (position + 4 > readLength) {
      readError();
      EOP = true;
      return 0;
    }
    if (!BigEndian)
      tc.reverse4Byte(buffer, position);
    scratchInt = tc.byte2int(buffer, position);
    position += 4;


    return scratchInt;
  }

  /**
   * 获取一个长整型化.
   * 
   * 占8字节，先低位后高位
   * 
   * @return 长整型值.
   */
  public long readInt64() {
    if (position + 8 > readLength) {
      readError();
      EOP = true;
      return 0;
    }

    // The 8-byte check comes first, so both halves are read or neither. The low word is masked to
    // unsigned before adding; without the mask, 0xFFFFFFFF would sign-extend to -1 and take 1 off
    // the result. Low 2 and high 1 give (1 << 32) + 2 = 4294967298.
    long num0 = readInt() & 0xffffffffL;
    scratchLong = ((long) readInt() << 32) + num0;

    return scratchLong;
  }

  /**
   * 获取一个 short值.
   * 
   * @return short
   */
  public short readShort() {
    if (position + 2 > readLength) {
      readError();
      EOP = true;
      return 0;
    }
    if (!BigEndian)
      tc.reverse2Byte(buffer, position);
    scratchShort = tc.byte2short(buffer, position);
    position += 2;

    return scratchShort;
  }

  /**
   * 读取一个字符串
   * 
   * @return 读取到的字符串（长度包含字符串结尾的’\0’，结果中不含）.
   */
  public String readString() {
    String s;
    // The prefix counts the trailing '\0', so "ab" arrives as 3 then 'a', 'b', 0; position skips
    // all 3 bytes and the string uses the first 2. A length below 1 returns the empty string with
    // only the 4-byte prefix consumed and EOP unchanged. A length above MAX_STRING_LENGTH or past
    // readLength sets EOP.
    scratchLong = readInt();
    if (scratchLong < 1) {
      Log.e("AbstractDataPacket","empty string");
      return EMPTY_STRING;
    } else if (scratchLong > MAX_STRING_LENGTH || position + scratchLong > readLength) {
      readError();
      EOP = true;
      return EMPTY_STRING;
    }
    try {
      scratchInt = position;
      position += scratchLong;
      s = new String(buffer, scratchInt, (int) (scratchLong - 1), "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      readError();
      EOP = true;
      return EMPTY_STRING;
    } catch (StringIndexOutOfBoundsException e) {
    	e.printStackTrace();
        readError();
        EOP = true;
        return EMPTY_STRING;
	}
    return s;
  }


  /**
   * Same length framing as readString, but it returns all the raw bytes with nothing dropped,
   * matching writeNewString, which writes no terminator.
   */
  protected byte[] readnewString() {
    byte[] bytes = null;
    if (position + 4 > readLength) {
      readError();
      EOP = true;
      return null;
    }

    if (!BigEndian) tc.reverse4Byte(buffer, position);

    int length = tc.byte2int(buffer, position);
    position += 4;

    if (length < 1) {
      Log.e("AbstractDataPacket","empty string");
      return null;
    } else if (length > MAX_STRING_LENGTH || position + length > readLength) {
      readError();
      EOP = true;
      return null;
    }
    int pv = position;
    bytes = new byte[length];
    position += length;
    System.arraycopy(buffer, pv, bytes, 0, bytes.length);
    return bytes;
  }

  /**
   * 扩展缓冲区
   * 
   * @param addSize 扩展的长度.
   */
  protected void realloc(int addSize) {
    // Growth is rounded up to a multiple of 1024 and added to the current size, so addSize 2500
    // grows the buffer by 3072. Only bytes before position are copied into the new array.
    scratchInt = PACKET_EXTEND_SIZE;
    while (scratchInt < addSize)
      scratchInt += PACKET_EXTEND_SIZE;
    scratchBytes = new byte[buffer.length + scratchInt];
    System.arraycopy(buffer, 0, scratchBytes, 0, position);
    buffer = scratchBytes;
    scratchBytes = null;
  }

  /**
   * 预留包头.
   * 
   * @param headerLength 头长度.
   */
  public void reservedHead(int headerLength) {
    // Moves the bytes already written right by headerLength and advances position, leaving the old
    // bytes at the front to be written over by the header. With 10 body bytes and a 12-byte
    // header, the body moves to 12..21 and position becomes 22. System.arraycopy handles the
    // overlap as if through a temporary copy.
    if (headerLength < 1)
      return;

    if (position + headerLength > buffer.length)
      realloc(headerLength);
    System.arraycopy(buffer, 0, buffer, headerLength, position);
    position += headerLength;
  }

  /**
   * 设置读取的长度
   * 
   * @param inputLength
   */
  public void setReadLength(int inputLength) {
    readLength = inputLength;
    // A packet larger than the buffer grows it: readLength 9000 with an 8192 buffer asks for 808
    // more, rounded to 1024. realloc replaces the array, so getBuffer must be called after this to
    // fill the right one.
    scratchInt = readLength - buffer.length;

    if (scratchInt > 0)
      realloc(scratchInt);
  }

  /**
   * 设置子版本号
   * 
   * @param subversion 指定的子版本.
   */
  public void setSubVersion(byte subversion) {
    this.subVersion = subversion;
  }

  /**
   * 设置版本号.
   * 
   * @param version 指定的版本号.
   */
  public void setVersion(byte version) {
    this.version = version;
  }

  public void writeByte(byte value) {
    if (position + 1 > buffer.length)
      realloc(1);
    buffer[position++] = value;
  }

  /**
   * 写4byte整型
   * 
   * @param value int.
   */
  public void writeInt(int value) {
    // The value is encoded big-endian and then swapped in place when BigEndian is false, so the
    // flag must be set before writing starts.
    if (position + 4 > buffer.length)
      realloc(4);
    tc.int2byte(value, buffer, position);
    if (!BigEndian)
      tc.reverse4Byte(buffer, position);
    position += 4;
  }

  /**
   * 写8byte长整型.
   * 
   * @param value long.
   */
  public void writeInt64(long value) {
    // Low 32 bits first, then high, the order readInt64 expects.
    writeInt((int) ((0x00000000ffffffffL) & value));
    writeInt((int) (value >>> 32));
  }

  /**
   * The 4-byte length equals bytes.length, with no terminator added, which is what readnewString
   * reads back.
   */
  protected void writeNewString(byte[] bytes) {
    writeInt(bytes.length);
    scratchInt = bytes.length;
    if (position + scratchInt > buffer.length)
      realloc(scratchInt);
    System.arraycopy(bytes, 0, buffer, position, bytes.length);
    position += bytes.length;
  }

  /**
   * Does nothing here; the id is ignored unless a subclass overrides it.
   */
  public void writeSequence(int id) {
  }

  /**
   * 写一个short类型.
   * 
   * @param value short.
   */
  public void writeShort(short value) {
    if (position + 2 > buffer.length)
      realloc(2);
    tc.short2byte(value, buffer, position);
    if (!BigEndian)
      tc.reverse2Byte(buffer, position);

    position += 2;
  }

  /**
   * 写一个以'\0'结尾的字符串. 写入的长度包含'\0'
   * 
   * @param value 字符串值.
   */
  public void writeString(String value) {

    // A null value is written like the empty string: length 1 followed by one '\0', 5 bytes in
    // all. The terminator is counted in the realloc size. If encoding fails, nothing is written,
    // not even the length.
    scratchBytes = null;

    try {
      if (value == null) {
        scratchBytes = EMPTY_STRING.getBytes("utf-8");
      } else {
        scratchBytes = value.getBytes("utf-8");
      }

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return;
    }
    writeInt(scratchBytes.length + 1);
    scratchInt = scratchBytes.length + 1;
    if (position + scratchInt > buffer.length)
      realloc(scratchInt);
    System.arraycopy(scratchBytes, 0, buffer, position, scratchBytes.length);
    position += scratchBytes.length;
    buffer[position++] = '\0';
  }

  /**
   * 只写字符串内容，不写长度和结尾符.
   * 
   * @param value 字符串值.
   */
  public void writeString2(String value) {

    // Only the bytes are written, with no length or terminator, so the reader must know the length
    // already; readString cannot parse this back.
    scratchBytes = null;

    try {
      if (value == null) {
        scratchBytes = EMPTY_STRING.getBytes("utf-8");
      } else {
        scratchBytes = value.getBytes("utf-8");
      }

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return;
    }
    scratchInt = scratchBytes.length;
    if (position + scratchInt > buffer.length)
      realloc(scratchInt);
    System.arraycopy(scratchBytes, 0, buffer, position, scratchBytes.length);
    position += scratchBytes.length;
  }



}
