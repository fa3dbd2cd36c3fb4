package com.selvozo.idoipo.finance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.corp.ChooseCorpTagActivity;
import com.selvozo.idoipo.activity.corp.FinancingOrderListFragment;
import com.selvozo.idoipo.activity.corp.FinancingOrderProgressActivity;
import com.selvozo.idoipo.activity.corp.MyProjectsActivity;
import com.selvozo.idoipo.activity.corp.ViewOrdersActivity;
import com.selvozo.idoipo.activity.user.FillCorpInfoActivity;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorpPagesTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter();
    }

    private static int count(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return rows(list).getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    @Test
    public void myProjectsListTheCompanysProjects() throws Exception {
        FinanceTesting.signIn(8001, 2);
        MyProjectsActivity screen = Robolectric.setupActivity(MyProjectsActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
        Backend.await(() -> count(list) == 2);
        screen.onPullDownToRefresh(list);
        Backend.await(() -> count(list) == 2);
        ListView view = list.getRefreshableView();
        View row = rows(list).getView(view.getHeaderViewsCount(), null, view);
        assertEquals("智能仓储机器人", ((TextView) row.findViewById(R.id.tv_project_name)).getText().toString());
    }

    @Test
    public void financingOrdersPageOpenProgressAndCancel() throws Exception {
        FinanceTesting.signIn(8002, 2);
        ViewOrdersActivity screen = Robolectric.setupActivity(ViewOrdersActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FinancingOrderListFragment orders = (FinancingOrderListFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        PullToRefreshListView list = (PullToRefreshListView) orders.getView().findViewById(R.id.list_view);
        Backend.await(() -> count(list) == 10);
        orders.onPullUpToRefresh(list);
        Backend.await(() -> count(list) == 12);

        // the newest order (12) is waiting for review: a row tap shows its progress
        ListView view = list.getRefreshableView();
        view.setSelection(0);
        FinanceTesting.layout(list);
        FinanceTesting.layout(view);
        View row = view.getChildAt(view.getHeaderViewsCount() - view.getFirstVisiblePosition());
        assertEquals("等待审核", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        row.findViewById(R.id.v_item_container).performClick();
        Intent progress = shadowOf(screen).getNextStartedActivity();
        assertEquals("12", progress.getStringExtra("orderid"));
        FinancingOrderProgressActivity steps = Robolectric.buildActivity(FinancingOrderProgressActivity.class, progress)
                .setup().get();
        Backend.await(() -> "2025-03-12 09:00:00".equals(((TextView) steps.findViewById(R.id.tv_time_0)).getText().toString()));

        // more actions: cancel, then the list reloads from the first page
        row.findViewById(R.id.btn_more_actions).performClick();
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ListView menu = findList(popup.getContentView());
        menu.performItemClick(null, 0, 0);
        Backend.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Backend.await(() -> count(list) == 10
                && "7".equals(((com.selvozo.idoipo.model.finance.FinanceOrder) rows(list).getItem(view.getHeaderViewsCount())).status));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void companyTagsComeBackToTheCompanyInfo() throws Exception {
        FinanceTesting.signIn(8003, 2);
        FillCorpInfoActivity info = Robolectric.setupActivity(FillCorpInfoActivity.class);
        info.findViewById(R.id.tv_industry).performClick();
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        ChooseCorpTagActivity tags = Robolectric.buildActivity(ChooseCorpTagActivity.class, open).setup().get();
        RecyclerView hot = (RecyclerView) tags.findViewById(R.id.list_hot_tags);
        RecyclerView competence = (RecyclerView) tags.findViewById(R.id.list_competence_tags);
        RecyclerView industry = (RecyclerView) tags.findViewById(R.id.list_industry_tags);
        Backend.await(() -> hot.getAdapter().getItemCount() == 3 && competence.getAdapter().getItemCount() == 4
                && industry.getAdapter().getItemCount() == 4);
        tags.findViewById(R.id.btn_submit).performClick();
        assertEquals("请您选择热门标签", ShadowToast.getTextOfLatestToast());
        FinanceTesting.clickRow(hot, 0);
        FinanceTesting.clickRow(competence, 1);
        FinanceTesting.clickRow(industry, 2);
        tags.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        Intent result = shadowOf(tags).getResultIntent();
        assertEquals("21,32,13", result.getStringExtra("indIds"));
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("人工智能,团队优秀,先进制造",
                ((TextView) info.findViewById(R.id.tv_industry)).getText().toString());
    }
}
