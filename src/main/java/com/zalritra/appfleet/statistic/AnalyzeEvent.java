/*
 * Lists the statistics events, each pairing an event ID with a second, descriptive ID; only the
 * first is exposed, through getUmengEventId.
 */
package com.zalritra.appfleet.statistic;

/**
 * 统计打点事件
 * <p>
 */

public enum AnalyzeEvent {
	ANALYZE_EVENT_CONSTELLATIONPAGE("ConstellationPage","运势页面"),
	ANALYZE_EVENT_STARLUCPAGE("StarLucPage","配对页面"),
	ANALYZE_EVENT_NEWSPAGE("NewsPage","头条页面"),
	ANALYZE_EVENT_SAVEBUTTONCLICKONSETUPPAGE("SaveButtonClickOnSetupPage", "设置页面保存按钮点击"),
	ANALYZE_EVENT_PERINFORMPOP("PerinformPop-upSaveButton", "个人信息弹窗保存按钮点击"),
	;
	
	private String mUmengEventId;
	private String mStatisticsEventId;
	
	/**
	 * Null arguments are replaced by empty strings, so getUmengEventId never returns null.
	 */
	AnalyzeEvent(String umengEventId, String statisticsEventId) {
		if (umengEventId == null)
			umengEventId = "";
		mUmengEventId = umengEventId;
		if (statisticsEventId == null)
			statisticsEventId = "";
		mStatisticsEventId = statisticsEventId;
	}

	/**
	 * 获取umeng的统计事件ID
	 * @return
	 */
	public String getUmengEventId() {
		return mUmengEventId;
	}
}
