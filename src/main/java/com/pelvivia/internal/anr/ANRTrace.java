/*
 * Collects detail about a detected ANR and reports it. startTrace first polls ActivityManager for
 * up to about ten seconds, looking for the system's NOT_RESPONDING record for this process. Only
 * if one is found does it snapshot every thread's stack, each cut near a size limit. The two
 * results are wrapped in ANRTraceInfo and sent through AppReporter. startTrace blocks while it
 * polls, so it runs on the calling watchdog thread.
 */
package com.pelvivia.internal.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvivia.internal.reporter.AppReporter;
import com.pelvivia.util.WlbLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ANRTrace implements ITrace {
    private static final String TAG = "ANRTrace";
    /**
     * traceMap序列化后的Localog LIMIT
     */
    private static final long LIMIT_LOG_SIZE = 20 * 1000;

    private Context mContext;

    private static ANRTrace ANR_TRACE;

    private static final long TIME_FIND_SYS_ERROR_STATE_INFO = 10 * 1000;

    private ANRTrace(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Keys each stack by "name(id)" of its thread. The main thread is added explicitly if
     * Thread.getAllStackTraces left it out, so its stack is always in the map.
     */
    public static Map<String, String> collectTraceMap(long limitSize) {
        Map<String, String> stringStacks = new HashMap<>();
        Map<Thread, StackTraceElement[]> threadStackMap = Thread.getAllStackTraces();
        Thread mainT = Looper.getMainLooper().getThread();
        if (!threadStackMap.containsKey(mainT)) {
            threadStackMap.put(mainT, mainT.getStackTrace());
        }

        for (Map.Entry<Thread, StackTraceElement[]> entry : threadStackMap.entrySet()) {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : entry.getValue()) {
                // The length is checked before each frame is appended, so a stack can exceed
                // limitSize by one frame. A limitSize of 0 or less disables cutting; with 20000,
                // frames stop once the text reaches 20000 characters and a cut marker is added.
                if (limitSize > 0
                        && sb.length() >= limitSize) {
                    sb.append("\n");
                    sb.append("[Stack over limit size :");
                    sb.append(limitSize);
                    sb.append(" , has been cut!]");
                    break;
                }
                sb.append(element.toString());
                sb.append("\n");
            }

            stringStacks.put(entry.getKey().getName() + "(" + entry.getKey().getId() + ")",
                    sb.toString());
        }
        return stringStacks;
    }


    public static ActivityManager.ProcessErrorStateInfo findANRStateInfo(Context ctx,
                                                                         long timeoutLimit) {

        if (ctx == null) {
            return null;
        }
        if (timeoutLimit < 0) {
            timeoutLimit = 0;
        }

        WlbLogger.t(TAG).d("findANRStateInfo start");

        final long checkInterval = 500;
        // Example: a 10000 ms timeout gives loopLimit 20. The break runs after the sleep, when
        // findingCount reaches 20, so there are up to 21 polls and about 10.5 s of waiting. A
        // timeout of 0 still gives one poll and one 500 ms sleep.
        long loopLimit = timeoutLimit / checkInterval;
        long findingCount = 0;

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        while (true) {
            WlbLogger.t(TAG).d("finding count:" + findingCount);
            List<ActivityManager.ProcessErrorStateInfo> procs = am.getProcessesInErrorState();
            if (procs != null) {
                for (ActivityManager.ProcessErrorStateInfo info : procs) {
                    // Only a NOT_RESPONDING entry for this process's own pid with a non-empty
                    // longMsg counts; entries with an empty message are skipped, in case a later
                    // poll has the text.
                    if (info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                            && info.pid == android.os.Process.myPid()) {
                        if (TextUtils.isEmpty(info.longMsg)) {
                            continue;
                        } else {
                            WlbLogger.t(TAG).d("found");
                            return info;
                        }

                    }
                }
            }

            try {
                Thread.sleep(checkInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (findingCount >= loopLimit) {
                break;
            }
            findingCount++;
        }

        WlbLogger.t(TAG).d("findANRStateInfo finished with no system anr info");
        return null;
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized ANRTrace getInstance(Context ctx) {
        if (ANR_TRACE == null) {
            ANR_TRACE = new ANRTrace(ctx);
        }
        return ANR_TRACE;
    }


    private void report(ANRTraceInfo info) {
        WlbLogger.t(TAG).d(info.toString());
        AppReporter.reportANR(mContext, info.toJson());
    }

    /**
     * A false return means either no system ANR record within the timeout or no stacks; the
     * watchdog then treats the hang as possibly not shown to the user.
     */
    @Override
    public boolean startTrace() {

        // 获取 ANR 发生时系统记录的信息。
        ActivityManager.ProcessErrorStateInfo anStateInfo = findANRStateInfo(mContext,
                TIME_FIND_SYS_ERROR_STATE_INFO);
        if (anStateInfo == null) {
            WlbLogger.t(TAG).d("not found anrStateInfo");
            return false;
        }
        // 获取应用栈信息
        Map<String, String> traceStacks = collectTraceMap(LIMIT_LOG_SIZE);
        if (traceStacks == null || traceStacks.size() == 0) {
            WlbLogger.t(TAG).d("not found traceStacks");
            return false;
        }

        final ANRTraceInfo traceInfo = new ANRTraceInfo(traceStacks, anStateInfo);
        report(traceInfo);
        return true;
    }
}
