/*
 * Confirm button handler for the birthday dialog. It reads the activity's DatePicker and writes
 * the date into birthdayItem as year-month-day.
 */
package com.velnora.lekuaisong;

import android.content.DialogInterface;

class DatePickerConfirmListener implements DialogInterface.OnClickListener {
	final AttestationActivity activity;
	DatePickerConfirmListener(AttestationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int year = activity.datePicker.getYear();
		// DatePicker months start at 0, so the picker's value 2 means the third month and is
		// stored as 3.
		int month = activity.datePicker.getMonth() + 1;
		int day = activity.datePicker.getDayOfMonth();
		// Month and day are not zero-padded; month 3 and day 5 produce "-3-5".
		String data = "" + year + "-" + month + "-" + day;
		activity.birthdayItem.setValue(data);
	}
}
