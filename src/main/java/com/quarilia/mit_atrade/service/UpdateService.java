/*
 * Checks for a newer app version by posting to /update/check through HttpService, so a failed
 * request comes back as the RETCODE -1 map.
 */
package com.quarilia.mit_atrade.service;

import com.quarilia.mit_atrade.commons.net.HttpService;

import java.util.Map;

/**
 * 版本更新检查
 */
public final class UpdateService {

	/**
	 * 参数为TYPE和VERSION，应答含UPDATEFLG、CURVER、RELEASEDATE、UPDATELOG、DOWNLOADURL
	 */
	public Map<String, Object> checkUpdate(Map<String, String> params) {
		return HttpService.post("/update/check", params);
	}
}
