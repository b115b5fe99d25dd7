/*
 * Runs MainActivity under Robolectric against a local HTTP server and checks the account screens:
 * the price plans, the orders list and login. Each test points the API url preference at the
 * server and loads pushInfo.do into ArApp.pushInfo before the activity is built. It then pushes a
 * fragment onto the first ToolbarFragment found and drives clicks. Asynchronous answers are
 * awaited by polling, which idles the main looper between 10 ms sleeps and fails after ten
 * seconds. tearDown clears ArApp.pushInfo and stops the server, so each test starts with a fresh
 * fetch.
 */
package account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.app.MainActivity;
import com.telmera.ar.user.result.PushInfo;
import com.telmera.ar.user.result.Trade;
import com.telmera.ar.user.result.User;
import com.telmera.ar.widget.ToolbarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.PrefsStore;
import app.util.UserSync;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000; the L keeps the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private StubServer server;
    private ActivityController<MainActivity> controller;

    /**
     * Runs posted main-looper tasks on every pass, so callbacks delivered there can complete;
     * fails with "timed out" once 10,000 ms have passed without done becoming true.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // The URL is built from server.port(), so the test does not depend on a fixed port.
        PrefsStore.putString(R.string.string_api_url, "http://127.0.0.1:" + server.port() + "/");
        // As ArApp.onCreate asks for it, now that the setting points at the stand-in.
        UserSync.postForm("pushInfo.do", r -> ArApp.pushInfo = new Gson().fromJson(r, PushInfo.class));
        // The activity is built only after pushInfo has arrived, so screens created during setup
        // see the plans.
        await(() -> ArApp.pushInfo != null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        ArApp.pushInfo = null;
        server.stop();
    }

    /**
     * Uses the first ToolbarFragment among the activity's fragments, then idles the looper so the
     * transaction has run and the fragment's view exists before it is returned.
     */
    private <T extends ToolbarFragment> T push(T fragment) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ToolbarFragment) {
                ((ToolbarFragment) f).pushFragment(fragment, null);
                break;
            }
        }
        shadowOf(getMainLooper()).idle();
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static LinearLayout cards(PricePlanFragment f) {
        return f.getView().findViewById(R.id.price_cards);
    }

    /**
     * Focusing a card selects that plan; idling lets the focus handling update the price views
     * before the assertions.
     */
    private static void focus(PricePlanFragment f, int card) {
        assertTrue(cards(f).getChildAt(card).requestFocus());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void plansScreenCreatesUserShowsChargeAndPaysUnpaid() {
        PricePlanFragment f = push(new PricePlanFragment());
        // Pushing the plan screen for a user with id 0 makes it create one; the id turns positive
        // once the server answers, and the saved JSON must carry the same id.
        await(() -> ArApp.currentUser.id > 0);
        User saved = new Gson().fromJson(PrefsStore.getString(R.string.string_user, null), User.class);
        assertEquals(ArApp.currentUser.id, saved.id);
        // Three plans are displayed; the fourth is not.
        assertEquals(3, cards(f).getChildCount());
        assertEquals("月度会员", text(cards(f).getChildAt(0), R.id.title));
        assertEquals("6", text(cards(f).getChildAt(0), R.id.price));
        assertEquals(View.VISIBLE, f.aliPayButton.getVisibility());
        assertEquals(View.VISIBLE, f.wechatPayButton.getVisibility());

        focus(f, 0);
        assertEquals("6", f.priceText.getText().toString());
        assertEquals("8-2=", f.deletedPriceText.getText().toString());
        assertEquals(View.VISIBLE, f.payLayout.getVisibility());

        // With this flag set, the pay buttons go straight to buying; the next test shows that
        // without it they open the login screen.
        PrefsStore.putBoolean(R.string.bool_no_login, true);
        f.aliPayButton.performClick();
        // Each method's attempt ends in its own unpaid toast, yet the unclosed-trade flag stays
        // set for the resume below.
        await(() -> "未支付: 此处没有支付宝".equals(ShadowToast.getTextOfLatestToast()));
        f.wechatPayButton.performClick();
        await(() -> "未支付: 此处没有微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PrefsStore.getBoolean(R.string.bool_has_unclosed_trade, false));

        // Coming back with an unclosed trade synchronises the user: the licence stand-in refuses.
        ArApp.currentUser.phone = "13800000000";
        // The phone was set just before, so seeing it cleared proves the resume ran a sync.
        controller.pause().resume();
        await(() -> ArApp.currentUser.phone.isEmpty());
    }

    @Test
    public void payAsksLoginOrShowsShortAnswerAndNeedsPushInfo() {
        ArApp.currentUser.id = 5;
        PricePlanFragment f = push(new PricePlanFragment());
        f.aliPayButton.performClick();
        shadowOf(getMainLooper()).idle();
        // With the no-login flag still unset, paying replaces the content with LoginFragment.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);

        // No plan focused: type 0 has no plan, and the server's short answer is shown.
        PrefsStore.putBoolean(R.string.bool_no_login, true);
        f.wechatPayButton.performClick();
        await(() -> "no such plan".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing pushInfo after setup makes a newly pushed screen behave as if the start fetch
        // failed: no cards and both pay buttons hidden.
        ArApp.pushInfo = null;
        PricePlanFragment offline = push(new PricePlanFragment());
        assertEquals("没有网络", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cards(offline).getChildCount());
        assertEquals(View.GONE, offline.aliPayButton.getVisibility());
        assertEquals(View.GONE, offline.wechatPayButton.getVisibility());
    }

    @Test
    public void pricesFollowSaleWindowAndPaidTiers() {
        User u = ArApp.currentUser;
        u.id = 5;
        // On the year plan, 30 paid gives 40-30 = 10; raised to 50, the difference would be
        // negative and the price shown is 1.
        u.payment = 30;
        PricePlanFragment sale = push(new PricePlanFragment());
        View year = cards(sale).getChildAt(2);
        assertEquals(View.VISIBLE, sale.renewalLayout.getVisibility());
        assertEquals("历史消费原价抵扣!", text(year, R.id.tv_activity_desc));
        focus(sale, 2);
        assertEquals("10", sale.priceText.getText().toString());
        assertEquals("40-30=", sale.deletedPriceText.getText().toString());
        u.payment = 50;
        // Focusing another card first makes the focus on card 2 a real change, so the price is
        // computed again with the new payment.
        focus(sale, 0);
        focus(sale, 2);
        assertEquals("1", sale.priceText.getText().toString());

        // Off sale: under 60 paid pays priceNotOnSale, 60 or more priceStrike.
        u.installed = new Date(System.currentTimeMillis() - 10 * DAY);
        u.payment = 0;
        PricePlanFragment off = push(new PricePlanFragment());
        View month = cards(off).getChildAt(0);
        assertEquals("10", text(month, R.id.price));
        assertEquals(View.GONE, month.findViewById(R.id.price_strike).getVisibility());
        assertEquals(View.GONE, off.renewalLayout.getVisibility());
        focus(off, 0);
        assertEquals("10", off.priceText.getText().toString());
        assertEquals(View.GONE, off.deletedPriceText.getVisibility());
        // 70 paid is at least 60, so the month card shows priceStrike, 8, and the struck text
        // becomes 8-0=.
        u.payment = 70;
        PricePlanFragment strike = push(new PricePlanFragment());
        assertEquals("8", text(cards(strike).getChildAt(0), R.id.price));
        focus(strike, 0);
        assertEquals("8-0=", strike.deletedPriceText.getText().toString());
        assertEquals(View.VISIBLE, strike.deletedPriceText.getVisibility());
    }

    @Test
    public void saleDeadlineIsEndOfDayAfter36HoursPlusThreeWhenPaid() {
        User u = ArApp.currentUser;
        Calendar expected = Calendar.getInstance();
        expected.setTime(u.installed);
        expected.add(Calendar.HOUR_OF_DAY, 36);
        Calendar deadline = Calendar.getInstance();
        deadline.setTime(PricePlanFragment.getExpireDate());
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), deadline.get(Calendar.DAY_OF_YEAR));
        assertEquals(Arrays.asList(23, 59, 59, 0), Arrays.asList(deadline.get(Calendar.HOUR_OF_DAY),
                deadline.get(Calendar.MINUTE), deadline.get(Calendar.SECOND), deadline.get(Calendar.MILLISECOND)));
        u.payment = 1;
        assertEquals(3 * DAY, PricePlanFragment.getExpireDate().getTime() - deadline.getTimeInMillis(), 3600 * 1000L);

        // A deadline long past moves on by one day only and stays past.
        u.installed = new Date(System.currentTimeMillis() - 10 * DAY);
        expected.setTime(u.installed);
        // 36 + 72 + 24 = 132 hours, five and a half days; installed ten days ago, the deadline
        // falls on the day four and a half days back, still in the past.
        expected.add(Calendar.HOUR_OF_DAY, 36 + 3 * 24 + 24);
        deadline.setTime(PricePlanFragment.getExpireDate());
        assertTrue(deadline.getTime().before(new Date()));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), deadline.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Builds a 30-day trade of payment 6, created at epoch 0; a null status also leaves
     * successTime null.
     */
    private static Trade trade(String status, String no) {
        Trade t = new Trade();
        t.status = status;
        t.arTradeNo = no;
        t.extendedDays = 30;
        t.payment = 6;
        t.createTime = new Date(0);
        t.successTime = status == null ? null : new Date(0);
        return t;
    }

    @Test
    public void ordersListSuccessfulTradesAndCopyTheirNumber() {
        ArApp.currentUser.id = 5;
        // Of the three trades only TRADE_SUCCESS survives: the screen lists just that one and also
        // prunes ArApp.currentUser.trades down to it.
        ArApp.currentUser.trades = new ArrayList<>(Arrays.asList(trade("WAIT_BUYER_PAY", "AR1"), trade("TRADE_SUCCESS", "AR2"), trade(null, "AR3")));
        OrderListFragment f = push(new OrderListFragment());
        RecyclerView list = (RecyclerView) f.getView();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, ArApp.currentUser.trades.size());
        View row = list.getChildAt(0);
        assertEquals("30 天", text(row, R.id.order_extend_days));
        assertEquals("6 元", text(row, R.id.order_pay_amount));
        assertEquals("支付时间", text(row, R.id.order_time_title));
        // Copy puts the trade number, AR2, on the clipboard, read back through the app context's
        // ClipboardManager.
        row.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) ArApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AR2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void loginIsRefusedAndTheAnswerShown() {
        ArApp.currentUser.id = 5;
        List<User> loggedIn = new ArrayList<>();
        // The login callback adds users to loggedIn, which must stay empty when the server
        // refuses.
        LoginFragment f = push(new LoginFragment(loggedIn::add));
        ((EditText) f.getView().findViewById(R.id.et_phone)).setText("13800000000");
        f.getView().findViewById(R.id.btn_login).performClick();
        await(() -> "refused".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loggedIn.isEmpty());
        // A refused login leaves the user's phone empty, as it was before.
        assertEquals("", ArApp.currentUser.phone);
    }
}
