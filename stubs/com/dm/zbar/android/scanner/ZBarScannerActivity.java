// Stand-in for the ZBar scanner library project's com.dm.zbar.android.scanner.ZBarScannerActivity: scans nothing and finishes at once as cancelled.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.os.Bundle;

public class ZBarScannerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
