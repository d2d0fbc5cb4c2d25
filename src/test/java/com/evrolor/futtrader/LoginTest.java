package com.evrolor.futtrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrolor.fragment.FutureQuoteFragment;
import com.evrolor.util.Shared;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void launchShowsLogoThenLoginAndLoadsDefinitions() throws Exception {
		MainActivity main = launch().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof FutureQuoteFragment);
		waitFor(() -> Shared.orderCodeDefinition != null && Shared.orderStatusDefinition != null);
		assertNotNull(Shared.orderCodeDefinition.get("88888"));
		assertNotNull(Shared.orderStatusDefinition.get("Q"));
	}

	@Test
	public void loginStoresSessionAndClosesScreen() throws Exception {
		loggedIn();
		assertEquals("demo", Shared.userId);
		assertEquals("8F3C2A9D4E7B41C6A05D2E9F7B3C1A48", Shared.sessionKey);
		assertTrue(Shared.isLogin);
		assertEquals("secret", Shared.loadPassword(org.robolectric.RuntimeEnvironment.getApplication()));
	}
}
