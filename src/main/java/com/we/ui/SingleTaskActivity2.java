package com.we.ui;

public class SingleTaskActivity2 extends BaseFragmentActivity {
}
