/*
 * Stores events of each project in its own SQLite database, with one shared recorder per project
 * name. Callers append batches with recordEvents, read all rows of chosen types as an
 * EventsSnapshot, and later delete exactly that snapshot with removeEventsSnapshot, which uses the
 * snapshot's max id. Each failure in these three methods goes through reportDbError, which raises
 * an error count kept per project in the global prefs. Before each operation, checkAndFixDbState
 * wipes the table once that count reaches three, then resets the count to zero. The three public
 * methods are synchronized on the instance, so they never interleave on one recorder.
 */
package com.pelvivia.internal.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.AbstractEvent;
import com.pelvivia.internal.event.EventUtils;
import com.pelvivia.internal.event.IEvent;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbIoUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.sp.IPrefAccessor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventDbRecorder implements IEventRecorder {
	private static class Events {
		public static final String TABLE_NAME = "events";
		private static final String ID = "_id";
		private static final String EVENT_CONTENT = "event_content";
		private static final String EVENT_TYPE = "event_type";

		private static String getTableCreateSql() {
			StringBuilder sb = new StringBuilder();
			// ID is an INTEGER PRIMARY KEY, so SQLite assigns it as the row id. EVENT_TYPE
			// defaults to -1, a value the reader skips because it keeps only types above zero.
			sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (")
					.append(ID).append(" INTEGER PRIMARY KEY,").append(EVENT_TYPE)
					.append(" INTEGER NOT NULL DEFAULT -1,").append(EVENT_CONTENT)
					.append(" TEXT);");
			return sb.toString();
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 1;

		DatabaseHelper(Context context, String dbName) {
			super(context, dbName, null, DATABASE_VERSION);
		}

		private void addEventsTable(SQLiteDatabase db) {
			db.execSQL(Events.getTableCreateSql());
		}

		/**
		 * The drop and recreate run in one transaction, so if either step fails the old table is
		 * kept. On success, every stored event of the project is gone.
		 */
		public void createEmptyDb(SQLiteDatabase database) {
			if (database == null) {
				return;
			}
			try {
				database.beginTransaction();
				database.execSQL("DROP TABLE IF EXISTS " + Events.TABLE_NAME);
				onCreate(database);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			addEventsTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase sqliteDatabase, int exOldVersion, int exNewVersion) {

		}
	}

	/**
	 * Counted per project: the pref key is this name, an underscore and the project name.
	 */
	private static final String KEY_DB_ERROR_COUNT = "db_error_count";
	/**
	 * Holds one recorder per project name, guarded by the class lock in get.
	 */
	private static Map<String, EventDbRecorder> sCacheMap = new HashMap<String, EventDbRecorder>();
	private final Context mContext;
	private final DatabaseHelper mDbHelper;
	private final String mLogTag;

	private final String mProjectName;

	private EventDbRecorder(Context context, String projectName) {
		this.mContext = context;
		this.mProjectName = projectName;
		this.mLogTag = "DbRec-" + projectName;
		String dbName = "wlb_db_events_" + projectName;
		mDbHelper = new DatabaseHelper(context, dbName);
	}

	/**
	 * Joins the types for an SQL IN list, e.g. {1, 5, 7} becomes "1,5,7". The values are ints, so
	 * no quoting is needed.
	 */
	private String arraysToString(int[] eventTypes) {
		StringBuilder sb = new StringBuilder();
		int len = eventTypes.length;
		for (int i = 0; i < len; i++) {
			int eventType = eventTypes[i];
			sb.append(eventType);
			if (i < len - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * 检测数据库状态 <br>
	 * 修复数据库，并报告修复错误或者当前的数据库错误
	 */
	private boolean checkAndFixDbState() {
		// Fewer than three recorded errors means the database is used as it is. At three or more
		// the table is wiped. A successful wipe resets the count to 0. A failed wipe is reported,
		// which raises the count again, so the next call retries the wipe and the current
		// operation is skipped.
		if (getErrorCount() < 3) {
			return true;
		}
		boolean createSuccess = createEmpyDb();
		if (createSuccess) {
			saveErrorCount(0);
			WlbLogger.t(mLogTag).i("db fix success");
			return true;
		} else {
			WlbLogger.t(mLogTag).i("db fix fail");
			RuntimeException ex = new RuntimeException("db fix fail");
			reportDbError(ex);
			return false;
		}
	}

	private void countDbError() {
		int errorCount = getErrorCount();
		errorCount += 1;
		saveErrorCount(errorCount);
	}

	private boolean createEmpyDb() {
		try {
			SQLiteDatabase database = mDbHelper.getWritableDatabase();
			mDbHelper.createEmptyDb(database);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public static EventDbRecorder get(Context context, String projectName) {
		if (context == null || TextUtils.isEmpty(projectName)) {
			return null;
		}
		// The recorder keeps the first context given for its project. Later calls with the same
		// project name return that instance, whatever context they pass.
		synchronized (EventDbRecorder.class) {
			EventDbRecorder eventDbRecorder = sCacheMap.get(projectName);
			if (eventDbRecorder != null) {
				return eventDbRecorder;
			}
			eventDbRecorder = new EventDbRecorder(context, projectName);
			sCacheMap.put(projectName, eventDbRecorder);
			return eventDbRecorder;
		}
	}

	private int getErrorCount() {
		return SdkUsages.getGlobalPref(mContext).getInt(KEY_DB_ERROR_COUNT + "_" + mProjectName, 0);
	}

	/**
	 * 上报数据库错误
	 */
	private void reportDbError(Throwable throwable) {
		if (throwable == null) {
			return;
		}
		countDbError();
		IClientImpl clientImpl = WlbClientManager.getSelfClient(mContext);
		if (clientImpl != null) {
			clientImpl.reportDbError(throwable);
		}
	}

	private void saveErrorCount(int errorCount) {
		IPrefAccessor prefAccessor = SdkUsages.getGlobalPref(mContext);
		prefAccessor.putInt(KEY_DB_ERROR_COUNT + "_" + mProjectName, errorCount);
	}

	@Override
	public synchronized EventsSnapshot getEventsSnapshot(int[] eventTypes) {
		if (eventTypes == null || eventTypes.length == 0) {
			return null;
		}
		if (!checkAndFixDbState()) {
			return null;
		}
		Cursor cursor = null;
		long maxId = -1;
		List<IEvent> events = null;
		final boolean debugEnable = WlbLogger.isDebugEnable();
		try {
			SQLiteDatabase database = mDbHelper.getWritableDatabase();
			if (database == null || database.isReadOnly()) {
				return null;
			}
			String selection = Events.EVENT_TYPE + " IN ("
					+ arraysToString(eventTypes) + ")";
			cursor = database.query(Events.TABLE_NAME, null, selection, null,
					null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			// With more than 5000 matching rows, the whole table is wiped, rows of every type
			// included, and null is returned, so those events are discarded.
			if (cursor.getCount() > 5000) {
				createEmpyDb();
				return null;
			}
			events = new LinkedList<IEvent>();
			int idIndex = cursor.getColumnIndexOrThrow(Events.ID);
			int eventTypeIndex = cursor.getColumnIndexOrThrow(Events.EVENT_TYPE);
			int contentIndex = cursor.getColumnIndexOrThrow(Events.EVENT_CONTENT);
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(idIndex);
					int eventType = cursor.getInt(eventTypeIndex);
					String content = cursor.getString(contentIndex);
					// Rows are skipped if their id or type is not positive, their content is
					// empty, or their content does not unpack into a valid event.
					if (id > 0 && eventType > 0 && !TextUtils.isEmpty(content)) {
						AbstractEvent event = EventUtils.unpackFromStr(content,
								eventType);
						if (EventUtils.isEventValid(event)) {
							events.add(event);
							// maxId follows only the kept rows. With ids 1, 2 and 3, where row 3
							// fails to unpack, maxId is 2, so removing the snapshot deletes rows 1
							// and 2 and leaves row 3.
							maxId = Math.max(maxId, id);
						}
					}
				} while (cursor.moveToNext());
			}
			if (debugEnable) {
				WlbLogger.t(mLogTag).d("%s, getEvents %d",
						mProjectName, events.size());
			}
			return EventsSnapshot.create(maxId, events, eventTypes);
		} catch (Throwable e) {
			WlbLogger.t(mLogTag).e(e, "getEventsSnapshot error");
			reportDbError(e);
		} finally {
			WlbIoUtils.closeSilently(cursor);
		}
		return null;
	}

	@Override
	public synchronized void recordEvents(List<IEvent> events) {
		if (WlbCollectionUtils.isNotValid(events)) {
			return;
		}
		if (!checkAndFixDbState()) {
			return;
		}
		SQLiteDatabase database = null;
		try {
			database = mDbHelper.getWritableDatabase();
			if (database == null || database.isReadOnly()) {
				return;
			}
			// All inserts share one transaction. An exception skips setTransactionSuccessful, so
			// endTransaction rolls back the whole batch.
			database.beginTransaction();
			for (IEvent event : events) {
				if (!EventUtils.isEventValid(event)) {
					continue;
				}
				ContentValues contentValues = new ContentValues();
				int eventType = event.getEventType();
				String content = EventUtils.packToStr(event);
				// Events with a non-positive type or empty packed content are dropped without
				// notice.
				if (eventType > 0 && !TextUtils.isEmpty(content)) {
					contentValues.put(Events.EVENT_TYPE, eventType);
					contentValues.put(Events.EVENT_CONTENT, content);
					database.insert(Events.TABLE_NAME, null, contentValues);
				}
			}
			database.setTransactionSuccessful();
		} catch (Throwable e) {
			WlbLogger.t(mLogTag).e(e, "recordEvents error");
			reportDbError(e);
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	@Override
	public synchronized void removeEventsSnapshot(EventsSnapshot eventsSnapshot) {
		if (eventsSnapshot == null || !eventsSnapshot.isValid()) {
			return;
		}
		if (!checkAndFixDbState()) {
			return;
		}
		final boolean debugEnable = WlbLogger.isDebugEnable();
		SQLiteDatabase database = null;
		try {
			long maxId = eventsSnapshot.getMaxId();
			// Only rows of the snapshot's types with ids up to its maxId are deleted. Rows of
			// those types inserted after the snapshot get larger ids, so they survive.
			String selection = Events.EVENT_TYPE
					+ " IN ("
					+ arraysToString(eventsSnapshot.getEventTypes())
					+ ") AND " + Events.ID + " <= " + maxId;
			database = mDbHelper.getWritableDatabase();
			database.beginTransaction();
			database.delete(Events.TABLE_NAME, selection, null);
			database.setTransactionSuccessful();
			if (debugEnable) {
				WlbLogger.t(mLogTag).d("%s, removeEvents %d",
						mProjectName, eventsSnapshot.getEvents().size());
			}
		} catch (Throwable e) {
			WlbLogger.t(mLogTag).e(e, "removeEventsSnapshot error");
			reportDbError(e);
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}
}
