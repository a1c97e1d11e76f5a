/*
 * Displays the fbf_101 layout as a screen, with no timers, touch handlers or sounds.
 */
package com.garrato.findbabyfind1;

import android.app.Activity;
import android.os.Bundle;

public class FBF_101 extends Activity{

	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fbf_101);
	}
}
