package com.we.ui;

public class SingleTaskActivity1 extends BaseFragmentActivity {
}
