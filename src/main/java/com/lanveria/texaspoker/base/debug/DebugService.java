/*
 * Runs a debug overlay. On creation it adds a draggable, non-focusable FloatView above other
 * windows. Each start with a non-null intent records this process's uid and pid, creates a
 * CpuMonitor and posts updateTask one interval later. refreshStats samples traffic for the uid,
 * CPU, thread count and memory, formats them with buildStatsText and pushes the text into the
 * view. Dragging and the reset button are handled by helper objects given this service; they work
 * through the package-private fields and updateFloatPosition. onDestroy removes the view and sets
 * uid and pid back to -1.
 */
package com.lanveria.texaspoker.base.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import java.util.Map;

/**
 * 可以拖动的悬浮窗口
 * 
 */
public class DebugService extends Service {
    public static final String PID_EXTRA = "pid";
    public static final String UID = "uid";

    public static final String PACKAGE_EXTRA = "package";
    /**
     * Delay in milliseconds before updateTask is first posted.
     */
    private final int UPDATE_INTERVAL = 1000;

    private LayoutParams layoutParams;
    FloatView headView;

    private CpuMonitor cpuMonitor;

    /**
     * Touch offset and current pointer position, package-private so other classes in this package
     * can write them; updateFloatPosition turns them into the window's top-left corner.
     */
    float touchOffsetX;
    float touchOffsetY;
    float x;
    float y;

    Handler handler = new Handler();

    volatile boolean running = false;
    /**
     * -1 means no baseline byte count has been taken yet; refreshStats stores its first sample
     * here.
     */
    long lastTxBytes = -1;
    long lastRxBytes = -1;

    int uid = -1;
    private int pid = -1;
    private WindowManager windowManager;
    String cpuText = "";

    private long txRate = 0;
    private long rxRate = 0;

    /**
     * Divisor for the memory percentage; it stays at Integer.MAX_VALUE until onCreate reads the
     * heap limit, so a percentage computed before then comes out near zero.
     */
    private long maxMemoryKb = Integer.MAX_VALUE;
    String memoryText = "";
    String memoryPercentText = "";
    private Runnable updateTask = new StatsUpdateTask(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        headView = new FloatView(this);
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE places the view above other apps' windows, and FLAG_NOT_FOCUSABLE lets key
        // input go to the window behind it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes layoutParams.x and y offsets from the screen's top-left corner,
        // which updateFloatPosition relies on.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        windowManager.addView(headView, layoutParams);

        headView.setResetTrafficListener(new ResetTrafficAction(DebugService.this));
        headView.setOnTouchListener(new DragTouchListener(DebugService.this));
        // Heap limit in KB, for example 262144 for a 256 MB limit.
        maxMemoryKb = Runtime.getRuntime().maxMemory() / 1024;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
        maxMemoryKb = Integer.MAX_VALUE;
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service instead of starting monitoring.
        if (intent != null) {
            this.uid = Process.myUid();
            this.pid = Process.myPid();
            if (uid != -1) {
                // 至此，服务执行监测。
                running = true;
                // 初始化CPUMonitor
                cpuMonitor = new CpuMonitor(pid);
                // Only the first run is scheduled here; updateTask was built with this service as
                // its argument.
                handler.postDelayed(updateTask, UPDATE_INTERVAL);
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Byte counts are compared with the first sample, so the up and down values are totals since
     * that baseline, not per interval. A baseline of 10000 and a current count of 30480 give 20480
     * bytes, shown as 20.00 Kb. Both values are zeroed first, so the first call reports 0.
     */
    final void refreshStats() {
        txRate = 0;
        rxRate = 0;
        long totalTraffic = TrafficCounter.getTxBytes(uid);
        long txByteNow = totalTraffic;
        totalTraffic = TrafficCounter.getRxBytes(uid);
        long rxByteNow = totalTraffic;

        // 第一次采样只记录基准值，之后显示相对基准值的流量
        if (lastTxBytes == -1) {
            lastTxBytes = txByteNow;
        } else {
            txRate = txByteNow - lastTxBytes;
        }
        if (lastRxBytes == -1) {
            lastRxBytes = rxByteNow;
        } else {
            rxRate = rxByteNow - lastRxBytes;
        }
        cpuText = cpuMonitor.getUsage().toString();
        Map<Thread, StackTraceElement[]> threads = Thread
                .getAllStackTraces();
        int threadCount = threads.size();

        // Memory is shown in MB and as a share of the heap limit. 51200 KB gives "50.00" and, with
        // maxMemoryKb 262144, "19.53".
        int allocatedMemoryKb = MemoryUtil
                .getMemoryKb(this, pid);
        memoryText = String.format("%.2f", allocatedMemoryKb / 1024d);
        memoryPercentText = String.format("%.2f",
                (double) (allocatedMemoryKb * 100) / maxMemoryKb);

        String output = buildStatsText(txRate, rxRate, cpuText, memoryText, memoryPercentText,
                threadCount);
        headView.showTraffic(output);
    }

    /**
     * Builds six newline-separated lines: upload and download in KB with two decimals, thread
     * count, memory in M, memory percentage, and CPU with a percent sign appended.
     */
    final String buildStatsText(long txRate, long rxRate, String cpuText, String memText,
            String memPercentText, int threadCount) {
        StringBuffer stats = new StringBuffer();
        stats.append("上行: ").append(String.format("%.2f", txRate / 1024d));
        stats.append(" Kb\n");
        stats.append("下行: ").append(String.format("%.2f",rxRate / 1024d));
        stats.append(" Kb\n");
        stats.append("线程: ").append(threadCount).append("\n");
        stats.append("内存: ").append(memText).append("M").append("\n");
        stats.append("内存: ").append(memPercentText).append("%\n");
        stats.append("CPU: ").append(cpuText + "%");
        return stats.toString();
    }

    /**
     * Removes the overlay and returns running, uid and pid to their initial values.
     */
    private void clear() {
        if (headView != null) {
            windowManager.removeView(headView);
        }
        running = false;
        this.uid = -1;
        this.pid = -1;
    }

    /**
     * Places the window's corner at the pointer minus the offset: x=300 with touchOffsetX=40 puts
     * the left edge at 260.
     */
    final void updateFloatPosition() {
        layoutParams.x = (int) (x - touchOffsetX);
        layoutParams.y = (int) (y - touchOffsetY);
        windowManager.updateViewLayout(headView, layoutParams);
    }

}
