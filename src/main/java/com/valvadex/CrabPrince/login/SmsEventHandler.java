/*
 * SMS SDK listener for RegistActivity that reacts only to the verification-code submit event: a
 * complete result forwards the SDK's data to activity.handler as message 5, and an error result
 * sends message 6; all other events and results are ignored.
 */
package com.valvadex.CrabPrince.login;

import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 处理异步请求发送回来的值
 */
class SmsEventHandler extends EventHandler {

    final RegistActivity activity;

    SmsEventHandler(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        super.afterEvent(event, result, data);

        //-1: 成功, 0: 失败; 事件3: 提交验证码
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                //校验验证码
                Message msg = new Message();
                msg.what = 5;
                // RegistHandler casts this to a HashMap and reads its "phone"; null data there
                // yields a wrong-code toast.
                msg.obj = data;//data中包含手机号码

                activity.handler.sendMessage(msg);
            }
        } else if (result == SMSSDK.RESULT_ERROR && event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

            //匹配错误验证码
            Message msg = new Message();
            msg.what = 6;
            activity.handler.sendMessage(msg);
        }
    }
}
