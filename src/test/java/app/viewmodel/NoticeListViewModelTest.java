/*
 * Logs in, then observes one NoticeListViewModel's page LiveData for the whole test and drives it
 * with setPage, so every reply lands in one list in arrival order. Pumping after each setPage
 * keeps the requests in sequence, so pages.get(0) is page 1 and pages.get(1) is page 2.
 */
package app.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.user.ApiClient;
import meta.uemapp.gfy.AppHarness;
import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeListModel;
import meta.uemapp.gfy.model.NoticeMoreModel;

/**
 * Paging of the notice list: each page the screen asks for comes back, and the last one says so.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeListViewModelTest {

    @Rule
    public AppHarness app = new AppHarness();

    @Before
    public void newClient() {
        ApiClient.instance = null;
    }

    @Test
    public void pagesFollowOneAnotherUpToTheLast() {
        ViewModelCalls.logIn(new AccountViewModel2(), "zhangsan", "Passw0rd1");
        NoticeListViewModel viewModel = new NoticeListViewModel();
        List<BaseEntity<NoticeListModel>> pages = new ArrayList<>();
        // observeForever keeps the LiveData active without a lifecycle owner, and pages::add
        // records every emission, not only the latest.
        viewModel.queryNoticePage(0).observeForever(pages::add);

        viewModel.setPage("1");
        AppHarness.pumpUntil("page 1", () -> pages.size() == 1);
        viewModel.setPage("2");
        AppHarness.pumpUntil("page 2", () -> pages.size() == 2);

        NoticeListModel first = pages.get(0).getResultData();
        NoticeListModel second = pages.get(1).getResultData();
        assertTrue(first.isNextPage());
        assertFalse(second.isNextPage());
        assertFalse(second.getList().isEmpty());
        Set<Integer> ids = new HashSet<>();
        for (NoticeMoreModel notice : first.getList()) {
            ids.add(notice.getId());
        }
        for (NoticeMoreModel notice : second.getList()) {
            // Set.add returns false for an id already seen on page 1, which fails the test and
            // names that id.
            assertTrue("notice " + notice.getId() + " on both pages", ids.add(notice.getId()));
        }
    }
}
