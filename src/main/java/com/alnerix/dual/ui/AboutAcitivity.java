/*
 * Shows the static about screen from the activity_about layout; it holds no state or logic.
 */
package com.alnerix.dual.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alnerix.dualapp.R;

public class AboutAcitivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
