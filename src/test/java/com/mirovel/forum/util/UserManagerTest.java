/*
 * Checks that UserManager reads the signed-in state from the saved UserData row. Before any row is
 * saved it reports a guest, after a save it returns that row's fields, and clearUserData brings it
 * back to a guest. ActiveAndroid is set up with only UserDataEntity before each test and disposed
 * after it.
 */
package com.mirovel.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.mirovel.forum.entity.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user is the row that login saves in the UserData table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserManagerTest {

    @Before
    public void openDatabase() {
        // Only UserDataEntity is registered, so the test database holds just that table.
        ActiveAndroid.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication())
                .addModelClasses(UserDataEntity.class).create());
    }

    @After
    public void closeDatabase() {
        // Paired with the initialize in openDatabase, so each test opens the database afresh.
        ActiveAndroid.dispose();
    }

    @Test
    public void loginStateFollowsTheSavedUser() {
        UserManager users = UserManager.getInstance();
        assertFalse(users.isLogin());
        // With no saved row, the uid reads 0.
        assertEquals(0, users.getUid());

        UserDataEntity user = new UserDataEntity();
        user.setUid(7);
        user.setUsername("小明");
        user.setLogin_token("token-7");
        user.setVipid(1);
        // save() writes the row directly; no UserManager call is needed for the getters below to
        // see it.
        user.save();

        assertTrue(users.isLogin());
        assertTrue(users.isLoggedIn());
        assertEquals(7, users.getUid());
        assertEquals("小明", users.getUserName());
        assertEquals("token-7", users.getLoginToken());
        // A vip id of 1 makes isVip true.
        assertTrue(users.isVip());

        users.clearUserData();
        assertFalse(users.isLogin());
        // After clearing, the name reads as an empty string rather than null.
        assertEquals("", users.getUserName());
    }
}
