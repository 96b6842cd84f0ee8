/*
 * Keeps at most one database-error event in the global prefs, under a single key. saveDbError
 * overwrites it, getDbError returns it only while EventUtils judges it valid, and clearDbError
 * blanks it. With a null accessor, each method returns at once, and getDbError returns null.
 */
package com.pelvivia.internal.model;

import com.pelvivia.internal.event.EventJsonData;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.sp.IPrefAccessor;

public class DbErrorModel {
	private static final String KEY_DB_ERROR_EVENT = "db_error_event";

	public static void clearDbError(IPrefAccessor prefAccessor) {
		if (prefAccessor == null) {
			return;
		}
		prefAccessor.putString(KEY_DB_ERROR_EVENT, "");
	}

	public static IEvent getDbError(IPrefAccessor prefAccessor) {
		if (prefAccessor == null) {
			return null;
		}
		IEvent event = prefAccessor.getJsonAbleObject(KEY_DB_ERROR_EVENT,
				EventJsonData.class);
		if (EventUtils.isEventValid(event)) {
			return event;
		} else {
			return null;
		}
	}

	public static void saveDbError(IPrefAccessor prefAccessor, IEvent event) {
		if (prefAccessor == null || event == null) {
			return;
		}
		prefAccessor.putJsonAbleObject(KEY_DB_ERROR_EVENT, event);
	}
}
