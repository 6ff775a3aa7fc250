// Stand-in for the analytics SDK's account, which can't be had here: it logs its id and type.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS
    }

    private final String accountId;
    private AccountType accountType;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        Log.d(TalkingDataGA.TAG, "setAccountType " + accountId + " " + accountType);
    }
}
