/*
 * Runs UserManager under Robolectric against the test application. A saved user plus a TRUE login
 * flag makes isLogin true, returns the saved token and leaves ACTION_LOGIN as the last broadcast,
 * and a later save without a token keeps that token. A FALSE flag followed by logoutSucceed clears
 * the token and user, leaves ACTION_LOGOUT as the last broadcast, and keeps the stored current
 * version.
 */
package com.sollaza.doctor.home.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sollaza.doctor.home.vo.UserVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final UserManager manager = UserManager.getInstance();

	private static UserVO user(String token, String name) {
		UserVO user = new UserVO();
		user.setAccessToken(token);
		user.setName(name);
		return user;
	}

	@Test
	public void loginKeepsTokenUserAndFlag() {
		// Assumes no login is stored when the test starts; with none stored, the token reads as an
		// empty string, not null.
		assertFalse(manager.isLogin(context));
		assertEquals("", manager.getToken(context));

		manager.saveLoginData(context, user("t1", "张医生"));
		manager.setLoginFlag(context, UserManager.LoginFlag.TRUE);
		assertTrue(manager.isLogin(context));
		assertEquals("t1", manager.getToken(context));
		// Robolectric's shadow keeps every broadcast sent through the application, so only the
		// last entry reflects the calls just made.
		List<Intent> sent = Shadows.shadowOf(context).getBroadcastIntents();
		assertEquals(UserManager.ACTION_LOGIN, sent.get(sent.size() - 1).getAction());

		// a profile refresh carries no token: the stored one stays, the user data is replaced
		manager.saveLoginData(context, user(null, "李医生"));
		assertEquals("t1", manager.getToken(context));
		assertEquals("李医生", manager.getLoginData(context).getName());
	}

	@Test
	public void logoutClearsLoginButKeepsVersionFlags() {
		manager.saveLoginData(context, user("t1", "张医生"));
		manager.setLoginFlag(context, UserManager.LoginFlag.TRUE);
		// Version 3 is stored before logout so that the test can show logout leaves it untouched.
		manager.setCurrentVersion(context, 3);

		manager.setLoginFlag(context, UserManager.LoginFlag.FALSE);
		manager.logoutSucceed(context);
		assertFalse(manager.isLogin(context));
		assertEquals("", manager.getToken(context));
		assertNull(manager.getLoginData(context));
		assertEquals(3, manager.getCurrentVersion(context));
		List<Intent> sent = Shadows.shadowOf(context).getBroadcastIntents();
		assertEquals(UserManager.ACTION_LOGOUT, sent.get(sent.size() - 1).getAction());
	}
}
