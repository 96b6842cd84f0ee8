/*
 * Reports the network traffic a given uid has received plus sent, converted with
 * WlbUtilities.bytesToKbs. When WlbUtilities.ATLEAST_API_24 holds, it reflects into the hidden
 * stats service and sums the per-entry rx and tx arrays of the uid's snapshot; otherwise it adds
 * the public TrafficStats per-uid counters. Either path yields -1 on failure, which the public
 * method maps to 0.
 */
package com.pelvivia.util;

import android.net.TrafficStats;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TrafficStatsUtils {

  private static final String TAG = TrafficStatsUtils.class.getSimpleName();

  private static long getUidTrafficBytesWithApi(int uid) {
    long rxBytes = TrafficStats.getUidRxBytes(uid);
    long txBytes = TrafficStats.getUidTxBytes(uid);
    // Either counter being -1 yields -1, so a half-known total is never added up.
    if (rxBytes != -1) {
      if (txBytes == -1) {
        return -1;
      } else {
        return rxBytes + txBytes;
      }
    } else {
      return -1;
    }
  }

  private static long getUidTrafficBytesWithReflect(int uid) {
    try {
      Method getStatsService = TrafficStats.class.getDeclaredMethod("getStatsService");
      Class iNetworkStatsServiceClass = Class.forName("android.net.INetworkStatsService");
      getStatsService.setAccessible(true);

      Object iNetworkStatsServiceObj = getStatsService.invoke(null);
      Method getDataLayerSnapshotForUid = iNetworkStatsServiceClass.getDeclaredMethod("getDataLayerSnapshotForUid", int.class);
      Object networkStats = getDataLayerSnapshotForUid.invoke(iNetworkStatsServiceObj, uid);

      Field rxBytesField = networkStats.getClass().getDeclaredField("rxBytes");
      rxBytesField.setAccessible(true);
      Field txBytesField = networkStats.getClass().getDeclaredField("txBytes");
      txBytesField.setAccessible(true);
      long[] rxBytesArray = (long[]) rxBytesField.get(networkStats);
      long[] txBytesArray = (long[]) txBytesField.get(networkStats);
      // Every array entry is summed, e.g. rx {100, 200} and tx {50} give 350 bytes.
      long totalRx = 0;
      for (long rx : rxBytesArray) {
        totalRx += rx;
      }
      long totalTx = 0;
      for (long tx : txBytesArray) {
        totalTx += tx;
      }
      return totalRx + totalTx;
    } catch (Exception e) {
      WlbLogger.t(TAG).w("getUidTrafficBytesWidthReflect occur error");
      return -1;
    }
  }

  public static long getUidTrafficKbs(int uid) {
    long uidTrafficBytes;
    if (WlbUtilities.ATLEAST_API_24) {
      uidTrafficBytes = getUidTrafficBytesWithReflect(uid);
    } else {
      uidTrafficBytes = getUidTrafficBytesWithApi(uid);
    }
    // Zero and negative totals, including the -1 failure marker, become 0 without calling the
    // converter.
    return uidTrafficBytes <= 0 ? 0 : WlbUtilities.bytesToKbs(uidTrafficBytes);
  }
}
