/*
 * Inflates and deflates byte arrays with the zlib Inflater and Deflater. The two decode methods
 * run identical steps. Each works on its own copy of the input and grows its output buffer as
 * inflated chunks arrive. Each returns only the bytes produced, even when decoding stops early.
 * encodeZip deflates the whole input at best compression.
 */
package com.lanveria.socket;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZipUtil {

	// 解压缩功能,返回解压缩后的数据
	/**
	 * 解压缩
	 */
	public static byte[] decodeGZip(byte[] what) {
		byte[] buf = new byte[what.length];
		System.arraycopy(what, 0, buf, 0, what.length);
		Inflater decompresser = new Inflater();
		decompresser.setInput(buf);
		// Create an expandable byte array to hold the decompressed data
		int pos = 0;
		// Decompress the data
		byte[] tmp = new byte[1024];
		// The output starts at the input size and grows to the exact size each chunk needs.
		byte[] bos = new byte[buf.length];

		while (!decompresser.finished()) {
			try {
				int decompressedSize = decompresser.inflate(tmp);
				// No output while more input or a dictionary is needed means the stream is
				// truncated or needs a dictionary, so the loop stops and keeps what was decoded.
				if (decompressedSize == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					break;
				}
				if (decompressedSize > 0) {
					if (pos + decompressedSize > bos.length) {
						byte[] newBos = new byte[pos + decompressedSize];
						System.arraycopy(bos, 0, newBos, 0, pos);
						bos = newBos;
					}
				}
				System.arraycopy(tmp, 0, bos, pos, decompressedSize);
				pos += decompressedSize;
			} catch (DataFormatException e) {
				e.printStackTrace();
				break;
			}
		}
		// Frees the Inflater's native memory.
		decompresser.end();
		return Arrays.copyOf(bos, pos);
	}

	/**
	 * 解压缩zip
	 */
	public static byte[] decodeZip(byte[] what) {
		byte[] buf = new byte[what.length];
		System.arraycopy(what, 0, buf, 0, what.length);
		Inflater decompresser = new Inflater();
		decompresser.setInput(buf);
		// Create an expandable byte array to hold the decompressed data
		int pos = 0;
		// Decompress the data
		byte[] tmp = new byte[1024];
		// Starts at the compressed length and grows chunk by chunk, as in decodeGZip.
		byte[] bos = new byte[buf.length];

		while (!decompresser.finished()) {
			try {
				int decompressedSize = decompresser.inflate(tmp);
				if (decompressedSize == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					break;
				}
				if (decompressedSize > 0) {

					if (pos + decompressedSize > bos.length) {
						byte[] newBos = new byte[pos + decompressedSize];
						System.arraycopy(bos, 0, newBos, 0, pos);
						bos = newBos;
					}
				}
				System.arraycopy(tmp, 0, bos, pos, decompressedSize);
				pos += decompressedSize;
			} catch (DataFormatException e) {
				e.printStackTrace();
				break;
			}
		}
		decompresser.end();
		return Arrays.copyOf(bos, pos);
	}

	// 压缩功能.
	// 返回压缩后的数据
	public static byte[] encodeZip(byte[] what) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(what.length);
		Deflater compresser = new Deflater();

		try {
			compresser.setLevel(Deflater.BEST_COMPRESSION);
			compresser.setInput(what);

			// finish is called before the loop so that deflate flushes everything and finished()
			// eventually becomes true.
			compresser.finish();
			// Compress the data
			byte[] buf = new byte[1024];
			while (!compresser.finished()) {
				int compressedSize = compresser.deflate(buf);
				bos.write(buf, 0, compressedSize);
			}

		} finally {
			// end runs even if deflate throws, which frees the native compressor.
			compresser.end();
		}
		return bos.toByteArray();
	}
}
