/*
 * Builds the SDK's HTTP requests and turns the replies into response beans. Each public post
 * method checks its inputs, picks an endpoint from WlbUrl and builds a form map. GUID create and
 * update use createPosGuidMap, while the data uploads use createPostEventsMap, which also adds a
 * signature and the stored GUID values. executePost and executeGet resolve the URL, run the
 * request and hand the reply to parse, which unpacks the JSON body into the requested class.
 * Missing inputs, failed replies and exceptions all give null.
 */
package com.pelvivia.internal;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.annotations.Nullable;
import com.pelvivia.http.HttpRequest;
import com.pelvivia.http.HttpResponse;
import com.pelvivia.internal.bean.BaseBean;
import com.pelvivia.internal.bean.BodyActive;
import com.pelvivia.internal.bean.BodyAppArrive;
import com.pelvivia.internal.bean.BodyEvents;
import com.pelvivia.internal.bean.BodyGuidCreate;
import com.pelvivia.internal.bean.BodyGuidUpdate;
import com.pelvivia.internal.bean.BodySelfDefined;
import com.pelvivia.internal.bean.BodyThirdApps;
import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.identify.WlbIdentifier;
import com.pelvivia.internal.response.BaseResponse;
import com.pelvivia.internal.response.GuidResponse;
import com.pelvivia.internal.response.HotAppsResponse;
import com.pelvivia.internal.response.RemoteConfigResponse;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.encrypt.WlbEncryptUtils;
import com.pelvivia.util.encrypt.WlbMd5Utils;
import com.pelvivia.util.json.WlbJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/***
 * http util
 */
public class HttpRequestHelper {

	private static final String TAG = "HttpRequestHelper";

	/**
	 * Serializes the body to JSON, appends the project name, encrypts the result with the client's
	 * app key, and URL-encodes it as data. A null client or body returns an empty map without
	 * project or data.
	 */
	@SuppressWarnings("CharsetObjectCanBeUsed")
	private static Map<String, String> createPosGuidMap(IClientImpl iClient, BaseBean body) {
		Map<String, String> map = new HashMap<>();
		if (iClient == null) {
			return map;
		}
		if (body == null) {
			return map;
		}
		String originJson = WlbJsonUtils.packToJsonStr(body);

		String project = iClient.getProjectName();
		String key = iClient.getAppKey();
		originJson += project;

		String data = WlbEncryptUtils.encryptStringWithKey(key, originJson);

		String encodedData = null;
		try {
			// UTF-8 support is guaranteed by Java, so the catch is not expected to run. If it did,
			// the data entry would be null.
			encodedData = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		map.put("project", project);
		map.put("data", encodedData);

		return map;
	}

	/**
	 * Uses the same encryption as the GUID map, but appends the project only when hasProject is
	 * true; every caller here passes true. Adds sign, plus the guid and gsign read from
	 * WlbIdentifier with empty-string defaults.
	 */
	@SuppressWarnings("CharsetObjectCanBeUsed")
	private static Map<String, String> createPostEventsMap(IClientImpl iClient, BaseBean body,
														   boolean hasProject) {
		Map<String, String> map = new HashMap<>();
		if (iClient == null) {
			return map;
		}
		if (body == null) {
			return map;
		}
		String originJson = WlbJsonUtils.packToJsonStr(body);

		String project = iClient.getProjectName();
		String key = iClient.getAppKey();
		if (hasProject) {
			originJson += project;
		}

		String data = WlbEncryptUtils.encryptStringWithKey(key, originJson);
		// The signature is the MD5 of the ciphertext before URL encoding, not of the encoded value
		// stored under data.
		String sign = WlbMd5Utils.md5String(data);

		String encodedData = null;
		try {
			encodedData = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		map.put("project", project);
		map.put("data", encodedData);
		map.put("sign", sign);
		Context context = iClient.getContext();
		map.put("guid", WlbIdentifier.getGUID(context, ""));
		map.put("gsign", WlbIdentifier.getGsign(context, ""));
		return map;
	}

	/*
	 * 新建Guid
	 * */
	@Nullable
	public static GuidResponse postGuidCreate(@Nullable Context context, @Nullable BodyGuidCreate body) {
		// Resolves the main client from the context because the map needs its project and app key.
		// Returns null when the context, body or client is missing, or when the request or parsing
		// fails.
		if (context == null) {
			return null;
		}
		if (body == null) {
			return null;
		}
		IClientImpl client = WlbClientManager.getMainClient(context);
		if (client == null) {
			return null;
		}
		String url = WlbUrl.URL_POST_CREATE_GUID;
		Map<String, String> map = createPosGuidMap(client, body);
		return executePost(url, map, GuidResponse.class);
	}

	/*
	 * 更新Guid
	 * */
	@Nullable
	public static GuidResponse postGuidUpdate(@Nullable Context context, @Nullable BodyGuidUpdate body) {
		// Follows the same path as postGuidCreate against the update endpoint, and the reply is
		// also parsed as GuidResponse.
		if (context == null) {
			return null;
		}
		if (body == null) {
			return null;
		}
		IClientImpl client = WlbClientManager.getMainClient(context);
		if (client == null) {
			return null;
		}
		String url = WlbUrl.URL_POST_UPDATE_GUID;
		Map<String, String> map = createPosGuidMap(client, body);
		return executePost(url, map, GuidResponse.class);
	}

	/*
	 *第三方应用列表
	 * */
	@Nullable
	public static SendDataResponse postThirdAppData(@Nullable IClientImpl client,
													@Nullable BodyThirdApps body) {
		// Uses the third-party apps endpoint with the signed events map.
		if (client == null) {
			return null;
		}
		if (body == null) {
			return null;
		}
		String url = WlbUrl.URL_POST_THIRDAPPS_DATA;
		Map<String, String> map = createPostEventsMap(client, body, true);
		return executePost(url, map, SendDataResponse.class);
	}

	/*
	 * 发送激活数据
	 * */
	@Nullable
	public static SendDataResponse postActivateData(@Nullable IClientImpl client,
													@Nullable BodyActive body) {
		// Shares the events endpoint with postBodyEvents; only the body type differs.
		if (client == null) {
			return null;
		}
		if (body == null) {
			return null;
		}
		String url = WlbUrl.URL_POST_EVENTS_DATA;
		Map<String, String> map = createPostEventsMap(client, body, true);
		return executePost(url, map, SendDataResponse.class);
	}

	/*
	 * 发送事件数据
	 * */
	@Nullable
	public static SendDataResponse postBodyEvents(@Nullable IClientImpl client,
												  @Nullable BodyEvents body) {
		if (client == null) {
			return null;
		}
		if (body == null) {
			return null;
		}
		String url = WlbUrl.URL_POST_EVENTS_DATA;
		Map<String, String> map = createPostEventsMap(client, body, true);
		return executePost(url, map, SendDataResponse.class);
	}

	/*
	 * 发送自定义数据
	 * */
	@Nullable
	public static SendDataResponse postBodySelfDfined(@Nullable IClientImpl client,
													  @Nullable BodySelfDefined body) {
		// Sends the signed map to its own endpoint constant rather than the events endpoint.
		if (client == null) {
			return null;
		}
		if (body == null) {
			return null;
		}
		String url = WlbUrl.URL_POST_CHEAT_DATA;
		Map<String, String> map = createPostEventsMap(client, body, true);
		return executePost(url, map, SendDataResponse.class);
	}

	/*
	 * 新用户激活数据
	 * */
	@Nullable
	public static SendDataResponse postAppArriveData(@Nullable IClientImpl client,
													 @Nullable BodyAppArrive body) {
		// Called by AppArriveReceiver, which treats a successful SendDataResponse as completion of
		// the arrive event.
		if (client == null) {
			return null;
		}
		if (body == null) {
			return null;
		}
		String url = WlbUrl.URL_POST_APP_ARRIVE_DATA;
		Map<String, String> map = createPostEventsMap(client, body, true);
		return executePost(url, map, SendDataResponse.class);
	}

	/*
	 * 热门应用
	 * */
	@Nullable
	public static HotAppsResponse getHotApps() {
		// Plain request with no parameters and no encryption.
		String url = WlbUrl.URL_GET_HOT_APPS;
		return executeGet(url, HotAppsResponse.class);
	}

	/**
	 * Sends only the project name, unencrypted. The client is dereferenced without a null check,
	 * so it must not be null.
	 */
	public static RemoteConfigResponse getRemoteConfig(IClientImpl client) {
		String url = WlbUrl.URL_POST_REMOTE_CONFIG;
		Map<String, String> map = new HashMap<>(1);
		String project = client.getProjectName();
		map.put("project", project);
		return executePost(url, map, RemoteConfigResponse.class);
	}

	/**
	 * Returns null without sending for an empty URL, an invalid map or a null class. Network and
	 * parsing exceptions are logged and also yield null, so callers cannot tell these causes
	 * apart.
	 */
	@Nullable
	private static <T extends BaseResponse> T executePost(String url, Map<String, String> map,
														  Class<T> clazz) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (WlbCollectionUtils.isNotValid(map)) {
			return null;
		}
		if (clazz == null) {
			return null;
		}
		T bean = null;
		try {
			HttpRequest request = new HttpRequest.Builder().url(WlbUrl.resolve(url)).post(map).build();
			HttpResponse response = request.execute();
			bean = parse(response, clazz);
		} catch (Exception e) {
			WlbLogger.t(TAG).e("execute post request error");
		}
		return bean;
	}

	/**
	 * Follows the same path as executePost but sends no form body. Exceptions are logged and yield
	 * null.
	 */
	@Nullable
	private static <T extends BaseResponse> T executeGet(String url, Class<T> clazz) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (clazz == null) {
			return null;
		}
		T bean = null;
		try {
			HttpRequest request = new HttpRequest.Builder().url(WlbUrl.resolve(url)).build();
			HttpResponse response = request.execute();
			bean = parse(response, clazz);
		} catch (Exception e) {
			WlbLogger.t(TAG).e("execute get request error");
		}
		return bean;
	}

	/**
	 * A null response or one not reporting success yields null and is logged only when debug
	 * logging is on. Otherwise the body JSON is unpacked into the given class.
	 */
	@Nullable
	private static <T extends BaseResponse> T parse(HttpResponse response, Class<T> clazz) {
		if (response == null || !response.isSuccess()) {
			if (WlbLogger.isDebugEnable()) {
				WlbLogger.t(TAG).e("请求失败, %s", response);
			}
			return null;
		}
		return WlbJsonUtils.unpackFromJson(response.getBodyToJson(), clazz);
	}
}
