package com.we.ui;

public class StandardTranslucentActivity extends BaseFragmentActivity {
}
