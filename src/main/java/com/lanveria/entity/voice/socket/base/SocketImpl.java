/*
 * Runs a client socket connection whose open, connect, write, heartbeat, idle-check and close
 * steps all run as messages on one handler thread, so they never overlap. A separate read thread
 * loops over read(), decodes each packet and passes it to the OnSocketEvent listener; on read or
 * write errors it sets flag 1 and queues a reconnect back onto the handler. Flag 256 marks an
 * opened session and flag 1 marks that a connect is needed. Heartbeats, idle counting and a capped
 * number of reconnect attempts decide when the listener is told the link failed.
 */
package com.lanveria.entity.voice.socket.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanveria.entity.voice.socket.speex.CmdSender_Speex;
import com.lanveria.entity.voice.socket.speex.SpeexInfo;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.utils.APNUtil;
import com.lanveria.utils.LogUtil;

import java.io.IOException;

public class SocketImpl extends SocketBase {
	public static boolean hasLogined = false;
	private String Ip;
	private int Port;
	private int sequence;
	protected OnSocketEvent event;
	/**
	 * Null until sendInit creates the handler thread, and set back to null by onMsgClose; every
	 * send* helper dereferences it, so the public entry points call sendInit first.
	 */
	private volatile SocketHandler shandler;
	private HandlerThread sHandlerThread = null;
	/**
	 * At most one read thread exists; startReadThread only creates one when this is null, and
	 * stopReadThread sets it back to null.
	 */
	private ReadThread readThread;
	private int firstOpen;
	/**
	 * Set to 1 by onMsgClose and not reset in this class; while it is non-zero, read() decodes
	 * packets but no longer hands them to the event.
	 */
	private int closePatch;
	/**
	 * Set when the server sends its disconnect command, so a later -1 header read returns without
	 * starting a reconnect.
	 */
	private boolean isDontReconn; // 是否断线不重连

	/**
	 * When true, onMsgWrite arms a login timer for login commands and a delayed close for logout
	 * commands.
	 */
	protected boolean needLoginTimeOutCheck;
	protected boolean isServerStartHeart;
	protected boolean useAnyPacketCheckConnect; // 是否会把任何非心跳协议包当做心跳包处理来重置空闲检测

	// 等待服务器返回响应时的超时值 只在登入登出过程中使用
	public int WAITNONE_TIMEOUT_MILLIS = 8000;

	/**
	 * Passed as the timeout to every readBytes call in read().
	 */
	public int SOCKET_TIMEOUT_MILLIS = 0;
	public int READ_SLEEP_MILLIS = 500;
	public int SOCKET_RECONNECT_MILLIS = 5000;
	/**
	 * With 3, attempts run at reconnectNum 0, 1 and 2; after the third failure the count is 3, and
	 * the next connect message reports onFailed(1) and resets the count to 0.
	 */
	public int SOCKET_RECONNECT_MAX = 3;
	public int SOCKET_HEART_MILLIS = 10000;
	/**
	 * An idle check fires this long after the last heart write; with 8000 ms and SOCKET_IDLE_MAX
	 * 4, about 32 s without a server heartbeat triggers a reconnect.
	 */
	public int SOCKET_IDLE_MILLIS = 8000;
	public int SOCKET_IDLE_MAX = 4;

	protected int readErrorNum;
	protected boolean connectFlag;
	/**
	 * Reported through onFailed when a delayed logout close fires, and passed to
	 * setOpenSocketResultType on read errors.
	 */
	private int resultType = 3;

	protected int reconnectNum;
	/**
	 * Written by both the read thread and the handler thread, hence volatile.
	 */
	protected volatile int idleNum;

	/**
	 * Sent to onFailed only when the very first connect attempt fails, so the UI can treat it
	 * differently from a later drop.
	 */
	public static final int NETWORK_RECONNECT = -2;
	public static final int NETWORK_IGNORE = -1;

	public SocketImpl() {
		this.Ip = null;
		this.Port = 0;

		this.needLoginTimeOutCheck = true;
		this.isServerStartHeart = false;
		this.useAnyPacketCheckConnect = false;

		this.event = null;
		this.shandler = null;
		this.firstOpen = 0;
		this.closePatch = 0;
		this.isDontReconn = false;

		this.readErrorNum = 0;
		this.connectFlag = true;

		this.reconnectNum = 0;
		this.idleNum = 0;

		clearFlag();
	}

	public interface OnSocketEvent {
		/*
		 * 连接上服务器时触发，发送登录信息
		 */
		void onConnected();

		/*
		 * 连接状态(flag==-1:连接成功 | flag==-2:连接失败 | flag==0:收到数据包 | flag>0:空闲次数)
		 */
		void onConnectivity(int flag);

		/*
		 * 连接服务器失败或数据包接收延时时触发
		 * type==1:重连次数达到上限 | type==3:登出超时 |
		 * type==-2:第一次连接失败 | type==-3:数据包接收延时
		 */
		void onFailed(int type);

		void onReconnect(int num);

		/*
		 * 返回服务器相应的数据包
		 */
		void onServerPacket(int cmd, AbstractDataPacket out);
	}

	public void setSocketEvent(OnSocketEvent event) {
		this.event = event;
	}

	/**
	 * Heartbeats go through sendCmd like any packet, so they also get a sequence number and arm
	 * the idle timer in onMsgWrite.
	 */
	private AbstractDataPacket createHeartPacket() {
		AbstractDataPacket heartPkt = createPacket();
		heartPkt.writeHeartPacket();
		return heartPkt;
	}

	@SuppressLint("NewApi")
	private void onMsgClose(int flag) {
		if (1 == flag) {
			LogUtil.d("SocketImpl", "close Flag 1");
		} else {
			LogUtil.d("SocketImpl", "close Flag 0");
		}

		// The socket is closed before stopReadThread joins the read thread.
		if (readThread != null)
			readThread.interrupt();

		closePatch = 1;
		closeSocket();
		stopReadThread();
		isDontReconn = false;

		// Logout Timeout
		if (1 == flag) {
			if (event != null) {
				LogUtil.d("SocketImpl", "onLogoutTimeout failed type = "
						+ resultType);
				this.event.onFailed(resultType);
			}
		}

		// Quitting the looper drops every pending message; shandler is nulled so the next public
		// call builds a fresh thread through sendInit.
		if (sHandlerThread != null) {
			if (!sHandlerThread.isInterrupted()) {
				sHandlerThread.quit();
				shandler = null;
				clearFlag();
			}
		}
	}

	/**
	 * Runs only while the session is open (256) and a connect is pending (1); a successful open
	 * clears flag 1, which lets heartbeats, idle checks and direct writes resume.
	 */
	protected void onMsgConnect() {
		if (testFlag(256) && testFlag(1)) {
			// Flag 2 is set by setLogoutTimeout; it stops further reconnect attempts and clears
			// the pending-connect state instead.
			if (testFlag(2)) {
				reconnectNum = 0;
				idleNum = 0;
				removeFlag(1);
				LogUtil.d("SocketImpl",
						"onMsgConnect need connect but set timeout");
			} else if (reconnectNum < SOCKET_RECONNECT_MAX) {
				boolean flag;
				closeSocket();
				stopReadThread();
				// Each new connection restarts outgoing sequence numbers at 0.
				updateSequence(0);

				LogUtil.d("SocketImpl",
						"onMsgConnect connect try="
								+ String.valueOf(reconnectNum));
				// For the Speex sender the address is re-read from SpeexInfo before every attempt,
				// so the values passed to open are replaced.
				if (event != null && event instanceof CmdSender_Speex) {
					Ip = SpeexInfo.getIp();
					Port = SpeexInfo.getPort();
				}

				flag = openSocket(Ip, Port, SOCKET_RECONNECT_MILLIS,
						reconnectNum);

				// Succ || Failed
				if (flag) {
					LogUtil.d("SocketImpl", "onMsgConnect OpenSocket success");
					removeFlag(1);
					if(reconnectNum > 0) {
						uploadSocketReconnetSuccess();
					}
					reconnectNum = 0;
					idleNum = 0;
					// firstOpen is 0 before any result, 1 after the first success and 2 after a
					// first failure; only the 0 state triggers the first-failure handling below.
					if (0 == firstOpen) {
						firstOpen = 1;
					}
					// 连接成功后
					if (event != null) {
						try {
							event.onConnected(); // Login
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 启动Heart
					if (!isServerStartHeart) {
						sendHeart(SOCKET_HEART_MILLIS);
					}
					startReadThread();

					if (event != null) {
						event.onConnectivity(-1);
					}
					LogUtil.d("SocketImpl",
							"onMsgConnect socket connectivity open");
				} else {
					LogUtil.d("SocketImpl", "onMsgConnect OpenSocket failed");

					// 重连失败 通知上次连接结果
					if(reconnectNum > 0) {
						uploadSocketReconnetFailed();
					}
					// On the first-ever failure the count is reset to 0 before the increment, so
					// reconnect numbering starts at 1 after onFailed(-2).
					if (0 == firstOpen) {
						firstOpen = 2;
						reconnectNum = 0;
						if (event != null) {
							LogUtil.d("SocketImpl",
									"onMsgConnect onFailed first");
							try {
								event.onFailed(NETWORK_RECONNECT); // 第一次连不上，需要的UI做特殊处理
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					reconnectNum++;
					if (event != null) {
						try {
							event.onConnectivity(-2);
							event.onReconnect(reconnectNum);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					LogUtil.d("SocketImpl", "onMsgConnect Sleep-->");
					// This sleep blocks the handler thread, so writes, idle checks and heartbeats
					// queued meanwhile wait until the next connect message is posted.
					try {
						Thread.sleep(SOCKET_RECONNECT_MILLIS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					LogUtil.d("SocketImpl", "onMsgConnect <--Sleep");
					uploadSocketReconnetCount(reconnectNum);
					sendConnect();
				}
			} else if (reconnectNum == SOCKET_RECONNECT_MAX) {
				reconnectNum = 0;
				if (event != null) {
					LogUtil.d("SocketImpl", "onMsgConnect onFailed max");
					try {
						event.onFailed(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			LogUtil.d("SocketImpl", "onMsgConnect check reconnect");
		}
	}

	private void onMsgHeart() {
		// 发送心跳时有几点要注意
		// 1.中断重连后不要发，要等有心跳时在发
		// 2.要判断当前是不是正在和服务器处于连接状态，若在也不需要发送心跳
		if (testFlag(256) && (!testFlag(1))) {
			sendCmd(createHeartPacket());
		}
	}

	/**
	 * Each tick means no server heartbeat cleared the timer since it was armed; below the limit
	 * the timer re-arms itself, so ticks repeat every SOCKET_IDLE_MILLIS.
	 */
	private void onMsgIdle() {
		if (testFlag(256) && (!testFlag(1))) {
			idleNum++;
			if (event != null) {
				event.onConnectivity(idleNum);
			}
			LogUtil.d("SocketImpl", "onMsgIdle socket connectivity idle "
					+ idleNum);

			if (idleNum >= SOCKET_IDLE_MAX) {
				idleNum = 0;
				LogUtil.d("SocketImpl", "onMsgIdle socket reconnect idle timeout");
				if (event != null) {
					event.onFailed(-3);
				}
				addFlag(1);
				uploadSocketIdleTimeout();
				sendReConnect();
			} else {
				// A socket that is no longer usable reconnects at once instead of waiting for the
				// idle limit.
				if (canUse()) {
					sendIdle();
				} else {
					LogUtil.d("SocketImpl", "onMsgIdle local socket failed");
					addFlag(1);
					sendConnect();
				}
			}

		}
	}

	/**
	 * Ignored if the session is already open; otherwise it resets state, marks both open and
	 * connect-pending, and queues the first connect.
	 */
	private void onMsgOpen() {
		if (!testFlag(256)) {
			closeSocket();
			stopReadThread();
			clearFlag();
			addFlag(256);
			addFlag(1);
			reconnectNum = 0;
			idleNum = 0;
			sendConnect();
		}
	}

	/**
	 * Fires when no login-success packet removed the timer in time; it only logs here.
	 */
	private void onMsgWaitLogin() {
		if (event != null) {
			LogUtil.d("SocketImpl", "onMsgWaitLogin onFailed type = 2");
		}
	}

	private void onMsgWrite(AbstractDataPacket out) {
		if (needLoginTimeOutCheck) {
			if (out.isClientLogoutCommand()) { // 登出命令
				waitNoneLogout();
			}

			if (out.isClientLoginCommand()) { // 登入命令
				waitNoneLogin();
			}
		}
		if (testFlag(256)) {
			// ** 需要重连 **
			if (testFlag(1)) {
				// The packet is queued again behind the pending connect, so the connect runs
				// first. With no connect pending the reconnects have ended and the packet is recycled.
				if (shandler.hasMessages(3) || shandler.hasMessages(8)) {
					sendCmd(out);
				} else {
					out.Recycle();
				}
			} else {
				if (canUse()) {
					try {
						// updateSequence(1) returns the current number and then advances it, so
						// packets carry 0, 1, 2 … on each connection.
						out.writeSequence(updateSequence(1));
						write(out.getBuffer(), out.getLength());
						// Writing a heart arms the idle timer; a server heart in read() clears it
						// again.
						if (out.isClientHeartCommand()) {
							sendIdle();
						} else if (useAnyPacketCheckConnect) {
							sendIdle();
						}
						out.Recycle();
					} catch (IOException e) {
						// Queuing the connect before re-queuing the packet makes the packet run
						// after the reconnect.
						addFlag(1);
						sendConnect();
						sendCmd(out);
					}
				} else {
					addFlag(1);
					sendConnect();
				}
			}
		}
	}

	/**
	 * Called in a loop by ReadThread; returns true only when a full packet was read and
	 * dispatched.
	 */
	private boolean read() {
		int readLength, readErr;
		int headerLength, bodyLength, packetCmd;
		AbstractDataPacket in;
		byte buffer[];
		boolean flag = false;

		LogUtil.d("SocketImpl", "read");
		// While a connect is pending it returns false at once, and the loop calls it again.
		if (!testFlag(1)) {
			if (!canUse()) {
				LogUtil.d("SocketImpl", "canUse false");
				addFlag(1);
				sendReConnect();
			} else {
				LogUtil.d("SocketImpl", "read canUse true");
				in = createPacket();
				headerLength = in.getHeaderLength();
				buffer = new byte[headerLength];

				readLength = readBytes(buffer, 0, headerLength,
						SOCKET_TIMEOUT_MILLIS);
				// Zero bytes from the header read is not treated as an error; the loop simply
				// tries again.
				if (readLength == 0) {
					LogUtil.d("SocketImpl", "read header 0");
				} else if (-1 == readLength) {
					LogUtil.d("SocketImpl", "read header sendConnection");
					if (isDontReconn) {
						LogUtil.d("SocketImpl", "read -1, dontReconn");
						return flag;
					}

					readErrorNum++;
					setOpenSocketResultType(resultType);
					connectFlag = false;
					addFlag(1);
					sendReConnect();
				} else {
					in.parseHeader(buffer);
					packetCmd = in.getCmd();
					bodyLength = in.getBodyLength();
					LogUtil.d("SocketImpl", "read body length " + bodyLength);
					// Bodies must be 0 to 262143 bytes (under 256 KiB); anything else counts as a
					// read error and forces a reconnect.
					if (bodyLength >= 0 && bodyLength < 262144) {
						// The header is copied into the packet's own buffer so the body can be
						// read in right after it at offset headerLength.
						System.arraycopy(buffer, 0, in.getBuffer(), 0,
								headerLength);
						if (bodyLength > 0) {
							readLength = readBytes(in.getBuffer(),
									headerLength, bodyLength,
									SOCKET_TIMEOUT_MILLIS);
							if (readLength == 0) {
								LogUtil.d("SocketImpl", "read body timeout");
								in.Recycle();
								addFlag(1);
								sendReConnect();
								return flag;
							} else if (-1 == readLength) {
								LogUtil.d("SocketImpl", "read body error");

								readErrorNum++;
								setOpenSocketResultType(resultType);
								connectFlag = false;

								in.Recycle();
								addFlag(1);
								sendReConnect();
								return flag;
							}
						}
						in.decodePacket();
						if (event != null && closePatch == 0) {
							try {
								LogUtil.d("SocketImpl",
										"read onServerPacket cmd = "
												+ Integer
														.toHexString(packetCmd));
								event.onServerPacket(packetCmd, in);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// A login-success packet removes the pending login timer set by
						// sendWaitLogin.
						if (needLoginTimeOutCheck && in.isServerLoginSuccessCommand()) {
							shandler.removeMessages(7);
						}
						if (in.isServerHeartCommand()) {
							idleNum = 0;
							// With server-driven heartbeats the reply is queued immediately;
							// otherwise the next heart is queued SOCKET_HEART_MILLIS later.
							if (isServerStartHeart) { // 由服务器来发心跳
								sendHeart(0);
							} else {
								sendHeart(SOCKET_HEART_MILLIS);
							}
							sendIdleClear();
							OnSocketEvent ev = event;
							if (ev != null) {
								ev.onConnectivity(0);
							}
							LogUtil.d("SocketImpl",
									"read socket connectivity read heart");
						} else if (useAnyPacketCheckConnect) {
							// 将心跳包时间检测，重置为任何协议包到达时
							idleNum = 0;
							sendIdle(); // 任何包都去检测
							if (event != null) {
								event.onConnectivity(0);
							}
							LogUtil.d("SocketImpl",
									"read socket connectivity read useAnyPacketCheckConnect");
						}

						// Disconnect Server
						idleNum = 0;
						if (in.isServerDisconnectCommand()) {
							LogUtil.d("SocketImpl",
									"read isServerDisconnectCommand true");
							sendIdleClear();
							isDontReconn = true;
							// close() clears the event and queues an immediate close, so no
							// further packets reach the listener.
							close();
						}

						flag = true;
					} else {
						LogUtil.d("SocketImpl", "read body length error "
								+ Integer.toString(bodyLength));
						readErrorNum++;
						setOpenSocketResultType(resultType);
						connectFlag = false;
						in.Recycle();
						addFlag(1);
						sendReConnect();
					}
				}
			}
		}
		return flag;
	}

	protected void beforeConnect() {
		return;
	}

	/**
	 * A delay of 0 sends close flag 0 now; any other delay sends flag 1 later, which onMsgClose
	 * treats as a logout timeout.
	 */
	private void sendClose(long del) {
		if (0 == del) {
			shandler.sendMessage(shandler.obtainMessage(2, Integer.valueOf(0)));
		} else {
			shandler.sendMessageDelayed(
					shandler.obtainMessage(2, Integer.valueOf(1)), del);
		}
	}

	protected void sendConnect() {
		shandler.sendMessage(shandler.obtainMessage(3));
	}

	protected void sendHeart(long del) {
		if (0 == del) {
			shandler.sendMessage(shandler.obtainMessage(5));
		} else {
			shandler.sendMessageDelayed(shandler.obtainMessage(5), del);
		}
	}

	protected void sendReConnect() {
		shandler.sendMessage(shandler.obtainMessage(8));
	}

	private void sendIdle() {
		LogUtil.d("SocketImpl", "sendIdle");
		// Removing first keeps a single pending idle check, so each call pushes the deadline back.
		shandler.removeMessages(6);
		shandler.sendMessageDelayed(shandler.obtainMessage(6), SOCKET_IDLE_MILLIS);
	}

	private void sendIdleClear() {
		LogUtil.d("SocketImpl", "sendIdleClear");
		shandler.removeMessages(6);
	}

	/**
	 * Creates the handler thread lazily; after onMsgClose nulls shandler, the next call builds a
	 * new one.
	 */
	private void sendInit() {
		if (shandler == null) {
			sHandlerThread = new HandlerThread("SocketHandlerThread");
			sHandlerThread.setDaemon(true);
			sHandlerThread.start();
			shandler = new SocketHandler(sHandlerThread.getLooper());
		}
	}

	private void sendOpen() {
		shandler.sendMessage(shandler.obtainMessage(1));
	}

	private void sendWaitLogin(long del) {
		shandler.removeMessages(7);
		// The timer fires 2000 ms after the given delay; with WAITNONE_TIMEOUT_MILLIS 8000 that is
		// 10000 ms.
		shandler.sendMessageDelayed(
				shandler.obtainMessage(7, Integer.valueOf(0)), del + 2000);
	}

	private void sendWrite(AbstractDataPacket out) {
		shandler.sendMessage(shandler.obtainMessage(4, out));
	}

	private void waitNoneLogin() {
		LogUtil.d("SocketImpl", "waitNoneLogin");
		sendInit();
		sendWaitLogin(WAITNONE_TIMEOUT_MILLIS);
	}

	private void waitNoneLogout() {
		LogUtil.d("SocketImpl", "waitNoneLogout");
		sendInit();
		shandler.removeMessages(6);
		// Pending connects and idle checks are removed so a logout is not undone by a reconnect
		// before the close fires.
		shandler.removeMessages(3);
		shandler.removeMessages(8);
		// On broadband the forced close waits 8000 ms; otherwise it waits twice as long, 16000 ms.
		if(APNUtil.IsBroadband(LanveriaApp.getApplication())){
            sendClose(WAITNONE_TIMEOUT_MILLIS);
        }else{
            sendClose(2 * WAITNONE_TIMEOUT_MILLIS);
            LogUtil.d("SocketImpl", "wait double");
        }
	}

	protected AbstractDataPacket createPacket() {
		return AbstractDataPacket.allocPacket(0);
	}

	public void close() {
		LogUtil.d("SocketImpl", "close");
		// The listener is cleared first so no callbacks, including packets still being read, reach
		// it during shutdown.
		setSocketEvent(null);

		sendInit();
		clearFlag();
		shandler.removeMessages(6);
		shandler.removeMessages(3);
		shandler.removeMessages(8);
		reconnectNum = 0;
		idleNum = 0;
		sendClose(0);
	}

	public void open(String ip, int port) {
		LogUtil.d("SocketImpl", "open ip = " + ip + ",port = " + port);
		this.Ip = ip;
		this.Port = port;
		sendInit();
		sendOpen();
	}

	/**
	 * May be called from any thread; the packet is only written later, on the handler thread, in
	 * onMsgWrite.
	 */
	public void sendCmd(AbstractDataPacket out) {
		LogUtil.d("SocketImpl", "sendCmd cmd = " + Integer.toHexString(out.getCmd()));
		sendInit();
		sendWrite(out);
	}

	protected void startReadThread() {
		LogUtil.d("SocketImpl", "startReadThread");
		if (readThread == null) {
			LogUtil.d("SocketImpl", "new ReadThread");
			this.readThread = new ReadThread();
			this.readThread.setName("SocketReadThread");
			this.readThread.setDaemon(true);
			this.readThread.start();
		}
	}

	/**
	 * Returns true when a thread existed; it waits at most 2000 ms for it to end, and clears the
	 * reference either way.
	 */
	protected boolean stopReadThread() {
		boolean flag;

		LogUtil.d("SocketImpl", "stopReadThread");
		flag = false;
		if (readThread == null) {
			flag = false;
		} else {
			flag = true;
			this.readThread.kill();
			try {
				this.readThread.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				readThread = null;
			}
		}
		return flag;
	}

	public void setLogoutTimeout() {
		addFlag(2);
	}

	class ReadThread extends Thread {
		private volatile boolean alive = true;

		public void kill() {
			this.alive = false;
		}

		@Override
		public void run() {
			while (this.alive) {
				read();
			}
		}
	}

	/**
	 * Mode 0 resets to 0 and returns 0; mode 1 returns the current value and then increments; any
	 * other mode returns -1 and changes nothing.
	 */
	public int updateSequence(int i) {
		int code;

		code = -1;
		switch (i) {
		case 0:
			code = 0;
			sequence = 0;
			break;
		case 1:
			code = sequence;
			sequence++;
			break;
		}
		return code;
	}

	/***
	 * 空闲检测超时
	 */
	protected void uploadSocketIdleTimeout() {
	}
	
	/***
	 * 上次重连总次数
	 */
	protected void uploadSocketReconnetCount(int reconnectCount) {
	}
	
	/***
	 * 上次重连成功
	 */
	protected void uploadSocketReconnetSuccess() {
	}
	
	/***
	 * 上次重连失败
	 */
	protected void uploadSocketReconnetFailed() {
	}

	/**
	 * Runs on sHandlerThread's looper, so every case below runs one at a time in queue order.
	 */
	private class SocketHandler extends Handler {
		public static final int MSG_IDLE = 6;
		public static final int MSG_RECONNECT = 8;

		public static final int MSG_HEART = 5;
		public static final int MSG_OPEN = 1;
		public static final int MSG_CLOSE = 2;
		public static final int MSG_WAITLOGIN = 7;
		public static final int MSG_CONNECT = 3;
		public static final int MSG_WRITE = 4;

		public SocketHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OPEN:
				onMsgOpen();
				break;
			case MSG_CLOSE:
				int x = (Integer) msg.obj;
				onMsgClose(x);
				break;
			case MSG_WAITLOGIN:
				onMsgWaitLogin();
				break;
			case MSG_CONNECT:
				onMsgConnect();
				break;
			case MSG_WRITE:
				AbstractDataPacket pkt = (AbstractDataPacket) msg.obj;
				onMsgWrite(pkt);
				break;
			case MSG_HEART:
				onMsgHeart();
				break;
			case MSG_IDLE:
				onMsgIdle();
				break;
			// Reconnects triggered by read errors, idle timeout or an unusable socket call the
			// beforeConnect hook; plain connect messages do not.
			case MSG_RECONNECT:
				beforeConnect();
				onMsgConnect();
				break;
			default:
				;
			}
			super.handleMessage(msg);
		}
	}
}
