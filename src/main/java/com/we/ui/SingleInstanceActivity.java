package com.we.ui;

public class SingleInstanceActivity extends BaseFragmentActivity {
}
