/*
 * Shows the market quote list for the buy or sell side and keeps it current from socket pushes.
 * loadData registers QuotePushReceiver, binds BackGoService, starts QuoteLoadTask to fill
 * ATradeApp.wareInfoMap with static ware details, and queues an update check; onStop unregisters
 * and unbinds. Each push is merged into ATradeApp.quoteMap. The shared quote rows are then copied
 * into buyRows and saleRows, and the list for the current side is sorted into marketList before
 * the adapter is notified. Messages posted to handler are dispatched by handleMarketMessage to a
 * detail popup, the time-sharing chart, the order screen or an update dialog.
 */
package com.quarilia.mit_atrade.market;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.log.LogUtil;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.PushConnection;
import com.quarilia.mit_atrade.commons.util.BaseUtil;
import com.quarilia.mit_atrade.commons.util.collection.ListSorter;
import com.quarilia.mit_atrade.commons.util.collection.ListUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalcUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberFormatUtil;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.builder.DialogBuilder;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.list.MarketData;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.list.MarketListData;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.adapter.MarketListAdapter;
import com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableListAdapter;
import com.quarilia.mit_atrade.trapattern.common.AppExitHelper;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.entity.MapEntity;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeSession;
import com.quarilia.mit_atrade.trapattern.constant.TradeMode;
import com.quarilia.mit_atrade.trapattern.sale.SaleQuoteService;
import com.quarilia.mit_atrade.trapattern.xsjy.trade.XsjyAtyFragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AtyMarket extends AtyBaseMenu implements View.OnClickListener{
	/**
	 * Quotes of the ware whose chart was opened last, set in case 10001; being static, it is
	 * shared by every instance of this activity.
	 */
	protected static MarketData marketData;
	static final String TAG = LogUtil.getTag(AtyMarket.class);
	/**
	 * Single background thread for UpdateCheckRunnable; being static, update checks from any
	 * instance run one after another.
	 */
	public static ExecutorService executor = Executors.newSingleThreadExecutor();
	private RadioButton saleButton,buyButton;
	private ListView listView;
	private ProgressBar progressBar;
	private IntentFilter pushFilter;
	private Intent serviceIntent;
	/**
	 * Rows the adapter displays; the adapter holds this same list, so it is cleared and refilled
	 * in place and then notifyDataSetChanged is called.
	 */
	ArrayList<Map<String, String>> marketList;
	/**
	 * Scratch copy of all quoteMap values, rebuilt in case 10001 to find the clicked ware's
	 * quotes.
	 */
	List<Map<String,String>> allQuotes;
	private MarketListAdapter adapter;
	private SlideExpandableListAdapter expandableAdapter;
	Handler handler;
	PushConnection connection;
	private LocalBroadcastManager broadcastManager;
	private QuoteLoadTask quoteLoadTask;
	private QuotePushReceiver pushReceiver;
	/**
	 * Current side, "B" or "S"; it chooses which row list fills marketList and is passed on to the
	 * order screen.
	 */
	String side;
	/**
	 * saleRows and buyRows are filled with the same quoteMap row objects; they differ only in
	 * which one is sorted for display.
	 */
	private ArrayList<Map<String,String>> saleRows;
	private ArrayList<Map<String,String>> buyRows;

	/**
	 * socket推送消息监听的广播接收器
	 */
	private final class QuotePushReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Heartbeat broadcasts also arrive through pushFilter but fall through with no change.
			if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {// 行情推送
				progressBar.setVisibility(View.GONE);
				LogUtil.debug(TAG, "###@@@$$$@@@###UI层收到行情推送响应数据");
				// Pushed quotes come as MapEntity wrappers under "message"; if ListUtil.isEmpty
				// reports the list empty, the merge is skipped but the adapter is still notified.
				List<MapEntity> entityList = (List<MapEntity>) intent.getSerializableExtra("message");
				if(!ListUtil.isEmpty(entityList)){
					Map<String, String> quote ;
					for (int i = 0; i < entityList.size(); i++){
						quote = entityList.get(i).getMap();
						LogUtil.debug(TAG, "######"+quote.toString());
						// Entries without WAREID are skipped and leave quoteMap untouched.
						if(!quote.containsKey("WAREID"))continue;
						
						// 合并新旧行情
						// 新KEY的推送自身作为旧行情
						Map<String, String> oldQuote = ATradeApp.quoteMap.get(quote.get("KEY"));
						// Merging a new KEY with itself still lets mergeQuote derive RAISELOSE and
						// ZDF for it.
						Map<String, String> mergedQuote = mergeQuote(oldQuote != null ? oldQuote : quote, quote);
						LogUtil.debug(TAG, "###@@@ddddd$$$@@@###");
						ATradeApp.quoteMap.put(quote.get("KEY"), mergedQuote);
						LogUtil.debug(TAG, "###@@@$$$@@@###"+marketList.size());
						// Runs once per pushed entity while marketList has rows, copying the
						// current NEWPRICE from quoteMap into rows of favourite wares.
						if(marketList.size()>0){
							syncFavoritePrices(marketList);
						}
					}
					// After all entities are merged, both row lists are rebuilt from every
					// quoteMap value, so wares from earlier pushes stay listed.
					Iterator<Map.Entry<String, Map<String, String>>> it = ATradeApp.quoteMap.entrySet().iterator();
					saleRows.clear();
					buyRows.clear();
					while (it.hasNext()) {// 遍历报价单
						Map<String, String> row = it.next().getValue();
						saleRows.add(row);
						buyRows.add(row);
					}
					marketList.clear();
					// Only the list for the current side is sorted and copied; a side other than
					// "B" or "S" leaves marketList empty.
					if("B".equals(side)){
						ListSorter.sort(buyRows);
						marketList.addAll(buyRows);
					}else if("S".equals(side)){
						ListSorter.sort(saleRows);
						marketList.addAll(saleRows);
					}
				}
				LogUtil.debug(TAG, "###@AAAAAA@@###mListMarkets.size:"+marketList.size());
				adapter.notifyDataSetChanged();
				LogUtil.debug(TAG, "###@@@$$$@@@###UI层收到行情推送响应数据，刷新列表完毕");
			}
		}
	}

	
	/**
	 * 获取静态行情的异步任务
	 */
	private final class QuoteLoadTask extends AsyncTask<Map<String, String>, Integer, Object> {
		@Override
		protected final Object doInBackground(Map<String, String>... params) {
			// The HTTP request runs on the AsyncTask worker thread; onPostExecute then handles the
			// result on the UI thread.
			return getStaticQuotes();
		}

		@Override
		protected final void onPostExecute(Object result) {			
			// Only a non-empty, successful response is parsed; anything else is logged and
			// wareInfoMap is left as it was.
			Map<String, Object> responseMap = (Map<String, Object>) result;
			if (BaseUtil.isNotEmpty(responseMap) && BaseUtil.isSuccess(responseMap)) {
				try {
					List<Map<String, Object>> staticDatas = (List<Map<String, Object>>) responseMap.get("DATAS");
					// Each DATAS entry is stored in ATradeApp.wareInfoMap under its WAREID,
					// replacing an earlier entry with the same id; the raw cast lets the
					// Object-valued rows go in. Case 10000 later reads these entries for the
					// detail popup.
					for(int i=0;i<staticDatas.size();i++){
						((Map) ATradeApp.wareInfoMap).put(staticDatas.get(i).get("WAREID"),staticDatas.get(i));
					}
				} catch (Exception e) {
					// A DATAS value of the wrong type or a missing one is only logged; entries
					// stored before the failure remain.
					e.printStackTrace();
					LogUtil.debug(TAG, "1、解析行情数据出错=======> " + e.getMessage()+
							";"+responseMap);
				}
			} else {
				LogUtil.error(TAG, "1、请求行情数据出错=======> " + responseMap
						);
			}
		}
	}
	
	/**
	 * 合并行情数据
	 * 
	 * @param oldQuote
	 * @param newQuote
	 * @return 合并后的行情
	 */
	public static Map<String, String> mergeQuote(
			Map<String, String> oldQuote,
			Map<String, String> newQuote) {
		// Both maps must be non-null, as they are dereferenced here.
		LogUtil.debug(TAG, "aaaaaa:"+oldQuote.toString()+",bbbbbb:"+newQuote.toString());
		// A new map is built, so neither input is modified. Example: old {NEWPRICE=10, SETPRICE=9}
		// and new {NEWPRICE=11, VOL=5} give {NEWPRICE=11, SETPRICE=9, VOL=5}.
		Map<String, String> mergedQuote = new HashMap<String, String>();
		Iterator<Map.Entry<String, String>> oldIt = oldQuote.entrySet().iterator();
		Iterator<Map.Entry<String, String>> newIt = null;
		Map.Entry<String, String> oldEntry, newEntry;
		String oldKey,newKey;
		
		while (oldIt.hasNext()) {
			oldEntry = oldIt.next();
			oldKey = oldEntry.getKey();
			// newQuote is scanned linearly for every old key, so the cost is old size times new
			// size comparisons.
			newIt = newQuote.entrySet().iterator();
			boolean isContain = false;
			
			while (newIt.hasNext()) {
				newEntry = newIt.next();
				
				newKey = newEntry.getKey();
				
				if (oldKey.equals(newKey)) {
					isContain = true;
					
					// 使用新值替换旧值
					mergedQuote.put(oldKey, newEntry.getValue());
					break;
				}
			}
			
			// Keys the push did not carry keep their previous value.
			if (!isContain) {
				mergedQuote.put(oldKey, oldEntry.getValue());
			}
		}
		
		// 加入旧行情中没有的新字段
		for (Map.Entry<String, String> entry : newQuote.entrySet()) {
			if (!oldQuote.containsKey(entry.getKey())) {
				mergedQuote.put(entry.getKey(), entry.getValue());
			}
		}
		
		LogUtil.debug(TAG, "aaaaaacccccc:"+oldQuote.toString()+",:"+newQuote.toString());
		// RAISELOSE and ZDF are derived only when the push carries neither field and brings a
		// NEWPRICE not starting with "0"; otherwise the merged values, including any pushed ZDF or
		// RAISELOSE, pass through unchanged.
		if(!newQuote.containsKey("ZDF") && !newQuote.containsKey("RAISELOSE") && newQuote.containsKey("NEWPRICE") && !newQuote.get("NEWPRICE").startsWith("0")){
			// A SETPRICE in the push takes precedence over the stored one. Example: NEWPRICE 105
			// and SETPRICE 100 give RAISELOSE 5 and ZDF 5 / 100 = 0.05, passed through
			// DecimalCalcUtil.round.
			if(newQuote.containsKey("SETPRICE") && newQuote.containsKey("NEWPRICE") && !newQuote.get("NEWPRICE").startsWith("0")){
				mergedQuote.put("RAISELOSE", DecimalCalcUtil.subtract(NumberFormatUtil.parse(newQuote.get("NEWPRICE")), NumberFormatUtil.parse(newQuote.get("SETPRICE"))) + "");
				mergedQuote.put("ZDF",	
						DecimalCalcUtil.round( 
								   	   DecimalCalcUtil.divide(
									  	  		  DecimalCalcUtil.subtract(
											  	  NumberFormatUtil.parse(newQuote.get("NEWPRICE")), 
											  	  NumberFormatUtil.parse(newQuote.get("SETPRICE"))
											  ), 
											  NumberFormatUtil.parse(newQuote.get("SETPRICE")))) + ""
								 );
			}else if(oldQuote.containsKey("SETPRICE") && newQuote.containsKey("NEWPRICE") && !newQuote.get("NEWPRICE").startsWith("0")){
				// The push has no SETPRICE, so the one kept in oldQuote is the base for both
				// fields.
				mergedQuote.put("RAISELOSE",	
						DecimalCalcUtil.subtract(NumberFormatUtil.parse(newQuote.get("NEWPRICE")),
								NumberFormatUtil.parse(oldQuote.get("SETPRICE"))) + "");
				mergedQuote.put("ZDF",	
						DecimalCalcUtil.round(DecimalCalcUtil.divide(
								DecimalCalcUtil.subtract(
								NumberFormatUtil.parse(newQuote.get("NEWPRICE")),
								NumberFormatUtil.parse(oldQuote.get("SETPRICE"))),
								NumberFormatUtil.parse(oldQuote.get("SETPRICE")))
								) + "");
			}else{
				// Reached only when neither quote has a SETPRICE, so no change can be computed and
				// both fields show "--".
				mergedQuote.put("RAISELOSE","--");
				mergedQuote.put("ZDF","--");
			}
		}
		
		LogUtil.debug(TAG, "aaaaaadddddd:"+mergedQuote.toString());
		
		return  mergedQuote;
	}

	/**
	 * 处理行情列表发来的消息：品种详情、分时K线、下单和版本更新
	 */
	static void handleMarketMessage(AtyMarket market, Message message) {
		// message.what codes: 10000 details, 10001 chart, 10002 order, 11003 result from
		// UpdateCheckRunnable; other codes are ignored.
		switch (message.what) {
		case 10000: {
			Intent intent = new Intent();
			// Details need a trader id in the JQ session; without one the user is sent to AtyLogin
			// instead.
			if (ATradeApp.sessionManager.getSession(TradeMode.JQ).getTraderId() != null) {
				if (message.getData() != null) {
					Map<String, String> ware = ((MapEntity) message.getData().getSerializable("MAP")).getMap();
					// Static data stored by QuoteLoadTask is copied into the row map from the
					// message before filling the popup; if that ware has no stored entry, a toast
					// is shown instead.
					if (ATradeApp.wareInfoMap.containsKey(ware.get("WAREID"))) {
						ware.putAll(ATradeApp.wareInfoMap.get(ware.get("WAREID")));
						View view = ((LayoutInflater) market.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
								.inflate(R.layout.show_ware_info, null, true);
						((TextView) view.findViewById(R.id.tv_ware_id)).setText(ware.get("WAREID"));
						((TextView) view.findViewById(R.id.tv_ware_name)).setText(ware.get("WARENAME"));
						((TextView) view.findViewById(R.id.tv_publish_date)).setText(ware.get("FXTIME"));
						((TextView) view.findViewById(R.id.tv_department)).setText(ware.get("FXORG"));
						((TextView) view.findViewById(R.id.tv_house)).setText(ware.get("HOUSE"));
						((TextView) view.findViewById(R.id.tv_address)).setText(ware.get("AREA"));
						((TextView) view.findViewById(R.id.tv_time)).setText(ware.get("PICKDATE"));
						((TextView) view.findViewById(R.id.tv_num)).setText(ware.get("HODENUM"));
						ImageView sureButton = (ImageView) view.findViewById(R.id.bt_sure);
						PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT, true);
						window.setBackgroundDrawable(new BitmapDrawable());
						// WareInfoCloseListener receives the window so the confirm image can close
						// it.
						sureButton.setOnClickListener(new WareInfoCloseListener(market, window));
						window.showAtLocation(view, Gravity.CENTER, 0, 0);
						window.update();
					} else {
						ToastUtil.show(market, "暂无品种详情");
					}
				}
			} else {
				// 未登录时跳转到登录页
				intent.putExtra("source", "home");
				intent.setClass(market, AtyLogin.class);
				market.startActivity(intent);
			}
			break;
		}
		case 10001:
			if (message.getData() != null) {
				// The clicked row index arrives as a string and indexes marketList, so it must
				// still match the list shown when the message was posted.
				int position = Integer.valueOf(message.getData().getString("position"));
				List<Map<String, String>> wareQuotes = new ArrayList<Map<String, String>>();
				if (wareQuotes.size() > 0) {
					wareQuotes.clear();
				}
				Iterator<Map.Entry<String, Map<String, String>>> it = ATradeApp.quoteMap.entrySet().iterator();
				market.allQuotes.clear();
				while (it.hasNext()) {
					Map<String, String> row = it.next().getValue();
					market.allQuotes.add(row);
				}
				// Collects every quote whose WAREID equals the clicked row's; quoteMap is keyed by
				// KEY, so one ware may yield several rows.
				for (int i = 0; i < market.allQuotes.size(); i++) {
					if (market.marketList.get(position).get("WAREID").equals(market.allQuotes.get(i).get("WAREID"))) {
						wareQuotes.add(market.allQuotes.get(i));
					}
				}
				marketData = new MarketListData(wareQuotes);
				// The first market entry is handed to the chart activity as the "ListArray" extra.
				EntyMarket entyMarket = marketData.getMarkets().get(0);
				Intent intent = new Intent(market, AtyTimesharingKLine.class);
				// Chart settings go through sessionManager rather than extras: chart type, period
				// and ware index end at 0, and the ware id and name lists come from marketData.
				ATradeApp.sessionManager.setChartType(0);
				for (int i = 0; i < marketData.getWareIds().size(); i++) {
					if (market.marketList.get(position).get("WAREID").equals(marketData.getWareIds().get(i))) {
						ATradeApp.sessionManager.setWareIndex(i);
					}
				}
				ATradeApp.sessionManager.setWareIndex(0);
				ATradeApp.sessionManager.setPeriodType(0);
				ATradeApp.sessionManager.setWareIds(marketData.getWareIds());
				ATradeApp.sessionManager.setWareNames(marketData.getWareNames());
				intent.putExtra("ListArray", entyMarket);
				market.startActivity(intent);
			}
			break;
		case 10002:
			if (message.getData() != null) {
				Map<String, String> ware = ((MapEntity) message.getData().getSerializable("MAP")).getMap();
				Intent intent = new Intent();
				// Orders use the session of ATradeApp.currentMode, while the details case always
				// checks JQ.
				TradeSession session = ATradeApp.sessionManager.getSession(ATradeApp.currentMode);
				intent.putExtra("source", "home");
				if (session.getTraderId() != null) {
					intent.setClass(market, XsjyAtyFragmentTransaction.class);
					// The side is stored both globally and as the "buyorsale" extra, and the ware
					// id and name are kept in the session for the order screen.
					ATradeApp.buyOrSale = market.side;
					intent.putExtra("buyorsale", market.side);
					session.setWareId(ware.get("WAREID"));
					session.setWareName(ware.get("WARENAME"));
				} else {
					// Without a trader id the same "source" extra goes to AtyLogin.
					intent.setClass(market, AtyLogin.class);
				}
				market.startActivity(intent);
			}
			break;
		case 11003:
			if (message.obj != null) {
				Map updateInfo = (Map) message.obj;
				// The dialog appears only for a successful response whose UPDATEFLG has a value
				// other than "A".
				if (BaseUtil.isSuccess(updateInfo) && MapUtil.hasValue(updateInfo, "UPDATEFLG")
						&& !"A".equals(updateInfo.get("UPDATEFLG").toString())) {
					DialogBuilder builder = new DialogBuilder(market);
					View view = LayoutInflater.from(market).inflate(R.layout.soft_update, null);
					((TextView) view.findViewById(R.id.txtCurrentVersionVal))
							.setText(market.getResources().getString(R.string.versionName));
					((TextView) view.findViewById(R.id.txtNewVersionVal)).setText(updateInfo.get("CURVER").toString());
					((TextView) view.findViewById(R.id.txtReleaseDateVal))
							.setText(updateInfo.get("RELEASEDATE").toString());
					((TextView) view.findViewById(R.id.txtNewVersionFeatureVal))
							.setText(Html.fromHtml(BaseUtil.toHtmlText(BaseUtil.normalizeText(updateInfo.get("UPDATELOG").toString()))));
					builder.setContentView(view);
					builder.setTitle("更新提示");
					// Upgrading now is always offered, and UpdateNowListener receives updateInfo.
					builder.setPositiveButton("立刻升级", new UpdateNowListener(market, updateInfo));
					// "B"表示可以稍后升级
					if ("B".equals(updateInfo.get("UPDATEFLG").toString())) {
						builder.setNegativeButton("稍后升级", new UpdateLaterListener(market));
					}
					builder.create().show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 把行情里的现价同步到自选品种
	 */
	static void syncFavoritePrices(ArrayList<Map<String, String>> rows) {
		// For each row whose WAREID is in favoriteMap, the favourite's KEY selects the quoteMap
		// entry whose NEWPRICE is written into the row map in place.
		for (int j = 0; j < rows.size(); j++) {
			if (ATradeApp.favoriteMap.containsKey(rows.get(j).get("WAREID"))) {//如果自选里该品种存在
				Map<String, String> favorite = ATradeApp.favoriteMap.get(rows.get(j).get("WAREID"));
				rows.get(j).put("NEWPRICE", ATradeApp.quoteMap.get(favorite.get("KEY")).get("NEWPRICE"));// 取行情报文里的现价赋值给自选
			}
		}
	}

	/**
	 * 获取静态行情数据
	 *
	 * @return 请求返回的数据
	 */
	private static Map<String, Object> getStaticQuotes() {
		Map<String, Object> responseDatas = new HashMap<String, Object>();
		SaleQuoteService staticQuoteService = new SaleQuoteService();
		Map<String, String> staticQuoteMap = new HashMap<String, String>();
		// Credentials come from the JQ session whatever the current mode; if the request throws,
		// it is logged and the empty map created above is returned.
		TradeSession session = ATradeApp.sessionManager.getSession(TradeMode.JQ);

		try {
			staticQuoteMap.put("TRADERID", session.getTraderId());
			staticQuoteMap.put("TRADEPWD", session.getTradePwd());
			responseDatas = staticQuoteService.requestStaticQuotes(staticQuoteMap);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug(TAG, "请求HTTP静态行情出错" + e.getMessage());
		}

		return responseDatas;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_market;
	}

	@Override
	protected final void initViews() {
		// The handler is shared with the adapter and with UpdateCheckRunnable.
		handler = new MarketHandler(this);	
		// 初始化本地广播管理器和广播接收器
		broadcastManager = LocalBroadcastManager.getInstance(this);
		pushReceiver = new QuotePushReceiver();
		serviceIntent = new Intent(this, BackGoService.class);
		// 初始化过滤器
		pushFilter = new IntentFilter();
		// Heartbeat is registered too, but QuotePushReceiver acts only on the data action.
		pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
		pushFilter.addAction("SOCKET_PUSH_DATA_ACTION");
		
		buyButton = (RadioButton) findViewById(R.id.rbtn_buy);
		buyButton.setOnClickListener(this);
		saleButton = (RadioButton) findViewById(R.id.rbtn_sale);
		saleButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.proBar_quotation);
		listView = (ListView) findViewById(R.id.list_view_market);

		// The row lists are created only the first time; if initViews runs again, the existing
		// lists and their rows are kept.
		if(marketList == null){
			allQuotes = new ArrayList<Map<String,String>>();
			marketList = new ArrayList<Map<String,String>>();
			saleRows = new ArrayList<Map<String,String>>();
			buyRows = new ArrayList<Map<String,String>>();
		}
		// The adapter wraps marketList itself, so a refresh means changing that list and calling
		// notifyDataSetChanged; the slide adapter wraps it for expandable rows.
		adapter = new MarketListAdapter<Map<String, String>>(this, marketList,handler);
		expandableAdapter = new SlideExpandableListAdapter(adapter);
		listView.setAdapter(expandableAdapter);
	}
	
	/**
	 * Used to bind BackGoService in loadData and to unbind it in onStop.
	 */
	private ServiceConnection serviceConnection = new MarketServiceConnection(this);
	
	@Override
	protected final void initData() {		
	}
	
	@Override
	protected final void loadData() {		
		// Every load resets the screen to the buy side, whatever was chosen before.
		buyButton.setChecked(true);
		side = "B";
		// socket推送绑定
		broadcastManager.registerReceiver(pushReceiver, pushFilter);
		bindService(serviceIntent, serviceConnection,
				Service.BIND_AUTO_CREATE);
		
		adapter.setSide("B");
		
		if(quoteLoadTask==null){
			quoteLoadTask = new QuoteLoadTask();
		}
		
		if (BaseUtil.validateNetwork(this)) {
			// An AsyncTask can execute only once, so a finished task is replaced before running
			// again and a running one is left alone.
			if(quoteLoadTask.getStatus() ==  AsyncTask.Status.PENDING){
				// 异步执行请求公共行情
				quoteLoadTask.execute();
			}else if(quoteLoadTask.getStatus() ==  AsyncTask.Status.RUNNING){
				LogUtil.debug(TAG, "请稍后，正在请求...");
			}else if(quoteLoadTask.getStatus() ==  AsyncTask.Status.FINISHED){
				quoteLoadTask = new QuoteLoadTask();
				quoteLoadTask.execute();
			}
		} else {
			ToastUtil.show(this, R.string.network_except);
		}		
		
		// The check runs on the shared single-thread executor and reports back through handler
		// with code 11003.
		executor.execute(new UpdateCheckRunnable(this));//检测版本更新
		
		// Quotes already kept in ATradeApp.quoteMap fill the list at once instead of waiting for
		// the next push; with none, the progress bar is left as it is.
		if(ATradeApp.quoteMap.size()>0){
			Iterator<Map.Entry<String, Map<String, String>>> it = ATradeApp.quoteMap.entrySet().iterator();
			saleRows.clear();
			buyRows.clear();
			while (it.hasNext()) {// 遍历报价单
				Map<String, String> row = it.next().getValue();
				saleRows.add(row);
				buyRows.add(row);
			}
			marketList.clear();
			if("B".equals(side)){
				ListSorter.sort(buyRows);
				marketList.addAll(buyRows);
			}else if("S".equals(side)){
				ListSorter.sort(saleRows);
				marketList.addAll(saleRows);
			}
			adapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		}
	}	
	
	@Override
	public final int getMenuIndex() {
		return 0;
	}
	
	@Override
	public void onBackPressed() {
		AppExitHelper.handleBack(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view id leaves side unchanged, but the list is still rebuilt.
		switch(v.getId()){
		case R.id.rbtn_buy:
			side = "B";
			adapter.setSide("B");
			break;
		case R.id.rbtn_sale:
			side = "S";
			adapter.setSide("S");
			break;
		}
		// Both lists hold the same rows; a switch only chooses which one is sorted and shown,
		// while adapter.setSide passes the side to the adapter.
		marketList.clear();
		if("B".equals(side)){
			ListSorter.sort(buyRows);
			marketList.addAll(buyRows);
		}else if("S".equals(side)){
			ListSorter.sort(saleRows);
			marketList.addAll(saleRows);
		}
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the binding and receiver registration from loadData, so pushes stop updating this
		// screen once it is no longer visible.
		unbindService(serviceConnection);
		broadcastManager.unregisterReceiver(pushReceiver);
	}
}
