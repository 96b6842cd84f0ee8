package com.we.ui;

public class SingleTaskActivity3 extends BaseFragmentActivity {
}
