/*
 * Builds a PluginInstance from the test apk, using a hand-made PackageInfo registered with
 * Robolectric's package manager for that apk path. It checks three things: plugin activity intents
 * are rewritten to proxy activities matching their launch mode, receivers declared by the plugin
 * get their broadcasts, and a proxy started with no plugin activity finishes. proxyOf converts an
 * intent and checks that the manager recorded a pending component for the proxy pointing back to
 * this plugin. It removes that entry and returns the proxy class name without the package prefix.
 */
package com.teltetec.pluginsdk.plugin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.example.newsplugin.PushReceiver;

import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.plugin.delegate.StandardProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInstanceTest {
    private static final String PKG = "com.example.newsplugin.launch";
    private static final String PROXY = "com.teltetec.pluginsdk.plugin.delegate.";

    private PluginInstance plugin(Application app) throws Exception {
        File apk = new File(app.getFilesDir(), "plugin.apk");
        try (InputStream in = getClass().getResourceAsStream("/newsplugin/plugin.apk")) {
            Files.copy(in, apk.toPath());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        String[] names = {"DetailActivity", "TopActivity", "TaskActivity", "InstanceActivity"};
        info.activities = new ActivityInfo[names.length];
        // The array index becomes launchMode, so by Android's constants DetailActivity is standard
        // (0), TopActivity singleTop (1), TaskActivity singleTask (2) and InstanceActivity
        // singleInstance (3).
        for (int mode = 0; mode < names.length; mode++) {
            ActivityInfo activity = new ActivityInfo();
            activity.name = PKG + "." + names[mode];
            activity.launchMode = mode;
            info.activities[mode] = activity;
        }
        // Robolectric hands this PackageInfo back for the apk path, so PluginInstance sees these
        // four activities.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);
        PluginManager.getInstance().attachContext(app);
        return new PluginInstance(PluginManager.getInstance(), app, apk.getPath());
    }

    private String proxyOf(PluginInstance plugin, String activity) {
        Intent intent = new Intent().setClassName(PKG, PKG + "." + activity);
        Intent proxy = plugin.getLauncher().convertPluginActivityIntent(intent);
        // removePendingComponent returns a pair whose first element must be this plugin; removing
        // it also keeps entries from piling up between calls.
        assertSame(plugin, PluginManager.getInstance().removePendingComponent(proxy.getComponent()).first);
        // For example "com.teltetec.pluginsdk.plugin.delegate.SingleTopProxyActivity1" becomes
        // "SingleTopProxyActivity1".
        return proxy.getComponent().getClassName().substring(PROXY.length());
    }

    @Test
    public void pluginActivityIntentGoesToProxyOfItsLaunchMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PluginInstance plugin = plugin(app);
        assertEquals("StandardProxyActivity", proxyOf(plugin, "DetailActivity"));
        assertEquals("SingleTopProxyActivity1", proxyOf(plugin, "TopActivity"));
        assertEquals("SingleTaskProxyActivity1", proxyOf(plugin, "TaskActivity"));
        assertEquals("SingleInstanceProxyActivity1", proxyOf(plugin, "InstanceActivity"));
        // the same activity keeps its proxy slot
        assertEquals("SingleTopProxyActivity1", proxyOf(plugin, "TopActivity"));

        Intent host = new Intent().setClassName(app, "com.example.HostActivity");
        // An intent naming a host class is returned as the very same object, not converted.
        assertSame(host, plugin.getLauncher().convertPluginActivityIntent(host));
        // started through the plugin's context, the intent reaches the proxy
        plugin.getPluginApplication().startActivity(new Intent().setClassName(PKG, PKG + ".TaskActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The intent started through the plugin application is recorded on the host application
        // with the singleTask proxy as its component.
        assertEquals(PROXY + "SingleTaskProxyActivity1",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receiversOfThePluginManifestHearTheirBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        plugin(app);
        // Both broadcasts share an action but differ in host; the test expects only the first to
        // be delivered, so the plugin receiver's match depends on the data URI too.
        app.sendBroadcast(new Intent("com.example.newsplugin.PUSH", Uri.parse("news://push.example:8080/1")));
        app.sendBroadcast(new Intent("com.example.newsplugin.PUSH", Uri.parse("news://other.example:8080/2")));
        // Broadcasts are delivered on the main looper, so it is idled before checking
        // PushReceiver.RECEIVED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PushReceiver.RECEIVED.size());
        assertEquals("news://push.example:8080/1", PushReceiver.RECEIVED.get(0).getDataString());
    }

    @Test
    public void proxyWithoutPluginActivityFinishes() {
        // Built with a bare default intent that names no plugin activity; the proxy is expected to
        // finish during create.
        StandardProxyActivity proxy = Robolectric.buildActivity(StandardProxyActivity.class).create().get();
        assertTrue(proxy.isFinishing());
    }
}
