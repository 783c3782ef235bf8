/*
 * Tests a welfare article opened from the first row of the 限时特惠 page: the detail's texts, the HTML
 * body loaded into its WebView, the banner opening its link, and tv_jump opening the deal's link.
 * The detail is built by hand from the intent MainActivity started, as in the other welfare tests.
 */
package com.renvidor.gamebox.welfare;

import static com.renvidor.gamebox.welfare.TabWelfareTest.list;
import static com.renvidor.gamebox.welfare.TabWelfareTest.openWelfareTab;
import static com.renvidor.gamebox.welfare.TabWelfareTest.page;
import static com.renvidor.gamebox.welfare.TabWelfareTest.row;
import static com.renvidor.gamebox.welfare.TabWelfareTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.MainActivity;
import com.renvidor.gamebox.activity.WelfdreDetail_Activity;
import com.renvidor.gamebox.fragment.TabWelfare_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reading a welfare article opened from its category page, and going to the deal. */
@RunWith(RobolectricTestRunner.class)
public class WelfdreDetailTest {

    @Before
    public void portal() {
        Portal.await();
    }

    @Test
    public void articleShowsItsHtmlBannerAndOpensTheDeal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWelfare_Fragment tab = openWelfareTab(main);
        Portal.waitUntil(() -> rows(list(page(tab, 0))) == 15);
        row(list(page(tab, 0)), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WelfdreDetail_Activity.class.getName(), intent.getComponent().getClassName());

        WelfdreDetail_Activity detail = Robolectric.buildActivity(WelfdreDetail_Activity.class, intent).setup().get();
        // The hot count is 15820 here, while the same article's row in the list shows 1.6万.
        assertEquals("返回 | 限时特惠 | 游戏手柄限时五折 | 蓝牙双模，安卓通用 | 数码商城 | 2024-06-12 | 15820 | 立即前往",
                Portal.texts(detail));
        WebView wv = detail.findViewById(R.id.wv);
        // The body goes to the WebView with loadDataWithBaseURL, and the shadow keeps the last
        // data it was given.
        assertEquals("<p><b>游戏手柄限时五折</b></p><p>蓝牙双模，安卓通用，来自数码商城。</p>",
                shadowOf(wv).getLastLoadDataWithBaseURL().data);

        View banner = detail.findViewById(R.id.iv_banner);
        // The banner's click listener is set only after its data arrives, so it is polled for.
        Portal.waitUntil(banner::hasOnClickListeners);
        banner.performClick();
        Intent ad = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://www.portal.example/news/404.html", ad.getDataString());

        detail.findViewById(R.id.tv_jump).performClick();
        // lets ButterKnife take clicks again (its debounce flag is static)
        shadowOf(Looper.getMainLooper()).idle();
        // The deal button opens a different page from the banner.
        Intent deal = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deal.getAction());
        assertEquals("http://www.portal.example/news/403.html", deal.getDataString());
    }
}
