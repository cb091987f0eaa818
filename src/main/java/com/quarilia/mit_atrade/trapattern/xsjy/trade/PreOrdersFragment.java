/*
 * Shows pre-orders in two panels that toggle buttons swap: a paged detail list and a summary list,
 * each with sortable column headers. onCreate builds the handler and the TradeRequest built around
 * it, and onCreateView looks up the views. onResume rebuilds the lists and adapters, attaches this
 * package's listener classes, starts a Timer task that requests successive detail pages, and
 * queries the trade data. handleTradeMessage applies messages 10004, 10009 and 20001 to the lists.
 * The listeners and the timer task read and write the package-private fields directly, so
 * currentPage, loading, loadDirection and the two sort states are shared state.
 */
package com.quarilia.mit_atrade.trapattern.xsjy.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quarilia.mit_atrade.E429.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.BaseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberHelper;
import com.quarilia.mit_atrade.commons.widget.dialog.LoadingDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefresh;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.QueryTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.OrderDetailAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.PreOrderSummaryAdapter;
import com.quarilia.mit_atrade.trapattern.jq.trade.TradeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 预约订单
 */
public final class PreOrdersFragment extends BaseFragment implements View.OnClickListener{
    private Button contPriceNumButton, bailMoneyLoseButton;
    ImageButton contPriceNumImage, bailMoneyLoseImage;
    /**
     * Sort direction for both detail headers; it is reset to 1 on each resume and flipped between
     * 0 and 1 by NumSortClickListener and BailMoneyLoseSortClickListener.
     */
    int contPriceSortState; // 合同价值和保证金/损状态
    View[] contPriceImageViews; // 持合同价值和保证金/损图标数组

    // 预约订单明细
    private RelativeLayout detailLayout;
    ProgressBar detailProgressBar; // 预约订单明细进度条
    private ImageButton detailToggleButton; // 预约订单明细布局显示切换按钮
    PullToRefreshListView detailListView; // 预约订单列表
    ArrayList<Map<String, String>> detailItems; // 预约订单明细数据
    OrderDetailAdapter<Map<String, String>> detailAdapter; // 预约订单明细适配器
    /**
     * Set only when a reply arrives for page maxPage; it is the number of head rows dropped when
     * the list is trimmed on that page.
     */
    int pageSize; // 末页条数
    /**
     * Set by OrderItemClickListener to the tapped list position minus one.
     */
    int selectedIndex; // 当前选中条数

    // 预约订单汇总
    private RelativeLayout summaryLayout;
    ProgressBar summaryProgressBar; // 预约订单汇总进度条
    private ImageButton summaryToggleButton; // 预约订单汇总布局显示切换按钮
    private Button wareIdHoldLossButton, bHoldNumAvgPriceButton, sHoldNumAvgPriceButton, buySalNetNumButton; // 交易品种汇总标头
    ImageButton wareIdHoldLossImage, bHoldNumAvgPriceImage,
            sHoldNumAvgPriceImage, buySalNetNumImage;
    PullToRefreshListView summaryListView; // 预约订单汇总列表
    ArrayList<Map<String, String>> summaryItems; // 预约订单汇总数据
    PreOrderSummaryAdapter<Map<String, String>> summaryAdapter; // 预约订单汇总适配器
    View[] summaryImageViews; // 交易品种汇总图标数组
    /**
     * Shared by the four summary header listeners; it is reset to 1 on each resume.
     */
    int summarySortState; // 交易品种汇总排序状态

    // 页面处理
    private Timer pageTimer; // 页面定时器
    private TimerTask pageTimerTask; // 页面定时任务
    Handler handler; // 请求处理总线
    TradeRequest tradeRequest; // 交易相关请求类
    // 分页加载监听
    int loadDirection = 1; // 滚动加载方向
    /**
     * PageLoadListener sets this before a pull request and any 10009 reply clears it, so pulls are
     * refused in between; RefreshTask neither checks nor sets it.
     */
    boolean loading = false; // 是否正在加载数据标志
    /**
     * Reset to 0 in onResume; RefreshTask and pull-up raise it, and pull-down and an empty page
     * reply lower it.
     */
    int currentPage = 0; // 当前页
    /**
     * Stays 0 until a 10009 reply carries MSG, so pull-up is refused before the first page
     * arrives.
     */
    int maxPage = 0; // 最大页
    PullToRefresh.OnRefreshListener refreshListener = new PageLoadListener(
            this);
    /**
     * OrderItemClickListener fills this with the two transfer-type labels before each popup is
     * shown.
     */
    List<Map<String, String>> popupItems = new ArrayList<>(); // 转让类型弹出框数据

    private LoadingDialog loadingDialog;

    /**
     * Returns a fragment with an empty argument Bundle.
     */
    public static PreOrdersFragment newInstance() {
        PreOrdersFragment fragment = new PreOrdersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * handler must be assigned before TradeRequest is built, because TradeRequest is constructed
     * with it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PreOrdersHandler(this);
        tradeRequest = new TradeRequest(handler);
        loadingDialog = LoadingDialog.getInstance(context);
    }

    /**
     * onResume calls methods on every view found here, so each of these ids must be present in
     * jq_trade_pre_orders.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_pre_orders, container, false);

        contPriceNumButton = (Button) view.findViewById(R.id.jq_trade_btn_cont_price_num);
        contPriceNumImage = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_cont_price_num);
        bailMoneyLoseButton = (Button) view.findViewById(R.id.jq_trade_btn_bail_money_lose);
        bailMoneyLoseImage = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_bail_money_lose);

        detailLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_pre_orders_detail);
        detailProgressBar = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_orders_detail);
        detailToggleButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_orders_detail);
        detailListView = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_pre_orders_detail);

        wareIdHoldLossButton = (Button) view.findViewById(R.id.jq_trade_btn_ware_id_hold_lose);
        wareIdHoldLossImage = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_ware_id_hold_lose);
        bHoldNumAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_b_hold_num_buy_avg_price);
        bHoldNumAvgPriceImage = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_b_hold_num_buy_avg_price);
        sHoldNumAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_s_hold_num_sal_avg_price);
        sHoldNumAvgPriceImage = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_s_hold_num_sal_avg_price);
        buySalNetNumButton = (Button) view.findViewById(R.id.jq_trade_btn_buy_sal_net_num);
        buySalNetNumImage = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_buy_sal_net_num);
        summaryLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_pre_orders_summary);
        summaryProgressBar = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_orders_summary);
        summaryToggleButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_orders_summary);
        summaryListView = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_pre_orders_summary);
        

        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 隐藏合同价值和保证金/损排序图标
        contPriceNumImage.setVisibility(View.GONE);
        bailMoneyLoseImage.setVisibility(View.GONE);

        // 初始化预约订单明细列表数据
        detailLayout.setVisibility(View.VISIBLE);
        // Each resume starts with the detail panel shown, the summary panel hidden, and fresh item
        // lists and adapters, so rows from before the pause are dropped.
        detailProgressBar.setVisibility(View.VISIBLE);
        detailToggleButton.setOnClickListener(this);
        detailItems = new ArrayList<Map<String, String>>();
        detailAdapter = new OrderDetailAdapter<>(context, detailItems);
        detailListView.setAdapter(detailAdapter);
        // Mode BOTH enables both pulls, and both go to PageLoadListener through refreshListener.
        detailListView
                .setMode(PullToRefresh.Mode.BOTH);
        detailListView.setOnRefreshListener(refreshListener);
        detailListView.setOnItemClickListener(new OrderItemClickListener(this));
        // Reset to 1 so the first header tap after this resume sends 0.
        contPriceSortState = 1;
        // 持合同价值和保证金/损排序标头事件监听
        if (contPriceImageViews == null) {
            // The icon arrays are allocated once and refilled on every resume, so they always hold
            // the current image views.
            contPriceImageViews = new View[2];
        }
        contPriceImageViews[0] = contPriceNumImage;
        contPriceImageViews[1] = bailMoneyLoseImage;
        contPriceNumButton.setOnClickListener(new NumSortClickListener(this));
        bailMoneyLoseButton.setOnClickListener(new BailMoneyLoseSortClickListener(this));
        // 设置持合同价值和保证金/损排序标头图标
        QueryTask.resetSortIcons(contPriceImageViews);

        // 初始化预约订单汇总列表数据
        wareIdHoldLossImage.setVisibility(View.GONE);
        bHoldNumAvgPriceImage.setVisibility(View.GONE);
        sHoldNumAvgPriceImage.setVisibility(View.GONE);
        buySalNetNumImage.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        summaryProgressBar.setVisibility(View.GONE);
        summaryToggleButton.setOnClickListener(this);
        summaryItems = new ArrayList<Map<String, String>>();
        summaryAdapter = new PreOrderSummaryAdapter<>(context, summaryItems);
        summaryListView.setAdapter(summaryAdapter);
        // Pulls are disabled on the summary list; in this class it is filled only by 10004
        // replies.
        summaryListView
                .setMode(PullToRefresh.Mode.DISABLED);
        // 交易品种汇总排序标头事件监听
        summarySortState = 1;
        if (summaryImageViews == null) {
            summaryImageViews = new View[4];
        }
        summaryImageViews[0] = wareIdHoldLossImage;
        summaryImageViews[1] = bHoldNumAvgPriceImage;
        summaryImageViews[2] = sHoldNumAvgPriceImage;
        summaryImageViews[3] = buySalNetNumImage;
        wareIdHoldLossButton
                .setOnClickListener(new HoldLoseSortClickListener(this));
        bHoldNumAvgPriceButton
                .setOnClickListener(new BuyHoldNumSortClickListener(this));
        sHoldNumAvgPriceButton
                .setOnClickListener(new SellHoldNumSortClickListener(this));
        buySalNetNumButton
                .setOnClickListener(new NetNumSortClickListener(this));
        // 重置排序标头图标
        QueryTask.resetSortIcons(summaryImageViews);

        // 启动页面定时任务刷新数据
        currentPage = 0;
        if (detailItems.size() > 0) {
            detailItems.clear(); // 清空刷新列表数据
        }
        // The Timer is created once and reused. Each resume schedules a new task on it, which
        // first runs at once and then every 2000 ms, and onPause cancels it.
        if (pageTimer == null) {
            pageTimer = new Timer();
        }
        // A new RefreshTask is needed on each resume, because a TimerTask cancelled in onPause
        // cannot be scheduled again.
        pageTimerTask = new RefreshTask(this);
        if (pageTimer != null) {
            pageTimer.schedule(pageTimerTask, 0, 2000);
        }
        // 查询交易相关数据
        tradeRequest.queryTradeData();
    }

    /**
     * Only the task is cancelled, so the Timer and its thread stay alive for the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 停止页面定时任务，onResume 重新启动
        pageTimerTask.cancel();
    }

    @Override
    protected void initData() {

    }

    /**
     * The two toggle buttons swap which panel is visible; onResume starts with only the detail
     * panel showing, so exactly one panel is visible at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jq_trade_ibtn_orders_detail:
                detailLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.jq_trade_ibtn_orders_summary:
                detailLayout.setVisibility(View.VISIBLE);
                summaryLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 处理汇总(10004)、明细分页(10009)和加载完毕(20001)消息
    void handleTradeMessage(Message message) {
        switch (message.what) {
            // On a summary reply the spinner is hidden. On success, DATAS replaces summaryItems
            // only if it holds rows, so an empty reply keeps the old rows. A failed reply goes to
            // responseHandler, and any exception, such as a missing DATAS list, is caught and
            // printed.
            case 10004:
                summaryProgressBar.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (BaseUtil.isSuccess(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list.size() > 0) {
                                summaryItems.clear();
                                summaryItems.addAll(list);
                                synchronized (summaryAdapter) {
                                    ((ListView) summaryListView.getRefreshableView()).requestLayout();
                                    summaryAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            responseHandler.handleError(null, context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10009:
                // loading is cleared first, so even a failed or empty reply lets the next pull
                // through.
                loading = false;
                QueryTask.resetSortIcons(contPriceImageViews);
                detailProgressBar.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (BaseUtil.isSuccess(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list.size() > 0) {
                                if (MapUtil.hasValue(obj, "MSG")) {
                                    // When MSG is present it is turned into an integer and passed
                                    // to NumberHelper.toPageCount, so every page reply refreshes
                                    // maxPage.
                                    maxPage = NumberHelper.toPageCount(NumberHelper.toInteger(obj.get("MSG")
                                            .toString()).intValue());
                                }
                                // pageSize is taken before the trim below, so on the last page as
                                // many head rows are dropped as the page adds.
                                if (currentPage == maxPage) {
                                    pageSize = list.size();
                                }
                                // Page 1 replaces the whole list; that is the page the first timer
                                // run after a resume requests, since currentPage starts at 0.
                                if (currentPage == 1) {
                                    detailItems.clear();
                                }
                                // 列表超过 60 条时，从加载方向的另一端移除旧数据
                                if (loadDirection > 0) {
                                    // loadDirection 1 appends at the tail and -1 prepends at the
                                    // head; once the list holds at least 60 rows, rows are first
                                    // dropped from the opposite end. For example, with 60 rows,
                                    // appending a last page of 7 rows at currentPage == maxPage
                                    // drops 7 head rows and adds 7, leaving 60. Any other page
                                    // drops NumberHelper.PAGE_SIZE rows.
                                    if (detailItems.size() > 59) {
                                        if (currentPage == maxPage) {
                                            for (int i = 0; i < pageSize; i++) {
                                                detailItems.remove(0);
                                            }
                                        } else {
                                            for (int i = 0; i < NumberHelper.PAGE_SIZE; i++) {
                                                detailItems.remove(0);
                                            }
                                        }
                                    }
                                    detailItems.addAll(list);
                                } else {
                                    // Prepending always drops NumberHelper.PAGE_SIZE rows from the
                                    // tail, whatever the size of the incoming page.
                                    if (detailItems.size() > 59) {
                                        for (int i = 0; i < NumberHelper.PAGE_SIZE; i++) {
                                            detailItems.remove(detailItems.size() - 1);
                                        }
                                    }
                                    detailItems.addAll(0, list);
                                }
                                synchronized (detailAdapter) {
                                    ((ListView) detailListView.getRefreshableView()).requestLayout();
                                    detailAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page undoes the increment that requested it: with 5
                                // pages, a request for page 6 comes back empty and currentPage
                                // returns to 5, so the next timer run asks for page 6 again.
                                currentPage--;
                            }
                        } else {
                            responseHandler.handleError(null, context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every 10009 reply, successful or not, so the pull indicator always
                // stops.
                detailListView.onRefreshComplete();
                break;
            case 20001:
                // PageLoadListener sends 20001 when it refuses a pull; the fragment ends the
                // refresh and shows a toast without touching the lists.
                QueryTask.resetSortIcons(contPriceImageViews);
                detailProgressBar.setVisibility(View.GONE);
                showToast("\u52a0\u8f7d\u5b8c\u6bd5");
                detailListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
