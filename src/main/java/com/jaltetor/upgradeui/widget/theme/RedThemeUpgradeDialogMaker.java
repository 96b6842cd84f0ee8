package com.jaltetor.upgradeui.widget.theme;

import com.jaltetor.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

/** Upgrade dialog of the red theme, on the default dialog's views. */
public class RedThemeUpgradeDialogMaker extends DefaultUpgradeDialogMaker {
}
