package com.we.ui;

public class SingleTopActivity3 extends BaseFragmentActivity {
}
