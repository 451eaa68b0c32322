package com.ba.AfyaHealth;

public class DeleteAccount extends Base {
}
