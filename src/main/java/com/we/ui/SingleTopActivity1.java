package com.we.ui;

public class SingleTopActivity1 extends BaseFragmentActivity {
}
