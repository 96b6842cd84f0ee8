package com.teltetec.pluginsdk.plugin.delegate;

/** Proxy activity slot named by ProxyActivityResolver; its launch mode is set in the manifest. */
public class SingleTaskProxyActivity3 extends PluginBaseActivityProxy {
}
