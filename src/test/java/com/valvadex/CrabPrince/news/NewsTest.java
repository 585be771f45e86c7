/*
 * Checks the news list screen, the news fragment and the article detail screen against the
 * backend. Tests wait on the activities' newsList and news fields or on list row counts. Lists
 * hold a header row before the articles, so adapter position 1 is the first article. Paging is
 * checked by counts: the news column's first load gives ten, load-more adds one, and switching
 * tabs starts a column again from its first page.
 */
package com.valvadex.CrabPrince.news;

import static com.valvadex.CrabPrince.TestSupport.loadMore;
import static com.valvadex.CrabPrince.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.News;
import com.valvadex.CrabPrince.fragment.NewsFragment;
import com.valvadex.CrabPrince.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The news list (four column tabs, paging) and the news detail with its share. */
public class NewsTest extends BackendTest {
	/**
	 * The text colour expected on the selected tab's label; unselected labels use the grey colour
	 * resource.
	 */
	private static final int SELECTED = 0xffff8958;

	private static NewsListActivity list(int tab) {
		// The "id" extra is the tab index: 0 is news and 1 is events.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("id", tab);
		return Robolectric.buildActivity(NewsListActivity.class, i).setup().get();
	}

	private static void shows(NewsListActivity a, int count) {
		// Polls the activity's newsList size, which changes after server replies are applied.
		TestSupport.waitUntil(count + " articles", () -> a.newsList.size() == count);
	}

	private static Set<String> ids(NewsListActivity a) {
		// Distinct ids only, so a page repeated on load-more would show as fewer ids than
		// articles.
		Set<String> ids = new HashSet<String>();
		for (News n : a.newsList) {
			ids.add(n.getId());
		}
		return ids;
	}


	@Test
	public void listLabelsTabsPagesAndOpensDetail() {
		NewsListActivity a = list(0);
		shows(a, 10);
		assertEquals("新闻", a.newsTabText.getText().toString());
		assertEquals("活动", a.eventTabText.getText().toString());
		assertEquals("蟹文化", a.cultureTabText.getText().toString());
		assertEquals("吃蟹技巧", a.skillTabText.getText().toString());
		assertEquals(SELECTED, a.newsTabText.getCurrentTextColor());
		View row = a.listView.getAdapter().getView(1, null, a.listView);
		// Position 1 is the first article, because position 0 is the header row.
		assertEquals(a.newsList.get(0).getTitle(), text(row, R.id.tv_title));
		assertTrue(text(row, R.id.tv_date).startsWith("发布时间： "));

		// the first load asked for page 1, so load-more adds only the 11th article
		loadMore(a.listView);
		shows(a, 11);
		assertEquals(11, ids(a).size());

		// The detail Intent carries the clicked article's id as a string extra.
		a.listView.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDatailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(a.newsList.get(0).getId(), detail.getStringExtra("id"));
	}

	@Test
	public void intentTabIsSelectedAndTabsStartAtPageOne() {
		NewsListActivity a = list(1);
		shows(a, 2);
		assertEquals(SELECTED, a.eventTabText.getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.grey), a.newsTabText.getCurrentTextColor());

		// Switching to news loads ten, load-more adds one, and switching back to events shows two
		// again, so the event column restarts instead of adding to the news pages.
		a.newsTab.performClick();
		shows(a, 10);
		loadMore(a.listView);
		shows(a, 11);
		a.eventTab.performClick();
		shows(a, 2);
		assertEquals(SELECTED, a.eventTabText.getCurrentTextColor());
	}

	@Test
	public void newsFragmentLoadsMoreOfItsColumnAndTabsStartAtPageOne() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment()).commit();
		TestSupport.waitUntil("news fragment", () -> host.findViewById(R.id.lv_news_list) != null);
		XListView list = (XListView) host.findViewById(R.id.lv_news_list);
		// header and footer rows come on top of the articles
		TestSupport.waitCount(list, 12);
		loadMore(list);
		TestSupport.waitCount(list, 13);
		host.findViewById(R.id.rl_tab_event).performClick();
		// On the event tab, two articles plus the header and footer rows make four.
		TestSupport.waitCount(list, 4);
	}

	@Test
	public void detailShowsTheArticleAndSharesItsLink() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDatailActivity.class).putExtra("id", "101");
		NewsDatailActivity d = Robolectric.buildActivity(NewsDatailActivity.class, i).setup().get();
		// news is set once the article request answers.
		TestSupport.waitUntil("article", () -> d.news != null);
		View root = d.getWindow().getDecorView();
		assertEquals("阳澄湖大闸蟹今日开湖", text(root, R.id.tv_news_detail_title));
		// The date is expected after the label as MM-dd HH:mm in local time.
		assertEquals("发布时间： " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(d.news.getPublishTime())),
				text(root, R.id.tv_news_detail_date));
		WebView body = (WebView) root.findViewById(R.id.tv_news_detail_content);
		// The body HTML reaches the WebView through loadDataWithBaseURL.
		assertEquals("<p>今年的阳澄湖大闸蟹今日正式开湖捕捞。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
		ImageView cover = (ImageView) root.findViewById(R.id.img_news_detail);
		TestSupport.waitUntil("cover image", () -> cover.getDrawable() != null);

		root.findViewById(R.id.img_share).performClick();
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals("阳澄湖大闸蟹今日开湖", share.title);
		// The share text is the body without its tags, compared after trimming. The link is the
		// article's share URL under apiUrl.
		assertEquals("今年的阳澄湖大闸蟹今日正式开湖捕捞。", share.text.trim());
		assertEquals(AppConfig.apiUrl + "share-article/101", share.url);
	}

	@Test
	public void unknownArticleShowsTheServerMessage() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDatailActivity.class).putExtra("id", "999");
		Robolectric.buildActivity(NewsDatailActivity.class, i).setup();
		// An unknown id shows the server's message as a toast.
		TestSupport.waitToast("文章不存在");
	}
}
