package com.galdetix.permissionsdk.ui.dialog;

/**
 * 权限弹窗基类
 */
abstract class PmsBaseDialog extends AbstractPmsDialog {
}
