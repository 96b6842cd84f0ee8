package com.jaltetor.upgradecore.report;

public interface Reporter {

    int report(String tag, String methodName, String data);
}
