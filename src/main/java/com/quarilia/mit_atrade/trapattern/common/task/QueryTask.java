/*
 * Posts a RequestParams request in the background, then hides its progress bar on the UI thread.
 * When the reply succeeds it replaces the adapter's rows with the DATAS list and redraws the list;
 * on failure the old rows stay.
 */
package com.quarilia.mit_atrade.trapattern.common.task;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.net.HttpService;
import com.quarilia.mit_atrade.commons.util.BaseUtil;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * 查询任务：请求完成后用应答的DATAS替换列表数据
 */
public final class QueryTask extends AsyncTask<RequestParams, Integer, Map<String, Object>> {
	private RequestParams request;

	@Override
	protected Map<String, Object> doInBackground(RequestParams... params) {
		// Saved because onPostExecute receives only the reply but needs the progress bar and
		// adapter.
		request = params[0];
		return HttpService.post(request.path, request.params);
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		request.progressBar.setVisibility(View.GONE);
		if (BaseUtil.isSuccess(result)) {
			request.adapter.dataList.clear();
			request.adapter.dataList.addAll((List<Map<String, String>>) result.get("DATAS"));
			request.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 隐藏排序图标
	 */
	public static void resetSortIcons(View[] icons) {
		for (View icon : icons) {
			icon.setVisibility(View.GONE);
		}
	}
}
