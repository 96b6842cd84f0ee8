package com.we.ui;

public class SingleInstanceActivity1 extends BaseFragmentActivity {
}
