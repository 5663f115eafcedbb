/*
 * Builds an alert titled Quick Boost from three figures that callers pass in as strings, one per
 * line, with an OK button that only closes it.
 */
package com.telretra.amharicphoneassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows the figures of a quick boost; its button closes it.
 */
public class MemoryInfoDialog extends DialogFragment {
	private String processKilled, memoryCleaned, cacheCleaned;

	public void setProcessKilled(String processKilled) {
		this.processKilled = processKilled;
	}

	public void setMemoryCleaned(String memoryCleaned) {
		this.memoryCleaned = memoryCleaned;
	}

	public void setCacheCleaned(String cacheCleaned) {
		this.cacheCleaned = cacheCleaned;
	}

	/**
	 * The message is built once here, so the setters must run before the dialog is shown; a figure
	 * never set prints as null.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("Quick Boost")
				.setMessage("Processes killed: " + processKilled
						+ "\nMemory cleaned: " + memoryCleaned
						+ "\nCache cleaned: " + cacheCleaned)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
