package com.ba.AfyaHealth;

public class CoverageNetworkActivity extends Base {
}
