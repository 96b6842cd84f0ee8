/*
 * Runs in the main process and turns incoming events into database records. addEvent drops invalid
 * events and puts the rest in a debounce buffer, whose flush callback merges them and writes them
 * through the project's EventDbRecorder. startCommit starts the loop committers once, and adds the
 * GUID, optional app-active and third-party-app committers only for the main project.
 * flushAndSendNow and sendNow set a flag that makes the next recorded batch trigger an immediate
 * EventsCommiter commit, but only after committing has started.
 */
package com.pelvivia.internal.client;

import android.content.Context;

import com.pelvivia.WlbConfigure;
import com.pelvivia.internal.DebounceBuffer;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventDispatcher;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.commiter.ActiveCommiter;
import com.pelvivia.internal.commiter.EventsCommiter;
import com.pelvivia.internal.commiter.GuidCommiter;
import com.pelvivia.internal.commiter.SelfDefEventsCommiter;
import com.pelvivia.internal.commiter.ThirdAppDataCommiter;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.internal.model.EventDbRecorder;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;

import java.util.List;

public class LocalDispatcher implements IEventDispatcher {

    /**
     * Upper bound on merged events per flush. A batch of 501 after merging is dropped whole, not
     * trimmed.
     */
    private static final int IGNORE_FREQUENCY_EVENTS = 500;
    private final SelfDefEventsCommiter mSelfDefinedCommiter;
    private final IEventRecorder mEventRecorder;
    private final DebounceBuffer<IEvent> mEventBuffer;
    private final IClientImpl mClient;
    private final EventsCommiter mEventsCommiter;
    private final String mTag;
    /**
     * Set once startCommit has run; guards against starting the committers twice.
     */
    private boolean mStartedCommit;
    /**
     * Request for an immediate commit, consumed by the next flush that records events after
     * committing has started.
     */
    private boolean mWaitCommitAfterFlush;
    private String mProjectName;

    LocalDispatcher(Context context, String projectName, IClientImpl clientImpl) {
        mProjectName = projectName;
        mClient = clientImpl;

        mEventRecorder = EventDbRecorder.get(context, projectName);

        mEventsCommiter = new EventsCommiter(clientImpl, mEventRecorder);
        mSelfDefinedCommiter = new SelfDefEventsCommiter(clientImpl, mEventRecorder);
        mTag = "LocDisp-" + projectName;

        mEventBuffer = new DebounceBuffer<>(new DebounceBuffer.FlushCallback<IEvent>() {
            @Override
            public void onFlush(List<IEvent> data) {
                flushEvents(data);
            }
        });
    }

    private void flushEvents(List<IEvent> events) {
        if (WlbCollectionUtils.isNotValid(events)) {
            return;
        }
        // Any exception from merging or recording is logged and swallowed, so a bad batch does not
        // break later flushes.
        try {
            recordEventsAndCommit(events);
        } catch (Exception e) {
            WlbLogger.t(mTag).e(e, "flushEvents error");
        }
    }

    private void recordEventsAndCommit(List<IEvent> rawEvents) {
        // Merging runs before the size check, so the 500 limit applies to the merged count, not
        // the raw count.
        List<IEvent> mergedEvents = EventUtils.mergeEvents(rawEvents, true);
        if (WlbCollectionUtils.isNotValid(mergedEvents)) {
            return;
        }

        if (mergedEvents.size() > IGNORE_FREQUENCY_EVENTS) {
            WlbLogger.t(mTag).e("产生事件拥挤，丢弃处理");
            return;
        }

        if (WlbLogger.isDebugEnable()) {
            WlbLogger.t(mTag).d(
                    "%s, recordEventsAndCommit mergedEvents size: %d",
                    mProjectName, mergedEvents.size()
            );

            int index = 0;
            for (IEvent event : mergedEvents) {
                WlbLogger.t(mTag).v("%s, %d:  %s", mProjectName, ++index, event.toString());
            }
        }

        // 记录到数据库
        mEventRecorder.recordEvents(mergedEvents);

        // If committing has not started yet, the flag stays set and a later flush honours it.
        if (mWaitCommitAfterFlush && mStartedCommit) {
            mWaitCommitAfterFlush = false;
            mEventsCommiter.commitNow();
        }
    }

    private void startMainProjectCommiters(IClientImpl client) {
        GuidCommiter guidCommiter = new GuidCommiter(client);
        guidCommiter.startLoopCommit();

        // The active committer is skipped when the global configuration turns it off.
        if (WlbConfigure.isAppActiveEnable()) {
            ActiveCommiter appActiveCommiter = new ActiveCommiter(client);
            appActiveCommiter.startLoopCommit();
        }

        ThirdAppDataCommiter thirdAppDataCommiter = new ThirdAppDataCommiter(client);
        thirdAppDataCommiter.startLoopCommit();
    }

    private void startSdkProjectCommiters() {

    }

    @Override
    public void addEvent(IEvent event) {
        if (!EventUtils.isEventValid(event)) {
            if (WlbLogger.isDebugEnable()) {
                WlbLogger.t(mTag).d("can not add invalid event: %s", event);
            }
            return;
        }

        mEventBuffer.add(event);
    }

    @Override
    public void flushAndSendNow() {
        mWaitCommitAfterFlush = true;
        mEventBuffer.flushAsync();
    }

    @Override
    public void sendNow() {
        // Only sets the flag; no flush is requested, so the commit waits for the buffer's next
        // flush.
        mWaitCommitAfterFlush = true;

    }

    @Override
    public void startCommit() {
        // Repeat calls return here, so for one instance the committers start at most once.
        if (mStartedCommit) return;
        if (mClient.isMainProject()) {
            startMainProjectCommiters(mClient);
        } else {
            startSdkProjectCommiters();
        }

        mSelfDefinedCommiter.startLoopCommit();
        mEventsCommiter.startLoopCommit();

        mStartedCommit = true;
    }


}
