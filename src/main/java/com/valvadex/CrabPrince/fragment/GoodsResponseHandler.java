/*
 * Handles the paged goods list response for GoodsFragment. A 200 status appends the page's items
 * to the fragment's goods list, sets whether more pages can be pulled, and redraws the list. Any
 * failure, non-200 status or parse error instead stops the refresh and load-more indicators and
 * steps pageIndex back one, so the same page is asked for again next time. The progress dialog is
 * cancelled first in every path.
 */
package com.valvadex.CrabPrince.fragment;

import android.widget.Toast;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Goods;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class GoodsResponseHandler extends AsyncHttpResponseHandler {

    final GoodsFragment goodsFragment;

    GoodsResponseHandler(GoodsFragment goodsFragment) {
        this.goodsFragment = goodsFragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        CommonUtils.cancelProgressDialog();
        goodsFragment.goodsList.stopRefresh();
        goodsFragment.goodsList.stopLoadMore();
        // Undoes the page step of the failed request, but never goes below page 1.
        if (goodsFragment.pageIndex > 1) goodsFragment.pageIndex--;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        CommonUtils.cancelProgressDialog();
        String response = new String(responseBody);
        try {
            String msg = "";
            String status;
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getString("status");
            if (jsonObject.has("message")) {
                msg = jsonObject.getString("message");
            }
            if ("200".equals(status)) {
                JSONArray dataArray = jsonObject.getJSONObject("data")
                        .getJSONArray("list");
                // A short page is taken as the last one: with pageSize 10, 7 items turn load-more
                // off, while exactly 10 keeps it on even if nothing follows.
                if (dataArray.length() < AppConfig.pageSize) {
                    goodsFragment.goodsList.setPullLoadEnable(false);
                } else {
                    goodsFragment.goodsList.setPullLoadEnable(true);
                }
                List<Goods> gList = gson.fromJson(dataArray.toString(),
                        new GoodsListTypeToken(GoodsResponseHandler.this).getType());
                // Items are appended to those already held, so pages build up across requests.
                goodsFragment.goods.addAll(gList);
                // The notice appears only when the whole built-up list is still empty, not for an
                // empty later page.
                if (goodsFragment.goods.size() == 0) {
                    Toast.makeText(goodsFragment.getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                }
                goodsFragment.goodsList.stopRefresh();
                goodsFragment.goodsList.stopLoadMore();
                goodsFragment.updateGoodsList();
            } else {
                LogUtil.showTost(msg, status);
                goodsFragment.goodsList.stopRefresh();
                goodsFragment.goodsList.stopLoadMore();
                if (goodsFragment.pageIndex > 1) goodsFragment.pageIndex--;
            }
        } catch (Exception e) {
            e.printStackTrace();
            goodsFragment.goodsList.stopRefresh();
            goodsFragment.goodsList.stopLoadMore();
            if (goodsFragment.pageIndex > 1) goodsFragment.pageIndex--;
        }
    }
}
