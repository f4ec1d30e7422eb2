/*
 * Runs a WeChat recharge and also receives WeChat's pay result. The confirm button calls
 * startRecharge, which posts a recharge request. PrepayLoadCallback then calls onPrepayLoaded,
 * fillPayRequest and sendPayRequest in that order: they parse the XML reply, sign payRequest and
 * hand it to WeChat. WeChat's answer arrives as an intent that handleIntent routes to onResp. On
 * success, a balance request is posted and MoneyRefreshCallback stores the new balance.
 */
package com.sy.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.net.request.RechargeRequest;
import com.sy.app.protocol.request.BalanceRequest;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
* 微信响应接口
*/
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

	/**
	 * Built in onCreate and filled by fillPayRequest; it must be filled before it is sent.
	 */
	PayReq payRequest;
	/**
	 * Maps the field names of the prepay reply to their text; it is never null once onPrepayLoaded
	 * has run.
	 */
	Map prepayParams;
	StringBuffer signLog;
	private ProgressHUD progressHud;
	private boolean task ;
	private int taskId ;
	private int money ;
	private int rechargeType;
	private long roomId = 0;

	/**
	 * Joins each pair as name=value& in list order, then appends key= and the API key. It
	 * MD5-hashes the string and upper-cases the result; e.g. pairs a=1 and b=2 give "a=1&b=2&key="
	 * followed by the key. Callers must pass the names already in the order the signature needs.
	 */
	private String buildSign(List<NameValuePair> nvps) {
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<nvps.size();i++){
			sb.append(nvps.get(i).getName());
			sb.append('=');
			sb.append(nvps.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");
		
		this.signLog.append("sign str\n"+sb.toString()+"\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion",appSign);
		return appSign;
	}
	
	private void startRecharge(){
		// When not logged in, only a toast is shown, with no request and no progress dialog.
		if(!AccountManager.getInstance().isLogin()){
			Toast.makeText(this, R.string.es_not_login, Toast.LENGTH_LONG).show();
		}else{
			RechargeRequest request = new RechargeRequest();
			request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
			request.setRoomId(roomId);
			request.setRechargeRoomId(roomId);
			// The amount sent is money times 100, so an entry of 30 sends 3000.
			request.setAmount(money * 100);
			request.setToken(AccountManager.getInstance().getUserInfo().getToken());
			request.setRechargeType(rechargeType);			
			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
			httpRequest.setPostJsonValueForKey(request.getPostJson());
			// Shown before the async call, so PrepayLoadCallback's hideProgress has a dialog to
			// close.
			showProgress();
			httpRequest.startAsynRequestString(new PrepayLoadCallback(this));			
		}		
	}
	
	/** 发送支付参数 */
	final void sendPayRequest() {
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(payRequest);
	}

	/** 填充支付参数 */
	final void fillPayRequest() {
		
		this.payRequest.appId 		= "YOUR_WX_APP_ID";
		this.payRequest.partnerId 	= "YOUR_WX_PARTNER_ID";
		
		// Null when the reply had no prepay_id or could not be parsed, since prepayParams is then
		// empty.
		this.payRequest.prepayId   	= (String)prepayParams.get("prepay_id");
		this.payRequest.packageValue= "Sign=WXPay";
		this.payRequest.nonceStr   	= createNonceStr();
		
		this.payRequest.timeStamp	= String.valueOf(createTimeStamp());
		
		// Names are added in ascending alphabetical order, because buildSign joins them in exactly
		// the order given.
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();
		nvps.add(new BasicNameValuePair("appid",payRequest.appId));
		nvps.add(new BasicNameValuePair("noncestr",payRequest.nonceStr));
		nvps.add(new BasicNameValuePair("package",payRequest.packageValue));
		nvps.add(new BasicNameValuePair("partnerid",payRequest.partnerId));
		nvps.add(new BasicNameValuePair("prepayid",payRequest.prepayId));
		nvps.add(new BasicNameValuePair("timestamp",payRequest.timeStamp));
		this.payRequest.sign = buildSign(nvps);
		this.signLog.append("sign\n"+payRequest.sign+"\n\n");
		Log.e("orion",nvps.toString());
	}
	
	/** 产生随机串 */
	private String createNonceStr(){
		// Hashes 16 bytes from SecureRandom with MD5, so each call gives a fresh value.
		byte[] seed = new byte[16];
		new SecureRandom().nextBytes(seed);
		return MD5.getMessageDigest(seed);
	}
	
	/** 产生时间戳 */
	private long createTimeStamp(){
		// Whole seconds since the epoch; e.g. 1,700,000,000,999 ms becomes 1,700,000,000.
		return System.currentTimeMillis()/1000;
	}

	public void OnRightBtnClick(View v) {
		//请求预支付单，成功后调起微信支付
		startRecharge();
	}
	
	public void showProgress() {					
		progressHud = ProgressHUD.create(this, getString(R.string.tt_recharge_order), true, true, false, new ProgressCancelListener(this));					
	}
	
	protected void onPrepayLoaded(String result){
		Map params = parseXml(result);
		// A failed parse becomes an empty map, so the lookups in fillPayRequest return null
		// instead of failing.
		this.prepayParams = params != null ? params : new HashMap();
	}
	
	/**
	 * Walks the document and maps each start tag other than the root "xml" to its text; a later
	 * tag with the same name overwrites the earlier one.
	 */
	public Map parseXml(String xml){
		Map map = null;
		try {
			map = new HashMap();
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(new StringReader(xml));
			int evt = xmlParser.getEventType();
			while(evt!= XmlPullParser.END_DOCUMENT){
				String tag = xmlParser.getName();
				switch(evt){
				case XmlPullParser.START_TAG:
					if(!"xml".equals(tag)){
						// nextText moves to the closing tag and throws if the element holds child
						// elements, which ends the parse with null.
						map.put(tag, xmlParser.nextText());
					}
					break;
				default:
					break;
				}
				evt = xmlParser.next();
			}
		} catch (Exception e) {
			Log.e("orion",e.toString());
			// Any parse error discards the entries already read.
			map = null;
		}
		return map;
	}
		
	public void hideProgress(){
		if(progressHud!=null){
			progressHud.dismiss();
		}		
	}
	public void onBackClick(View v) {
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_charge_money);
        
        task = getIntent().getExtras().getBoolean("task", false);
		taskId = getIntent().getExtras().getInt("taskId", 0);
		roomId = getIntent().getExtras().getLong("roomId", 0);
        // Reads the int extra put by TTWeichatPayMethodsActivity, defaulting to 0.
        money = getIntent().getIntExtra("money", 0);
        rechargeType = getIntent().getIntExtra("rechargeType", 0);
        
        TextView mNameTxtView=(TextView)findViewById(R.id.nickname);
        mNameTxtView.setText(AccountManager.getInstance().getUserInfo().getNickname());
        
        
        ((TextView)findViewById(R.id.pay_money)).setText(String.format(getString(R.string.rmb), String.valueOf(money)));
        TextView accountFrom = (TextView) findViewById(R.id.account_from);
        accountFrom.setText("微信充值");
        TextView rightBtn = (TextView) findViewById(R.id.right_bt);
        rightBtn.setText(R.string.es_ok);
        rightBtn.setVisibility(View.VISIBLE);
        // title
      	TextView nTitle = (TextView) findViewById(R.id.es_title_text);
      	nTitle.setText(R.string.es_give_money);
        
        wxApi.registerApp("YOUR_WX_APP_ID");
        this.payRequest = new PayReq();
        this.signLog = new StringBuffer();

    	// When WeChat starts this activity with its pay result, handleIntent dispatches it to
    	// onResp.
    	wxApi.handleIntent(getIntent(), this);    	
    	
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Makes later getIntent calls see the result intent, not the one that first created the
		// activity.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		if(progressHud!=null){
			progressHud.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {	
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = resp.errCode;
		// Only success is handled; cancel or error codes leave the screen open with no message.
		if(result==BaseResp.ErrCode.ERR_OK){			
			//微信充值，更新余额，回调成功隐藏进度条
			BalanceRequest request = new BalanceRequest();
			request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
			request.setToken(AccountManager.getInstance().getUserInfo().getToken());
			
			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
			httpRequest.setPostJsonValueForKey(request.getPostJson());
			showProgress();
			httpRequest.startAsynRequestString(new MoneyRefreshCallback(this));	
			
			// Finishes right after starting the request; MoneyRefreshCallback keeps its own
			// reference to this activity.
			finish();
		}
	}
	
}
