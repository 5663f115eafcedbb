/*
 * Checks SystemCleanActivity's scan, clean and refresh against files that setUp lays out: a
 * 100-byte file in the app cache, a 50-byte file in another app's external cache, two thumbnails
 * and a subfolder, empty folders and a log file. rows() turns the list into id:count pairs with +
 * or - for the check state, so each test compares the whole list as one string. Tests tap check
 * boxes or menu items, idle the main looper so task results reach the list, then compare the rows
 * and the files left.
 */
package com.telretra.amharicphoneassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.telretra.amharicphoneassistant.system.SysInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SystemCleanActivityTest {
	private File thumbnails, cacheFile, externalCacheFile, log;

	@Before
	public void setUp() throws IOException {
		// Tasks run where they are started; their results wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File external = Environment.getExternalStorageDirectory();
		// 100 + 50 bytes make the first row's 150.
		cacheFile = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.tmp"), 100);
		externalCacheFile = write(new File(external, "Android/data/com.other/cache/b.tmp"), 50);
		thumbnails = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		thumbnails = new File(thumbnails, ".thumbnails");
		write(new File(thumbnails, "1.jpg"), 10);
		write(new File(thumbnails, "2.jpg"), 10);
		// Two files and one folder give the thumbnails row its count of 3.
		new File(thumbnails, "sub").mkdirs();
		new File(external, "Empty1").mkdirs();
		// Empty2 is not empty while Inner is in it.
		new File(external, "Empty2/Inner").mkdirs();
		// The log file is named by the LOGCAT_BUFFER environment variable; cleaning is expected to
		// leave it empty.
		log = new File(System.getenv("LOGCAT_BUFFER"));
		try (FileWriter w = new FileWriter(log)) {
			w.write("I/one: first\nI/two: second\n");
		}
	}

	private static File write(File file, int bytes) throws IOException {
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			// A new char array is all '\0'; replacing those with 'x' gives exactly bytes
			// characters, one byte each.
			w.write(new String(new char[bytes]).replace('\0', 'x'));
		}
		return file;
	}

	private static String rows(SystemCleanActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lvSystemCleanList);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SysInfo info = (SysInfo) list.getAdapter().getItem(i);
			// One entry reads like 1:150+, meaning id 1, count 150, checked.
			sb.append(info.getId()).append(':').append(info.getCount()).append(info.isChecked() ? "+" : "-").append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void scanShowsTheNineRowsWithTheirCountsAndChecks() {
		SystemCleanActivity activity = Robolectric.setupActivity(SystemCleanActivity.class);
		// Rows come in the order 1, 2, 3, 9, then 4 to 8, with rows 2 and 7 unchecked at first.
		assertEquals("1:150+ 2:3- 3:27+ 9:2+ 4:1+ 5:1+ 6:1+ 7:1- 8:1+", rows(activity));
	}

	/** Clicks the check box of the list's row at position, as a user taps it. */
	private static void tapCheckBox(SystemCleanActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lvSystemCleanList);
		// Lays out the rows so getChildAt finds a view for the position.
		shadowOf(list).populateItems();
		list.getChildAt(position).findViewById(R.id.chkItem).performClick();
	}

	@Test
	public void scanWithoutExternalStorageCountsOnlyTheAppCache() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SystemCleanActivity activity = Robolectric.setupActivity(SystemCleanActivity.class);
		// Only the app's own 100-byte cache is counted, and rows 2 and 9 show 0 and come
		// unchecked.
		assertTrue(rows(activity).startsWith("1:100+ 2:0- 3:27+ 9:0- "));
	}

	@Test
	public void cleanSelectedCleansWhatTheUserChecked() {
		SystemCleanActivity activity = Robolectric.setupActivity(SystemCleanActivity.class);
		tapCheckBox(activity, 1);
		// Row 2 starts unchecked, so the first tap checks it; the second tap unchecks the cache
		// row.
		tapCheckBox(activity, 0);
		assertTrue(rows(activity).startsWith("1:150- 2:3+ "));
		shadowOf(activity).clickMenuItem(R.id.action_clean_selected);
		shadowOf(Looper.getMainLooper()).idle();
		// Only plain files go, so the thumbnails' subfolder stays; the unchecked cache stays too.
		assertTrue(rows(activity).startsWith("1:150+ 2:1- "));
	}

	@Test
	public void cleanSelectedCleansTheCheckedRowsThenScansAgain() {
		SystemCleanActivity activity = Robolectric.setupActivity(SystemCleanActivity.class);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Text put on the clipboard, expected gone after the clean.
		clipboard.setText("secret");
		shadowOf(activity).clickMenuItem(R.id.action_clean_selected);
		shadowOf(Looper.getMainLooper()).idle();
		// Empty2 and the emptied com.other/cache are empty now.
		assertEquals("1:0- 2:3- 3:0- 9:2+ 4:1+ 5:1+ 6:1+ 7:1- 8:1+", rows(activity));
		assertTrue(!cacheFile.exists() && !externalCacheFile.exists());
		assertEquals(0, log.length());
		assertEquals("", clipboard.getText().toString());
	}

	@Test
	public void refreshScansAgain() throws IOException {
		SystemCleanActivity activity = Robolectric.setupActivity(SystemCleanActivity.class);
		// A third thumbnail written after the first scan shows only after Refresh, turning 3 into
		// 4.
		write(new File(thumbnails, "3.jpg"), 10);
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rows(activity).contains("2:4-"));
	}

	@Test
	public void homeAndBackFinishWithTheSlideAnimation() {
		SystemCleanActivity home = Robolectric.setupActivity(SystemCleanActivity.class);
		shadowOf(home).clickMenuItem(android.R.id.home);
		SystemCleanActivity back = Robolectric.setupActivity(SystemCleanActivity.class);
		// Back is expected to finish the same way Home does, with slide-in-left entering and
		// slide-out-right leaving.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (SystemCleanActivity activity : new SystemCleanActivity[] { home, back }) {
			assertTrue(activity.isFinishing());
			assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
			assertEquals(android.R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		}
	}
}
