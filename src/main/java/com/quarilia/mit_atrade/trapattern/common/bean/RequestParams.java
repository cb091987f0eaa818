/*
 * Plain holder passed to QueryTask: path and params go to HttpService.post, and the progress bar
 * and adapter are updated when the reply arrives.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

import android.widget.ProgressBar;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

import java.util.Map;

/**
 * 查询任务的参数：请求地址和参数，应答后刷新的列表和进度条
 */
public final class RequestParams {
	public String path;
	public Map<String, String> params;
	public ProgressBar progressBar;
	public BaseListAdapter<Map<String, String>> adapter;
}
