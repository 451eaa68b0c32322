package com.ba.AfyaHealth;

public class ContactUsActivity extends Base {
}
