package com.we.ui;

public class SingleTopActivity2 extends BaseFragmentActivity {
}
