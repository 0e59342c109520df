/*
 * Drives in-page payments for JavaScript: savePay records the order and picks Alipay for payType
 * "1" or WeChat Pay for any other value. The Alipay path is a chain of callbacks: request an order
 * string from the server, run PayTask on a worker thread, hand its result to payHandler, then
 * verifyPaySuccess, queryAlipayResult and notifyRechargeSuccess. That last step opens the success
 * page and closes this Activity. The WeChat path ends once the pay request is sent to the WeChat
 * SDK. The fields currentPayOrder, aliOrderId, wxOrderId and rechargeAmount carry values between
 * steps, so a second savePay before a chain finishes replaces them.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.pay.PayResult;
import com.garveria.jsz.savepatient.entity.WeiXinPayBean;
import com.garveria.jsz.savepatient.mywebView.PaySuccessWebActivity;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.GetIpv4;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 添加暴露的方法注释：@JavascriptInterface
 */

public class PayJsBridge {

    private WebView webView;
    private Activity activity;
    /**
     * Fixed at construction and only forwarded as the payorder extra of the success page.
     */
    private String payOrderId;
    private String wxOrderId;
    /**
     * Set from the server's order response on the Alipay path and read by payHandler when the
     * payment result returns.
     */
    private String aliOrderId;
    private IWXAPI wxApi;
    /**
     * Set only on the WeChat path; the Alipay steps pass the amount as a parameter of the same
     * name instead.
     */
    private String rechargeAmount;
    /**
     * Set by savePay and later used as the amount when payHandler starts verification.
     */
    private String currentPayOrder;

    public PayJsBridge(WebView webView, Activity activity, String payOrderId) {
        this.webView = webView;
        this.activity = activity;
        this.payOrderId = payOrderId;
    }

    /**
     * js调用：返回上一页，无法返回时关闭当前页面
     */

    @JavascriptInterface
    public void javaFunction() {

        // Posted to the main Looper because bridge calls arrive off the UI thread; it steps back
        // through history or closes the page when there is none.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上个页面
                } else {
                    activity.finish();//关闭当前页面
                }

            }
        });
    }

    /**
     * 用于支付的js通信
     * @param orderId
     * @param payType
     */
    @JavascriptInterface
    public void savePay(String orderId, String payType) {
        // Stored before branching so payHandler can still pass it on after the asynchronous Alipay
        // result arrives.
        currentPayOrder = orderId;
        if ("1".equals(payType)) {
            // The orderId argument is sent as totalAmount with type fixed at "-1"; e.g.
            // savePay("88", "1") posts totalAmount "88" to the wallet order call.
            requestAlipayOrder(orderId, "-1");
        } else {
            requestWxPayOrder(orderId, "-1");
        }

    }

    /**获取支付宝订单
     * @param amount
     * @param type
     */
    public void requestAlipayOrder(String amount, String type) {
        final String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String loginToken = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String id = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        //url参数列表
        StringBuilder sb = new StringBuilder("module=STW&action=Patient&method=getPatientWalletString");
        sb.append("&token=").append(loginToken);
        String url = sb.toString();
        //body参数列表
        JSONObject requestBody = new JSONObject();
        requestBody.put("totalAmount", amount);
        requestBody.put("type", type);
        requestBody.put("deviceId", DeviceInfo.getDeviceId(activity));
        requestBody.put("clientIp", GetIpv4.getIp());
        requestBody.put("patientUserId", id);
        requestBody.put("clientType", "1");
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject jsonResp = (JSONObject) data;
                handleOrder(jsonResp);
            }

            private void handleOrder(JSONObject jsonResp) {
                // A null response ends the flow with no message to the user.
                if (null == jsonResp) {
                    return;
                }
                String orderString = jsonResp.getString("orderString");
                // aliOrderId must be stored before payAlipay, since payHandler reads it when the
                // payment result comes back.
                aliOrderId = jsonResp.getString("orderId");
                payAlipay(orderString);
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }
        });
    }


    /**获取微信支付订单
     * @param payOrder
     * @param type
     */
    public void requestWxPayOrder(String payOrder, String type) {
        final String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String loginToken = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String id = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        //url参数列表
        StringBuilder sb = new StringBuilder("module=STW&action=WxPay&method=rechargePayment");
        sb.append("&token=").append(loginToken);
        String url = sb.toString();
        //body参数列表
        JSONObject requestBody = new JSONObject();
        requestBody.put("totalAmount", payOrder);
        requestBody.put("type", type);
        requestBody.put("deviceId", DeviceInfo.getDeviceId(activity));
        requestBody.put("clientIp", GetIpv4.getIp());
        requestBody.put("patientUserId", id);
        requestBody.put("clientType", "1");
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject jsonResp = (JSONObject) data;
                handleOrder(jsonResp);
            }

            private void handleOrder(JSONObject jsonResp) {
                if (null == jsonResp) {
                    return;
                }
                // Records the amount and server order id; the response's "response" object is
                // mapped onto WeiXinPayBean for the SDK request.
                rechargeAmount = payOrder;
                wxOrderId = jsonResp.getString("orderId");
                WeiXinPayBean bean = jsonResp.getObject("response", WeiXinPayBean.class);
                launchWxPay(bean);
            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }
        });
    }

    /**
     * Returns the id stored by the last WeChat order response, or null before one arrives.
     */
    public String getWxOrderId() {
        return wxOrderId;
    }

    /**
     * Returns the order passed to the last savePay call.
     */
    public String getCurrentPayOrder() {
        return currentPayOrder;
    }

    /**
     * A no-arg Handler binds to the Looper of the thread that builds this object, because field
     * initializers run during construction, so handleMessage runs there. payAlipay's worker thread
     * reaches it only through messages with what == 1.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String result = payResult.getResult();//会返回一个相关的值
                Logger.d("获取的返回值" + result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                Logger.d("报错支付宝" + result+"报错" + resultStatus + "报错" + payResult.getMemo());
                // Only "9000" shows the success toast; both branches still go to server
                // verification with method "1" and currentPayOrder as the amount.
                if (TextUtils.equals(resultStatus, "9000")) { //支付成功
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    verifyPaySuccess(aliOrderId, "1", currentPayOrder);
                } else {
                    verifyPaySuccess(aliOrderId, "1", currentPayOrder);
                }
            }
        }
    };

    /**调用支付宝
     * @param alibackOrder
     */
    public void payAlipay(final String alibackOrder) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns, which is why it runs on a new
                // Thread; its result map is passed on as msg.obj.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(alibackOrder, true);
                android.util.Log.i("msp", result.toString());
                Logger.d(result.toString());
                Logger.d("这里的返回值" + result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**调用微信支付
     * @param wxPayBean
     */
    public void launchWxPay(WeiXinPayBean wxPayBean) {
        android.util.Log.e("payorder", "调用");
        // A new IWXAPI is created and registered under Constants.APP_ID on every call, while the
        // request's appId comes from the server bean.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        // 将该app注册到微信
        wxApi.registerApp(Constants.APP_ID);

        // Each PayReq field is copied from the bean; getPacage supplies packageValue.
        PayReq request = new PayReq();
        request.appId = wxPayBean.getAppid();
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = wxPayBean.getPacage();
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = wxPayBean.getTimestamp();
        request.sign = wxPayBean.getSign();
        // Only sends the request; no WeChat payment result is handled in this class.
        wxApi.sendReq(request);
    }

    /**查询支付宝支付返回结果
     */
    public void queryAlipayResult(String alibackOrderId, final String rechargeAmount) {
        String id = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        //url参数列表
        StringBuilder sb = new StringBuilder("module=STW&action=ConsultationOrder&method=queryAliPayResult");
        String loginToken = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        sb.append("&token=").append(loginToken);
        String url = sb.toString();
        //body参数列表
        JSONObject requestBody = new JSONObject();
        // orderId is the only body field sent for this query.
        requestBody.put("orderId", alibackOrderId);
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject jsonResp = (JSONObject) data;
                handleOrder(jsonResp);
            }

            private void handleOrder(JSONObject jsonResp) {
                if (null == jsonResp) {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = jsonResp.getString("code");
                String trade_no = jsonResp.getString("trade_no");
                // Only code "10000" continues to notifyRechargeSuccess; any other code, a null
                // response or a transport error shows a failure toast.
                if ("10000".equals(code)) {
                    notifyRechargeSuccess(alibackOrderId, rechargeAmount);
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException error) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                Log.error(this, error);
            }
        });
    }

    /**由客户端向服务端发起充值成功请求
     * @param orderId
     * @param rechargeAmount
     */
    public void notifyRechargeSuccess(String orderId, final String rechargeAmount) {

        final String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String loginToken = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String id = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        //url参数列表
        StringBuilder sb = new StringBuilder("module=STW&action=Patient&method=rechargeSuccess");
        sb.append("&token=").append(loginToken);
        String url = sb.toString();
        //body参数列表
        JSONObject requestBody = new JSONObject();
        requestBody.put("orderId", orderId);
        requestBody.put("patientUserId", id);
        requestBody.put("totalAmount", rechargeAmount);
        // patientUserId comes from the stored UserId and method is fixed at "1".
        requestBody.put("method", "1");
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject jsonResp = (JSONObject) data;
                handleOrder(jsonResp);
            }

            private void handleOrder(JSONObject jsonResp) {
                if (null == jsonResp) {
                    Toast.makeText(activity, "支付异常，请联系康护网客服解决。",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // processResult must be the string "true". The server's totalAmount becomes the
                // balance extra, while cost is the amount passed down the chain.
                String processResult = jsonResp.getString("processResult");
                if ("true".equals(processResult)) {
                    String balances = jsonResp.getString("totalAmount");
                    Intent intent = new Intent(activity, PaySuccessWebActivity.class);
                    intent.putExtra("cost", rechargeAmount);
                    intent.putExtra("payorder", payOrderId);
                    intent.putExtra("balance", balances);
                    activity.startActivity(intent);
                    // Finishing after starting the success page means back navigation leaves from
                    // there instead of returning to this payment page.
                    activity.finish();
                } else {
                    Toast.makeText(activity, "支付异常，请联系康护网客服解决。",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException error) {
                Toast.makeText(activity, "支付异常，请联系康护网客服解决。",
                        Toast.LENGTH_SHORT).show();
                Log.error(this, error);
            }
        });
    }

    /**向服务端确认订单是否支付成功
     * @param orderId
     * @param method
     * @param totalAmount
     */
    public void verifyPaySuccess(String orderId, String method, final String totalAmount) {
        String id = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        //url参数列表
        StringBuilder sb = new StringBuilder("module=STW&action=ShoppingCart&method=judgePaySucess");
        String loginToken = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        sb.append("&token=").append(loginToken);
        String url = sb.toString();
        //body参数列表
        JSONObject requestBody = new JSONObject();
        requestBody.put("orderId", orderId);
        requestBody.put("method", method);
        ServiceServletProxy.getDefault().request(url, requestBody, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject jsonResp = (JSONObject) data;
                handleOrder(jsonResp);
            }

            private void handleOrder(JSONObject jsonResp) {
                if (null == jsonResp) {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String tradeNo = jsonResp.getString("trade_no");
                String tradeStatus = jsonResp.getString("trade_status");
                // Both a non-empty trade_no and trade_status "true" are needed to continue; a
                // missing trade_no or any other status stops with a failure toast.
                if (!TextUtils.isEmpty(tradeNo)) {
                    if ("true".equals(tradeStatus)) {
                        // Passes the same orderId and amount forward to the next server check in
                        // the chain.
                        queryAlipayResult(orderId, totalAmount);
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException error) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                Log.error(this, error);
            }
        });
    }
}
