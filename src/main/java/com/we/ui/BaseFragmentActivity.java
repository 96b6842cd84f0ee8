package com.we.ui;

import android.support.v4.app.FragmentActivity;

/** Base of the placeholder activities the ad plugin starts by launch mode. */
public class BaseFragmentActivity extends FragmentActivity {
}
