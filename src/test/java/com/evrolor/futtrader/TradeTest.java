/*
 * Exercises the trading screens after login: the quote tab, a contract's detail, the order screen
 * for new, changed and cancelled orders, and the trade limit. Sent shadows RSACrypto.encrypt so
 * every request's plain parameter string is recorded in Sent.params before the real encryption
 * runs, and sent(mark) returns the newest recorded string holding mark; clearSent empties the list
 * before each test. The helpers chain the navigation: detail waits for quotes and taps the HSI
 * current-month row, order taps Buy or Sell there, and confirmable waits until Confirm is enabled.
 * Tests change a server answer with reply before the step that requests it, then read views with
 * text, find and dialogText, and press OK with ok.
 */
package com.evrolor.futtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evrolor.common.crypto.RSACrypto;
import com.evrolor.fragment.FutureOrderFragment;
import com.evrolor.fragment.FutureQuoteDetailFragment;
import com.evrolor.fragment.FutureQuoteFragment;
import com.evrolor.fragment.OrderStatusDetailItemFragment;
import com.evrolor.fragment.TradeSettingFragment;
import com.evrolor.util.Shared;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The crypto package must be instrumented for the Sent shadow to replace RSACrypto's static
 * method.
 */
@Config(shadows = TradeTest.Sent.class, instrumentedPackages = "com.evrolor.common.crypto")
public class TradeTest extends AppTest {

	/** Keeps each request's parameters as they go to encryption (the stand-in cannot read them). */
	@Implements(RSACrypto.class)
	public static class Sent {
		/**
		 * A copy-on-write list because encrypt may be called off the test thread while tests
		 * stream the list.
		 */
		static final List<String> params = new CopyOnWriteArrayList<>();

		@Implementation
		public static String encrypt(String raw) {
			params.add(raw);
			return reflector(Real.class).encrypt(raw);
		}

		/**
		 * Static with Direct reaches RSACrypto's own encrypt; without Direct the call would enter
		 * this shadow again and recurse.
		 */
		@ForType(RSACrypto.class)
		interface Real {
			@Static
			@Direct
			String encrypt(String raw);
		}
	}

	@Before
	public void clearSent() {
		Sent.params.clear();
	}

	MainActivity main() throws Exception {
		return loggedIn().get();
	}

	@Test
	public void quoteTabShowsMonthsIndexAndRefreshingQuotes() throws Exception {
		MainActivity main = main();
		View q = shown(main).getView();
		// Waits for both the current-month value and the index, since both must be filled before
		// the labels and changes are read.
		waitFor(() -> text(q, R.id.tvHsiFutureCurrentMonthValue).equals("24,870") && text(q, R.id.tvHsiValue).equals("24,852.36"));
		assertEquals("12月", text(q, R.id.tvHsiFutureCurrentMonthLabel));
		assertEquals("1月", text(q, R.id.tvHsiFutureNextMonthLabel));
		assertEquals("3月", text(q, R.id.tvHsiFutureCurrentSeasonMonthLabel));
		assertEquals("6月", text(q, R.id.tvMchFutureNextSeasonMonthLabel));
		assertEquals("(+61.50)", text(q, R.id.tvHsiChange));
		assertEquals("16/12/2026 14:15", text(q, R.id.tvHsiUpdate));
		// The change is the last price minus the previous close: 24870 - 24805 = +65, and 65 /
		// 24805 is about 0.26 percent.
		assertEquals("+65", text(q, R.id.tvHsiFutureCurrentMonthChange));
		assertEquals("+0.26%", text(q, R.id.tvHsiFutureCurrentMonthChangePercent));
		assertEquals("8,922", text(q, R.id.tvMchFutureNextSeasonMonthValue));
		assertEquals(main.getResources().getColor(R.color.up_color), color(q, R.id.tvHsiFutureCurrentMonthChange));

		File quotes = new File(data, "FutureQuote.aspx");
		// No click follows, so the edited value must arrive through the tab's own repeated
		// request; 24790 - 24805 gives -15 in the down color.
		reply("FutureQuote.aspx", Files.readString(quotes.toPath()).replace("||24870||98231||", "||24790||98231||"));
		waitFor(() -> text(q, R.id.tvHsiFutureCurrentMonthValue).equals("24,790"));
		assertEquals("-15", text(q, R.id.tvHsiFutureCurrentMonthChange));
		assertEquals(main.getResources().getColor(R.color.down_color), color(q, R.id.tvHsiFutureCurrentMonthChangePercent));

		View loading = q.findViewById(R.id.imgHeaderLoading);
		q.findViewById(R.id.btnRefresh).performClick();
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitFor(() -> loading.getVisibility() == View.GONE);

		// Drains already started activities so the next one read is the one the disclaimer button
		// starts.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		q.findViewById(R.id.btnDisclaimer).performClick();
		assertEquals(DisclaimActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quotesBindWhenAProductIsNotListed() throws Exception {
		File property = new File(data, "FutureIndexProperty.aspx");
		// Drops the MCH record from the property answer; HSI must still bind and loading must
		// still end, so one missing product does not block the others.
		reply("FutureIndexProperty.aspx", Files.readString(property.toPath()).replaceFirst("##MCH\\|\\|.*##END", "##END"));
		MainActivity main = main();
		View q = shown(main).getView();
		waitFor(() -> text(q, R.id.tvHsiFutureCurrentMonthValue).equals("24,870") && q.findViewById(R.id.imgHeaderLoading).getVisibility() == View.GONE);
	}

	@Test
	public void newContractMonthsReachTheQuoteRequest() throws Exception {
		MainActivity main = main();
		waitFor(() -> text(shown(main).getView(), R.id.tvHsiFutureCurrentMonthValue).equals("24,870"));
		// The first quote request lists the contracts as product plus month code, starting with
		// the December and January HSI contracts.
		assertTrue(sent("futIndex=").startsWith("futIndex=HSIZ6,HSIF7,"));
		File property = new File(data, "FutureIndexProperty.aspx");
		// Shifting the property months by one moves the current month to January, so after leaving
		// and reopening the tab the label and the requested list start with HSIF7,HSIG7.
		reply("FutureIndexProperty.aspx", Files.readString(property.toPath()).replace("2026-12||2027-01||", "2027-01||2027-02||"));
		Shared.futureQuoteDate = "2026/12/15";
		main.findViewById(R.id.btnCashBalance).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btnFutureQuote).performClick();
		waitFor(() -> text(shown(main).getView(), R.id.tvHsiFutureCurrentMonthLabel).equals("1月"));
		waitFor(() -> Sent.params.stream().anyMatch(p -> p.startsWith("futIndex=HSIF7,HSIG7,")));
	}

	@Test
	public void quoteRowOpensContractDetail() throws Exception {
		MainActivity main = main();
		View d = detail(main).getView();
		// Waits until the third status row and the sell profit are bound, as these arrive after
		// the quote.
		waitFor(() -> text(d, R.id.tvStatus3).equals("傳送中") && text(d, R.id.tvOpenPositionsSell).contains("$"));
		assertEquals(main.getString(R.string.hsif) + "12月", text(d, R.id.tvHeaderLabel));
		assertEquals("14:15:30", text(d, R.id.tvUpdate));
		assertEquals("24,869 [36] 24,871 [24]", text(d, R.id.tvBid1) + " " + text(d, R.id.tvQtyBid1) + " " + text(d, R.id.tvAsk1) + " " + text(d, R.id.tvQtyAsk1));
		assertEquals("24,865 [48] 24,875 [120]", text(d, R.id.tvBid5) + " " + text(d, R.id.tvQtyBid5) + " " + text(d, R.id.tvAsk5) + " " + text(d, R.id.tvQtyAsk5));
		assertEquals("24,805", text(d, R.id.tvPreClose));
		assertEquals("98,231" + main.getString(R.string.future_detail_piece), text(d, R.id.tvTurnover));
		assertEquals("24,921 24,788", text(d, R.id.tvDayHigh) + " " + text(d, R.id.tvDayLow));
		assertEquals("24,852.36", text(d, R.id.tvCurrentSpot));
		assertEquals(main.getString(R.string.future_detail_margin_up), text(d, R.id.tvMarginDownLabel));
		assertEquals("+18" + main.getString(R.string.future_detail_point), text(d, R.id.tvMarginDown));
		assertEquals("14:10:05 +2 24,850 排隊中", text(d, R.id.tvStatusTime1) + " " + text(d, R.id.tvStatusQty1) + " " + text(d, R.id.tvStatusPrice1) + " " + text(d, R.id.tvStatus1));
		assertEquals("-1 監察中", text(d, R.id.tvStatusQty2) + " " + text(d, R.id.tvStatus2));
		// Open profit is the price difference times quantity times 50 per point: buy (24870 -
		// 24750) × 2 × 50 = 12,000 and sell (24920 - 24870) × 3 × 50 = 7,500.
		assertEquals("+2@24,750.0 $12,000.0", text(d, R.id.tvAveragePriceBuy) + " " + text(d, R.id.tvOpenPositionsBuy));
		assertEquals("-3@24,920.0 $7,500.0", text(d, R.id.tvAveragePriceSell) + " " + text(d, R.id.tvOpenPositionsSell));

		d.findViewById(R.id.btnBack).performClick();
		waitFor(() -> shown(main) instanceof FutureQuoteFragment);
	}

	@Test
	public void buyFromDetailSendsNewOrderAndGoesBack() throws Exception {
		MainActivity main = main();
		// Buy on the detail preselects buy and market price with quantity 1 and 5 points.
		View o = order(main, detail(main), R.id.btnBuy);
		assertTrue(((CompoundButton) o.findViewById(R.id.btnBuy)).isChecked());
		assertTrue(((CompoundButton) o.findViewById(R.id.btnMarketPrice)).isChecked());
		assertEquals("1 5", text(o, R.id.etTurnover) + " " + text(o, R.id.etPoints));
		((EditText) o.findViewById(R.id.etTradePassword)).setText("246810");
		// Confirm asks first, OK sends, and on acceptance the app returns to the detail screen.
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_confirm)));
		ok();
		waitFor(() -> dialogText().contains("指示已接納"));
		assertTrue(shown(main) instanceof FutureQuoteDetailFragment);
		// The outCry parameter marks a new order; a market buy goes out as fill-and-kill with
		// fkLmt equal to the 5 points.
		String p = sent("&outCry=");
		for (String field : new String[] { "id=demo&", "&pcde=HSIZ6&", "&qty=1&", "&buySell=B&", "&tradePassword=246810&", "&fillKill=FAK&", "&fkLmt=5&" })
			assertTrue(p, p.contains(field));
	}

	@Test
	public void changeAndCancelFromOrderStatusSendChangeOrder() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btnTradeLogs).performClick();
		ListView[] list = new ListView[1];
		// The array lets the lambda store the found list; the wait ends when the list shows more
		// entries than footers, so row 0 is a real order.
		waitFor(() -> (list[0] = (ListView) find(main.getWindow().getDecorView(),
				v -> v.getId() == R.id.lv_orderstatus_item && ((ListView) v).getAdapter().getCount() > ((ListView) v).getFooterViewsCount())) != null);
		list[0].performItemClick(list[0].getAdapter().getView(0, null, list[0]), 0, 0);
		waitFor(() -> shown(main) instanceof OrderStatusDetailItemFragment && shown(main).getView().findViewById(R.id.btnOrderCancel).getVisibility() == View.VISIBLE);

		// Cancel opens the order screen locked: quantity plus hidden and limit price not
		// focusable.
		shown(main).getView().findViewById(R.id.btnOrderCancel).performClick();
		View o = confirmable(main);
		assertEquals(View.INVISIBLE, o.findViewById(R.id.btnTurnoverPlus).getVisibility());
		assertFalse(o.findViewById(R.id.etLimitPrice).isFocusable());
		((EditText) o.findViewById(R.id.etTradePassword)).setText("1357");
		o.findViewById(R.id.btnConfirm).performClick();
		ok();
		waitFor(() -> dialogText().contains("指示已接納"));
		// A cancel is sent as a change of run number 5014 at its own price 24850 with quantity 0.
		String p = sent("&runNum=");
		assertTrue(p, p.contains("&runNum=5014&orderPrice=24850&qty=0&tradePassword=1357"));

		// The next change is answered with an error code so the app stays on the order screen and
		// shows the error text.
		reply("ChangeOrder.aspx", "10003##END");
		waitFor(() -> shown(main) instanceof OrderStatusDetailItemFragment && shown(main).getView().findViewById(R.id.btnChangeOrder).getVisibility() == View.VISIBLE);
		shown(main).getView().findViewById(R.id.btnChangeOrder).performClick();
		o = confirmable(main);
		// Plus raises the order's quantity from 2 to 3 and minus lowers the price from 24850 to
		// 24849, one point per click.
		o.findViewById(R.id.btnTurnoverPlus).performClick();
		o.findViewById(R.id.btnLimitPriceMinus).performClick();
		((EditText) o.findViewById(R.id.etTradePassword)).setText("1357");
		o.findViewById(R.id.btnConfirm).performClick();
		ok();
		waitFor(() -> dialogText().contains("價格超出範圍"));
		assertTrue(shown(main) instanceof FutureOrderFragment);
		p = sent("&runNum=");
		assertTrue(p, p.contains("&runNum=5014&orderPrice=24849&qty=3&"));
	}

	@Test
	public void cancelFromDetailAsksTradePasswordUnlessSaved() throws Exception {
		// Every cancel in this test is answered with an error code, so the detail screen stays
		// open between steps.
		reply("ChangeOrder.aspx", "10002##END");
		MainActivity main = main();
		FutureQuoteDetailFragment detail = detail(main);
		View d = detail.getView();
		waitFor(() -> text(d, R.id.tvStatus1).equals("排隊中"));
		d.findViewById(R.id.tvStatusCancel1).performClick();
		// Without a saved trade password a cancel asks for confirmation, then for the password in
		// a second dialog whose first EditText takes it.
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_confirm)));
		ok();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_tradepassword_null)));
		((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText("8642");
		ok();
		waitFor(() -> dialogText().contains("按金不足"));
		String p = sent("&runNum=");
		assertTrue(p, p.contains("&runNum=5014&orderPrice=24850&qty=0&tradePassword=8642"));

		View o = order(main, detail, R.id.btnSell);
		((EditText) o.findViewById(R.id.etTradePassword)).setText("9753");
		// Checking the save box and leaving with Back stores 9753, so the next cancel needs only
		// the confirmation.
		o.findViewById(R.id.cbTradePassword).performClick();
		o.findViewById(R.id.btnBack).performClick();
		waitFor(() -> shown(main) == detail && text(detail.getView(), R.id.tvStatus2).equals("監察中"));
		// Cleared so sent returns the second cancel's parameters, not the first.
		Sent.params.clear();
		detail.getView().findViewById(R.id.tvStatusCancel2).performClick();
		ok();
		waitFor(() -> dialogText().contains("按金不足"));
		p = sent("&runNum=");
		assertTrue(p, p.contains("&runNum=5012&orderPrice=24700&qty=0&tradePassword=9753"));
	}

	@Test
	public void orderScreenRefusesMissingPasswordAndPrices() throws Exception {
		// Each confirm below is expected to stop at one missing field in this order: trade
		// password, loss price, watch price, then gain price.
		reply("NewOrder.aspx", "10001##END");
		MainActivity main = main();
		View o = order(main, detail(main), R.id.btnSell);
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_tradepassword_null)));
		((EditText) o.findViewById(R.id.etTradePassword)).setText("1");
		// The stop-loss button becomes enabled only after a password is typed, so the test waits
		// for it.
		waitFor(() -> o.findViewById(R.id.btnStopLoss).isEnabled());
		o.findViewById(R.id.btnStopLoss).performClick();
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_loss_null)));
		((EditText) o.findViewById(R.id.etLossPrice)).setText("24800");
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_watch_null)));
		o.findViewById(R.id.btnEarn).performClick();
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_gain_null)));
		((EditText) o.findViewById(R.id.etGainPrice)).setText("24950");
		((EditText) o.findViewById(R.id.etWatchPrice)).setText("24900");
		o.findViewById(R.id.btnConfirm).performClick();
		ok();
		waitFor(() -> dialogText().contains("交易密碼錯誤"));
		assertTrue(shown(main) instanceof FutureOrderFragment);
		// With gain 24950 and watch 24900 the sell goes out with order function G and the gain
		// price as orderPrice.
		String p = sent("&outCry=");
		for (String field : new String[] { "&orderPrice=24950&", "&buySell=S&", "&orderFunction=G&", "&watchPrice=24900&" })
			assertTrue(p, p.contains(field));

		// An answer holding only the last segment has no status, which brings the not-accepted
		// text.
		reply("NewOrder.aspx", "END");
		o.findViewById(R.id.btnConfirm).performClick();
		ok();
		waitFor(() -> dialogText().contains("指示未能接納"));
	}

	@Test
	public void quantityAboveSavedTradeLimitIsRefused() throws Exception {
		// The limit is set through the detail's setting button: checking gives 1 and one plus
		// gives 2.
		MainActivity main = main();
		FutureQuoteDetailFragment detail = detail(main);
		detail.getView().findViewById(R.id.btnSetting).performClick();
		waitFor(() -> shown(main) instanceof TradeSettingFragment);
		View s = shown(main).getView();
		s.findViewById(R.id.cbLimit).performClick();
		s.findViewById(R.id.btnLimitPlus).performClick();
		assertEquals("2", text(s, R.id.etLimit));
		s.findViewById(R.id.btnBack).performClick();
		waitFor(() -> shown(main) == detail);

		View o = order(main, detail, R.id.btnBuy);
		((EditText) o.findViewById(R.id.etTradePassword)).setText("1");
		// Two pluses make quantity 3, above the limit 2, so Confirm is refused; one minus brings
		// 2, which reaches the confirm box.
		o.findViewById(R.id.btnTurnoverPlus).performClick();
		o.findViewById(R.id.btnTurnoverPlus).performClick();
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.trade_setting_msg_limit)));
		o.findViewById(R.id.btnTurnoverMinus).performClick();
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_confirm)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		((EditText) o.findViewById(R.id.etTurnover)).setText("");
		o.findViewById(R.id.btnConfirm).performClick();
		assertTrue(dialogText().contains(main.getString(R.string.future_order_msg_confirm)));
	}

	@Test
	public void detailShowsAStatusTheDefinitionsLackAsItsCode() throws Exception {
		File summary = new File(data, "OrderStatusSummary.aspx");
		// Changes the first order's status code to W, which has no definition, so the row shows
		// the raw code.
		reply("OrderStatusSummary.aspx", Files.readString(summary.toPath()).replaceFirst("\\|\\|Q\\|\\|", "||W||"));
		View d = detail(main()).getView();
		waitFor(() -> text(d, R.id.tvStatus1).equals("W") && text(d, R.id.tvStatus2).equals("監察中"));
	}

	@Test
	public void openProfitAndLossSignFollowsPositionSide() throws Exception {
		// Signs follow the side: buy at 24900 gives (24870 - 24900) × 1 × 50 = -1,500 and sell at
		// 24800 gives (24800 - 24870) × 1 × 50 = -3,500.
		reply("PositionSummary.aspx", "HSIZ6||B||24900||1##HSIZ6||S||24800||1##END");
		MainActivity main = main();
		View d = detail(main).getView();
		waitFor(() -> text(d, R.id.tvOpenPositionsBuy).contains("$") && text(d, R.id.tvOpenPositionsSell).contains("$"));
		assertEquals("-$1,500.0", text(d, R.id.tvOpenPositionsBuy));
		assertEquals("-$3,500.0", text(d, R.id.tvOpenPositionsSell));
	}

	static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
	}

	static FutureQuoteDetailFragment detail(MainActivity main) throws Exception {
		View q = shown(main).getView();
		// The tag on the current-month value is awaited before tapping, so the tap opens a
		// contract whose data is bound.
		waitFor(() -> q.findViewById(R.id.tvHsiFutureCurrentMonthValue).getTag() != null);
		q.findViewById(R.id.llHSICurrentMonth).performClick();
		// Returns only once the detail shows the last price 24,870, so callers read filled views.
		waitFor(() -> shown(main) instanceof FutureQuoteDetailFragment && text(shown(main).getView(), R.id.tvLast).equals("24,870"));
		return (FutureQuoteDetailFragment) shown(main);
	}

	static View order(MainActivity main, FutureQuoteDetailFragment detail, int button) throws Exception {
		detail.getView().findViewById(button).performClick();
		// Returns the order screen only once Confirm is enabled.
		return confirmable(main);
	}

	/** Waits for the order screen to have its quote, which enables Confirm. */
	static View confirmable(MainActivity main) throws Exception {
		waitFor(() -> shown(main) instanceof FutureOrderFragment && shown(main).getView().findViewById(R.id.btnConfirm).isEnabled());
		return shown(main).getView();
	}

	static String text(View root, int id) {
		View v = root.findViewById(id);
		// Both views get each text, but Robolectric's ViewAnimator shadow lets getCurrentView lag.
		if (v instanceof TextSwitcher)
			v = ((TextSwitcher) v).getNextView();
		return ((TextView) v).getText().toString();
	}

	static int color(View root, int id) {
		// The current text color, compared with the up and down color resources.
		return ((TextView) root.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Depth-first, parent before children; returns the first match or null. A predicate that
	 * always returns false visits every view.
	 */
	static View find(View v, Predicate<View> p) {
		if (p.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The texts of the latest dialog while it shows. */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		// A missing or hidden dialog gives an empty string, so waits on contains keep polling
		// until a box appears.
		if (d != null && d.isShowing())
			find(d.getWindow().getDecorView(), v -> {
				if (v instanceof TextView)
					sb.append(((TextView) v).getText()).append('|');
				return false;
			});
		return sb.toString();
	}

	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's click handler and what it posts before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The parameters of the latest request holding mark. */
	static String sent(String mark) throws Exception {
		// Waits until some recorded string holds mark; reduce keeps the last, so the newest
		// request wins when several match.
		waitFor(() -> Sent.params.stream().anyMatch(s -> s.contains(mark)));
		return Sent.params.stream().filter(s -> s.contains(mark)).reduce((a, b) -> b).get();
	}
}
