/*
 * Shows the paged product list with three sort tabs and a price filter panel. Tab and filter
 * clicks update filterBy and keywordId, reset pageIndex to 1 and clear goods. loadGoods then
 * builds a query URL from those three fields and sends it through the shared HTTP client with a
 * GoodsResponseHandler. updateGoodsList is the step that copies goods into the adapter and
 * redraws. Pull-to-refresh restarts at page 1, and load-more asks for the next page with the same
 * sort and filter.
 */
package com.valvadex.CrabPrince.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.GoodsAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.shopping.ShoppingCartActivity;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表主页面
 */
public class GoodsFragment extends BaseFragment implements XListView.IXListViewListener{
	
	/**商品列表的排序规则;默认为综合排序<br/> M-综合 F-销量 C-价格*/
	private String filterBy = "M";
	/**模糊查询参数;默认为All 0 */
	private int keywordId = 0;
	//商品列表
	XListView goodsList;
	//商品数据
	List<Goods> goods = new ArrayList<Goods>();
	private List<Goods> cachedGoods = new ArrayList<Goods>();
	/**
	 * 1-based page number sent as the current parameter. It is reset to 1 whenever the sort,
	 * filter or refresh restarts the list, and raised by onLoadMore.
	 */
	int pageIndex;
	//goods data adapter
	private GoodsAdapter goodsAdapter;

	/**快捷高亮更新tabhost*/
	private RelativeLayout comprehensiveSortLayout;
	private RelativeLayout salesSortLayout;
	private RelativeLayout priceSortLayout;
	private TextView comprehensiveSortText;
	private TextView salesSortText;
	private TextView priceSortText;
	private TextView filterText1;
	private TextView filterText2;
	private TextView filterText3;
	private TextView filterText4;
	private ImageView itemIcon1;
	private ImageView itemIcon2;
	private ImageView itemIcon3;
	/**购物车*/
	private ImageView cartIcon;
	/**筛选面板*/
	private LinearLayout filterPanel;
	/**筛选项容器*/
	private LinearLayout filterItemLayout1;
	private LinearLayout filterItemLayout2;
	private LinearLayout filterItemLayout3;
	private LinearLayout filterItemLayout4;
	
	private int spacingPx;
	
	@Override
	protected View createView(LayoutInflater inflater) {
		// Inflated without a parent, so the root's layout params are not resolved against a
		// container.
		View rootView = inflater.inflate(R.layout.fragment_goods_list, null);
		// pageIndex and goods are reset before initViews because initViews ends by calling
		// loadGoods, which reads pageIndex.
		pageIndex = 1;
		goods.clear();
		initViews(rootView);
		// 8dp converted to pixels at the screen density; on a density of 2.0 this gives 16.
		spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		return rootView;
	}

	@Override
	protected String getTitle() {
		// Calling equals on the literal means a null orderMode falls through to the second title
		// instead of throwing.
		return "normal".equals(AppConfig.orderMode) ? "买蟹去" : "送礼去";
	}
	
	/**
	 * @Description: 初始化控件
	 * @param rootView
	 */
	private void initViews(View rootView) {
		goodsList = (XListView) rootView.findViewById(R.id.lv_goods_list);
		cartIcon = (ImageView) rootView.findViewById(R.id.iv_shoppingcart);
		
		comprehensiveSortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zonghe_assort);
		salesSortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_xiaoliang_assort);
		priceSortLayout = (RelativeLayout) rootView.findViewById(R.id.rl_jiage_assort);
		comprehensiveSortText = (TextView) rootView.findViewById(R.id.tv_zonghe_assort);
		salesSortText = (TextView) rootView.findViewById(R.id.tv_xiaoliang_assort);
		priceSortText = (TextView) rootView.findViewById(R.id.tv_jiage_assort);
		
		filterText1 = (TextView) rootView.findViewById(R.id.tv_1);
		filterText2 = (TextView) rootView.findViewById(R.id.tv_2);
		filterText3 = (TextView) rootView.findViewById(R.id.tv_3);
		filterText4 = (TextView) rootView.findViewById(R.id.tv_4);
		itemIcon1 = (ImageView) rootView.findViewById(R.id.iv_1);
		itemIcon2 = (ImageView) rootView.findViewById(R.id.iv_2);
		itemIcon3 = (ImageView) rootView.findViewById(R.id.iv_3);
		
		/**筛选面板*/
		filterPanel = (LinearLayout) rootView.findViewById(R.id.ll_shaixuan);
		// 无需定义点击事件，屏蔽下一层
		filterPanel.setOnClickListener(this);
		filterItemLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_1);
		filterItemLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_2);
		filterItemLayout3 = (LinearLayout) rootView.findViewById(R.id.ll_3);
		filterItemLayout4 = (LinearLayout) rootView.findViewById(R.id.ll_4);
		filterItemLayout1.setOnClickListener(this);
		filterItemLayout2.setOnClickListener(this);
		filterItemLayout3.setOnClickListener(this);
		filterItemLayout4.setOnClickListener(this);
		
		// 高亮综合排序
		highlightSortTab(R.id.tv_zonghe_assort);
		
		// 绑定事件
		cartIcon.setOnClickListener(this);
		comprehensiveSortLayout.setOnClickListener(this);
		salesSortLayout.setOnClickListener(this);
		priceSortLayout.setOnClickListener(this);
		
		//列表的分割线设置
		goodsList.setDividerHeight(0);
		//下拉刷新和上拉加载更多
		goodsList.setXListViewListener(this);
		// Load-more starts disabled, so paging can only be triggered by pull-to-refresh until this
		// is switched on.
		goodsList.setPullLoadEnable(false);
		//instantiation listview adapter
		goodsAdapter = new GoodsAdapter(activity);
		goodsList.setAdapter(goodsAdapter);
		
		// The first fetch uses the defaults M and keyword 0, so no keyword parameter is sent.
		loadGoods();
	}
	
	/**
	 * 从网络加载商品列表数据
	 */
	private void loadGoods() {
		

		CommonUtils.showProgressDialog(getActivity(), "正在加载...");
		String url =null;
		// The keyword parameter is sent only for the price sort with a non-zero filter. A
		// keywordId left over from the panel is ignored once the sort goes back to M or F.
		// Example: pageIndex 2, filterBy C and keywordId 4 give
		// product/list?current=2&keyword=4&pageSize=<pageSize>&filterBy=C.
		if(filterBy.equals("C") && keywordId != 0) {
			url = AppConfig.serverUrl + "product/list?current=" + pageIndex
					+ "&keyword=" + keywordId + "&pageSize="
					+ AppConfig.pageSize + "&filterBy=" + filterBy;
		}else {
			url = AppConfig.serverUrl + "product/list?current=" + pageIndex
					+ "&pageSize=" + AppConfig.pageSize + "&filterBy="
					+ filterBy;
		}
	
		MyApplication.httpClient.get(url, new GoodsResponseHandler(this));
	}
	
	/**
	 * Hands the current goods list to the adapter and redraws. It has package access, so other
	 * classes in this package can invoke it.
	 */
	final void updateGoodsList() {
		goodsAdapter.setGoods(goods);
		goodsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * @Description: 设置排序Tab 高亮显示
	 * @param layoutID
	 */
	private void highlightSortTab(int layoutID){
		comprehensiveSortText.setTextColor(getResources().getColor(R.color.grey));
		salesSortText.setTextColor(getResources().getColor(R.color.grey));
		priceSortText.setTextColor(getResources().getColor(R.color.grey));
		
		switch (layoutID) {
			case R.id.tv_zonghe_assort:
				comprehensiveSortText.setTextColor(getResources().getColor(R.color.red));
				break;
			case R.id.tv_xiaoliang_assort:
				salesSortText.setTextColor(getResources().getColor(R.color.red));
				break;
			case R.id.tv_jiage_assort:
				priceSortText.setTextColor(getResources().getColor(R.color.red));
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// super.onClick runs first so the back-button handling in BaseFragment still applies.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
			case R.id.iv_shoppingcart: // 购物车
				intent = new Intent();
				// A non-empty user id counts as logged in; otherwise the cart tap opens the login
				// screen instead.
				if (CommonUtils.notEmpty(MyApplication.getInstance().getUserDetails().getUser().getId())) {
					intent.setClass(getActivity(),ShoppingCartActivity.class);
				} else {
					intent.setClass(getActivity(), LoginActivity.class);
				}
				startActivity(intent);
				break;
			case R.id.rl_zonghe_assort: // 综合排序
				// Only the price tab shows the filter panel; the other two tabs hide it.
				filterPanel.setVisibility(View.GONE);
				highlightSortTab(R.id.tv_zonghe_assort);
				goodsAdapter.notifyDataSetChanged();
				// Each tab change restarts paging: it sets the sort, empties the list, goes back
				// to page 1 and reloads.
				filterBy = "M";
				goods.clear();
				pageIndex = 1;
				loadGoods();
				break;
			case R.id.rl_xiaoliang_assort: // 销量排序
				filterPanel.setVisibility(View.GONE);
				highlightSortTab(R.id.tv_xiaoliang_assort);
				goodsAdapter.notifyDataSetChanged();
				filterBy = "F";
				goods.clear();
				pageIndex = 1;
				loadGoods();
				break;
			case R.id.rl_jiage_assort: // 价格排序
				filterPanel.setVisibility(View.VISIBLE);
				highlightSortTab(R.id.tv_jiage_assort);
				goodsAdapter.notifyDataSetChanged();
				filterBy = "C";
				goods.clear();
				pageIndex = 1;
				loadGoods();
				break;
			// Each filter item highlights its own label, swaps the three icons and sets keywordId.
			// filterBy is left as it is, so the keyword reaches the server only while the price
			// sort is active.
			case R.id.ll_1:
				filterText1.setTextColor(getResources().getColor(R.color.color_f85c38));
				filterText2.setTextColor(getResources().getColor(R.color.color_999999));
				filterText3.setTextColor(getResources().getColor(R.color.color_999999));
				filterText4.setTextColor(getResources().getColor(R.color.color_999999));
				itemIcon1.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_02));
				itemIcon2.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_03));
				itemIcon3.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_05));
				keywordId = 3;
				goods.clear();
				pageIndex = 1;
				loadGoods();
				break;
			case R.id.ll_2:
				filterText2.setTextColor(getResources().getColor(R.color.color_f85c38));
				filterText1.setTextColor(getResources().getColor(R.color.color_999999));
				filterText3.setTextColor(getResources().getColor(R.color.color_999999));
				filterText4.setTextColor(getResources().getColor(R.color.color_999999));
				itemIcon1.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_01));
				itemIcon2.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_04));
				itemIcon3.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_05));
				keywordId = 4;
				goods.clear();
				pageIndex = 1;
				loadGoods();
				break;
		    case R.id.ll_3:
		    	filterText3.setTextColor(getResources().getColor(R.color.color_f85c38));
		    	filterText2.setTextColor(getResources().getColor(R.color.color_999999));
				filterText1.setTextColor(getResources().getColor(R.color.color_999999));
				filterText4.setTextColor(getResources().getColor(R.color.color_999999));
				itemIcon1.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_01));
				itemIcon2.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_03));
				itemIcon3.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_06));
		    	keywordId = 5;
		    	goods.clear();
		    	pageIndex = 1;
		    	loadGoods();
		    	break;
		    	
		 	 case R.id.ll_4:
		 		filterText4.setTextColor(getResources().getColor(R.color.color_f85c38));
		 		filterText2.setTextColor(getResources().getColor(R.color.color_999999));
				filterText3.setTextColor(getResources().getColor(R.color.color_999999));
				filterText1.setTextColor(getResources().getColor(R.color.color_999999));
				itemIcon1.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_01));
				itemIcon2.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_03));
				itemIcon3.setImageDrawable(getResources().getDrawable(R.drawable.shangpin_05));
		 		// keywordId 0 makes loadGoods leave out the keyword parameter entirely.
		 		keywordId = 0;
		 		goods.clear();
		 		pageIndex = 1;
		 		loadGoods();
		 		break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*类必须实现事件响应方法*/
	@Override
	public void onRefresh() { 
		// Refresh discards the loaded pages and starts again from page 1 with the current sort and
		// filter.
		goods.clear();
		pageIndex = 1;
		loadGoods();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page with unchanged sort and filter. Unlike onRefresh, goods is not
		// cleared here.
		pageIndex++;
		loadGoods();
	}
	
}
