/*
 * Checks the response parsers and the Shared text helpers without any screen. parse feeds a body
 * as UTF-8 bytes to the response object its request supplies, so each case shows how one server
 * text becomes a status code and records: '##' separates records, '||' separates fields, and the
 * last segment is dropped, which is why bodies end in '##END'. Other cases show the error codes
 * DE, SU and DATA_NULL, contract-month and 12-hour time conversion, and URL rewriting driven by a
 * system property.
 */
package com.evrolor.futtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;

import com.evrolor.common.network.BaseRequest;
import com.evrolor.common.network.BaseResponse;
import com.evrolor.common.network.ScheduledRequestExecutor;
import com.evrolor.network.request.AdvertisementListRequest;
import com.evrolor.network.request.BalanceRequest;
import com.evrolor.network.request.FutureIndexPropertyRequest;
import com.evrolor.network.request.FutureQuoteRequest;
import com.evrolor.network.request.LoginRequest;
import com.evrolor.network.request.LogoutRequest;
import com.evrolor.network.request.OrderStatusSummaryRequest;
import com.evrolor.network.request.PositionRequest;
import com.evrolor.network.request.PromotionListRequest;
import com.evrolor.network.request.QuoteHSIRequest;
import com.evrolor.network.response.AdvertisementListResponse;
import com.evrolor.network.response.BalanceResponse;
import com.evrolor.network.response.FutureQuoteResponse;
import com.evrolor.network.response.LoginResponse;
import com.evrolor.network.response.OrderStatusSummaryResponse;
import com.evrolor.network.response.PositionResponse;
import com.evrolor.network.response.QuoteHSIResponse;
import com.evrolor.util.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * T is chosen by the caller's assignment; because of erasure a wrong target type fails with
	 * ClassCastException at the call site, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends BaseResponse> T parse(BaseRequest request, String body) {
		T response = (T) request.getResponse();
		response.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
		return response;
	}

	/**
	 * Builds n fields of '1' joined by n - 1 separators; fields(3) gives 1||1||1, used to make a
	 * record with a chosen field count.
	 */
	private static String fields(int n) {
		return String.join("||", Collections.nCopies(n, "1"));
	}

	private static PositionRequest position() {
		return new PositionRequest("demo", "KEY");
	}

	@Test
	public void statusCodesAndRecordsAreRead() {
		// The first record's first field is the status and its second the session key; END is the
		// dropped segment.
		LoginResponse login = parse(new LoginRequest("demo", "secret", "app", "phone"), "A||KEY##END");
		assertEquals("A", login.getStatusCode());
		assertEquals("KEY", login.getSessionKey());
		assertEquals("S", parse(new LogoutRequest("demo", "KEY"), "S##END").getStatusCode());

		// The first record holds only the status; each later five-field record is one position, so
		// two records give two positions and index 1 is the MHIZ6 one.
		PositionResponse positions = parse(position(), "A##HSIZ6||B||N||24800||2##MHIZ6||S||N||24900||1##END");
		assertEquals("A", positions.getStatusCode());
		assertEquals(2, positions.getListPosition().size());
		assertEquals("MHIZ6", positions.getListPosition().get(1).getProductCode());
		AdvertisementListResponse ads = parse(new AdvertisementListRequest("android", "app", "phone"), "1||ad.png||http://x/||30##END");
		assertEquals(1, ads.getAdvertisementList().size());
		// blank last columns still count as fields here
		OrderStatusSummaryResponse orders = parse(new OrderStatusSummaryRequest("demo", "KEY", "3", "HSIZ6", 0),
				"A##5014||101||1013||N||||HSIZ6||B||24850||2||0.00||Q||16/12/2026 2:10:05 PM||0||0||16/12/2026||||##END");
		// Counting both trailing blanks, the order record has 17 fields and is expected to yield
		// exactly one summary entry.
		assertEquals("A", orders.getStatusCode());
		assertEquals(1, orders.getOss().size());
		// The index record keeps its nominal price without the thousands comma, so 24,852.36 is
		// stored as 24852.36.
		QuoteHSIResponse hsi = parse(new QuoteHSIRequest(), "HSI||24,852.36||98765||61.50||16/12/2026 14:15:30||more##END");
		assertEquals("24852.36", hsi.getStockDetail().nominalPrice);
	}

	@Test
	public void lastSegmentIsSkipped() {
		// With no trailing ##END the only segment is the one dropped: login gets an empty status
		// and no key, and positions keep the status record but lose the only position record.
		LoginResponse login = parse(new LoginRequest("demo", "secret", "app", "phone"), "A||KEY");
		assertEquals("", login.getStatusCode());
		assertNull(login.getSessionKey());
		PositionResponse positions = parse(position(), "A##HSIZ6||B||N||24800||2");
		assertEquals("A", positions.getStatusCode());
		assertEquals(0, positions.getListPosition().size());
	}

	@Test
	public void wrongFieldCountIsDE() {
		// Each body holds a record whose field count its parser rejects, so the status becomes DE;
		// a trailing empty field does not make up the fifth position field.
		assertEquals("DE", parse(position(), "HSIZ6||B||N||24800##END").getStatusCode());
		assertEquals("DE", parse(position(), "HSIZ6||B||N||24800||##END").getStatusCode());
		// The counts used are 13 balance fields, 7 promotion fields, 34 index-property fields and
		// 36 quote fields.
		assertEquals("DE", parse(new BalanceRequest("demo", "KEY"), fields(13) + "##END").getStatusCode());
		assertEquals("DE", parse(new LogoutRequest("demo", "KEY"), "A||B##END").getStatusCode());
		assertEquals("DE", parse(new PromotionListRequest(2), fields(7) + "##END").getStatusCode());
		assertEquals("DE", parse(new FutureIndexPropertyRequest(), fields(34) + "##END").getStatusCode());
		assertEquals("DE", parse(new FutureQuoteRequest("HSI"), fields(36) + "##END").getStatusCode());
	}

	@Test
	public void htmlAnswerIsSUAndNotParsed() {
		// An HTML page gives SU and leaves the position list, balance map and quote array null, so
		// the parser stops before reading any record.
		String html = "<html><body>Server Error</body></html>";
		assertEquals("SU", parse(new LoginRequest("demo", "secret", "app", "phone"), html).getStatusCode());
		PositionResponse positions = parse(position(), html);
		assertEquals("SU", positions.getStatusCode());
		assertNull(positions.getListPosition());
		BalanceResponse balance = parse(new BalanceRequest("demo", "KEY"), html);
		assertEquals("SU", balance.getStatusCode());
		assertNull(balance.getMapBalance());
		FutureQuoteResponse quotes = parse(new FutureQuoteRequest("HSI"), html);
		assertEquals("SU", quotes.getStatusCode());
		assertNull(quotes.getFutureOptionDetailArray());
		assertEquals("SU", parse(new PromotionListRequest(2), html).getStatusCode());
	}

	@Test
	public void emptyAnswerIsDataNull() {
		// An empty body gives DATA_NULL, and so does ##END alone, which leaves no segment once the
		// last is dropped.
		assertEquals("DATA_NULL", parse(new LoginRequest("demo", "secret", "app", "phone"), "").getStatusCode());
		assertEquals("DATA_NULL", parse(position(), "").getStatusCode());
		assertEquals("DATA_NULL", parse(position(), "##END").getStatusCode());
		assertEquals("DATA_NULL", parse(new FutureQuoteRequest("HSI"), "").getStatusCode());
		assertEquals("DATA_NULL", parse(new QuoteHSIRequest(), "").getStatusCode());
		assertEquals("DATA_NULL", parse(new PromotionListRequest(2), "").getStatusCode());
	}

	@Test
	public void contractMonthTransforms() {
		// A year-month becomes product, month letter and last year digit: December in a year
		// ending 6 gives Z6 and January in a year ending 7 gives F7.
		assertEquals("HSIZ6", Shared.transformContractYearMonth("HSI", "2026-12"));
		assertEquals("MHIF7", Shared.transformContractYearMonth("MHI", "2027-01"));
		// The month helper takes either the coded form or a year-month, so HSIZ6 gives 12 and the
		// March year-month gives 3, each followed by the month character.
		assertEquals("12月", Shared.transformContractYearMonthForChiMonth("HSIZ6"));
		assertEquals("3月", Shared.transformContractYearMonthForChiMonth("2027-03"));
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// The name comes from a resource chosen by the product prefix; the unknown prefix XYZ
		// gives '-' before the month.
		assertEquals(res.getString(R.string.hsif) + "12月", Shared.transformContractYearMonthForChiName("HSIZ6", res));
		assertEquals(res.getString(R.string.mhif) + "1月", Shared.transformContractYearMonthForChiName("MHIF7", res));
		assertEquals(res.getString(R.string.hhif) + "6月", Shared.transformContractYearMonthForChiName("HHIM7", res));
		assertEquals(res.getString(R.string.mchf) + "3月", Shared.transformContractYearMonthForChiName("MCHH7", res));
		assertEquals("-3月", Shared.transformContractYearMonthForChiName("XYZH7", res));
	}

	@Test
	public void timeTurnsTo24Hour() {
		// Only the time after the date is converted: 2:15:30 PM gives 14:15:30, 9:05:07 AM is
		// padded to 09:05:07, 12 PM stays 12, 12 AM becomes 00, and text without a time gives
		// null.
		assertEquals("14:15:30", Shared.transformTimeFor24Hour("16/12/2026 2:15:30 PM"));
		assertEquals("09:05:07", Shared.transformTimeFor24Hour("16/12/2026 9:05:07 AM"));
		assertEquals("12:30:00", Shared.transformTimeFor24Hour("16/12/2026 12:30:00 PM"));
		assertEquals("00:10:00", Shared.transformTimeFor24Hour("17/12/2026 12:10:00 AM"));
		assertNull(Shared.transformTimeFor24Hour("closed"));
	}

	@Test
	public void toServerRewritesSchemeAndHostOnlyWithProperty() {
		// With the property unset the URL comes back unchanged; with it set, scheme, host and port
		// are replaced while path and query are kept.
		String url = new LogoutRequest("demo", "KEY").getRequestUrl();
		String saved = System.getProperty("futtrader.server");
		try {
			System.clearProperty("futtrader.server");
			assertEquals(url, ScheduledRequestExecutor.toServer(url));
			System.setProperty("futtrader.server", "http://127.0.0.1:8089");
			assertEquals("http://127.0.0.1:8089/Mobile_App_API_v1_2_2/Futures/Logoff.aspx?actionq=", ScheduledRequestExecutor.toServer(url));
		} finally {
			// Restores the property as it was, since system properties outlive this test in the
			// same JVM.
			if (saved == null)
				System.clearProperty("futtrader.server");
			else
				System.setProperty("futtrader.server", saved);
		}
	}
}
