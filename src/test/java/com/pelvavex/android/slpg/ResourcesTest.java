/*
 * Checks that each resource named in src/main/res/values/public.xml resolves, through the R class
 * field of the same type and name, back to that exact type and name in the resources the app
 * loads.
 */
package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource the code names resolves, under R.java's id, to the resource of that name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void pinnedIdsMatchRJava() throws Exception {
		String pub = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
		// Each match captures type in group 1 and name in group 2, and only when the two
		// attributes appear in that order with one space between them.
		Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\"").matcher(pub);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		while (m.find()) {
			// Builds the nested class name, such as R$string for type string. An unknown type or
			// name throws, which fails the test.
			Class<?> type = Class.forName(R.class.getName() + "$" + m.group(1));
			int id = type.getField(m.group(2)).getInt(null);
			assertEquals(m.group(1) + "/" + m.group(2), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
			count++;
		}
		// Without this floor, a file the pattern no longer matches would pass after zero checks.
		assertEquals(true, count > 300);
	}
}
