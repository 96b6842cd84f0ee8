package com.we.ui;

public class SingleInstanceActivity3 extends BaseFragmentActivity {
}
