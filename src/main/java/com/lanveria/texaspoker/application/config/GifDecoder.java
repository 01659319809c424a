package com.lanveria.texaspoker.application.config;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a/89a) on its own thread into full-frame bitmaps with their delays. The
 * listener hears onDecodeState(true, 1, width) when the first frame is ready and
 * onDecodeState(true, -1, width) when all are; a broken file gives onDecodeState(false, -1, 0).
 * getImage() returns the frame due at the time elapsed since it was first asked for, so the
 * animation plays (and loops) as it is drawn.
 */
public class GifDecoder extends Thread {
	private static final int MAX_STACK = 4096;
	private static final int DEFAULT_DELAY = 100;

	private byte[] data;
	private InputStream stream;
	private final GifStatusListener listener;

	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();
	private volatile boolean finished;
	private volatile boolean freed;
	private long playStart = -1L;

	public int width;
	public int height;

	// parse state
	private int pos;
	private int[] globalTable;
	private int bgIndex;
	private int delay = DEFAULT_DELAY;
	private int transIndex = -1;
	private int dispose;
	private int lastDispose;
	private int[] canvasPixels;
	private int[] savedPixels;
	private int lastX, lastY, lastW, lastH;

	public GifDecoder(byte[] data, GifStatusListener listener) {
		super("gif-decoder");
		this.data = data;
		this.listener = listener;
	}

	public GifDecoder(InputStream stream, GifStatusListener listener) {
		super("gif-decoder");
		this.stream = stream;
		this.listener = listener;
	}

	@Override
	public void run() {
		boolean ok;
		try {
			if (data == null && stream != null)
				data = readAll(stream);
			ok = decode();
		} catch (Exception e) {
			ok = false;
		} catch (OutOfMemoryError e) {
			ok = false;
		}
		finished = true;
		data = null;
		if (listener != null && !freed)
			listener.onDecodeState(ok && getFrameCount() > 0, -1, ok ? width : 0);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private int u8() {
		if (pos >= data.length)
			throw new IllegalStateException("truncated gif");
		return data[pos++] & 0xff;
	}

	private int u16() {
		return u8() | (u8() << 8);
	}

	private int[] colorTable(int size) {
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			int r = u8(), g = u8(), b = u8();
			table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	private void skipBlocks() {
		int size;
		while ((size = u8()) > 0)
			pos += size;
	}

	private boolean decode() {
		if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F')
			return false;
		pos = 6;
		width = u16();
		height = u16();
		int packed = u8();
		bgIndex = u8();
		u8(); // pixel aspect
		if ((packed & 0x80) != 0)
			globalTable = colorTable(2 << (packed & 7));
		if (width <= 0 || height <= 0)
			return false;
		canvasPixels = new int[width * height];
		while (!freed && pos < data.length) {
			int code = u8();
			if (code == 0x2C) {
				readImage();
			} else if (code == 0x21) {
				int label = u8();
				if (label == 0xF9) {
					u8(); // block size
					int flags = u8();
					dispose = (flags >> 2) & 7;
					delay = u16() * 10;
					if (delay <= 0)
						delay = DEFAULT_DELAY;
					int t = u8();
					transIndex = (flags & 1) != 0 ? t : -1;
					u8(); // terminator
				} else {
					skipBlocks();
				}
			} else if (code == 0x3B) {
				break;
			} else if (code == 0x00) {
				continue;
			} else {
				break;
			}
		}
		return getFrameCount() > 0;
	}

	private void readImage() {
		int ix = u16(), iy = u16(), iw = u16(), ih = u16();
		int packed = u8();
		boolean interlace = (packed & 0x40) != 0;
		int[] table = (packed & 0x80) != 0 ? colorTable(2 << (packed & 7)) : globalTable;
		if (table == null)
			table = new int[256];
		byte[] indices = lzw(iw * ih);

		// dispose the previous frame
		if (lastDispose == 2) {
			for (int y = lastY; y < lastY + lastH && y < height; y++)
				for (int x = lastX; x < lastX + lastW && x < width; x++)
					canvasPixels[y * width + x] = 0;
		} else if (lastDispose == 3 && savedPixels != null) {
			System.arraycopy(savedPixels, 0, canvasPixels, 0, canvasPixels.length);
		}
		if (dispose == 3)
			savedPixels = canvasPixels.clone();

		int pass = 0, inc = 8, line = 0;
		for (int i = 0; i < ih; i++) {
			int row = i;
			if (interlace) {
				while (line >= ih && pass < 3) {
					pass++;
					switch (pass) {
					case 1: line = 4; inc = 8; break;
					case 2: line = 2; inc = 4; break;
					default: line = 1; inc = 2; break;
					}
				}
				row = line;
				line += inc;
			}
			int y = iy + row;
			if (y >= height)
				continue;
			for (int j = 0; j < iw; j++) {
				int x = ix + j;
				if (x >= width)
					break;
				int index = indices[i * iw + j] & 0xff;
				if (index == transIndex)
					continue;
				canvasPixels[y * width + x] = table[index];
			}
		}
		Bitmap frame = Bitmap.createBitmap(canvasPixels, width, height, Bitmap.Config.ARGB_8888);
		synchronized (frames) {
			frames.add(frame);
			delays.add(Integer.valueOf(delay));
		}
		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		transIndex = -1;
		dispose = 0;
		delay = DEFAULT_DELAY;
		if (getFrameCount() == 1 && listener != null && !freed)
			listener.onDecodeState(true, 1, width);
	}

	/** LZW-decodes the image data sub-blocks into npix colour indices. */
	private byte[] lzw(int npix) {
		byte[] out = new byte[npix];
		int minCodeSize = u8();
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		int available = clear + 2;
		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		short[] prefix = new short[MAX_STACK];
		byte[] suffix = new byte[MAX_STACK];
		byte[] stack = new byte[MAX_STACK + 1];
		for (int c = 0; c < clear; c++)
			suffix[c] = (byte) c;
		int oldCode = -1, first = 0, top = 0, bits = 0, datum = 0, count = 0, op = 0;
		int blockEnd = pos;
		boolean done = false;
		while (op < npix && !done) {
			if (top == 0) {
				if (bits < codeSize) {
					if (count == 0) {
						count = u8();
						if (count == 0) {
							done = true;
							break;
						}
						blockEnd = pos + count;
					}
					datum |= u8() << bits;
					bits += 8;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code == clear) {
					codeSize = minCodeSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				if (code == end || code > available) {
					done = true;
					break;
				}
				if (oldCode == -1) {
					stack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				if (code == available) {
					stack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (available < MAX_STACK) {
					prefix[available] = (short) oldCode;
					suffix[available] = (byte) first;
					available++;
					if ((available & codeMask) == 0 && available < MAX_STACK) {
						codeSize++;
						codeMask += available;
					}
				}
				oldCode = inCode;
			}
			top--;
			out[op++] = stack[top];
		}
		// skip the rest of the image data
		if (!done && count > 0)
			pos = blockEnd;
		if (!done || count >= 0)
			skipBlocks();
		return out;
	}

	public int getFrameCount() {
		synchronized (frames) {
			return frames.size();
		}
	}

	/** The frame due now; the clock starts at the first call. Null when nothing is decoded. */
	public Bitmap getImage() {
		synchronized (frames) {
			int n = frames.size();
			if (n == 0 || freed)
				return null;
			if (n == 1)
				return frames.get(0);
			long now = SystemClock.uptimeMillis();
			if (playStart < 0)
				playStart = now;
			long total = 0;
			for (int i = 0; i < n; i++)
				total += delays.get(i).intValue();
			if (!finished && now - playStart >= total)
				return frames.get(n - 1);
			long t = total > 0 ? (now - playStart) % total : 0;
			for (int i = 0; i < n; i++) {
				t -= delays.get(i).intValue();
				if (t < 0)
					return frames.get(i);
			}
			return frames.get(n - 1);
		}
	}

	/** Stops decoding and recycles the frames. */
	public void free() {
		freed = true;
		synchronized (frames) {
			for (Bitmap b : frames) {
				if (b != null && !b.isRecycled())
					b.recycle();
			}
			frames.clear();
			delays.clear();
		}
	}
}
