package com.we.ui;

public class SingleTopActivity extends BaseFragmentActivity {
}
