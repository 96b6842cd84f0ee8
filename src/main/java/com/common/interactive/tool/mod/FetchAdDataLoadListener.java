/*
 * Receives either the fetched ad entities as a list or the throwable of a failed fetch.
 */
package com.common.interactive.tool.mod;

import java.util.List;

/**
 * Result of IBusinessDelegator.businessGetAd.
 */
public interface FetchAdDataLoadListener {
    void fetchAdSuccess(List<IDataEntityDelegator> list);

    void fetchAdFail(Throwable e);
}
