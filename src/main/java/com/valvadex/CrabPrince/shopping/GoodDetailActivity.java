/*
 * Product detail page. initViews reads the product id from the intent, binds the views, configures
 * the description WebView, adds a quantity stepper, attaches click listeners and then fires two
 * POST requests: product/show, handled by GoodDetailHandler, and product/details, handled by
 * GoodDetailLoadHandler. bindProduct fills the image pager and the text views from the goods
 * field, so goods must be set before it is called. loadPresent fetches recommended goods, and
 * addToCart sends a cart request. The helper classes all receive this activity and work through
 * its package-private fields.
 */
package com.valvadex.CrabPrince.shopping;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.view.AddAndSubView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GoodDetailActivity extends ActivitySupport {

    private ViewPager imagePager;
    List<String> imageUrls;
    TextView imageCounterView;
    LinearLayout recommendLayout;
    private TextView cartButton;
    private TextView addToCartButton;
    private TextView specialPriceView;
    Goods goods;
    String productId;
    private LinearLayout countView;
    private TextView nameView;
    private TextView pointsView;
    private TextView priceView;
    private TextView descriptionView;
    String productDetail;
    TextView recommendTitleView;
    HorizontalScrollView recommendScroll;
    View dividerView;
    WebView descWebView;

    /**
     * Created with the activity; this class never fills it.
     */
    List<Goods> recommendList = new ArrayList<Goods>();

    /**
     * Both listeners are created when the activity object is constructed, before onCreate, and
     * this class attaches neither of them to a view.
     */
    View.OnClickListener continueShoppingListener = new GoodDetailDialogCancelListener(this);

    View.OnClickListener goToCartListener = new GoodDetailCartListener(this);


    /**
     * Sends the id as a form parameter and shows a progress dialog before the request starts.
     */
    private void loadProduct(String id) {
        CommonUtils.showProgressDialog(this, "正在加载...");
        String url = AppConfig.baseUrl + "product/show";
        RequestParams params = new RequestParams();
        params.put("id", id);
        MyApplication.httpClient.post(url, params, new GoodDetailHandler(this));
    }

    /**
     * Final and package-private so that helpers in this package can call it; productId and
     * quantity are joined into the query string without encoding.
     */
    final void addToCart(String productId, String quantity) {
        CommonUtils.showProgressDialog(this, "正在添加...");
        String url = AppConfig.baseUrl + "shop-cart/add?productId=" + productId + "&quantity=" + quantity;
        MyApplication.httpClient.get(url, new AddToCartHandler(this));
    }

    private void initViews() {
        productId = getIntent().getStringExtra("id");
        nameView = (TextView) findViewById(R.id.tv_name);
        pointsView = (TextView) findViewById(R.id.tv_points);
        priceView = (TextView) findViewById(R.id.tv_money);
        descriptionView = (TextView) findViewById(R.id.tv_desc);
        countView = (LinearLayout) findViewById(R.id.count_view);
        recommendTitleView = (TextView) findViewById(R.id.tv_recommend);
        specialPriceView = (TextView) findViewById(R.id.tv_specialmoney);
        imagePager = (ViewPager) findViewById(R.id.top_view_pager);
        imageCounterView = (TextView) findViewById(R.id.tv_cur_image);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommends);
        cartButton = (TextView) findViewById(R.id.tv_go_shopping_cart);
        recommendScroll = (HorizontalScrollView) findViewById(R.id.hs_recommend);
        dividerView = findViewById(R.id.v_line);
        recommendTitleView.setVisibility(View.GONE);

        descWebView = (WebView) findViewById(R.id.wv_desc);
        WebSettings settings = descWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        descriptionView.setOnClickListener(new GoodDetailDescriptionListener(this));

        cartButton.setOnClickListener(new GoShoppingCartListener(this));

        // The same stepper instance is handed to GoodDetailBuyListener below.
        final AddAndSubView countViewAdd = new AddAndSubView(this, 1);
        countView.addView(countViewAdd);

        addToCartButton = (TextView) findViewById(R.id.tv_add_shopping_cart);

        addToCartButton.setOnClickListener(new GoodDetailBuyListener(this, countViewAdd));

        // Must exist before bindProduct, which appends to it.
        imageUrls = new ArrayList<String>();

        loadProductData();

    }

    private void loadDetails(String productId) {
        String url = AppConfig.baseUrl + "product/details";
        RequestParams params = new RequestParams();
        params.put("id", productId);
        MyApplication.httpClient.post(url, params, new GoodDetailLoadHandler(this));
    }

    /**
     * The two requests go out one after the other, so their responses can arrive in either order.
     */
    private void loadProductData() {
        loadProduct(productId);
        loadDetails(productId);
    }

    /**
     * Appends to imageUrls rather than replacing it, so a second call would show the images twice;
     * with 3 images the counter reads "1/3", and with none it reads "0".
     */
    final void bindProduct() {
        imageUrls.addAll(goods.getImages());
        if (imageUrls.size() > 0) {
            imageCounterView.setText("1/" + imageUrls.size());
        } else {
            imageCounterView.setText("0");
        }
        imagePager.setOnPageChangeListener(new GoodDetailPageListener(this));
        GoodImagePagerAdapter adapter = new GoodImagePagerAdapter(this, imageUrls);
        imagePager.setAdapter(adapter);

        nameView.setText(goods.getProductName());
        pointsView.setText(goods.getSummary());
        priceView.setText(goods.getProductPrice());

        // When the price differs from the market price, the current price is shown in red in
        // specialPriceView and the market price is shown struck through in black in priceView. For
        // example, price 88 and market price 128 give a red 88 and a struck-out 128. Equal values
        // leave only priceView, showing 88.
        String special = goods.getProductMarketPrice();
        if (!goods.getProductPrice().equals(special)) {
            specialPriceView.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            specialPriceView.setTextColor(getResources().getColor(R.color.price_red_color));
            specialPriceView.setText(goods.getProductPrice());
            priceView.setText(goods.getProductMarketPrice());
            priceView.setTextColor(getResources().getColor(R.color.black_0));
        }
    }

    /**
     * Package-private and final so that a helper can trigger it.
     */
    final void loadPresent() {
        CommonUtils.showProgressDialog(this, "正在加载...");
        String url = AppConfig.baseUrl + "product/present";
        MyApplication.httpClient.get(url, new RecommendGoodsHandler(this));
    }


    @Override
    protected String getPageTitle() {
        return "商品详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other activities, initViews runs here, and its requests are sent, before the
        // base class onCreate.
        setContentView(R.layout.activity_goods_detail);
        initViews();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
