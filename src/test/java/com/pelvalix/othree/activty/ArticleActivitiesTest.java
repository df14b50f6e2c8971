/*
 * Drives two article screens through intents that carry an ArticleModel under the "model" extra.
 * The detail screen fetches the model's third field as a URL from a local MockWebServer, and the
 * test reads the HTML passed to its WebView. The card screen only shows the model's fields. The
 * server hands out its queued replies in order, one for each detail screen opened.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;
import com.pelvalix.othree.entity.ArticleModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivitiesTest {

    /**
     * Both screens read their model from the "model" extra.
     */
    private static Intent with(Class<?> screen, ArticleModel model) {
        return new Intent(App.getInstance(), screen).putExtra("model", model);
    }

    // The article's content is fetched, cleaned of links and shown; a failed fetch shows the retry tip
    @Test
    public void articlePageShowsCleanedContentOrTip() throws Exception {
        MockWebServer server = new MockWebServer();
        // First reply: a content div with a paragraph, a link and a styled image, plus a sibling
        // comment div that must not reach the page.
        server.enqueue(new MockResponse().setBody("<div class='single-content'><p>正文</p><a href='/x'>链接</a>"
                + "<img style='w' src='a.png'></div><div class='reply-read'>评论</div>"));
        // Second reply, taken by the second detail screen opened below.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        String url = server.url("/a").toString();
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class,
                with(ArticleDetailActivity.class, new ArticleModel("标题", "", url))).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        // The fetch finishes after setup returns, so the test waits until the WebView has been
        // given data.
        Host.runUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        String html = web.getLastLoadDataWithBaseURL().data;
        // The paragraph survives and the image gets width="100%". The html string is passed as the
        // failure message.
        assertTrue(html, html.contains("<p>正文</p>") && html.contains("width=\"100%\""));
        // Links and the comment block are gone.
        assertFalse(html, html.contains("href") || html.contains("评论"));
        // A second screen on the same URL receives the 404 reply.
        Robolectric.buildActivity(ArticleDetailActivity.class, with(ArticleDetailActivity.class, new ArticleModel("标题", "", url))).setup();
        // Waits until the retry tip's text is shown.
        Host.runUntil(() -> Host.dialogText().equals("加载失败，请重试！"));
        server.shutdown();
    }

    // The article card shows the model's title and text
    @Test
    public void articleCardShowsModel() {
        ArticleDetailActivity1 card = Robolectric.buildActivity(ArticleDetailActivity1.class,
                with(ArticleDetailActivity1.class, new ArticleModel("标题", "", "内容"))).setup().get();
        assertEquals("标题", ((QMUITopBarLayout) card.findViewById(R.id.topbar)).getTitleView().getText().toString());
        assertEquals("内容", ((TextView) card.findViewById(R.id.content)).getText().toString());
    }
}
