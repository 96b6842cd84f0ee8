package com.we.ui;

public class SingleTaskActivity extends BaseFragmentActivity {
}
