/*
 * Starts TalkingData game analytics when the Unity activity is created, then registers the device
 * ID as the user's account so that different devices are counted as different users.
 */
package com.game.analytics;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

public class AnalyticsManager {

    public static void init(Context context) {
        //初始化
        //请填入你自己的App ID 和 渠道ID
        TalkingDataGA.init(context, "YOUR_TALKINGDATA_APP_ID", "haoyou");

        /**
         * 此方法可用于管理TalingData用户账号，参数uuid用来标示用户的唯一ID。
         * TalkingData SDK通过此ID来区分不同的用户，没有此设置，TalkingData SDK无法区分两个不同的用户。
         * 如果用户已有自己的账号系统，建议做该设置，TalkingData统计的用户，等同于用户自己账号系统中的用户。
         * 如果用户暂时没有用户账号系统，请参考使用TalkingData提供的用户ID生成方法
         * TalkingData.getDeviceId()
         */

        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(context));
        // The account is marked anonymous because its ID comes from the device, not from a login.
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

    }
}
