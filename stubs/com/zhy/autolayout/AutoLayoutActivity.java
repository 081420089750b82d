// Stand-in for zhy autolayout's AutoLayoutActivity: an AppCompatActivity whose layouts keep their own sizes.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
