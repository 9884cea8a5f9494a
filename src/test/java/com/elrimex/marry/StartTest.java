/*
 * On a fresh install the first start lands on GuideActivity and the second on ChooseLoginActivity,
 * so a second start skips the guide.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;

import com.elrimex.marry.activity.ChooseLoginActivity;
import com.elrimex.marry.activity.GuideActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void freshInstallOpensGuideThenChooser() throws Exception {
		assertEquals(GuideActivity.class, startApp().getClass());
		assertEquals(ChooseLoginActivity.class, startApp().getClass());
	}
}
