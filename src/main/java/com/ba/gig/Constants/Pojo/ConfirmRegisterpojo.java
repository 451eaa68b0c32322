package com.ba.gig.Constants.Pojo;

/**
 * Response of api/Register/ResendOtp: the same envelope as ConfirmRegisterPojos.
 */
public class ConfirmRegisterpojo extends ConfirmRegisterPojos {
}
