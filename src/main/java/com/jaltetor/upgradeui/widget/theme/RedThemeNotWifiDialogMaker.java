package com.jaltetor.upgradeui.widget.theme;

import com.jaltetor.upgradeui.widget.dialog.DefaultNotWifiDialogMaker;

/** Not-Wi-Fi dialog of the red theme, on the default dialog's views. */
public class RedThemeNotWifiDialogMaker extends DefaultNotWifiDialogMaker {
}
