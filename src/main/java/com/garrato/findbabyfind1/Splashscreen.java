/*
 * Shows the splash layout for about two seconds on a background thread, then opens MainActivity
 * and finishes itself.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splashscreen extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Placed in finally so MainActivity still opens if the sleep is interrupted.
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(intent);
					// Kill this activity
					finish();
				}
			}
		};
		splashThread.start();
	}
}
