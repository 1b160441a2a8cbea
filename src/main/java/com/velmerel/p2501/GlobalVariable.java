/*
 * Process-wide singleton holding two image Uris, which stay null until a caller sets them. It
 * reads the wallet balance from MmkvDataUtil on each call.
 */
package com.velmerel.p2501;

import android.net.Uri;

import com.velmerel.p2501.utils.MmkvDataUtil;

/**
 * 全局变量：刚修改的头像、背景，以及钱包余额
 */
public class GlobalVariable {

    public static final GlobalVariable instance = new GlobalVariable();

    public static GlobalVariable getInstance() {
        return instance;
    }

    public Uri backgroundUri;
    public Uri avatarPathUri;

    /**
     * 余额即我的钱包页存入的 "BALANCE"
     */
    public double getBalance() {
        String balance = MmkvDataUtil.Companion.getInstance().getString("BALANCE");
        // A stored value that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        return balance == null ? 0 : Double.parseDouble(balance);
    }
}
