/*
 * Drives MainActivity under Robolectric and checks what its monitor screen and menu show, with the
 * device faked through shadows: ActivityManager memory and processes, StatFs block counts and a
 * battery broadcast. setUp runs AsyncTasks on the calling thread and sets available memory to 1
 * GB, so each test starts from the same state. Most tests then read the screen's texts, dialogs,
 * toasts or started activities; the last one calls MonitorFragment's formatter directly.
 */
package com.telretra.amharicphoneassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.telretra.amharicphoneassistant.fragment.MonitorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityManager activityManager;

	@Before
	public void setUp() {
		// Tests that need to hold tasks back replace this executor again, as the rotation test
		// does.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 1 GB available is what the free-memory line is expected to show as 1.00 GB.
		setAvailableMemory(1024L * 1024 * 1024);
	}

	private void setAvailableMemory(long bytes) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.availMem = bytes;
		shadowOf(activityManager).setMemoryInfo(memoryInfo);
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenShowsCpuRamBatteryAndStorage() {
		// Blocks: 1000 total, 300 free, 250 available; used is expected as total minus available,
		// 750, not total minus free.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
		// The volume root is the app files path cut before /Android/, the same root
		// DeviceMemoryInfo.getStorageDirectories derives.
		String sd = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath().split("/Android/")[0];
		ShadowStatFs.registerStats(sd, 2000, 600, 500);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
		// Lets the broadcast and the posted task results reach the screen before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(text(activity, R.id.txtIdle).matches("Idle .*: \\d+\\.\\d%"));
		assertTrue(text(activity, R.id.txtFree).endsWith(": 1.00 GB"));
		assertTrue(text(activity, R.id.txtLevel).endsWith(": 57%"));
		// Temperature arrives in tenths of a degree: 312 is shown as 31.2 °C.
		assertTrue(text(activity, R.id.txtTemp).endsWith(": 31.2 \u00B0C"));
		assertTrue(text(activity, R.id.txtVoltage).endsWith(": 4100 mV"));
		long block = ShadowStatFs.BLOCK_SIZE;
		assertTrue(text(activity, R.id.txtROMTotal).endsWith(": " + Formatter.formatFileSize(activity, 1000 * block)));
		assertTrue(text(activity, R.id.txtROMFree).endsWith(": " + Formatter.formatFileSize(activity, 250 * block)));
		assertTrue(text(activity, R.id.txtROMUsed).endsWith(": " + Formatter.formatFileSize(activity, 750 * block)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSD).getVisibility());
		assertTrue(text(activity, R.id.txtSDTotal).endsWith(": " + Formatter.formatFileSize(activity, 2000 * block)));
		// SD used is 2000 total minus 500 available blocks, 1500.
		assertTrue(text(activity, R.id.txtSDUsed).endsWith(": " + Formatter.formatFileSize(activity, 1500 * block)));
	}

	@Test
	public void quickBoostShowsTheResultThenWaitsTenMinutes() {
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.other.app", 20, null);
		ActivityManager.RunningAppProcessInfo phone = new ActivityManager.RunningAppProcessInfo("com.android.phone", 10, null);
		shadowOf(activityManager).setProcesses(Arrays.asList(other, phone));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		shadowOf(activity).clickMenuItem(R.id.action_quickboost);
		// Memory read after the boost is 256 MB above the 1 GB from setUp, which the dialog
		// reports as memory cleaned.
		setAvailableMemory(1280L * 1024 * 1024);
		shadowOf(Looper.getMainLooper()).idle();
		// com.android.phone is spared, so the last kill is com.other.app.
		assertEquals("com.other.app", shadowOf(activityManager).getBackgroundPackage());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// Killed, cleaned and cache figures, one per line: 0, 256 MB and some whole number of MB.
		assertTrue(message, message.matches("(?s).*: 0\n.*: 256 MB\n.*: \\d+ MB"));

		// A boost asked for again right away is answered with a toast instead of a second dialog.
		shadowOf(activity).clickMenuItem(R.id.action_quickboost);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Memory level is good"));
	}

	@Test
	public void quickBoostOutlivesRotatingOrLeavingDuringTheWait() {
		List<Runnable> waits = new ArrayList<>();
		// Tasks are now queued rather than run, so the test picks when each boost finishes.
		ShadowPausedAsyncTask.overrideExecutor(waits::add);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(controller.get()).clickMenuItem(R.id.action_quickboost);
		controller.recreate();
		// The boost's work finishes only after the activity is rebuilt; its result must still
		// reach the new screen.
		waits.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();

		// Clearing the CACHE preferences lets the next click start a boost instead of getting the
		// toast.
		controller.get().getSharedPreferences("CACHE", 0).edit().clear().commit();
		shadowOf(controller.get()).clickMenuItem(R.id.action_quickboost);
		controller.pause().stop();
		waits.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		controller.start().resume();
		// The dialog posted while stopped is expected to be showing once the activity is resumed.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void systemCleanItemStartsSystemCleanActivity() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.action_systemclean);
		assertEquals(SystemCleanActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The start comes with the slide-in-from-left animation.
		assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void memorySizesUseBinaryUnits() {
		assertEquals("1023 B", MonitorFragment.formatMemSize(1023, 0));
		// Binary units: 1536 / 1024 = 1.5 KB and 1610612736 / 1073741824 = 1.5 GB, the GB figure
		// printed with two decimals even when 0 is passed.
		assertEquals("1.5 KB", MonitorFragment.formatMemSize(1536, 1));
		assertEquals("1 MB", MonitorFragment.formatMemSize(1048576, 0));
		assertEquals("1.50 GB", MonitorFragment.formatMemSize(1610612736L, 0));
	}
}
