package com.we.ui;

public class SingleInstanceActivity2 extends BaseFragmentActivity {
}
