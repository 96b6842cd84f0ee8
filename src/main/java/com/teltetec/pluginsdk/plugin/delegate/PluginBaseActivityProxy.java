/*
 * Hosts a plugin activity inside a host-declared FragmentActivity. In onCreate it asks
 * PluginManager for the plugin instance and class name stored under the launching intent's
 * component, loads that class through the plugin's class loader and builds it as an
 * IActivityDelegate. After that, the lifecycle callbacks, input events and resource lookups
 * overridden here forward to the delegate, and most of them fall back to FragmentActivity
 * behaviour while no delegate exists. The delegate gets this object through setDelegator; most
 * super2345 methods call the superclass implementation directly, so the delegate can reach the
 * framework without being routed back to itself. If no delegate can be built, the extras are
 * emptied, the error is reported and the activity finishes.
 */
package com.teltetec.pluginsdk.plugin.delegate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.common.interactive.plugin.IActivityDelegate;
import com.common.interactive.plugin.IActivityDelegator;
import com.common.interactive.plugin.IHostActivity;
import com.common.interactive.plugin.PluginContext;
import com.teltetec.pluginsdk.utils.Reflect;
import com.teltetec.pluginsdk.plugin.core.PluginInstance;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.tool.statistics.StatisticsHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

/**
 * Must be started with an intent whose component has a pending entry in PluginManager; without
 * one, onCreate finishes the activity at once. The same object is both the forwarding proxy and
 * the delegate's IActivityDelegator and IHostActivity.
 */
public class PluginBaseActivityProxy extends FragmentActivity implements IActivityDelegator, IHostActivity {
    /**
     * 委托类,由其实现Activity的功能
     */
    @NonNull
    IActivityDelegate delegate;

    /**
     * True from construction until onCreate clears it. While it is true, getTheme hands out
     * pluginTheme and setTheme does nothing, so no theme call made before onCreate touches the
     * superclass theme.
     */
    private boolean useOwnTheme = true;

    /**
     * Bare theme that getTheme creates lazily from the host resources while useOwnTheme is true;
     * Resources.newTheme gives it no style. onCreate drops it by setting it to null.
     */
    private Resources.Theme pluginTheme;

    /**
     * Sets delegate from the pending entry for this intent's component and leaves it null on any
     * failure, which onCreate treats as the signal to finish. It is called only from onCreate,
     * before any call reaches the delegate.
     */
    private void loadPluginDelegate() {
        Intent intent = getIntent();

        // Without an intent there is no component to look up, so delegate stays null and onCreate
        // finishes the activity.
        if (intent == null) {
            return;
        }

        PluginManager pluginManager = PluginManager.getInstance();
        // If PluginManager has no instance, the lookup is skipped and the missing-entry path below
        // runs. The pair holds the plugin instance and the class name to instantiate, keyed by the
        // proxy component that the intent targeted.
        Pair<PluginInstance, String> pluginInfo = pluginManager != null ? pluginManager.removePendingComponent(intent.getComponent()) : null;
        PluginInstance pluginInstance = null;
        // Stays empty when no pair came back, so the check below sends that case down the error
        // path.
        String targetClassName = "";
        if (pluginInfo != null) {
            pluginInstance = pluginInfo.first;
            targetClassName = pluginInfo.second;
        }

        // Both parts are needed: the instance supplies the class loader and the name picks the
        // class. For example, a pair whose instance is null takes this path even when a name is
        // set.
        if (pluginInstance == null || TextUtils.isEmpty(targetClassName)) {
            if (intent != null) {
                // The plugin loader is never attached on this path. Emptying the extras leaves
                // nothing in the intent that would need that loader to unparcel.
                intent.replaceExtras(new Bundle());
            }
            // Reported through StatisticsHelper, then the method returns with delegate still null,
            // so onCreate falls through to finish().
            StatisticsHelper.reportPluginError(new Exception("Plugin and targetClassName is null"));
            return;
        }

        try {
            // Set before anything reads the extras, so classes that exist only in the plugin can
            // be found when the bundle is unparcelled. The host loader would not see those
            // classes.
            intent.setExtrasClassLoader(pluginInstance.getClassLoader());
            // Loads the target class through the plugin's own loader and builds it with its
            // no-argument constructor. A missing class, a missing or failing constructor, or a
            // class that is not an IActivityDelegate each throws into the catch below.
            delegate = (IActivityDelegate) Reflect.on(pluginInstance.getClassLoader().loadClass(targetClassName)).constructor(new Class[0]).newInstance(new Object[0]);
            // Gives the delegate its back reference before any lifecycle call, so from onCreate
            // onward it can reach this activity and its super2345 methods.
            delegate.setDelegator(this);

            // 如果是PluginContext，将宿主context对象及插件对象设置进去
            if (delegate instanceof PluginContext) {
                // The base context attached is this activity's own host base context. The loader,
                // resources, code path, library path, launcher and application all come from the
                // plugin instance, so the plugin side is fully wired before its onCreate runs.
                PluginContext context = ((PluginContext) delegate);
                context.attachBaseContext(getBaseContext());
                context.setPluginComponentLauncher(pluginInstance.getLauncher());
                context.setPluginClassLoader(pluginInstance.getClassLoader());
                context.setPluginResources(pluginInstance.getResources());
                context.setDexPath(pluginInstance.getPackagePath());
                context.setPluginApplication(pluginInstance.getPluginApplication());
                context.setLibrarySearchPath(pluginInstance.getLibraryPath());
            }
        } catch (Exception e) {

            if (intent != null) {
                // Same extras reset as the missing-entry path; the exception is then printed and
                // reported, and the method ends without a further attempt.
                intent.replaceExtras(new Bundle());
            }

            e.printStackTrace();
            StatisticsHelper.reportPluginError(e);
        }
    }

    /**
     * With a delegate, key handling is left entirely to it, including the Back key. To get the
     * framework's dispatch it has super2345DispatchKeyEvent; calling this method again would only
     * come back to the delegate.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (delegate != null) {
            return delegate.dispatchKeyEvent(event);
        } else return super.dispatchKeyEvent(event);
    }

    /**
     * Inside this class, the failure path in onCreate reaches super.finish() here only because
     * delegate is null at that point. A delegate that wants the real finish has super2345Finish.
     */
    @Override
    public void finish() {
        if (delegate != null) {
            delegate.finish();
        } else super.finish();
    }

    /**
     * Lets the delegate supply plugin assets once it exists; super2345GetAssets keeps returning
     * the host's assets.
     */
    @Override
    public AssetManager getAssets() {
        if (delegate != null) {
            return delegate.getAssets();
        } else return super.getAssets();
    }

    /**
     * Passed to the delegate; super2345GetCallingActivity gives the framework's answer for this
     * proxy.
     */
    @Override
    public ComponentName getCallingActivity() {
        if (delegate != null) {
            return delegate.getCallingActivity();
        } else return super.getCallingActivity();
    }

    /**
     * Once a delegate exists, any code asking this activity for its class loader gets the
     * delegate's answer; super2345GetClassLoader returns the host loader.
     */
    @Override
    public ClassLoader getClassLoader() {
        if (delegate != null) {
            return delegate.getClassLoader();
        } else return super.getClassLoader();
    }

    /**
     * The delegate chooses the inflater; the window's own inflater stays reachable through
     * super2345GetLayoutInflater.
     */
    @Override
    public LayoutInflater getLayoutInflater() {
        if (delegate != null) {
            return delegate.getLayoutInflater();
        } else return super.getLayoutInflater();
    }

    /**
     * Null until a delegate has been built, and null for the whole life of an activity whose load
     * failed.
     */
    @Override
    public final Object getPluginActivity() {
        return delegate != null ? delegate.getPluginActivity() : null;
    }

    /**
     * Before onCreate, and after a failed load, this returns the host's resources; after a
     * successful load every lookup through this activity goes to the delegate. getTheme uses
     * super.getResources() and is not affected.
     */
    @Override
    public Resources getResources() {
        if (delegate != null) {
            return delegate.getResources();
        } else return super.getResources();
    }

    /**
     * LayoutInflater.from(context) lands here too, so with a delegate it decides which inflater
     * views get. The host's service is available through super2345GetSystemService.
     */
    @Override
    public Object getSystemService(@NonNull String name) {
        if (delegate != null) {
            return delegate.getSystemService(name);
        } else return super.getSystemService(name);
    }

    /**
     * This method and getHostActivity both return this same activity, so the delegate reaches one
     * object through either interface.
     */
    @Override
    public FragmentActivity getImplementActivity() {
        return this;
    }

    /**
     * getWindow is not overridden here, so this is the real window of this activity.
     */
    @Override
    public Window getImplementWindow() {
        return getWindow();
    }

    @Override
    public IHostActivity getHostActivity() {
        return this;
    }

    /**
     * While useOwnTheme is true, which covers construction up to onCreate, every caller gets the
     * same cached bare theme and never the superclass theme. From onCreate on, the superclass
     * getTheme answers.
     */
    @Override
    public Resources.Theme getTheme() {
        if (useOwnTheme) {
            // Built once and reused until onCreate clears it, so two early calls return the same
            // Theme object.
            if (pluginTheme == null) {
                pluginTheme = super.getResources().newTheme();
            }
            return pluginTheme;
        } else {
            return super.getTheme();
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (delegate != null) {
            delegate.onActionModeStarted(mode);
        } else super.onActionModeStarted(mode);
    }

    /**
     * Results for requests started through super2345StartActivityForResult or
     * super2345CreatePendingResult arrive here and go to the delegate. FragmentActivity's routing
     * to fragments is skipped unless the delegate calls super2345OnActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike most overrides here, this has no fallback: without a delegate nothing runs, and
     * FragmentActivity's own handler is reachable only through super2345OnAttachFragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (delegate != null) {
            delegate.onAttachFragment(fragment);
        }
    }

    /**
     * No super call on either branch; the framework version is reached only through
     * super2345OnAttachedToWindow.
     */
    @Override
    public void onAttachedToWindow() {
        if (delegate != null) {
            delegate.onAttachedToWindow();
        }
    }

    /**
     * A delegate that wants the default behaviour, popping the fragment back stack or finishing,
     * has super2345OnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (delegate != null) {
            delegate.onBackPressed();
        } else super.onBackPressed();
    }

    /**
     * Reached only for changes that this proxy's manifest entry declares as handled. For other
     * changes the system recreates the activity, and onCreate runs the plugin lookup again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (delegate != null) {
            delegate.onConfigurationChanged(newConfig);
        } else super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onContentChanged() {
        if (delegate != null) {
            delegate.onContentChanged();
        } else super.onContentChanged();
    }

    /**
     * Final, so subclasses cannot change this order: reset the theme switch, load the delegate,
     * then hand over or finish.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // From here on, getTheme and setTheme use the superclass, and the bare theme is dropped,
        // so later setTheme calls take effect.
        useOwnTheme = false;
        pluginTheme = null;
        loadPluginDelegate();
        // On this path super.onCreate is not called here. Activity throws SuperNotCalledException
        // unless it is reached during this callback, so the delegate has to reach it, for example
        // through super2345OnCreate.
        if (delegate != null) {
            delegate.onCreate(savedInstanceState);
        } else {
            // Passes null rather than savedInstanceState, so FragmentActivity restores no saved
            // fragments for an activity that is about to finish.
            super.onCreate(null);
            // Delegate is null here, so this ends in super.finish().
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (delegate != null) {
            delegate.onCreateContextMenu(menu, v, menuInfo);
        } else super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public CharSequence onCreateDescription() {
        if (delegate != null) {
            return delegate.onCreateDescription();
        } else return super.onCreateDescription();
    }

    /**
     * super2345ShowDialog also leads here, so with a delegate, managed dialogs are built by the
     * delegate.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (delegate != null) {
            return delegate.onCreateDialog(id);
        } else return super.onCreateDialog(id);
    }

    /**
     * Options menu creation arrives here. With a delegate, FragmentActivity's own handling, which
     * also collects fragment menus, happens only through super2345OnCreatePanelMenu.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (delegate != null) {
            return delegate.onCreatePanelMenu(featureId, menu);
        } else return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        if (delegate != null) {
            return delegate.onCreatePanelView(featureId);
        } else return super.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        if (delegate != null) {
            return delegate.onCreateThumbnail(outBitmap, canvas);
        } else return super.onCreateThumbnail(outBitmap, canvas);
    }

    /**
     * The inflater's factory calls this for each inflated tag. With a delegate, FragmentActivity's
     * handling of fragment tags is left to super2345OnCreateView.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (delegate != null) {
            return delegate.onCreateView(parent, name, context, attrs);
        } else return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (delegate != null) {
            return delegate.onCreateView(name, context, attrs);
        } else return super.onCreateView(name, context, attrs);
    }

    /**
     * Like the other lifecycle overrides, this skips super whenever a delegate exists; the
     * matching super2345 method is how the delegate passes Activity's super-call check.
     */
    @Override
    protected void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        } else super.onDestroy();
    }

    /**
     * No fallback either way; the framework version is reached only through
     * super2345OnDetachedFromWindow.
     */
    @Override
    public void onDetachedFromWindow() {
        if (delegate != null) {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public void onLowMemory() {
        if (delegate != null) {
            delegate.onLowMemory();
        } else super.onLowMemory();
    }

    /**
     * Activity does not update getIntent here, and loadPluginDelegate is not run again, so the
     * existing delegate handles the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (delegate != null) {
            delegate.onNewIntent(intent);
        } else super.onNewIntent(intent);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (delegate != null) {
            delegate.onPanelClosed(featureId, menu);
        } else super.onPanelClosed(featureId, menu);
    }

    @Override
    protected void onPause() {
        if (delegate != null) {
            delegate.onPause();
        } else super.onPause();
    }

    /**
     * Forwarded like onCreate; the superclass step lives in super2345OnPostCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onPostCreate(savedInstanceState);
        } else super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (delegate != null) {
            delegate.onPrepareDialog(id, dialog);
        } else super.onPrepareDialog(id, dialog);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (delegate != null) {
            return delegate.onPreparePanel(featureId, view, menu);
        } else return super.onPreparePanel(featureId, view, menu);
    }

    /**
     * Results of permission requests go to the delegate; FragmentActivity's forwarding to
     * fragments happens only through super2345OnRequestPermissionsResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        if (delegate != null) {
            delegate.onRestart();
        } else super.onRestart();
    }

    /**
     * The bundle comes from the last onSaveInstanceState, which also went to the delegate.
     * Restoring view state in the superclass needs super2345OnRestoreInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (delegate != null) {
            delegate.onRestoreInstanceState(savedInstanceState);
        } else super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (delegate != null) {
            delegate.onResume();
        } else super.onResume();
    }

    /**
     * With a delegate, nothing is written to outState unless it calls
     * super2345OnSaveInstanceState, which saves views and fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        } else super.onSaveInstanceState(outState);
    }

    /**
     * Activity requires super.onStart during this callback; with a delegate that requirement is
     * met only if it calls super2345OnStart.
     */
    @Override
    protected void onStart() {
        if (delegate != null) {
            delegate.onStart();
        } else super.onStart();
    }

    @Override
    protected void onStop() {
        if (delegate != null) {
            delegate.onStop();
        } else super.onStop();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (delegate != null) {
            return delegate.onTrackballEvent(event);
        } else return super.onTrackballEvent(event);
    }

    @Override
    public void onUserInteraction() {
        if (delegate != null) {
            delegate.onUserInteraction();
        } else super.onUserInteraction();
    }

    @Override
    protected void onUserLeaveHint() {
        if (delegate != null) {
            delegate.onUserLeaveHint();
        } else super.onUserLeaveHint();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (delegate != null) {
            delegate.onWindowAttributesChanged(params);
        } else super.onWindowAttributesChanged(params);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (delegate != null) {
            delegate.onWindowFocusChanged(hasFocus);
        } else super.onWindowFocusChanged(hasFocus);
    }

    /**
     * With a delegate, whether to restart is its decision. super2345Recreate restarts this
     * activity, which runs onCreate and the plugin lookup again.
     */
    @Override
    public void recreate() {
        if (delegate != null) {
            delegate.recreate();
        } else super.recreate();
    }

    /**
     * Ignored while useOwnTheme is true, including a call the framework makes before onCreate.
     * super2345SetTheme applies a theme regardless of the switch.
     */
    @Override
    public void setTheme(int resid) {
        if (!useOwnTheme) {
            super.setTheme(resid);
        }
    }
    /**
     * Adds a view beside the existing content instead of replacing it as setContentView does.
     */
    @Override
    public void super2345AddContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void super2345ApplyOverrideConfiguration(Configuration overrideConfiguration) {
        // ContextThemeWrapper throws IllegalStateException once resources or assets have been
        // fetched, so this must come before any such call.
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * ContextWrapper accepts only one base context; calling this a second time throws
     * IllegalStateException.
     */
    @Override
    public void super2345AttachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * bindService is not overridden here, so this behaves the same as calling it directly; the
     * connection must later be released with super2345UnbindService.
     */
    @Override
    public boolean super2345BindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, checked against the host
     * application, since that is whose context this is.
     */
    @Override
    public int super2345CheckCallingOrSelfPermission(String permission) {
        return super.checkCallingOrSelfPermission(permission);
    }

    @Override
    public int super2345CheckCallingOrSelfUriPermission(Uri uri, int modeFlags) {
        return super.checkCallingOrSelfUriPermission(uri, modeFlags);
    }

    @Override
    public int super2345CheckCallingPermission(String permission) {
        return super.checkCallingPermission(permission);
    }

    @Override
    public int super2345CheckCallingUriPermission(Uri uri, int modeFlags) {
        return super.checkCallingUriPermission(uri, modeFlags);
    }

    /**
     * Checks an explicit pid and uid, not the current caller.
     */
    @Override
    public int super2345CheckPermission(String permission, int pid, int uid) {
        return super.checkPermission(permission, pid, uid);
    }

    /**
     * The host's runtime grant is what gets checked. Requests made through the framework report
     * back via onRequestPermissionsResult, which goes to the delegate.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public int super2345CheckSelfPermission(String permission) {
        return super.checkSelfPermission(permission);
    }

    @Override
    public int super2345CheckUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return super.checkUriPermission(uri, pid, uid, modeFlags);
    }

    @Override
    public int super2345CheckUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        return super.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    public void super2345ClearWallpaper() throws IOException {

    }

    /**
     * Closes whatever context menu is showing; with none open, nothing happens.
     */
    @Override
    public void super2345CloseContextMenu() {
        super.closeContextMenu();
    }

    @Override
    public void super2345CloseOptionsMenu() {
        super.closeOptionsMenu();
    }

    /**
     * Returns a new context with the overridden configuration and leaves this activity unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Context super2345CreateConfigurationContext(Configuration overrideConfiguration) {
        return super.createConfigurationContext(overrideConfiguration);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Context super2345CreateDisplayContext(Display display) {
        return super.createDisplayContext(display);
    }

    /**
     * Throws NameNotFoundException when the named package is not installed.
     */
    @Override
    public Context super2345CreatePackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return super.createPackageContext(packageName, flags);
    }

    /**
     * Firing the returned PendingIntent delivers to onActivityResult, which goes to the delegate
     * when one exists.
     */
    @Override
    public PendingIntent super2345CreatePendingResult(int requestCode, Intent data, int flags) {
        return super.createPendingResult(requestCode, data, flags);
    }

    /**
     * Database and file names here resolve in the host application's private storage, because the
     * base context is the host's and these calls are not overridden.
     */
    @Override
    public String[] super2345DatabaseList() {
        return super.databaseList();
    }

    @Override
    public boolean super2345DeleteDatabase(String name) {
        return super.deleteDatabase(name);
    }

    @Override
    public boolean super2345DeleteFile(String name) {
        return super.deleteFile(name);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean super2345DeleteSharedPreferences(String name) {
        return super.deleteSharedPreferences(name);
    }

    /**
     * Activity throws IllegalArgumentException if no dialog with this id was ever shown through
     * showDialog.
     */
    @Override
    public void super2345DismissDialog(int id) {
        super.dismissDialog(id);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void super2345DismissKeyboardShortcutsHelper() {
        super.dismissKeyboardShortcutsHelper();
    }

    /**
     * Among the dispatch methods wrapped here, only dispatchKeyEvent is overridden in this class;
     * for the others, calling the wrapper is the same as calling them directly.
     */
    @Override
    public boolean super2345DispatchGenericMotionEvent(MotionEvent ev) {
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Gives the delegate default key handling; dispatchKeyEvent on this object would send the
     * event straight back to it.
     */
    @Override
    public boolean super2345DispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean super2345DispatchKeyShortcutEvent(KeyEvent event) {
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean super2345DispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean super2345DispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean super2345DispatchTrackballEvent(MotionEvent ev) {
        return super.dispatchTrackballEvent(ev);
    }

    /**
     * Writes this activity's own state for a dumpsys request into the given writer.
     */
    @Override
    public void super2345Dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
    }

    /**
     * Each enforce method throws SecurityException carrying the given message when the check
     * fails, and returns normally otherwise.
     */
    @Override
    public void super2345EnforceCallingOrSelfPermission(String permission, String message) {
        super.enforceCallingOrSelfPermission(permission, message);
    }

    @Override
    public void super2345EnforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
        super.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
    }

    @Override
    public void super2345EnforceCallingPermission(String permission, String message) {
        super.enforceCallingPermission(permission, message);
    }

    @Override
    public void super2345EnforceCallingUriPermission(Uri uri, int modeFlags, String message) {
        super.enforceCallingUriPermission(uri, modeFlags, message);
    }

    @Override
    public void super2345EnforcePermission(String permission, int pid, int uid, String message) {
        super.enforcePermission(permission, pid, uid, message);
    }

    @Override
    public void super2345EnforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
        super.enforceUriPermission(uri, pid, uid, modeFlags, message);
    }

    @Override
    public void super2345EnforceUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags, String message) {
        super.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message);
    }

    @Override
    public String[] super2345FileList() {
        return super.fileList();
    }

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails with ClassCastException
     * at the caller. Returns null when no view has this id.
     */
    @Override
    public <T extends View> T super2345FindViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * The real finish, bypassing the finish override that would hand the call back to the
     * delegate.
     */
    @Override
    public void super2345Finish() {
        super.finish();
    }

    /**
     * Finishes an activity this one started with the given request code.
     */
    @Override
    public void super2345FinishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    /**
     * Activity throws IllegalStateException when a result has been set, since finishing the
     * affinity cannot deliver one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void super2345FinishAffinity() {
        super.finishAffinity();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345FinishAfterTransition() {
        super.finishAfterTransition();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345FinishAndRemoveTask() {
        super.finishAndRemoveTask();
    }

    /**
     * The framework action bar, which is null when the window has none.
     */
    @Override
    public ActionBar super2345GetActionBar() {
        return super.getActionBar();
    }

    /**
     * The host's Application object; the plugin's application was handed to the delegate
     * separately through setPluginApplication.
     */
    @Override
    public Application super2345GetApplication() {
        return super.getApplication();
    }

    @Override
    public Context super2345GetApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * Describes the host package, not the plugin, since the proxy is the registered component.
     */
    @Override
    public ApplicationInfo super2345GetApplicationInfo() {
        return super.getApplicationInfo();
    }

    @Override
    public AssetManager super2345GetAssets() {
        return super.getAssets();
    }

    /**
     * The same host context that loadPluginDelegate passed to PluginContext.attachBaseContext.
     */
    @Override
    public Context super2345GetBaseContext() {
        return super.getBaseContext();
    }

    @Override
    public File super2345GetCacheDir() {
        return super.getCacheDir();
    }

    /**
     * Null unless this proxy was started for a result.
     */
    @Override
    public ComponentName super2345GetCallingActivity() {
        return super.getCallingActivity();
    }

    @Override
    public String super2345GetCallingPackage() {
        return super.getCallingPackage();
    }

    @Override
    public int super2345GetChangingConfigurations() {
        return super.getChangingConfigurations();
    }

    /**
     * The host loader, while getClassLoader returns the delegate's once one exists.
     */
    @Override
    public ClassLoader super2345GetClassLoader() {
        return super.getClassLoader();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public File super2345GetCodeCacheDir() {
        return super.getCodeCacheDir();
    }

    /**
     * The proxy's own component, which is the key loadPluginDelegate used to find the pending
     * plugin entry.
     */
    @Override
    public ComponentName super2345GetComponentName() {
        return super.getComponentName();
    }

    @Override
    public ContentResolver super2345GetContentResolver() {
        return super.getContentResolver();
    }

    /**
     * Null when nothing in the window has focus.
     */
    @Override
    public View super2345GetCurrentFocus() {
        return super.getCurrentFocus();
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public File super2345GetDataDir() {
        return super.getDataDir();
    }

    @Override
    public File super2345GetDatabasePath(String name) {
        return super.getDatabasePath(name);
    }

    /**
     * Creates the directory when it does not yet exist.
     */
    @Override
    public File super2345GetDir(String name, int mode) {
        return super.getDir(name, mode);
    }

    /**
     * External storage dirs can be null when storage is not mounted.
     */
    @Override
    public File super2345GetExternalCacheDir() {
        return super.getExternalCacheDir();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public File[] super2345GetExternalCacheDirs() {
        return super.getExternalCacheDirs();
    }

    @Override
    public File super2345GetExternalFilesDir(String type) {
        return super.getExternalFilesDir(type);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public File[] super2345GetExternalFilesDirs(String type) {
        return super.getExternalFilesDirs(type);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public File[] super2345GetExternalMediaDirs() {
        return super.getExternalMediaDirs();
    }

    @Override
    public File super2345GetFileStreamPath(String name) {
        return super.getFileStreamPath(name);
    }

    @Override
    public File super2345GetFilesDir() {
        return super.getFilesDir();
    }

    /**
     * The intent loadPluginDelegate set up, unless setIntent has replaced it; after a failed load
     * its extras are empty.
     */
    @Override
    public Intent super2345GetIntent() {
        return super.getIntent();
    }

    /**
     * Returns what the previous instance retained across a configuration change, or null.
     */
    @Override
    public Object super2345GetLastNonConfigurationInstance() {
        return super.getLastNonConfigurationInstance();
    }

    /**
     * The window's inflater, independent of the delegate's choice in getLayoutInflater.
     */
    @Override
    public LayoutInflater super2345GetLayoutInflater() {
        return super.getLayoutInflater();
    }

    /**
     * Derived from the proxy's class, not the plugin class that runs inside it.
     */
    @Override
    public String super2345GetLocalClassName() {
        return super.getLocalClassName();
    }

    @Override
    public Looper super2345GetMainLooper() {
        return super.getMainLooper();
    }

    @Override
    public MenuInflater super2345GetMenuInflater() {
        return super.getMenuInflater();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public File super2345GetNoBackupFilesDir() {
        return super.getNoBackupFilesDir();
    }

    @Override
    public File super2345GetObbDir() {
        return super.getObbDir();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public File[] super2345GetObbDirs() {
        return super.getObbDirs();
    }

    @Override
    public String super2345GetPackageCodePath() {
        return super.getPackageCodePath();
    }

    /**
     * The host's PackageManager; lookups by name work as for any host context.
     */
    @Override
    public PackageManager super2345GetPackageManager() {
        return super.getPackageManager();
    }

    @Override
    public String super2345GetPackageName() {
        return super.getPackageName();
    }

    @Override
    public String super2345GetPackageResourcePath() {
        return super.getPackageResourcePath();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public Intent super2345GetParentActivityIntent() {
        return super.getParentActivityIntent();
    }

    /**
     * Activity names this preferences file after getLocalClassName, so plugin activities run in
     * the same proxy class share one file.
     */
    @Override
    public SharedPreferences super2345GetPreferences(int mode) {
        return super.getPreferences(mode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public Uri super2345GetReferrer() {
        return super.getReferrer();
    }

    @Override
    public int super2345GetRequestedOrientation() {
        return super.getRequestedOrientation();
    }

    /**
     * Host resources, unlike getResources, which returns the delegate's after onCreate.
     */
    @Override
    public Resources super2345GetResources() {
        return super.getResources();
    }

    /**
     * The file lives in the host application's shared_prefs directory.
     */
    @Override
    public SharedPreferences super2345GetSharedPreferences(String name, int mode) {
        return super.getSharedPreferences(name, mode);
    }

    /**
     * getSupportFragmentManager is not overridden here, so the delegate and this activity see the
     * same manager.
     */
    @Override
    public FragmentManager super2345GetSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    @Override
    public LoaderManager super2345GetSupportLoaderManager() {
        return super.getSupportLoaderManager();
    }

    /**
     * Host service lookup, bypassing the delegate that getSystemService forwards to.
     */
    @Override
    public Object super2345GetSystemService(String name) {
        return super.getSystemService(name);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public String super2345GetSystemServiceName(Class<?> serviceClass) {
        return super.getSystemServiceName(serviceClass);
    }

    @Override
    public int super2345GetTaskId() {
        return super.getTaskId();
    }

    /**
     * ContextThemeWrapper's theme, bypassing the useOwnTheme switch, so before onCreate it is a
     * different object from what getTheme returns.
     */
    @Override
    public Resources.Theme super2345GetTheme() {
        return super.getTheme();
    }

    @Override
    public CharSequence super2345GetTitle() {
        return super.getTitle();
    }

    @Override
    public int super2345GetTitleColor() {
        return super.getTitleColor();
    }

    @Override
    public int super2345GetVolumeControlStream() {
        return super.getVolumeControlStream();
    }

    @Override
    public Drawable super2345GetWallpaper() {
        return super.getWallpaper();
    }

    @Override
    public int super2345GetWallpaperDesiredMinimumHeight() {
        return super.getWallpaperDesiredMinimumHeight();
    }

    @Override
    public int super2345GetWallpaperDesiredMinimumWidth() {
        return super.getWallpaperDesiredMinimumWidth();
    }

    /**
     * The same window getImplementWindow returns.
     */
    @Override
    public Window super2345GetWindow() {
        return super.getWindow();
    }

    @Override
    public WindowManager super2345GetWindowManager() {
        return super.getWindowManager();
    }

    @Override
    public void super2345GrantUriPermission(String toPackage, Uri uri, int modeFlags) {
        super.grantUriPermission(toPackage, uri, modeFlags);
    }

    @Override
    public boolean super2345HasWindowFocus() {
        return super.hasWindowFocus();
    }

    /**
     * Rebuilds the options menu, which calls onCreatePanelMenu; with a delegate that call goes to
     * the delegate.
     */
    @Override
    public void super2345InvalidateOptionsMenu() {
        super.invalidateOptionsMenu();
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public boolean super2345IsActivityTransitionRunning() {
        return super.isActivityTransitionRunning();
    }

    @Override
    public boolean super2345IsChangingConfigurations() {
        return super.isChangingConfigurations();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean super2345IsDestroyed() {
        return super.isDestroyed();
    }

    /**
     * True after any finish has taken effect, including one through super2345Finish.
     */
    @Override
    public boolean super2345IsFinishing() {
        return super.isFinishing();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean super2345IsImmersive() {
        return super.isImmersive();
    }

    @Override
    public boolean super2345IsRestricted() {
        return super.isRestricted();
    }

    @Override
    public boolean super2345IsTaskRoot() {
        return super.isTaskRoot();
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean super2345MoveDatabaseFrom(Context sourceContext, String name) {
        return super.moveDatabaseFrom(sourceContext, name);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean super2345MoveSharedPreferencesFrom(Context sourceContext, String name) {
        return super.moveSharedPreferencesFrom(sourceContext, name);
    }

    /**
     * With nonRoot false and this activity not the root of its task, nothing moves and false is
     * returned.
     */
    @Override
    public boolean super2345MoveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean super2345NavigateUpTo(Intent upIntent) {
        return super.navigateUpTo(upIntent);
    }

    /**
     * onActionModeFinished is not overridden here, while onActionModeStarted is; this wrapper
     * covers both cases the same way.
     */
    @Override
    public void super2345OnActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
    }

    @Override
    public void super2345OnActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345OnActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * FragmentActivity's version, which delivers results whose request codes belong to support
     * fragments.
     */
    @Override
    public void super2345OnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the theme resource; the first flag is true on the first application.
     */
    @Override
    public void super2345OnApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
    }

    @Override
    public void super2345OnAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void super2345OnAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * FragmentActivity pops the fragment back stack first; if nothing is popped, the default may
     * end in finish(), which is the override here and so reaches the delegate.
     */
    @Override
    public void super2345OnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void super2345OnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void super2345OnContentChanged() {
        super.onContentChanged();
    }

    @Override
    public boolean super2345OnContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void super2345OnContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
    }

    /**
     * The superclass onCreate that onCreate skips when a delegate exists; it restores saved
     * fragments from the bundle given.
     */
    @Override
    public void super2345OnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void super2345OnCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public CharSequence super2345OnCreateDescription() {
        return super.onCreateDescription();
    }

    /**
     * Activity's default returns null and creates no dialog.
     */
    @Override
    public Dialog super2345OnCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    /**
     * Activity's default calls onCreateDialog(int), which is overridden here and goes to the
     * delegate.
     */
    @Override
    public Dialog super2345OnCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void super2345OnCreateNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onCreateNavigateUpTaskStack(builder);
    }

    /**
     * onCreateOptionsMenu is not overridden in this class; menu creation is intercepted one step
     * earlier, in onCreatePanelMenu.
     */
    @Override
    public boolean super2345OnCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * FragmentActivity's version, which calls onCreateOptionsMenu and lets fragments add their
     * items.
     */
    @Override
    public boolean super2345OnCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public View super2345OnCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }

    @Override
    public boolean super2345OnCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        return super.onCreateThumbnail(outBitmap, canvas);
    }

    /**
     * FragmentActivity's version, which builds fragments declared by fragment tags in layouts.
     */
    @Override
    public View super2345OnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View super2345OnCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Destroys fragments and releases the superclass state; Activity requires it during onDestroy.
     */
    @Override
    public void super2345OnDestroy() {
        super.onDestroy();
    }

    @Override
    public void super2345OnDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345OnEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public boolean super2345OnGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    /**
     * For Back, Activity starts tracking here, and a matching key up calls onBackPressed, the
     * override that goes back to the delegate.
     */
    @Override
    public boolean super2345OnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean super2345OnKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean super2345OnKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean super2345OnKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean super2345OnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void super2345OnLowMemory() {
        super.onLowMemory();
    }

    /**
     * Routes to onOptionsItemSelected and gives fragments a chance at the item.
     */
    @Override
    public boolean super2345OnMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean super2345OnMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean super2345OnNavigateUp() {
        return super.onNavigateUp();
    }

    /**
     * Does not change getIntent; super2345SetIntent does.
     */
    @Override
    public void super2345OnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean super2345OnOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void super2345OnOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void super2345OnPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    /**
     * Required by Activity during onPause, as super2345OnResume is for onResume and
     * super2345OnStop for onStop.
     */
    @Override
    public void super2345OnPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void super2345OnPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Completes the superclass setup that runs after onCreate and onRestoreInstanceState.
     */
    @Override
    public void super2345OnPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * onPostResume is not overridden here, so the framework's own call already reaches this same
     * implementation.
     */
    @Override
    public void super2345OnPostResume() {
        super.onPostResume();
    }

    @Override
    public void super2345OnPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void super2345OnPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void super2345OnPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareNavigateUpTaskStack(builder);
    }

    @Override
    public boolean super2345OnPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean super2345OnPreparePanel(int featureId, View view, Menu menu) {
        return super.onPreparePanel(featureId, view, menu);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void super2345OnProvideAssistData(Bundle data) {
        super.onProvideAssistData(data);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public Uri super2345OnProvideReferrer() {
        return super.onProvideReferrer();
    }

    /**
     * FragmentActivity passes results for requests made by fragments on to them.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void super2345OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void super2345OnRestart() {
        super.onRestart();
    }

    @Override
    public void super2345OnRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void super2345OnResume() {
        super.onResume();
    }

    /**
     * Returns what FragmentActivity builds to keep across a configuration restart;
     * getLastNonConfigurationInstance hands it back afterwards.
     */
    @Override
    public Object super2345OnRetainNonConfigurationInstance() {
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Writes view hierarchy state and fragment state into outState; onSaveInstanceState skips this
     * whenever a delegate exists.
     */
    @Override
    public void super2345OnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean super2345OnSearchRequested() {
        return super.onSearchRequested();
    }

    @Override
    public void super2345OnStart() {
        super.onStart();
    }

    @Override
    public void super2345OnStop() {
        super.onStop();
    }

    /**
     * Updates the window title text and color.
     */
    @Override
    public void super2345OnTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    @Override
    public boolean super2345OnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean super2345OnTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    /**
     * onTrimMemory is not overridden here, so the framework's own callback never goes to the
     * delegate.
     */
    @Override
    public void super2345OnTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void super2345OnUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public void super2345OnUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345OnVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
    }

    @Override
    public void super2345OnWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }

    @Override
    public void super2345OnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Lets the window start an action mode for the callback.
     */
    @Override
    public ActionMode super2345OnWindowStartingActionMode(ActionMode.Callback callback) {
        return super.onWindowStartingActionMode(callback);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode super2345OnWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return super.onWindowStartingActionMode(callback, type);
    }

    /**
     * Opening a context menu calls onCreateContextMenu, which goes to the delegate when one
     * exists.
     */
    @Override
    public void super2345OpenContextMenu(View view) {
        super.openContextMenu(view);
    }

    /**
     * Throws FileNotFoundException when the file is missing from the host's files directory.
     */
    @Override
    public FileInputStream super2345OpenFileInput(String name) throws FileNotFoundException {
        return super.openFileInput(name);
    }

    @Override
    public FileOutputStream super2345OpenFileOutput(String name, int mode) throws FileNotFoundException {
        return super.openFileOutput(name, mode);
    }

    @Override
    public void super2345OpenOptionsMenu() {
        super.openOptionsMenu();
    }

    /**
     * Opens or creates the database under the host's databases directory.
     */
    @Override
    public SQLiteDatabase super2345OpenOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return super.openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase super2345OpenOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    /**
     * Takes effect only right after a startActivity or finish call.
     */
    @Override
    public void super2345OverridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Null when no wallpaper has been loaded.
     */
    @Override
    public Drawable super2345PeekWallpaper() {
        return super.peekWallpaper();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345PostponeEnterTransition() {
        super.postponeEnterTransition();
    }

    /**
     * Runs onCreate again on a new instance, which repeats the PluginManager lookup for this
     * component.
     */
    @Override
    public void super2345Recreate() {
        super.recreate();
    }

    /**
     * A long press on the view then calls onCreateContextMenu, which goes to the delegate.
     */
    @Override
    public void super2345RegisterForContextMenu(View view) {
        super.registerForContextMenu(view);
    }

    /**
     * Returns the current sticky intent that matches, or null. The receiver must be removed with
     * super2345UnregisterReceiver before this activity is destroyed.
     */
    @Override
    public Intent super2345RegisterReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(receiver, filter);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Intent super2345RegisterReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return super.registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent super2345RegisterReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Intent super2345RegisterReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean super2345ReleaseInstance() {
        return super.releaseInstance();
    }

    @Override
    public void super2345RemoveDialog(int id) {
        super.removeDialog(id);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void super2345RemoveStickyBroadcast(Intent intent) {
        super.removeStickyBroadcast(intent);
    }

    /**
     * Acting for another user needs a permission the platform grants only to privileged apps.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void super2345RemoveStickyBroadcastAsUser(Intent intent, UserHandle user) {
        super.removeStickyBroadcastAsUser(intent, user);
    }

    @Override
    public void super2345RequestPermissions(String[] permissions, int requestCode) {

    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void super2345RequestShowKeyboardShortcuts() {
        super.requestShowKeyboardShortcuts();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean super2345RequestVisibleBehind(boolean visible) {
        return super.requestVisibleBehind(visible);
    }

    /**
     * Must be called before any content view is set, or the window throws AndroidRuntimeException.
     */
    @Override
    public boolean super2345RequestWindowFeature(int featureId) {
        return super.requestWindowFeature(featureId);
    }

    @Override
    public void super2345RevokeUriPermission(Uri uri, int modeFlags) {
        super.revokeUriPermission(uri, modeFlags);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void super2345RevokeUriPermission(String toPackage, Uri uri, int modeFlags) {
        super.revokeUriPermission(toPackage, uri, modeFlags);
    }

    /**
     * Runs the action at once when already on the UI thread; otherwise it is posted to the main
     * looper.
     */
    @Override
    public void super2345RunOnUiThread(Runnable action) {
        super.runOnUiThread(action);
    }

    /**
     * Sent with this activity as context, so the sender is the host package.
     */
    @Override
    public void super2345SendBroadcast(Intent intent) {
        super.sendBroadcast(intent);
    }

    @Override
    public void super2345SendBroadcast(Intent intent, String receiverPermission) {
        super.sendBroadcast(intent, receiverPermission);
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void super2345SendBroadcastAsUser(Intent intent, UserHandle user) {
        super.sendBroadcastAsUser(intent, user);
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void super2345SendBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission) {
        super.sendBroadcastAsUser(intent, user, receiverPermission);
    }

    /**
     * Receivers get the broadcast one at a time, in priority order.
     */
    @Override
    public void super2345SendOrderedBroadcast(Intent intent, String receiverPermission) {
        super.sendOrderedBroadcast(intent, receiverPermission);
    }

    @Override
    public void super2345SendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        super.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void super2345SendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void super2345SendStickyBroadcast(Intent intent) {
        super.sendStickyBroadcast(intent);
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void super2345SendStickyBroadcastAsUser(Intent intent, UserHandle user) {
        super.sendStickyBroadcastAsUser(intent, user);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void super2345SendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        super.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void super2345SendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        super.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    /**
     * The window inflates the id against this activity, whose getResources is the delegate's once
     * one exists, so the layout can come from plugin resources.
     */
    @Override
    public void super2345SetContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void super2345SetContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void super2345SetContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void super2345SetDefaultKeyMode(int mode) {
        super.setDefaultKeyMode(mode);
    }

    @Override
    public void super2345SetFeatureDrawable(int featureId, Drawable drawable) {
        super.setFeatureDrawable(featureId, drawable);
    }

    @Override
    public void super2345SetFeatureDrawableAlpha(int featureId, int alpha) {
        super.setFeatureDrawableAlpha(featureId, alpha);
    }

    @Override
    public void super2345SetFeatureDrawableResource(int featureId, int resId) {
        super.setFeatureDrawableResource(featureId, resId);
    }

    @Override
    public void super2345SetFeatureDrawableUri(int featureId, Uri uri) {
        super.setFeatureDrawableUri(featureId, uri);
    }

    @Override
    public void super2345SetFinishOnTouchOutside(boolean finish) {
        super.setFinishOnTouchOutside(finish);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void super2345SetImmersive(boolean i) {
        super.setImmersive(i);
    }

    /**
     * Replaces what getIntent returns; no new plugin lookup follows.
     */
    @Override
    public void super2345SetIntent(Intent newIntent) {
        super.setIntent(newIntent);
    }

    @Override
    public void super2345SetProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void super2345SetProgressBarIndeterminate(boolean indeterminate) {
        super.setProgressBarIndeterminate(indeterminate);
    }

    @Override
    public void super2345SetProgressBarIndeterminateVisibility(boolean visible) {
        super.setProgressBarIndeterminateVisibility(visible);
    }

    @Override
    public void super2345SetProgressBarVisibility(boolean visible) {
        super.setProgressBarVisibility(visible);
    }

    /**
     * Asks the system to lock or release screen orientation for this activity.
     */
    @Override
    public void super2345SetRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * The result is delivered to the caller only when this activity finishes.
     */
    @Override
    public void super2345SetResult(int resultCode) {
        super.setResult(resultCode);
    }

    @Override
    public void super2345SetResult(int resultCode, Intent data) {
        super.setResult(resultCode, data);
    }

    @Override
    public void super2345SetSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    @Override
    public void super2345SetShowWhenLocked(boolean showWhenLocked) {
        super.setShowWhenLocked(showWhenLocked);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345SetTaskDescription(ActivityManager.TaskDescription taskDescription) {
        super.setTaskDescription(taskDescription);
    }

    /**
     * Applies the theme even while useOwnTheme is true, unlike the setTheme override.
     */
    @Override
    public void super2345SetTheme(int resid) {
        super.setTheme(resid);
    }

    /**
     * Activity resolves titleId through getResources, so after onCreate it is looked up in the
     * delegate's resources.
     */
    @Override
    public void super2345SetTitle(int titleId) {
        super.setTitle(titleId);
    }

    @Override
    public void super2345SetTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void super2345SetTitleColor(int textColor) {
        super.setTitleColor(textColor);
    }

    @TargetApi(Build.VERSION_CODES.O_MR1)
    @Override
    public void super2345SetTurnScreenOn(boolean turnScreenOn) {
        super.setTurnScreenOn(turnScreenOn);
    }

    @Override
    public void super2345SetVisible(boolean visible) {
        super.setVisible(visible);
    }

    @Override
    public void super2345SetVolumeControlStream(int streamType) {
        super.setVolumeControlStream(streamType);
    }

    /**
     * Throws NameNotFoundException when the given component is not installed.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void super2345SetVrModeEnabled(boolean enabled, ComponentName requestedComponent) throws PackageManager.NameNotFoundException {
        super.setVrModeEnabled(enabled, requestedComponent);
    }

    @Override
    public void super2345SetWallpaper(Bitmap bitmap) throws IOException {

    }

    @Override
    public void super2345SetWallpaper(InputStream data) throws IOException {

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean super2345ShouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean super2345ShouldUpRecreateTask(Intent targetIntent) {
        return super.shouldUpRecreateTask(targetIntent);
    }

    /**
     * Calls onCreateDialog the first time each id is shown; that goes to the delegate.
     */
    @Override
    public void super2345ShowDialog(int id) {
        super.showDialog(id);
    }

    @Override
    public boolean super2345ShowDialog(int id, Bundle args) {
        return super.showDialog(id, args);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void super2345ShowLockTaskEscapeMessage() {
        super.showLockTaskEscapeMessage();
    }

    /**
     * Starts an action mode on the window; onActionModeStarted, which is overridden here, will
     * then notify the delegate.
     */
    @Override
    public ActionMode super2345StartActionMode(ActionMode.Callback callback) {
        return super.startActionMode(callback);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode super2345StartActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(callback, type);
    }

    @Override
    public void super2345StartActivities(Intent[] intents) {
        super.startActivities(intents);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void super2345StartActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
    }

    /**
     * startActivity is not overridden here, so this is the same as calling it directly on this
     * activity.
     */
    @Override
    public void super2345StartActivity(Intent intent) {
        super.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void super2345StartActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    /**
     * FragmentActivity requires requestCode to fit in the low 16 bits: 65535 passes, 65536 throws
     * IllegalArgumentException. The result comes back through onActivityResult to the delegate.
     */
    @Override
    public void super2345StartActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * FragmentActivity encodes the fragment in the request code so the result reaches that
     * fragment; -1 starts without expecting a result.
     */
    @Override
    public void super2345StartActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void super2345StartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    /**
     * Starts the target only when it is not already this activity; returns false when this
     * activity is already the match.
     */
    @Override
    public boolean super2345StartActivityIfNeeded(Intent intent, int requestCode) {
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean super2345StartActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    /**
     * The started service must call startForeground soon after it starts.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public ComponentName super2345StartForegroundService(Intent service) {
        return super.startForegroundService(service);
    }

    @Override
    public boolean super2345StartInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return super.startInstrumentation(className, profileFile, arguments);
    }

    /**
     * Throws SendIntentException when the sender has been cancelled.
     */
    @Override
    public void super2345StartIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void super2345StartIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public void super2345StartIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Pins the task; super2345StopLockTask releases it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345StartLockTask() {
        super.startLockTask();
    }

    /**
     * The activity closes or requeries the cursor along with its own lifecycle.
     */
    @Override
    public void super2345StartManagingCursor(Cursor c) {
        super.startManagingCursor(c);
    }

    @Override
    public boolean super2345StartNextMatchingActivity(Intent intent) {
        return super.startNextMatchingActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean super2345StartNextMatchingActivity(Intent intent, Bundle options) {
        return super.startNextMatchingActivity(intent, options);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345StartPostponedEnterTransition() {
        super.startPostponedEnterTransition();
    }

    @Override
    public void super2345StartSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
    }

    /**
     * Started with this activity's host context; returns the component started, or null.
     */
    @Override
    public ComponentName super2345StartService(Intent service) {
        return super.startService(service);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void super2345StopLockTask() {
        super.stopLockTask();
    }

    @Override
    public void super2345StopManagingCursor(Cursor c) {
        super.stopManagingCursor(c);
    }

    @Override
    public boolean super2345StopService(Intent name) {
        return super.stopService(name);
    }

    /**
     * Asks the system to deliver key events to this activity even when it has no focused view.
     */
    @Override
    public void super2345TakeKeyEvents(boolean get) {
        super.takeKeyEvents(get);
    }

    @Override
    public void super2345TriggerSearch(String query, Bundle appSearchData) {
        super.triggerSearch(query, appSearchData);
    }

    /**
     * Throws IllegalArgumentException when the connection is not bound.
     */
    @Override
    public void super2345UnbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void super2345UnregisterForContextMenu(View view) {
        super.unregisterForContextMenu(view);
    }

    @Override
    public void super2345UnregisterReceiver(BroadcastReceiver receiver) {
        // Throws IllegalArgumentException when the receiver is not registered.
        super.unregisterReceiver(receiver);
    }

}
