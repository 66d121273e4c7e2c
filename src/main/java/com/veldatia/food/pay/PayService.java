/*
 * Starts in-app payments for an order from an Activity. startPay and startNicePay check the
 * channel, and the chooser dialog lets the user pick a row; both routes call doPaymentTask.
 * doPaymentTask fetches signed payment data from the server and passes it to the WeChat SDK
 * through doWeixinPay. Callers register an OnFinishPayListener to learn when an attempt ends, and
 * pass onActivityResult data to onPaymentResult. The WeChat API handle is created and registered
 * in the constructor and torn down by release, which also drops the stored Activity.
 */
package com.veldatia.food.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.util.AppUtils;
import com.veldatia.food.util.FoodPreference;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.pingplusplus.android.PingppLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PayService {

    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_WECHAT = "wx";
    public static final String CHANNEL_UPACP  = "upacp";
    public static final int REQUEST_CODE_PAYMENT = 1;
    private static final String URL_SIGN         = "/api/v1/payments/%d/pay/pingpp";
    private static final String ALIMOBILE_SIGN_URL  = "/api/v1/payments/%d/pay/alipay";
    private static final String WEIXIN_SIGN_URL  = "/api/v1/payments/%d/pay/weixinapp";
    /**
     * Click counter for the "more" row; it belongs to the service rather than the dialog, so its
     * parity carries over between dialogs opened from the same instance.
     */
    private int mPayNum = 0;
    private Activity mActivity;
    private OnFinishPayListener mListener;
    /**
     * WeChat SDK handle, created in the constructor and detached in release.
     */
    private IWXAPI mWXApi;

    public PayService(Activity activity) {
        this.mActivity = activity;
        // The same wx_id string is used here, in registerApp and as PayReq.appId in doWeixinPay,
        // so all three stay in step when it changes.
        mWXApi = WXAPIFactory.createWXAPI(mActivity, FoodApplication.getContext().getResources().getString(R.string.wx_id));
        mWXApi.registerApp(FoodApplication.getContext().getResources().getString(R.string.wx_id));
    }

    public void startPay(int orderId, String channel) {
        PingppLog.DEBUG = true;
        // An unrecognised channel falls through every branch and nothing happens: no request, no
        // message and no listener call.
        if (TextUtils.equals(CHANNEL_ALIPAY, channel)) {
            doPaymentTask(orderId, channel);
        } else if (TextUtils.equals(CHANNEL_WECHAT, channel)) {
            // WeChat is only attempted when its package is installed; otherwise a toast is shown
            // and the listener is not called.
            if (AppUtils.isAppInstalled(mActivity, "com.tencent.mm")) {
                doPaymentTask(orderId, channel);
            } else {
                LogUtils.showShort(R.string.wechat_uninstall);
            }
        } else if ((TextUtils.equals(CHANNEL_UPACP, channel))) {
            doPaymentTask(orderId, channel);
        }
    }

    public void startNicePay(int orderId, String channel, boolean isNice) {
        // The order type, and for the nice case the order id, are written to preferences before
        // payment starts, so they stay stored even if the payment later fails; the non-nice branch
        // leaves any earlier nice order id in place.
        if (isNice) {
            FoodPreference.setNiceOrderId(orderId);
            FoodPreference.setOrderType(10006);
        } else {
            FoodPreference.setOrderType(10003);
        }
        startPay(orderId, channel);
    }

    /**
     *
     * @param orderId 支付所用商品
     */
    public void startPayWithDialog(final int orderId) {
        // Each call builds a fresh dialog; its three rows share one listener class that differs
        // only by channel and toggle button.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_payments, null);
        view.setVisibility(View.VISIBLE);
        View llAlipay   = view.findViewById(R.id.ll_alipay);
        final View llWechat   = view.findViewById(R.id.ll_wechat);
        View llUpacp = view.findViewById(R.id.ll_upacp);
        ToggleButton tbAlipay = (ToggleButton) view.findViewById(R.id.tb_alipay);
        ToggleButton tbWechat = (ToggleButton) view.findViewById(R.id.tb_wechat);
        ToggleButton tbUpacp = (ToggleButton) view.findViewById(R.id.tb_upacp);
        final ImageView ivPayMore = (ImageView) view.findViewById(R.id.iv_pay_more);
        LinearLayout llPayMore = (LinearLayout) view.findViewById(R.id.ll_pay_more);

        llAlipay.setOnClickListener(new OnPayOnclickListener(orderId, CHANNEL_ALIPAY, tbAlipay, dialog));
        llWechat.setOnClickListener(new OnPayOnclickListener(orderId, CHANNEL_WECHAT, tbWechat, dialog));
        llUpacp.setOnClickListener(new OnPayOnclickListener(orderId, CHANNEL_UPACP, tbUpacp, dialog));
        llPayMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggles the wechat option on every other click
                if (++mPayNum % 2 == 0) {
                    ivPayMore.setBackgroundResource(R.drawable.ic_arrowup);
                    llWechat.setVisibility(View.GONE);
                } else {
                    ivPayMore.setBackgroundResource(R.drawable.ic_arrowdown);
                    llWechat.setVisibility(View.VISIBLE);
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Click handler for one payment row: marks its toggle checked, starts payment for the bound
     * order and channel, then closes the dialog.
     */
    private class OnPayOnclickListener implements View.OnClickListener{
        private String mChannel;
        private int mOrderId;
        private Dialog mDialog;
        private ToggleButton mToggleButton;

        OnPayOnclickListener(int orderId, String channel, ToggleButton toggleButton, Dialog dialog){
            mChannel = channel;
            mOrderId = orderId;
            mDialog = dialog;
            mToggleButton = toggleButton;
        }

        @Override
        public void onClick(View v) {
            mToggleButton.setChecked(true);
            // This calls doPaymentTask directly, so the WeChat-installed check in startPay is not
            // applied on this path.
            PayService.this.doPaymentTask(mOrderId, mChannel);
            mDialog.dismiss();
        }
    }

    // every channel is paid through the wechat sign request
    private void doPaymentTask(int orderId, String channel) {
        // The order id fills the %d in the path; for example, order 42 requests
        // /api/v1/payments/42/pay/weixinapp. Only the response's url field is read, and a missing
        // field yields an empty string, which doWeixinPay treats as nothing to pay.
        BooheeClient.build("one").get(String.format(WEIXIN_SIGN_URL, orderId), new JsonCallback(mActivity) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                String url = response.optString("url");
                doWeixinPay(url);
            }
        }, mActivity);
    }

    /**
     * 用此方法在onActivityResult中获取并处理支付结果
     */
    public void onPaymentResult(Intent data) {
        // A null Intent is ignored entirely, so neither listener method runs.
        if (data != null) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            LogUtils.showLog("result:" + result + " errorMsg:" + errorMsg + " extraMsg:" + extraMsg);
            // Any result other than success, including a missing one, shows the failure toast;
            // onPayFinished then runs in both cases.
            if (TextUtils.equals("success", result)) {
                if (mListener != null) {
                    mListener.onPaySuccess();
                }
            } else {
                LogUtils.showShort("支付失败");
            }
            if (mListener != null) {
                mListener.onPayFinished();
            }
        }
    }

    public void setOnFinishPayLinstener(OnFinishPayListener listener) {
        this.mListener = listener;
    }

    /**
     * onPaySuccess fires only from onPaymentResult on success; onPayFinished marks the end of each
     * attempt that reaches onPaymentResult or doWeixinPay.
     */
    public interface OnFinishPayListener{
        void onPaySuccess();
        void onPayFinished();
    }

    public void doWeixinPay(String pay_info){
        // Empty payment data ends the attempt at once with onPayFinished and no SDK call.
        if (TextUtils.isEmpty(pay_info)) {
            if (mListener != null) {
                mListener.onPayFinished();
            }
            return;
        }
        // The regex matches a single backslash and removes every one, unescaping quotes in the
        // server's string; for example, {\"sign\":\"x\"} becomes {"sign":"x"}.
        String orderable = pay_info.replaceAll("\\\\", "");
        try {
            // Missing keys become empty strings through optString rather than failing, so only
            // malformed JSON reaches the catch.
            JSONObject json = new JSONObject(orderable);
            PayReq req = new PayReq();
            req.appId = FoodApplication.getContext().getResources().getString(R.string.wx_id);
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            req.packageValue = json.optString("package");
            mWXApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Whether the request was sent or the JSON failed, onPayFinished is posted 500 ms
            // later; new Handler() binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            if (mListener != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPayFinished();
                    }
                }, 500);
            }

        }
    }

    /**
     * Unregisters and detaches the WeChat API and clears the Activity reference; the listener and
     * click counter are left as they are.
     */
    public void release() {
        if (mWXApi != null) {
            mWXApi.unregisterApp();
            mWXApi.detach();
        }
        mActivity = null;
    }
}
