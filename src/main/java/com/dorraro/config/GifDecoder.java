/*
 * Decodes a GIF on its own thread into a chain of fully composed Bitmap frames with per-frame
 * delays, then reports success or failure to a FrameListener. run picks the stream or the byte
 * source, decodeStream reads the header and global colors, and readContents walks the blocks in
 * order. Each image is LZW-decoded into indexPixels, painted by composeFrame over a base built
 * from the previous frame's disposal, and appended to the chain. Per-frame state lives in fields
 * that resetFrameState rolls over, so calls must follow stream order. nextFrame, getImage and
 * getFrame read the growing chain.
 */
package com.dorraro.config;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.lanveria.texaspoker.base.common.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * GIF解码
 */
public class GifDecoder extends Thread {
    /**
     * Any status other than STATUS_PARSING makes hasError true, so parsing loops stop both on
     * failure and once finished.
     */
    public static final int STATUS_PARSING = 0; // 解码中
    public static final int STATUS_FORMAT_ERROR = 1; // 格式错误
    public static final int STATUS_OPEN_ERROR = 2; // 打开错误
    public static final int STATUS_FINISHED = -1; // 解码结束
    private int bgColor; // 默认的背景颜色
    private boolean interlace; // 交织标志
    private int localColorTableSize; // 当前颜色表大小
    private int frameLeft; // 当前帧左上角点的像素位置
    private int frameTop; // 当前帧左上角点的像素位置
    private int frameWidth; // 当前帧宽度
    private int frameHeight; // 当前帧高度
    private int lastX; // 上一帧左上角点的像素位置
    private int lastY; // 上一帧左上角点的像素位置
    private int lastWidth; // 上一帧宽度
    private int lastHeight; // 上一帧高度
    private Bitmap currentBitmap; // 当前帧图像
    private Bitmap previousBitmap; // 上一帧图像
    private int transparentIndex; // 透明颜色索引
    /**
     * These LZW tables are sized by MAX_CODE_TABLE_SIZE, allocated on first use and reused for
     * every later frame.
     */
    private short[] prefix; // 前缀表
    private byte[] suffix; // 后缀表
    private byte[] pixelStack; // 像素栈表
    /**
     * Holds one color index per frame pixel in stored row order; it is reallocated only when a
     * larger frame arrives.
     */
    private byte[] indexPixels; // 帧的颜色索引表
    /**
     * Head of the frame chain; each completed image is appended at the tail.
     */
    private GifFrame firstFrame; // GIF图像第一帧链表
    public int height;
    private int status;
    public int width;
    private boolean globalColorTableFlag; // 全局颜色表标志
    private int globalColorTableSize; // 全局颜色表大小
    private int[] globalColorTable; // 全局颜色表
    private int[] localColorTable; // 局部颜色表
    /**
     * Refers to either localColorTable or globalColorTable rather than a copy, so the temporary
     * write at the transparent index changes that table until it is put back.
     */
    private int[] activeColorTable; // 生效的颜色表
    private int backgroundIndex; // 背景颜色表索引
    private int frameCount; // GIF图像帧数量
    private int pixelAspectRatio; // 像素纵横比
    private boolean hasLocalColorTable; // 当前帧是否有局部颜色表
    private int lastBgColor; // 上一帧图像背景颜色
    /**
     * Stays 1 unless a NETSCAPE2.0 extension carries a loop sub-block.
     */
    private int loopCount = 1; // 循环次数
    private GifFrame currentFrame = null; // 当前帧链表
    /**
     * Playback state for getImage and nextFrame, separate from the decoding state.
     */
    private long playStart = -1L; // getImage的计时起点
    private boolean firstFrameServed = false; // 第一帧是否已返回
    /**
     * LZW编码表的最大长度
     */
    private static final int MAX_CODE_TABLE_SIZE = 4096;
    /**
     * Holds one data sub-block; 256 bytes covers the largest length a single length byte can
     * announce.
     */
    private byte[] block = new byte[256]; // 当前块
    private int blockSize = 0; //当前块中的字节数量
    /**
     * The graphic control values apply only to the next image; resetFrameState copies
     * disposalMethod into lastDisposal and restores these defaults.
     */
    private int disposalMethod = 0; //填充方式
    private int lastDisposal = 0;//上一帧填充方式
    private boolean hasTransparency = false;// 是否有透明颜色
    private int delay = 0;// 延迟时间
    /**
     * Called at the end of decodeStream without a null check, so it must be non-null.
     */
    private FrameListener listener = null;// 解码结束时的回调
    /**
     * 数据流源
     */
    private InputStream in;
    /**
     * 字节数据源
     */
    private byte[] rawData = null;

    /**
     * 从输入流解码GIF
     * @param in          the InputStream to read from.
     * @param listener    the callback to image frame.
     */
    public GifDecoder(InputStream in, FrameListener listener) {
        this.in = in;
        this.listener = listener;
    }

    /**
     * 从字节数组解码GIF
     * @param bs       the GIF data bytes.
     * @param listener the callback to image frame.
     */
    public GifDecoder(byte[] bs, FrameListener listener) {
        // The bytes are wrapped in a stream only when run starts.
        rawData = bs;
        this.listener = listener;
    }

    /**
     * 生成图像到位图缓冲区
     */
    private void composeFrame() {
        // Builds a full-canvas width*height ARGB buffer: first the base left by the previous
        // frame's disposal, then this frame's pixels. A 0 in activeColorTable is treated as
        // see-through and leaves the base pixel, which is why readImageDescriptor zeroes the
        // transparent entry before this runs.
        try {
            // act starts all zero. With lastDisposal 0, which is what follows an image without a
            // graphic control extension, nothing is copied and the frame is painted on a
            // transparent canvas.
            int[] act = new int[width * height];
            // 按上一帧的处置方式准备底图
            if (lastDisposal > 0) {
                if (lastDisposal == 3) {
                    // 如果lastDispose == 3, 就回到以前的状态
                    int n = frameCount - 2;
                    if (n > 0) {
                        previousBitmap = getFrame(n - 1);
                    } else {
                        previousBitmap = null;
                    }
                }
                if (previousBitmap != null) {
                    previousBitmap.getPixels(act, 0, width, 0, 0, width, height);
                    if (lastDisposal == 2) {
                        // 用背景色填充上一帧区域
                        int c = 0;
                        // The cleared color is transparent when the current frame declares
                        // transparency, and otherwise the previous frame's background color.
                        if (!hasTransparency) {
                            c = lastBgColor;
                        }
                        for (int i = 0; i < lastHeight; i++) {
                            int n1 = (lastY + i) * width + lastX;
                            int k2 = n1 + lastWidth;
                            for (int k1 = n1; k1 < k2; k1++) {
                                act[k1] = c;
                            }
                        }
                    }
                }
            }
            // 交织行步长
            int iSteps = 8;
            // Interlaced frames store their rows in four passes; k counts stored rows while iLine
            // gives the frame row. For frameHeight 10 the order is 0, 8, then 4, then 2, 6, then
            // 1, 3, 5, 7, 9.
            int iLine = 0;
            int iInc = iSteps;
            int iPass = 1;// 交叉查找
            int k;
            for (k = 0; k < frameHeight; k++) {
                int i1 = k;
                // 确定下一行进行解码
                if (interlace) {
                    // A pass ends when iLine runs past the frame; the next passes start at rows 4,
                    // 2 and 1 with steps 8, 4 and 2.
                    if (iLine >= frameHeight) {
                        iPass++;
                        switch (iPass) {
                            case 2:
                                iLine = 4;
                                break;
                            case 3:
                                iLine = 2;
                                iInc = 4;
                                break;
                            case 4:
                                iLine = 1;
                                iInc = 2;
                            default:
                                break;
                        }
                    }
                    i1 = iLine;
                    iLine += iInc;
                }
                // Moves from frame rows to canvas rows; rows at or beyond height are skipped
                // entirely.
                i1 += frameTop;
                // 行在图像范围内时
                if (i1 < height) {
                    int k1 = i1 * width;
                    int dx = k1 + frameLeft; // start of scanline
                    int dlim = dx + frameWidth; // end of scanline
                    // Clamps the run to the end of the canvas row. For width 100, frameLeft 90 and
                    // frameWidth 20, only 10 pixels are drawn.
                    if ((k1 + width) < dlim) {
                        dlim = k1 + width; // 确保该行不会出界
                    }
                    // sx follows the frame's own row width, so the source stays aligned however
                    // many pixels the clamp drops.
                    int sx = k * frameWidth; // start
                    while (dx < dlim) {
                        int index = ((int) indexPixels[sx++]) & 0xff;
                        int col = activeColorTable[index]; // 检测当前行中的像素是否透明
                        if (col != 0) {
                            act[dx] = col;
                        }
                        dx++;
                    }
                }
            }
            // If this allocation fails, the error is only logged and currentBitmap still holds the
            // previous frame's bitmap, which readImageDescriptor then appends.
            currentBitmap = Bitmap.createBitmap(act, width, height, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            Logger.error("GifDecoder", e);
        }
    }

    private void decodeLzw() {
        // Expands the frame's LZW data into indexPixels. Variable-width codes are taken
        // least-significant bit first from the data sub-blocks, expanded through the prefix/suffix
        // dictionary onto pixelStack in reverse order, and popped one pixel per loop turn.
        try {
            int npix = frameWidth * frameHeight; // 当前帧像素数量
            int data_size; // 编码数据长度
            int bi;
            int pi;
            int clear; // 清理标志
            int end; // 结束标志
            int avaiable; // 编译表中编码的下一字节
            int old_code; // 上一个编码
            int code_mask; // 编码掩码
            int code_size; // 编码长度
            int top;// 字节数量
            int first;
            int count;
            int bits;
            int code;
            int in_code;
            int datum;
            int i;
            if (indexPixels == null || indexPixels.length < npix) {
                indexPixels = new byte[npix];
            }
            if (prefix == null) {
                prefix = new short[MAX_CODE_TABLE_SIZE];
            }
            if (suffix == null) {
                suffix = new byte[MAX_CODE_TABLE_SIZE];
            }
            if (pixelStack == null) {
                pixelStack = new byte[MAX_CODE_TABLE_SIZE + 1];
            }
            // data_size is the minimum code size. With 2, the clear code is 4, end is 5, new
            // entries start at 6, and codes begin 3 bits wide with mask 7.
            data_size = read();
            clear = 1 << data_size;
            end = clear + 1;
            avaiable = clear + 2;
            old_code = -1;
            code_size = data_size + 1;
            code_mask = (1 << code_size) - 1;
            // Root codes stand for themselves.
            for (code = 0; code < clear; code++) {
                prefix[code] = 0;
                suffix[code] = (byte) code;
            }
            datum = bits = count = first = top = pi = bi = 0;
            for (i = 0; i < npix; ) {
                // A new code is read only when the stack is empty; otherwise the loop just pops
                // the next pixel.
                if (top == 0) {
                    if (bits < code_size) {
                        // Fills datum a byte at a time from the next sub-block; a zero-length or
                        // failed block ends decoding early.
                        if (count == 0) {
                            count = readBlock();
                            if (count <= 0) {
                                break;
                            }
                            bi = 0;
                        }
                        datum += (((int) block[bi]) & 0xff) << bits;
                        bits += 8;
                        bi++;
                        count--;
                        continue;
                    }
                    code = datum & code_mask;
                    datum >>= code_size;
                    bits -= code_size;
                    // An end code, or a code beyond the next free slot, stops decoding; pixels not
                    // yet written are set to index 0 afterwards.
                    if ((code > avaiable) || (code == end)) {
                        break;
                    }
                    if (code == clear) {
                        code_size = data_size + 1;
                        code_mask = (1 << code_size) - 1;
                        avaiable = clear + 2;
                        old_code = -1;
                        continue;
                    }
                    // The first code after a clear is a root: it outputs its single pixel and adds
                    // no dictionary entry.
                    if (old_code == -1) {
                        pixelStack[top++] = suffix[code];
                        old_code = code;
                        first = code;
                        continue;
                    }
                    in_code = code;
                    // A code equal to the next free slot means the new string is the previous
                    // string plus its own first pixel, so first is pushed and expansion continues
                    // from old_code.
                    if (code == avaiable) {
                        pixelStack[top++] = (byte) first;
                        code = old_code;
                    }
                    // Follows the prefix chain down to a root code, pushing suffixes so that the
                    // stack pops the pixels in forward order.
                    while (code > clear) {
                        pixelStack[top++] = suffix[code];
                        code = (int) prefix[code];
                    }
                    first = ((int) suffix[code]) & 0xff;
                    // A full 4096-entry table stops decoding instead of growing.
                    if (avaiable >= MAX_CODE_TABLE_SIZE) {
                        break;
                    }
                    pixelStack[top++] = (byte) first;
                    prefix[avaiable] = (short) old_code;
                    suffix[avaiable] = (byte) first;
                    avaiable++;
                    // Widens the codes when the next free slot reaches a power of two: with mask
                    // 7, slot 8 gives code_size 4 and mask 15. Width tops out at 12 bits because
                    // slot 4096 is excluded.
                    if (((avaiable & code_mask) == 0)
                            && (avaiable < MAX_CODE_TABLE_SIZE)) {
                        code_size++;
                        code_mask += avaiable;
                    }
                    old_code = in_code;
                }
                // top is positive here, because every path that reaches this line has pushed at
                // least one entry.
                top--;
                indexPixels[pi++] = pixelStack[top];
                i++;
            }// 结束for循环
            // Pads any pixels the data did not cover.
            for (i = pi; i < npix; i++) {
                indexPixels[i] = 0; //透明像素
            }
        } catch (OutOfMemoryError e) {
            // Only running out of memory marks the stream as failed. Other exceptions are logged,
            // and the partly decoded frame is still composed.
            status = STATUS_FORMAT_ERROR;
            Logger.error("GifDecoder", e);
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * 判断解码是否有错误
     */
    private boolean hasError() {
        // Also true once decoding has finished.
        return status != STATUS_PARSING;
    }

    /**
     * 读取下一个数据块, 返回读到的字节数
     */
    private int readBlock() {
        // Reads one length-prefixed sub-block into block and returns how many data bytes arrived.
        // A length byte of 0 (terminator) or -1 (end of stream) returns 0 and leaves block
        // untouched. A short read sets STATUS_FORMAT_ERROR but still returns the count.
        int n = 0;
        try {
            blockSize = read();
            if (blockSize > 0) {
                try {
                    int count = 0;
                    // InputStream.read may deliver fewer bytes than requested, so this loops until
                    // the block is full or the stream ends.
                    while (n < blockSize) {
                        count = in.read(block, n, blockSize - n);
                        if (count == -1) {
                            break;
                        }
                        n += count;
                    }
                } catch (Exception e) {
                    Logger.error("GifDecoder", e);
                }
                if (n < blockSize) {
                    status = STATUS_FORMAT_ERROR;
                }
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return n;
    }

    /**
     * 读取GIF文件内容块
     */
    private void readContents() {
        // read GIF file content blocks
        boolean done = false;
        // Dispatches on each block introducer until the 0x3B trailer, an error or an exception. A
        // -1 from the end of the stream falls to the default case and marks a format error.
        while (!(done)) {
            try {
                if (hasError()) {
                    break;
                }
                int code = read();
                switch (code) {
                    case 0x2C:
                        //图像定义块
                        readImageDescriptor();
                        break;
                    case 0x21:
                        //扩展标识
                        code = read();
                        switch (code) {
                            case 0xf9:
                                //图形控制扩展标签
                                //标识下一个颜色为透明索引,以及获得延时、和用户输入标识(此处为空)
                                readGraphicControlExtension();
                                break;
                            case 0xff:
                                //应用扩展标签
                                //定义Netscape扩展,读取动画播放次数
                                readBlock();
                                // Builds the 11-byte application identifier from the first
                                // sub-block; only the Netscape looping extension is interpreted.
                                String app = "";
                                for (int i = 0; i < 11; i++) {
                                    app += (char) block[i];
                                }
                                if (app.equals("NETSCAPE2.0")) {
                                    readNetscapeExtension();
                                } else {
                                    skipBlocks(); // 跳过任何它不知道的应用扩展块
                                }
                                break;
                            default:
                                //未知扩展,转到块的开始,再忽略到结束
                                skipBlocks();
                                break;
                        }
                        break;
                    case 0x3b:
                        //文件定界符(可理解为EOF)
                        done = true;
                        break;
                    case 0x00:
                        //空数据块,跳过
                        break;
                    default:
                        status = STATUS_FORMAT_ERROR;
                        break;
                }
            } catch (Exception e) {
                Logger.error("GifDecoder", e);
                break;
            }
        }
    }

    /**
     * 读取图形控制扩张块
     * 标识下一个颜色为透明索引,以及获得延时、和用户输入标识(此处为空)
     */
    private void readGraphicControlExtension() {
        try {
            // The fields arrive in a fixed order: size, packed flags, 16-bit delay, transparent
            // index, terminator.
            read(); // 块大小
            int packed = read(); // 包装域
            // Bits 2–4 of the packed byte give the disposal. 0 is stored as 1, so a frame that has
            // this extension always becomes the base for the next one.
            disposalMethod = (packed & 0x1c) >> 2; // disposal method
            if (disposalMethod == 0) {
                disposalMethod = 1; // 如果未设置，则不执行任何操作
            }
            hasTransparency = (packed & 1) != 0;
            // The delay field counts hundredths of a second and is kept in milliseconds, so a
            // field of 5 becomes 50.
            delay = readShort() * 10; // 延迟时间(1/100秒)
            transparentIndex = read(); // 透明的颜色索引
            read(); // 块结束
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * GIF文件头信息
     */
    private void readHeader() {
        try {
            String id = "";
            // Only the "GIF" prefix of the six signature bytes is checked; any version letters are
            // accepted.
            for (int i = 0; i < 6; i++) {
                id += (char) read();
            }
            // 如果不是有效的GIF文件则报错
            if (!id.startsWith("GIF")) { //88a/89a
                status = STATUS_FORMAT_ERROR;
                return;
            }
            // 读取逻辑屏幕描述符
            readLogicalScreenDescriptor();
            if (globalColorTableFlag && !hasError()) {
                // 读取全局颜色表
                globalColorTable = readColorTable(globalColorTableSize);
                // bgColor is set only when a global table exists; otherwise it stays 0.
                bgColor = globalColorTable[backgroundIndex];
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * 解析图像标识符
     * 设置当前帧的各参数(宽高、坐标等)
     * 记录是否有本地调色盘、交织标识
     */
    private void readImageDescriptor() {
        // Reads one image's placement and flags, picks the color table, and decodes and composes
        // the frame. It then appends the frame to the chain and rolls the per-frame state over. An
        // error from the color table or the decoding returns before frameCount is increased.
        try {
            int packed;
            int oldTrans = 0;
            frameLeft = readShort(); // 读取x
            frameTop = readShort(); // 读取y
            frameWidth = readShort(); //读取宽度
            frameHeight = readShort(); //读取高度
            packed = read();
            hasLocalColorTable = (packed & 0x80) != 0; //读取局部颜色表标志
            interlace = (packed & 0x40) != 0; // 交织标识
            // The table holds 2 << (low three bits) entries: 0 gives 2 and 7 gives 256.
            localColorTableSize = 2 << (packed & 7); // 局部颜色表的大小
            if (hasLocalColorTable) {
                // 读取局部颜色表
                localColorTable = readColorTable(localColorTableSize);
                activeColorTable = localColorTable;
            } else {
                activeColorTable = globalColorTable;
                // When the global table is used and the background index is also the transparent
                // one, the background used for disposal becomes transparent.
                if (backgroundIndex == transparentIndex) {
                    bgColor = 0;
                }
            }
            //交换透明索引处的颜色
            if (hasTransparency) {
                // Zeroes the transparent entry in the shared table for this frame only, so
                // composeFrame skips those pixels; the original value is put back after composing.
                oldTrans = activeColorTable[transparentIndex];
                activeColorTable[transparentIndex] = 0;
            }
            if (activeColorTable == null) {
                status = STATUS_FORMAT_ERROR; //无颜色表
            }
            if (hasError()) {
                return;
            }
            decodeLzw();
            // Consumes whatever sub-blocks decodeLzw left unread, up to and including the
            // terminator.
            skipBlocks(); // 跳过标识符的剩余部分
            if (hasError()) {
                return;
            }
            // Counted before composing, because the disposal-3 lookup in composeFrame expects this
            // frame to be included.
            frameCount++;
            composeFrame(); // 创建新图像到当前帧
            if (firstFrame != null) {
                // 查找链表的最后一帧
                GifFrame f = firstFrame;
                while (f.next != null) {
                    f = f.next;
                }
                f.next = new GifFrame(currentBitmap, delay);
            } else {
                // 如果第一帧为空，就是第一帧
                firstFrame = new GifFrame(currentBitmap, delay);
                currentFrame = firstFrame;
            }
            // 恢复透明索引处的颜色
            if (hasTransparency) {
                activeColorTable[transparentIndex] = oldTrans;
            }
            // 每一帧设置解码初始化数据
            resetFrameState();
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * GIF逻辑屏幕描述符
     */
    private void readLogicalScreenDescriptor() {
        try {
            int packed;
            // Canvas size for every composed frame; each stored bitmap is width by height,
            // whatever the frame's own size.
            width = readShort();
            height = readShort();
            packed = read();
            globalColorTableFlag = (packed & 0x80) != 0; // 全局颜色表标识
            // Uses the same size rule as local tables: 2 << (low three bits).
            globalColorTableSize = 2 << (packed & 7); //全局颜色表大小
            backgroundIndex = read(); // 背景颜色的索引
            pixelAspectRatio = read(); // 像素纵横比
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    private void readNetscapeExtension() {
        //读取动画播放次数
        try {
            do {
                readBlock();
                // Sub-block id 1 carries a little-endian 16-bit loop count, so bytes 1, 3, 0 give
                // 3.
                if (block[0] == 1) {
                    // 读取循环计数
                    loopCount = ((int) block[1]) & 0xff |
                            ((((int) block[2]) << 8) & 0xff00);
                }
            } while ((blockSize > 0) && !hasError());
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * 读取下一个16位值(小端序)
     */
    private int readShort() {
        int value = 0;
        try {
            // Little-endian: the bytes 0x40 then 0x01 give 320.
            value = read() | (read() << 8);
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return value;
    }

    private void resetFrameState() {
        // Runs after each frame is stored. The frame just drawn becomes the last frame, whose
        // rectangle and disposal shape the next base. The graphic control values go back to their
        // defaults because each extension applies to one image.
        lastDisposal = disposalMethod;
        lastX = frameLeft;
        lastY = frameTop;
        lastWidth = frameWidth;
        lastHeight = frameHeight;
        previousBitmap = currentBitmap;
        lastBgColor = bgColor;
        // default GraphicControlExtension
        disposalMethod = 0;
        hasTransparency = false;
        delay = 0;
        // Clearing localColorTable leaves activeColorTable alone; the next descriptor chooses the
        // active table again.
        localColorTable = null;
    }

    private void skipBlocks() {
        // Reads and discards sub-blocks until a zero-length terminator, the end of the stream or
        // an error.
        try {
            do {
                readBlock();
            } while ((blockSize > 0) && !hasError());
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    private int[] readColorTable(int ncolors) {
        // Reads ncolors RGB triples, three bytes each, into opaque ARGB ints; r 255, g 128, b 0
        // becomes 0xFFFF8000. A short read sets STATUS_FORMAT_ERROR and returns null.
        int nbytes = 3 * ncolors;
        int n = 0;
        int[] tab = null;
        byte[] c = null;
        try {
            c = new byte[nbytes];
            try {
                int count;
                while (n < nbytes && (count = in.read(c, n, nbytes - n)) > 0) {
                    n += count;
                }
            } catch (Exception e) {
                Logger.error("GifDecoder", e);
            }
            if (n < nbytes) {
                status = STATUS_FORMAT_ERROR;
            } else {
                // Entries past ncolors stay 0, which composeFrame treats as transparent.
                tab = new int[256]; // max size to avoid bounds checks
                int i = 0;
                int j = 0;
                while (i < ncolors) {
                    int r = ((int) c[j++]) & 0xff;
                    int g = ((int) c[j++]) & 0xff;
                    int b = ((int) c[j++]) & 0xff;
                    tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return tab;
    }

    private void init() {
        // Resets the parse state before decoding. Clearing firstFrame drops earlier frames, while
        // loopCount and the playback fields keep their values.
        status = STATUS_PARSING;
        frameCount = 0;
        firstFrame = null;
        globalColorTable = null;
        localColorTable = null;
    }

    /**
     * 读取源数据输入的字节
     */
    private int read() {
        // Returns the next byte as 0–255 and -1 at the end of the stream. After an I/O exception
        // it returns 0 and marks a format error.
        int curByte = 0;
        try {
            curByte = in.read();
        } catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return curByte;
    }

    /**
     * 判断解码是否完成
     */
    public boolean isFinished() {
        return status == STATUS_FINISHED;
    }

    /**
     * 返回播放延时
     */
    public int[] getDelays() {
        // Copies the delays in chain order into an array of frameCount entries; entries stay 0 if
        // the chain is shorter.
        try {
            GifFrame gf = firstFrame;
            int[] delayTimes = new int[frameCount];
            int i = 0;
            while (gf != null && i < frameCount) {
                delayTimes[i] = gf.delay;
                i++;
                gf = gf.next;
            }
            return delayTimes;
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return null;
    }

    /**
     * 返回图片总帧数
     */
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * 返回第一帧图片
     */
    public Bitmap getFirstFrame() {
        return getFrame(0);
    }

    /**
     * 返回循环次数
     */
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * The frame due now: the clock starts at the first call and the frames follow their delays in
     * a loop. Null when nothing is decoded.
     */
    public Bitmap getImage() {
        // total is summed on every call, so frames appended during decoding lengthen the cycle.
        // For delays 100, 200 and 300 ms, 750 ms after the first call t is 150: subtracting 100
        // leaves 50, and subtracting 200 goes negative, so the second frame is returned. With all
        // delays 0, t never drops below zero and the last frame is returned.
        GifFrame first = firstFrame;
        if (first == null) {
            return null;
        }
        long now = SystemClock.uptimeMillis();
        if (playStart < 0) {
            playStart = now;
        }
        long total = 0;
        for (GifFrame f = first; f != null; f = f.next) {
            total += f.delay;
        }
        long t = total > 0 ? (now - playStart) % total : 0;
        for (GifFrame f = first; ; f = f.next) {
            t -= f.delay;
            if (t < 0 || f.next == null) {
                return f.image;
            }
        }
    }

    /**
     * 返回当前帧
     *
     * @return currentFrame
     */
    public GifFrame getCurrentFrame() {
        return currentFrame;
    }

    /**
     * 返回下一帧
     */
    public GifFrame nextFrame() {
        try {
            // The first call returns firstFrame even if it is still null; later calls advance from
            // currentFrame.
            if (!firstFrameServed) {
                firstFrameServed = true;
                return firstFrame;
            }
            if (currentFrame == null) {
                return null;
            }
            //如果未加载完毕
            if (status == STATUS_PARSING) {
                if (currentFrame.next != null) {
                    currentFrame = currentFrame.next;
                }
            } else {
                //解码已结束, 到末尾后回到第一帧
                currentFrame = currentFrame.next;
                if (currentFrame == null) {
                    currentFrame = firstFrame;
                }
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return currentFrame;
    }

    /**
     * 释放GifDecoder的资源
     */
    public void free() {
        // Drops the frame and bitmap references without recycling them and closes the stream.
        // Afterwards the chain is empty, though frameCount keeps its value.
        try {
            while (firstFrame != null) {
                firstFrame.image = null;
                firstFrame = firstFrame.next;

            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
                in = null;
            }
            rawData = null;
            currentBitmap = null;
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * 返回指定帧的播放延时
     *
     * @param n the frame index.
     */
    public int getDelay(int n) {
        int delay = -1;
        try {
            // Out-of-range indexes return -1.
            if ((n >= 0) && (n < frameCount)) {
                GifFrame f = getFrameNode(n);
                if (f != null) {
                    delay = f.delay;
                }
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return delay;
    }

    /**
     * 返回指定帧的图片
     *
     * @param n the frame index.
     */
    public Bitmap getFrame(int n) {
        Bitmap im = null;
        try {
            GifFrame frame = getFrameNode(n);
            if (frame != null) {
                im = frame.image;
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return im;
    }

    /**
     * 返回指定帧的节点
     *
     * @param n the frame index.
     */
    public GifFrame getFrameNode(int n) {
        // Walks from the head, so the cost grows with n; negative indexes, or indexes past the
        // end, return null.
        try {
            GifFrame frame = firstFrame;
            int i = 0;
            while (frame != null) {
                if (i == n) {
                    return frame;
                }
                frame = frame.next;
                i++;
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return null;
    }

    /**
     * 返回当前解码的状态.
     *
     * @return {@link #STATUS_PARSING}, {@link #STATUS_FORMAT_ERROR}, {@link #STATUS_OPEN_ERROR} , {@link #STATUS_FINISHED}
     */
    public int getStatus() {
        return status;
    }

    /**
     * 解码图像后回收GIF图像
     */
    public void recycle() {
        // Unlike free, this calls Bitmap.recycle on each frame image and on currentBitmap, so none
        // of those bitmaps may be drawn afterwards.
        try {
            while (firstFrame != null) {
                if (firstFrame.image != null) {
                    firstFrame.image.recycle();
                    firstFrame.image = null;
                }
                firstFrame = firstFrame.next;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
                in = null;
            }
            rawData = null;
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * 重置当前帧为第一帧.
     */
    public void reset() {
        // Points currentFrame back at the head of the chain.
        currentFrame = firstFrame;
    }

    @Override
    public void run() {
        // The stream takes precedence over the bytes; with neither source, nothing is decoded.
        try {
            if (in != null) {
                decodeStream();
            } else if (rawData != null) {
                decodeFromBytes();
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
    }

    /**
     * 从字节数组解码GIF数据.
     * @return {@link #STATUS_PARSING}, {@link #STATUS_FORMAT_ERROR}, {@link #STATUS_OPEN_ERROR} , {@link #STATUS_FINISHED}
     */
    private int decodeFromBytes() {
        // Wraps the bytes in a stream and drops this decoder's own reference to the array before
        // decoding.
        int status = 0;
        try {
            in = new ByteArrayInputStream(rawData);
            rawData = null;
            status = decodeStream();
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return status;
    }

    /**
     * 从数据流中解码GIF数据.
     * @return {@link #STATUS_PARSING}, {@link #STATUS_FORMAT_ERROR}, {@link #STATUS_OPEN_ERROR} , {@link #STATUS_FINISHED}
     */
    private int decodeStream() {
        // Success requires no error and at least one frame, and the listener always gets -1 as its
        // second argument. The stream is closed and cleared after parsing.
        try {
            init();
            if (in != null) {
                readHeader(); //读取文件头相关信息
                if (!hasError()) {
                    readContents();
                    if (hasError() || frameCount <= 0) {
                        status = STATUS_FORMAT_ERROR;
                        listener.onDecodeFinished(false, -1);
                    } else {
                        status = STATUS_FINISHED;
                        listener.onDecodeFinished(true, -1);
                    }
                }
                try {
                    in.close();
                    in = null;
                } catch (Exception e
                        ) {
                    Logger.error("GifDecoder", e);
                }
            } else {
                status = STATUS_OPEN_ERROR;
                listener.onDecodeFinished(false, -1);
            }
        } catch (Exception e) {
            Logger.error("GifDecoder", e);
        }
        return status;
    }
}
