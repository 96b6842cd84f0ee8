/*
 * Maps each stage of the upgrade flow to one fixed event name and sends it through
 * EventReporter.reportEvent with CommonUtil's context. The stages are the request and its outcome,
 * the download, the download check, the dialog display and the dialog button. Every method asks
 * NetStateUtils whether the device is on Wi-Fi at the moment of the call and logs its inputs under
 * the tag StaticsEngine. It then walks nested if/else or switch branches to pick a single name.
 * The methods share no state and need no call order.
 */
package com.jaltetor.upgradecore.statistics;

import android.content.Context;

import com.jaltetor.commonlib.utils.CommonUtil;
import com.jaltetor.commonlib.utils.LogUtils;
import com.jaltetor.commonlib.utils.NetStateUtils;

/**
 * Description:升级流程各个状态的统计方法引擎
 */
public class StatisticsEngine {

    /**
     * Picks one of four names. isManual true gives initiative and false gives passive; a true
     * Wi-Fi result gives wifi and any false result gives g. Example: isManual=false while
     * isWifiNetwork returns false sends app_upgrade_request_g_passive.
     */
    public static void onRequestStart(boolean isManual) {
        // Read again on every call rather than stored, so each event reflects the network at the
        // moment it is reported, not when the stage began.
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "start request, iaManual=" + isManual + ", isWIfi=" + isWIfi);
        // The outer branch is the trigger, and each leaf passes a complete literal name, so
        // renaming an event means editing every leaf that spells it.
        if (isManual) {
            if (isWIfi) {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_initiative");
            } else {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_initiative");
            }
        } else {
            if (isWIfi) {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_passive");
            } else {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_passive");
            }
        }
    }

    /**
     * Adds a success or failure suffix to the request-start names, giving eight names. Example:
     * isManual=true, isSuccess=false on Wi-Fi sends app_upgrade_request_wifi_initiative_failure.
     * The network is sampled afresh, so it can differ from the one recorded by onRequestStart for
     * the same request.
     */
    public static void onRequestFinish(boolean isManual, boolean isSuccess) {
        // CommonUtil.getContext() is fetched for each report; if it returns null,
        // EventReporter.reportEvent returns without sending, so the event is lost rather than
        // raising an error.
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "finish request, isManual=" + isManual
                + ", isWIfi=" + isWIfi + ", isSuccess=" + isSuccess);
        if (isManual) {
            if (isWIfi) {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_initiative_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_initiative_failure");
                }
            } else {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_initiative_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_initiative_failure");
                }
            }
        } else {
            if (isWIfi) {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_passive_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_passive_failure");
                }
            } else {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_passive_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_passive_failure");
                }
            }
        }
    }

    /**
     * Adds need_to_upgrade to the success name and sends only that one event; the plain _success
     * name comes only from onRequestFinish.
     */
    public static void onRequestFinishNeedUpgrade(boolean isManual) {
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "request finish need upgrade, isManual=" + isManual + ", isWIfi=" + isWIfi);
        // Branches on network first and trigger second, the reverse of onRequestStart, yet the
        // names keep the same wifi/g then initiative/passive order.
        if (isWIfi) {
            if (isManual) {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_initiative_success_need_to_upgrade");
            } else {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_passive_success_need_to_upgrade");
            }
        } else {
            if (isManual) {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_initiative_success_need_to_upgrade");
            } else {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_passive_success_need_to_upgrade");
            }
        }
    }

    /**
     * Same shape as onRequestFinishNeedUpgrade with the do_not_need_to_upgrade suffix. Example:
     * isManual=false on Wi-Fi sends
     * app_upgrade_request_wifi_passive_success_do_not_need_to_upgrade.
     */
    public static void onRequestFinishNoUpgrade(boolean isManual) {
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "request finish dont need upgrade, isManual=" + isManual + ", isWIfi=" + isWIfi);
        if (isWIfi) {
            if (isManual) {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_initiative_success_do_not_need_to_upgrade");
            } else {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_wifi_passive_success_do_not_need_to_upgrade");
            }
        } else {
            if (isManual) {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_initiative_success_do_not_need_to_upgrade");
            } else {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_request_g_passive_success_do_not_need_to_upgrade");
            }
        }
    }

    /**
     * Chooses among eight names from trigger, network and package kind. isPatch true gives patch
     * and false gives full, and the network part comes before the package part. Example:
     * isManual=true, isPatch=true, not on Wi-Fi, sends app_upgrade_download_g_patch_initiative.
     */
    public static void onDownloadStart(boolean isManual, boolean isPatch) {
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "start download, iaManual=" + isManual
                + ", isWIfi=" + isWIfi + ", isPatch=" + isPatch);
        if (isManual) {
            if (isWIfi) {
                if (isPatch) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_initiative");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_initiative");
                }
            } else {
                if (isPatch) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_initiative");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_initiative");
                }
            }
        } else {
            if (isWIfi) {
                if (isPatch) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_passive");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_passive");
                }
            } else {
                if (isPatch) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_passive");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_passive");
                }
            }
        }
    }

    /**
     * Appends success or failure to the onDownloadStart name, covering all sixteen combinations of
     * the three flags and the network. Example: isManual=false, isPatch=false, isSuccess=true on
     * Wi-Fi sends app_upgrade_download_wifi_full_passive_success.
     */
    public static void onDownloadFinish(boolean isManual, boolean isPatch, boolean isSuccess) {
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "finish download, iaManual=" + isManual + ", isWIfi=" + isWIfi
                + ", isPatch=" + isPatch + ", isSuccess=" + isSuccess);
        // Branches nest as trigger, network, package, result, but each name is written as network,
        // package, trigger, result.
        if (isManual) {
            if (isWIfi) {
                if (isPatch) {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_initiative_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_initiative_failure");
                    }
                } else {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_initiative_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_initiative_failure");
                    }
                }
            } else {
                if (isPatch) {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_initiative_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_initiative_failure");
                    }
                } else {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_initiative_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_initiative_failure");
                    }
                }
            }
        } else {
            if (isWIfi) {
                if (isPatch) {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_passive_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_passive_failure");
                    }
                } else {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_passive_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_passive_failure");
                    }
                }
            } else {
                if (isPatch) {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_passive_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_passive_failure");
                    }
                } else {
                    if (isSuccess) {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_passive_success");
                    } else {
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_passive_failure");
                    }
                }
            }
        }
    }

    /**
     * Takes no isManual, so check outcomes are not split by trigger. Its eight names vary only by
     * network, package kind and result, with check before the result. Example: a failed patch
     * check on Wi-Fi sends app_upgrade_download_wifi_patch_check_failure.
     */
    public static void onCheckDownload(boolean isPatch, boolean isSuccess) {
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "check download, isWIfi=" + isWIfi + ", isPatch=" + isPatch + ", isSuccess=" + isSuccess);
        if (isWIfi) {
            if (isPatch) {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_check_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_patch_check_failure");
                }
            } else {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_check_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_wifi_full_check_failure");
                }
            }
        } else {
            if (isPatch) {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_check_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_patch_check_failure");
                }
            } else {
                if (isSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_check_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_download_g_full_check_failure");
                }
            }
        }
    }

    /**
     * Counts dialog displays under six names. A forced dialog ignores downloadSuccess and sends
     * only the force name for its network, so forced displays are never split by download result.
     */
    public static void onDialogShow(boolean isforce, boolean downloadSuccess) {
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "dialog show, isforce=" + isforce + ", isWifi=" + isWIfi + ", downloadSuccess=" + downloadSuccess);
        if (isforce) {
            if (isWIfi) {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_force");
            } else {
                EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_force");
            }
        } else {
            if (isWIfi) {
                // Non-forced dialogs split on the download result. Example: downloadSuccess=false,
                // not on Wi-Fi, sends app_upgrade_show_g_download_failure.
                if (downloadSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_failure");
                }
            } else {
                if (downloadSuccess) {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_success");
                } else {
                    EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_failure");
                }
            }
        }
    }

    /**
     * bt: 1 点击按钮，2 取消按钮，其他为忽略
     */
    public static void onDialogButtonClick(boolean isforce, boolean downloadSuccess, int bt) {
        // The network is sampled at click time, so a dialog shown on Wi-Fi and clicked after a
        // network change records its show and click events under different network parts.
        boolean isWIfi = NetStateUtils.isWifiNetwork(CommonUtil.getContext());
        LogUtils.d("StaticsEngine", "dialog bt click, isForce=" + isforce
                + ", isWifi=" + isWIfi + ", downloadSuccess=" + downloadSuccess + ", bt=" + bt);
        // For forced dialogs only bt == 1 is reported. 2 and every other value fall to default and
        // send nothing, and downloadSuccess is not consulted.
        if (isforce) {
            if (isWIfi) {
                switch (bt) {
                    case 1:
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_force_click");
                        break;
                    // Default covers cancel and ignore alike here, so a cancel on a forced dialog
                    // leaves no event.
                    default:
                        break;
                }
            } else {
                switch (bt) {
                    case 1:
                        EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_force_click");
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Non-forced dialogs always send exactly one event: 1 maps to click, 2 to cancel, and
            // any other value, including 0 or negatives, to ignore. Example: isforce=false,
            // downloadSuccess=true, bt=5 on Wi-Fi sends
            // app_upgrade_show_wifi_download_success_ignore.
            if (isWIfi) {
                if (downloadSuccess) {
                    switch (bt) {
                        case 1:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_success_click");
                            break;
                        case 2:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_success_cancel");
                            break;
                        default:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_success_ignore");
                            break;
                    }
                } else {
                    switch (bt) {
                        case 1:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_failure_click");
                            break;
                        case 2:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_failure_cancel");
                            break;
                        default:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_wifi_download_failure_ignore");
                            break;
                    }
                }
            } else {
                if (downloadSuccess) {
                    switch (bt) {
                        case 1:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_success_click");
                            break;
                        case 2:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_success_cancel");
                            break;
                        default:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_success_ignore");
                            break;
                    }
                } else {
                    switch (bt) {
                        case 1:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_failure_click");
                            break;
                        case 2:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_failure_cancel");
                            break;
                        default:
                            EventReporter.reportEvent(CommonUtil.getContext(), "app_upgrade_show_g_download_failure_ignore");
                            break;
                    }
                }
            }
        }
    }

}
