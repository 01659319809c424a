/*
 * Base for a blocking TCP client. openSocket connects and stores the socket and its streams, write
 * sends and flushes, readBytes fills a buffer completely, and closeSocket shuts down and clears
 * them. openSocket must succeed before write or readBytes, and after closeSocket readBytes returns
 * 0. A bit mask of connection states sits beside them, guarded by syncFlag.
 * uploadOpenSocketFailed, setOpenSocketResultType and canUseRemote have empty bodies here, for
 * subclasses to override.
 */
package com.lanveria.entity.voice.socket.base;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SocketBase {
	private volatile Socket socket = null;
	private volatile InputStream inStream = null;
	private volatile OutputStream outStream = null;
	/**
	 * A zero-length array that serves only as the lock object for flag.
	 */
	private byte[] syncFlag = new byte[0];
	/**
	 * A combination of the FLAG_ constants; every access goes through syncFlag.
	 */
	private int flag;
	public static final int FLAG_NEED_CONNECT = 0x01; // 是否需要连接
	public static final int FLAG_SET_TIMEOIUT = 0x02; // 是否设置超时
	public static final int FLAG_OPEN = 0x100; // 是否连接上
	private int lengthSum;
	private int lengthRead;

	protected void addFlag(int value) {
		synchronized(syncFlag){
			flag |= value;
		}
	}

	/**
	 * sock是否可用
	 * 
	 * @return true为可用
	 */
	protected boolean canUse() {
		try {
			if (socket != null) {
				// Locks the socket object while checking it; a closed or never-connected socket
				// counts as unusable, and a null socket gives false.
				synchronized (socket) {
					return (!socket.isClosed()) && (true == socket.isConnected());
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void canUseRemote() throws IOException {
	}

	protected void clearFlag() {
		synchronized(syncFlag){
			flag = 0;
		}
	}

	/**
	 * 只需调用一次即可
	 */
	protected void closeSocket() {
		LogUtil.d("ScoektBase", "closeSocket");
		// A second call finds socket null and does nothing.
		if (socket != null) {
			try {
				LogUtil.d("ScoektBase", "shutdownInput");
				// Input and output are shut down before the streams close, and each step catches
				// its own IOException, so one failure still lets the remaining steps run.
				socket.shutdownInput();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				LogUtil.d("ScoektBase", "shutdownOutput");
				socket.shutdownOutput();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (inStream != null) {
				try {
					LogUtil.d("ScoektBase", "inStream close");
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					inStream = null;
				}
			}
			if (outStream != null) {
				try {
					LogUtil.d("ScoektBase", "outStream close");
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					outStream = null;
				}
			}
			try {
				LogUtil.d("ScoektBase", "sock close");
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally blocks clear the fields even when close throws, so canUse and
				// readBytes then see no connection.
				socket = null;
			}
		}
	}

	/**
	 * 连接socket链接
	 * 
	 * @param ip
	 *            ip地址
	 * @param port
	 *            端口地址
	 * @param timeOut
	 *            超时时间
	 */
	protected boolean openSocket(String ip, int port, int timeOut,int uploadType) {
		if(LanveriaApp.getApplication().isDebug()){
			LogUtil.d("SocketBase", "openSocket " + ip + ":" + port);
		}
		String errorInfo="";
		try {
			InetSocketAddress addr = new InetSocketAddress(ip, port);

			// The socket is assigned before connect, so when connect throws it stays in the field
			// unconnected and canUse reports false.
			socket = new Socket();
			socket.connect(addr, timeOut);
			socket.setTcpNoDelay(true);
			// Nagle batching of small writes is off, and with linger off, close does not wait for
			// unsent data.
			socket.setSoLinger(false, 0);
			inStream = socket.getInputStream();
			outStream = socket.getOutputStream();
			return true;
		} catch (UnknownHostException e) {
			errorInfo=e.getMessage();
		} catch (NoRouteToHostException e) {
			errorInfo=e.getMessage();
		}catch (PortUnreachableException e) {
			errorInfo=e.getMessage();
		}catch (ConnectException e) {
			errorInfo=e.getMessage();
		}catch (SocketException e) {
			errorInfo=e.getMessage();
		}catch (SocketTimeoutException e) {
			errorInfo=e.getMessage();
		}catch (IOException e) {
			errorInfo=e.getMessage();
		}catch (IllegalArgumentException e) {
			errorInfo=e.getMessage();
		}
		if(!"".equals(errorInfo)){
			// Only a positive uploadType forwards the failure message to uploadOpenSocketFailed.
			if(uploadType>0){
				uploadOpenSocketFailed(ip,port,errorInfo);
			}
			return false;
		}
		else{
			return true;
		}
					
	}

	/**
	 * 上传socket链接错误信息
	 * @param ip	ip地址
	 * @param port	port地址
	 * @param errorInfo 错误信息
	 */
	protected  void uploadOpenSocketFailed(String ip,int port,
			String errorInfo){}
	protected  void setOpenSocketResultType(int openSocketResultTpye){}
	/**
	 * 读取数据
	 * 
	 * @param bytes
	 *            要读取的数据
	 * @param offset
	 *            偏移位置
	 * @param length
	 *            读取数据长度
	 * @param timeOut
	 *            未使用
	 */
	/** 读取超时 **/
	private static final int READ_TIME_OUT = 0;
	/** 读取异常 **/
	private static final int READ_ERROR = -1;
	/** 读取成功 **/
	private static final int READ_SUCCESS = 1;

	/**
	 * Loops until exactly length bytes sit at bytes[offset, offset+length), because one read may
	 * return fewer. Returns READ_SUCCESS on completion, READ_TIME_OUT on a socket timeout,
	 * READ_ERROR on any other exception, -1 at end of stream with any partial data dropped, and 0
	 * when no stream is open.
	 */
	protected int readBytes(byte[] bytes, int offset, int length, int timeOut) {
		// 输入流不存在时返回0
		if (inStream == null)
			return 0;
		int readState = READ_ERROR;
		
		if(LanveriaApp.getApplication().isDebug()){
			LogUtil.d("ScoektBase", offset +"-"+length);
		}
		
		try {
			lengthSum = 0;
			while (lengthSum != length) {
				if(LanveriaApp.getApplication().isDebug()){
					LogUtil.d("ScoektBase", "start:"+ (offset + lengthSum) +" length:"+ (length - lengthSum));
				}
				
				// Requests only the missing bytes, placed after those already read, e.g. length 10
				// after 6 read asks for 4 at offset+6.
				lengthRead = inStream.read(bytes, offset + lengthSum, length
						- lengthSum);
				if (-1 == lengthRead) {
					
					if(LanveriaApp.getApplication().isDebug()){
						LogUtil.d("ScoektBase", "readBytes -1");
					}
					

					return -1;
				} else {
					lengthSum += lengthRead;

				}
			}
			
			if(LanveriaApp.getApplication().isDebug()){
				LogUtil.d("ScoektBase", "readBytes "+length);
			}
			readState = READ_SUCCESS;
		} catch (SocketTimeoutException ex) {
			// 超时
			readState = READ_TIME_OUT;
		} catch (IOException ex) {

			readState = READ_ERROR;
		} catch (Exception ex) {
			readState = READ_ERROR;
		}
		return readState;
	}

	protected void removeFlag(int value) {
		synchronized(syncFlag){
			flag &= ~value;
		}
	}

	protected boolean testFlag(int value) {
		boolean b = false;
		synchronized(syncFlag){
			// True when any bit of value is set, so a multi-bit mask passes on a single matching
			// bit.
			b= ((flag & value) > 0);			
		}
		return b;
	}

	/**
	 * 向服务器发送数据
	 */
	protected void write(byte[] bytes, int len) throws IOException {
		// IOExceptions reach the caller here, unlike readBytes, which turns them into status
		// codes.
		outStream.write(bytes, 0, len);
		outStream.flush();
	}
}
