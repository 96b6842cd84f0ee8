/*
 * Starts a 1×1-pixel activity that runs one permission request and passes the grant results back
 * to the request's handler. launch stores the handler in the static pendingRequest slot and starts
 * the activity. onCreate takes the handler from that slot and clears it. The system result ends
 * the activity. The handler is then called from onDestroy, or by a runnable posted 500 ms after
 * finish, whichever runs first. Starting a new launch while an earlier handler is still waiting
 * answers that earlier handler with null arrays.
 */
package com.galdetix.epermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galdetix.epermission.callback.PermissionRequestHandler;
import com.galdetix.epermission.util.DeviceEventStats;
import com.galdetix.epermission.util.HandlerUtils;
import com.galdetix.epermission.util.Logger;

import java.util.Arrays;

/**
 * 透明Activity, 用于主动权限申请
 */
public class PermissionActivity extends Activity {
    /**
     * Handler owned by this instance. Both delivery paths (onDestroy and the delayed runnable)
     * check this field, call it and then null it, so whichever runs second finds nothing to
     * deliver.
     */
    private PermissionRequestHandler request;
    /**
     * Single static handoff from launch to onCreate. Only one handler can wait here at a time.
     */
    public static PermissionRequestHandler pendingRequest;
    /**
     * Stays null unless onRequestPermissionsResult runs. If the activity finishes any other way,
     * the handler receives null permissions and null results.
     */
    private String[] permissions;
    private int[] grantResults;
    /**
     * Built lazily and then reused, so onDestroy removes the same instance that finish posted.
     */
    private Runnable finishRunnable;

    /**
     * Used only to report a resume after the first one.
     */
    private boolean resumedOnce;
    private boolean stopped;

    /**
     * Does nothing for a null context or null handler, so that handler is never called back.
     */
    public static void launch(Context context, PermissionRequestHandler permissionRequest) {
        if (context == null || permissionRequest == null) {
            return;
        }

        try {
            // An earlier handler still waiting is answered with nulls before it is replaced, so it
            // is not left without a reply.
            if (pendingRequest != null) {
                pendingRequest.onRequestPermissionsResult(null, null);
            }

            pendingRequest = permissionRequest;
            Intent intent = new Intent(context, PermissionActivity.class);
            // NEW_TASK lets a non-Activity context, such as an application context, start this
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If startActivity throws, the slot is cleared and the caller's handler gets null
            // results right away.
            DeviceEventStats.reportStartPermissionFailed(context);
            pendingRequest = null;
            if (permissionRequest != null) {
                permissionRequest.onRequestPermissionsResult(null, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The window is shrunk to one centred pixel, so it covers nothing while the system prompt
        // shows.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        startRequest();
    }

    private void startRequest() {
        // The static slot is cleared in both branches, so a later onCreate without a new launch
        // finds no handler and finishes at once.
        request = pendingRequest;
        if (request != null) {
            Logger.debug("startRequest");
            DeviceEventStats.reportStartPermissionActivity(this);
            request.requestPermissions(this);
        } else {
            DeviceEventStats.reportActivityBackDestroy(this);
            finish();
        }
        pendingRequest = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumedOnce) {
            DeviceEventStats.reportResumeTwice(this);
        }

        resumedOnce = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reaching here while not stopped is only reported. The activity finishes either way.
        if (!stopped) {
            DeviceEventStats.reportActivityNotStop(this);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissions = permissions;
        this.grantResults = grantResults;

        Logger.info("onRequestPermissionsResult:" + Arrays.toString(grantResults));

        finish();
    }

    @Override
    public void finish() {
        // The isFinishing guard stops a second finish call from posting the fallback runnable
        // again.
        if (!isFinishing()) {
            super.finish();

            if (finishRunnable == null) {
                finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        DeviceEventStats.reportDestroyOvertime(PermissionActivity.this);
                        if (request != null) {
                            request.onRequestPermissionsResult(permissions, grantResults);
                            request = null;
                        }
                    }
                };
            }
            // Fallback: if onDestroy has not run within 500 ms, the runnable delivers the stored
            // results instead.
            HandlerUtils.postDelayed(finishRunnable, 500L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the fallback. If the fallback has already run, request is null and nothing is
        // delivered twice.
        HandlerUtils.remove(finishRunnable);
        if (request != null) {
            request.onRequestPermissionsResult(permissions, grantResults);
            request = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user cannot close the activity while the request is
        // pending.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
