/*
 * Drives the logged-in app through its account screens against the StubServer answers: the
 * cash-balance pages, portfolio positions and closing one, the order-status pager with its ten-row
 * paging, an order's history, and the advertisement popup. Each test starts from AppTest's
 * loggedIn, switches tabs with tab(), then polls with waitFor, because responses arrive on other
 * threads. The helpers read TextViews by id, so the assertions compare exactly the strings a user
 * would see. reply() rewrites a stub file before the request that needs it is sent.
 */
package com.evrolor.futtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrolor.fragment.CashBalanceFragment;
import com.evrolor.fragment.FutureOrderFragment;
import com.evrolor.fragment.MyPortfolioFragment;
import com.evrolor.fragment.OrderStatusDetailItemFragment;
import com.evrolor.network.entity.OrderStatusSummary;
import com.evrolor.util.Shared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs TradeTest.Sent as a shadow, which the expiry test then checks through TradeTest.sent.
 * The crypto package is instrumented so that shadows apply inside it.
 */
@Config(shadows = TradeTest.Sent.class, instrumentedPackages = "com.evrolor.common.crypto")
public class AccountTest extends AppTest {
	/**
	 * The thirteen figures of each cash-balance page, in the order figures() joins them. The
	 * expected strings below list values in this same order.
	 */
	static final int[] FIGURES = { R.id.tvBalBf, R.id.tvBalOnHand, R.id.tvBalAvailable, R.id.tvBalHeld, R.id.tvExpenses,
			R.id.tvCheque, R.id.tvInitialMargin, R.id.tvRequiredMargin, R.id.tvRealizedPNL, R.id.tvUnrealizedPNL,
			R.id.tvPremiumBuy, R.id.tvPremiumSell, R.id.tvPremiumHeldSell };

	/**
	 * Drains the main looper after the click, so the fragment transaction has committed before
	 * flContainer is read.
	 */
	static Fragment tab(MainActivity main, int button) {
		main.findViewById(button).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
	}

	/**
	 * The fragment that getItem returns may have no view yet, so figures() and orders() check for
	 * null.
	 */
	static Fragment page(Fragment f, int pager, int i) {
		return ((FragmentStatePagerAdapter) ((ViewPager) f.getView().findViewById(pager)).getAdapter()).getItem(i);
	}

	static String figures(Fragment page) {
		StringBuilder s = new StringBuilder();
		// An unbuilt page yields an empty string, so waitFor conditions stay false instead of
		// throwing.
		if (page.getView() == null)
			return "";
		for (int id : FIGURES)
			s.append(((TextView) page.getView().findViewById(id)).getText()).append(' ');
		// Values are joined with single spaces and trimmed. For example, $1.0, $2.0 and $3.0 give
		// "$1.0 $2.0 $3.0".
		return s.toString().trim();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void cashBalanceShowsThreeCurrenciesAndRefreshes() throws Exception {
		MainActivity main = loggedIn().get();
		Fragment cash = tab(main, R.id.btnCashBalance);
		assertTrue(cash instanceof CashBalanceFragment);
		// Page 2 is polled because its figures carry their own currency symbol, so a match proves
		// that the page has been filled, not just created.
		waitFor(() -> ((ViewPager) cash.getView().findViewById(R.id.vpCashBalance)).getAdapter() != null
				&& figures(page(cash, R.id.vpCashBalance, 2)).startsWith("\uFFE5"));
		assertEquals("$850,000.0 $862,350.0 $563,820.0 $0.0 $450.0 $0.0 $312,000.0 $249,600.0 $12,800.0 $13,470.0 $0.0 $0.0 $0.0",
				figures(page(cash, R.id.vpCashBalance, 0)));
		assertEquals("$20,000.0 $20,000.0 $20,000.0 $0.0 $0.0 $0.0 $0.0 $0.0 $0.0 $0.0 $0.0 $0.0 $0.0",
				figures(page(cash, R.id.vpCashBalance, 1)));
		assertEquals("\uFFE550,000.0 \uFFE549,985.5 \uFFE549,985.5 \uFFE50.0 \uFFE514.5 \uFFE50.0 \uFFE50.0 \uFFE50.0 \uFFE5-320.0 \uFFE50.0 \uFFE50.0 \uFFE50.0 \uFFE50.0",
				figures(page(cash, R.id.vpCashBalance, 2)));
		// The reply has the currency, then thirteen values in FIGURES order, so tvBalBf becomes
		// 851000.25 and tvPremiumHeldSell becomes 12. The ## separator ends the record and END
		// closes the reply.
		reply("CashBalance.aspx", "HKD||851000.25||1||2||3||4||5||6||7||8||9||10||11||12##END");
		cash.getView().findViewById(R.id.btnRefresh).performClick();
		// Only the first three figures are awaited. The display adds thousands separators and
		// keeps the two decimals given, while whole numbers get one decimal place ($1.0).
		waitFor(() -> figures(page(cash, R.id.vpCashBalance, 0)).startsWith("$851,000.25 $1.0 $2.0"));
		assertEquals("$12.0", text(page(cash, R.id.vpCashBalance, 0).getView(), R.id.tvPremiumHeldSell));
	}

	@Test
	public void cashBalanceAfterExpiryAsksForTheUserNowLoggedIn() throws Exception {
		ActivityController<MainActivity> controller = loggedIn();
		MainActivity main = controller.get();
		// An E reply marks the session expired, so opening the tab logs the user out, which the
		// wait then confirms through Shared.isLogin.
		reply("CashBalance.aspx", "E##END");
		Fragment cash = tab(main, R.id.btnCashBalance);
		waitFor(() -> !Shared.isLogin);
		while (shadowOf(main).getNextStartedActivity() != null);
		cash.getView().findViewById(R.id.btnRefresh).performClick();
		// Logs in as a different account. The final check shows that the request sent afterwards
		// carries the new id, not demo.
		LoginActivity login = startLogin(main, "other", "secret");
		login.findViewById(R.id.btnLogin).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(login::isFinishing);
		controller.pause().resume();
		// The request sent after the resume must carry id=other.
		TradeTest.sent("id=other&ssKey=");
	}

	static ListView positions(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_myposition);
	}

	@Test
	public void portfolioListsPositionsAndClosesOneWithOppositeOrder() throws Exception {
		MainActivity main = loggedIn().get();
		Fragment portfolio = tab(main, R.id.btnMyPortfolio);
		assertTrue(portfolio instanceof MyPortfolioFragment);
		// The default stub position list has two rows. Waiting on the count avoids reading the
		// adapter mid-load.
		waitFor(() -> positions(portfolio).getAdapter().getCount() == 2);
		ListView lv = positions(portfolio);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(main.getString(R.string.hsif) + "12月", text(row, R.id.tv_future_name));
		assertEquals(main.getString(R.string.futtrader_orderstatus_changchang), text(row, R.id.tvChangChang));
		assertEquals("+2", text(row, R.id.tv_qty_type) + text(row, R.id.tv_qty));
		assertEquals("24,750" + main.getString(R.string.futtrader_orderstatus_item_dian), text(row, R.id.tv_contract_price_lab));
		assertEquals("+$12,000.0", text(row, R.id.tv_Open_positions_lab));
		assertEquals(View.GONE, portfolio.getView().findViewById(R.id.tv_nulldata).getVisibility());
		// Closing a position opens the order screen with the opposite side preselected and both
		// side buttons disabled, so a long position can only be sold.
		row.findViewById(R.id.bt_specified_positions).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment order = main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
		assertTrue(order instanceof FutureOrderFragment);
		ToggleButton buy = order.getView().findViewById(R.id.btnBuy), sell = order.getView().findViewById(R.id.btnSell);
		assertTrue(sell.isChecked());
		assertFalse(buy.isChecked());
		assertFalse(buy.isEnabled() || sell.isEnabled());
		assertEquals(main.getString(R.string.hsif) + "12月", text(order.getView(), R.id.tvFutureNameLabel));
	}

	@Test
	public void portfolioWithoutPositionsShowsNullData() throws Exception {
		reply("Position.aspx", "END");
		MainActivity main = loggedIn().get();
		Fragment portfolio = tab(main, R.id.btnMyPortfolio);
		View empty = portfolio.getView().findViewById(R.id.tv_nulldata);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, positions(portfolio).getAdapter().getCount());
	}

	@Test
	public void profitSignFollowsSideAndLastPrice() throws Exception {
		// Four positions: a gaining buy, a losing buy, a gaining sell and a losing sell. The
		// padded ' B ' must still count as a buy.
		reply("Position.aspx", "HSIZ6|| B ||N||24750||2##HHIZ6||B||N||8950||1##MHIZ6||S||N||24920||3##MCHZ6||S||N||8900||2##END");
		MainActivity main = loggedIn().get();
		Fragment portfolio = tab(main, R.id.btnMyPortfolio);
		waitFor(() -> positions(portfolio).getAdapter().getCount() == 4);
		ListView lv = positions(portfolio);
		int up = main.getResources().getColor(R.color.up_color), down = main.getResources().getColor(R.color.down_color);
		// Sign and colour follow profit, not side: the gaining sell shows + in up_color.
		String[] shown = { "+$12,000.0", "-$900.0", "+$1,470.0", "-$660.0" };
		int[] colour = { up, down, up, down };
		for (int i = 0; i < 4; i++) {
			TextView pnl = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_Open_positions_lab);
			assertEquals(shown[i], pnl.getText().toString());
			assertEquals(colour[i], pnl.getCurrentTextColor());
		}
		// Row 0 is the padded buy, so closing it must preselect Sell.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_specified_positions).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment order = main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
		assertTrue(((ToggleButton) order.getView().findViewById(R.id.btnSell)).isChecked());
	}

	static ViewPager statusPager(Fragment f) {
		return (ViewPager) f.getView().findViewById(R.id.vpOrderStatus);
	}

	/**
	 * Returns null until the tab's page has a view, which the waitFor conditions rely on.
	 */
	static ListView orders(Fragment f, int tab) {
		View v = page(f, R.id.vpOrderStatus, tab).getView();
		return v == null ? null : (ListView) v.findViewById(R.id.lv_orderstatus_item);
	}

	/** The orders a tab lists, footer excluded, by order number. */
	static List<String> shown(ListView lv) {
		List<String> nos = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// The adapter's count includes footer rows, so they are subtracted and only order rows are
		// read.
		for (int i = 0; i < a.getCount() - lv.getFooterViewsCount(); i++)
			nos.add(((OrderStatusSummary) a.getItem(i)).getOrderNo());
		return nos;
	}

	/**
	 * Returns once the pager, the first tab's list and at least one order are present.
	 */
	static Fragment tradeLog(MainActivity main) throws Exception {
		Fragment log = tab(main, R.id.btnTradeLogs);
		waitFor(() -> statusPager(log).getAdapter() != null && orders(log, 0) != null && !shown(orders(log, 0)).isEmpty());
		return log;
	}

	static void scrollToEnd(ListView lv) throws Exception {
		// Scrolling to the last row, the footer while one shows, makes the list load its next
		// page. Two seconds of looper time let the scroll and load finish.
		lv.smoothScrollToPosition(lv.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	@Test
	public void orderStatusPagesTenRowsAndOpensTheOrderHistory() throws Exception {
		ActivityController<MainActivity> controller = loggedIn();
		MainActivity main = controller.get();
		Fragment log = tradeLog(main);
		ListView before = orders(log, 0);
		// The old list is kept for the identity check below. Its footer already shows that more
		// than ten orders wait.
		controller.pause().resume();
		assertEquals(1, before.getFooterViewsCount());
		// On resume the pager builds its pages anew.
		waitFor(() -> orders(log, 0) != before && !shown(orders(log, 0)).isEmpty());
		ListView all = orders(log, 0);
		// The stub has 13 orders. The first page shows 10 and a footer, and the next scroll adds
		// the last 3 and drops the footer, since nothing remains.
		assertEquals(10, shown(all).size());
		assertEquals(1, all.getFooterViewsCount());
		scrollToEnd(all);
		assertEquals(13, shown(all).size());
		assertEquals(0, all.getFooterViewsCount());
		View row = all.getAdapter().getView(0, null, all);
		assertEquals(main.getString(R.string.futtrader_orderstatus_buy), text(row, R.id.tvFuture_Name));
		// The status label is the ZHHK text of status Q, the same text
		// definitionsAreStoredAndReusedTheSameDay reads from Shared.orderStatusDefinition.
		assertEquals("排隊中", text(row, R.id.tvFuture_Status));
		all.performItemClick(row, 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
		assertTrue(detail instanceof OrderStatusDetailItemFragment);
		ListView history = detail.getView().findViewById(R.id.lv_order_status_detail_item);
		// Order 1013 has four history records in the stub.
		waitFor(() -> history.getAdapter().getCount() == 4);
		assertEquals("1013", text(history.getAdapter().getView(0, null, history), R.id.tvFuture_Order_Id_Lab));
		// Change and cancel are both offered for this queuing order.
		assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.btnChangeOrder).getVisibility());
		assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.btnOrderCancel).getVisibility());
	}

	@Test
	public void orderHistoryRowsShowOnlyTheirOwnOrder() throws Exception {
		// Two records of order 1013. The first has watch type L and a watch price of 24800.00, and
		// should read 24,800 with the loss label. The second has no watch type, no executed price
		// and a zero watch price, and should read dashes.
		reply("OrderStatus.aspx", "5015||1013||N||L||HSIZ6||B||24850||24851||2||1||24800.00||Q||16/12/2026 2:10:05 PM||U||R5015||16/12/2026||||N##"
				+ "5014||1013||N||||HSIZ6||B||24850||||2||0||0.00||W||16/12/2026 2:10:04 PM||N||R5014||16/12/2026||||N##END");
		MainActivity main = loggedIn().get();
		ListView all = orders(tradeLog(main), 0);
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
		ListView history = detail.getView().findViewById(R.id.lv_order_status_detail_item);
		waitFor(() -> history.getAdapter().getCount() == 2);
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("24,800 " + main.getString(R.string.future_orderstatus_detail_loss),
				text(row, R.id.tvFuture_Order_Watch_Price_Lab) + " " + text(row, R.id.tvFuture_Order_Watch_Price_Lab_S));
		// Passes the first row's view as convertView, so the adapter must reset the watch-price
		// labels rather than leave record one's values.
		row = history.getAdapter().getView(1, row, history);
		assertEquals("W [] - -", text(row, R.id.tvFuture_Order_Status_Lab) + " [" + text(row, R.id.tvFuture_Order_Executed_Price_Lab) + "] "
				+ text(row, R.id.tvFuture_Order_Watch_Price_Lab) + " " + text(row, R.id.tvFuture_Order_Watch_Price_Lab_S));

		detail.getView().findViewById(R.id.btnRefresh).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		// 500 ms after the refresh click the list holds no child views, so the old rows are
		// cleared.
		assertEquals(0, history.getChildCount());
	}

	@Test
	public void orderStatusTabsSplitByStatus() throws Exception {
		MainActivity main = loggedIn().get();
		Fragment log = tradeLog(main);
		// Expected order numbers for tabs 1 to 5, in the order shown. Tab 0 lists all orders.
		String[] tabs = { "[1012, 1011, 1010]", "[1013, 1009]", "[1003, 1002]", "[1008, 1007, 1006]", "[1005, 1004, 1001]" };
		for (int t = 1; t <= 5; t++) {
			statusPager(log).setCurrentItem(t);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(tabs[t - 1], shown(orders(log, t)).toString());
			// None of these tabs reaches ten rows, so none shows a footer.
			assertEquals(0, orders(log, t).getFooterViewsCount());
		}
		assertEquals(main.getString(R.string.futtrader_status_title_day_ended), statusPager(log).getAdapter().getPageTitle(3));
	}

	@Test
	public void orderStatusPagingKeepsFooterWhileFullAndShowsEmptyTab() throws Exception {
		StringBuilder body = new StringBuilder();
		// 21 queuing orders numbered 6000 to 6020, so the queue tab shows 10, then 20, then 21
		// rows.
		for (int i = 0; i < 21; i++)
			body.append(6000 + i).append("||101||").append(2000 + i).append("||N||||HSIZ6||B||24800||1||0.00||Q||16/12/2026 9:30:00 AM||0||0||16/12/2026||||N##");
		reply("OrderStatusSummary.aspx", body + "END");
		MainActivity main = loggedIn().get();
		Fragment log = tradeLog(main);
		// Tab 2 is the tab these Q orders land in.
		statusPager(log).setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView queuing = orders(log, 2);
		assertEquals(10, shown(queuing).size());
		scrollToEnd(queuing);
		assertEquals(20, shown(queuing).size());
		// At exactly 20 rows the last page came back full, so the footer stays until the next load
		// returns a single row.
		assertEquals(1, queuing.getFooterViewsCount());
		scrollToEnd(queuing);
		assertEquals(21, shown(queuing).size());
		assertEquals(0, queuing.getFooterViewsCount());
		// Tab 5 holds none of these orders, so its empty-state text must be visible.
		statusPager(log).setCurrentItem(5);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page(log, R.id.vpOrderStatus, 5).getView().findViewById(R.id.tv_order_status_detail).getVisibility());
	}

	@Test
	public void advertisementPopsUpOpensItsLinkAndCloses() throws Exception {
		// No login is needed: the popup comes from the launch requests alone.
		ActivityController<MainActivity> main = launch();
		// Resumes the activity on every poll until a popup window has been created.
		waitFor(() -> {
			main.pause().resume();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ImageView image = popup.getContentView().findViewById(R.id.ivADS);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		while (shadowOf(main.get()).getNextStartedActivity() != null);
		image.performClick();
		Intent link = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The click opens the ad's click-through address for id 101 with ACTION_VIEW.
		assertEquals("http://www.ads-portal.example/Mobile_App_API/AdsClick.aspx?id=101", link.getDataString());
		popup.getContentView().findViewById(R.id.btnClose).performClick();
		assertFalse(popup.isShowing());
	}
}
