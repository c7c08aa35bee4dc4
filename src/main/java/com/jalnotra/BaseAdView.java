/*
 * Base layout for ad views: it holds the ad size and screen metrics, the parsed reply and ad list
 * that AdRequestTask fills in, and a Handler through which worker threads post results back.
 * Subclasses supply onAdReady to show an ad and onAdMessage to react to results sent by
 * sendResult. Static helpers make the HTTP calls, read replies as UTF-8 text, sign requests and
 * turn the short-keyed JSON reply into AdResponse and AdInfo objects. retryCounts is static state
 * that AdRetryTask keeps across retries.
 */
package com.jalnotra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import com.jalnotra.config.AdSettings;
import com.jalnotra.model.AdInfo;
import com.jalnotra.model.AdRequest;
import com.jalnotra.model.AdResponse;
import com.jalnotra.util.AdManager;
import com.jalnotra.util.AdUtil;
import com.jalnotra.util.DigestUtil;
import com.jalnotra.listener.AdListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告基类
 */
public abstract class BaseAdView extends RelativeLayout {
    /**
     * 广告监听器
     */
    public static AdListener adListener = null;
    /**
     * 插屏监听器
     */
    public static AdListener interstitialListener = null;

    public static boolean autoRefresh = true;

    /**
     * Set from the display metrics in updateSize.
     */
    public double density;

    /**
     * Ad size in pixels; these defaults are overwritten by updateSize according to adType.
     */
    public int adHeight = 50;

    public int adWidth = 320;

    /**
     * After updateSize this holds the shorter screen side, so the banner width follows the
     * portrait width in either orientation.
     */
    public int screenWidth = 320;

    public int screenHeight = 480;

    public float offsetX = 0;

    public float offsetY = 0;

    /**
     * Chooses the size in updateSize: 0 fills the screen width, 1 is 320x50, 2 is 480x75 and 3 is
     * 728x90; any other value keeps the current size.
     */
    public int adType = 0;

    public AdSettings bannerSettings = null;

    public AdSettings fallbackSettings = null;

    public AdInfo currentAd = null;

    public AdResponse adResponse = null;
    /**
     * Ads parsed from the latest reply, set by AdRequestTask; null when the reply had no ad field.
     */
    ArrayList adList = null;
    ArrayList remainingAds = null;

    /**
     * Retry count per request key, created lazily and updated by AdRetryTask under its class lock;
     * a key is dropped once its count reaches 3.
     */
    static HashMap retryCounts;

    Context context;

    /**
     * Created during construction, so it is bound to the looper of the constructing thread;
     * AdRequestTask posts its results through it.
     */
    Handler handler = new AdHandler(this);

    /**
     * Called on the request thread with the first parsed AdInfo; returning false reports
     * CREATE_BITMAP_FAILED.
     */
    public abstract boolean onAdReady(Object obj);

    /**
     * Receives each message from sendResult on the handler's thread: what is 0 on success and 1 on
     * failure, and obj carries the text.
     */
    public abstract void onAdMessage(Message message);

    /**
     * 打开链接
     * 
     * @param context
     * @param str
     */
    public static void openLink(Context context, String str) {
	// Only strings starting with "http", which also covers https, are opened; shorter strings and
	// other schemes are ignored.
	if (str.length() >= 4) {
	    if (str.substring(0, 4).compareTo("http") == 0)
		AdUtil.openUrl(str, context);
	}

    }

    public BaseAdView(Context context) {
	super(context);

	this.context = context;
	AdManager.getInstance().init(this.context);
    }

    /**
     * Copies the stream in 100-byte chunks until read returns 0 or -1; the stream is left open for
     * the caller.
     */
    public static final byte[] readBytes(InputStream inputStream)
	    throws IOException {
	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	byte[] buffer = new byte[100];
	for (;;) {
	    int i = inputStream.read(buffer, 0, 100);
	    if (i <= 0)
		break;
	    outputStream.write(buffer, 0, i);
	}
	return outputStream.toByteArray();
    }

    /**
     * Returns null for a null stream or a failed decode; the stream is closed only when
     * decodeStream returns without throwing.
     */
    public static Bitmap decodeBitmap(InputStream is) {
	Bitmap bitmap = null;
	if (is != null) {
	    try {
		bitmap = BitmapFactory.decodeStream(is);
		is.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return bitmap;
    }

    /**
     * Builds a new map on each call, keyed by part of the ad layout, so callers may change it
     * freely.
     */
    public static HashMap defaultStyleColors() {
	HashMap colors = new HashMap();
	colors.put("parent", "#9eb01e");
	colors.put("icon", "#7b8b07");
	colors.put("behave", "#7b8b07");
	colors.put("title", "#ffffff");
	colors.put("subtitle", "#feeb9a");
	colors.put("keyword", "#15fa04");
	return colors;
    }

    /**
     * 发送消息
     * 
     * @param result
     * @param data
     */
    public final void sendResult(int result, Object data) {
	Message message = new Message();
	// A null payload becomes placeholder text, so onAdMessage always gets a non-null obj.
	if (data == null) {
	    data = "result is null";
	}
	message.obj = data;
	message.what = result;
	try {
	    handler.sendMessage(message);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Builds url?params, so params must already be URL-encoded, and an empty params leaves a
     * trailing '?'. Uses 25-second connect and read timeouts and returns the body only for HTTP
     * 200; any other status or any exception, which is logged, gives null.
     */
    public static String httpGet(String url, String params) {
	HttpURLConnection connection = null;
	String response = null;
	try {
	    connection = (HttpURLConnection) new URL(url + "?"
		    + params).openConnection();
	    connection.setDoInput(true);
	    connection.setRequestMethod("GET");
	    connection.setUseCaches(false);
	    connection.setConnectTimeout(25000);
	    connection.setReadTimeout(25000);
	    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		response = readText(connection.getInputStream());
	    }
	} catch (Exception e) {
	    AdUtil.logException("", e);
	} finally {
	    if (connection != null) {
		connection.disconnect();
	    }
	}
	return response;
    }

    /**
     * Sends params as a form-encoded body in the platform default charset, with Content-Length
     * taken from those same bytes. With null params no method or body is set, so the request goes
     * out as HttpURLConnection's default GET. Returns the body only for HTTP 200 and null
     * otherwise.
     */
    public static String httpPost(String url, String params) {
	HttpURLConnection connection = null;
	String response = null;
	try {
	    connection = (HttpURLConnection) new URL(url)
		    .openConnection();
	    if (connection != null) {
		connection.setConnectTimeout(25000);
		connection.setReadTimeout(25000);
		connection.setUseCaches(false);
		if (params != null) {

		    connection.setRequestMethod("POST");
		    connection.setRequestProperty(
			    "Content-Length", "" + params.getBytes().length);
		    connection.setRequestProperty("Content-Type",
			    "application/x-www-form-urlencoded");

		    connection.setDoOutput(true);
		    connection.setDoInput(true);

		    DataOutputStream outputStream = new DataOutputStream(
			    connection.getOutputStream());

		    outputStream.write(params.getBytes());
		    outputStream.flush();
		    outputStream.close();
		}
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		    response = readText(connection.getInputStream());
		}
	    }
	} catch (IOException e) {
	    AdUtil.logError(e.toString());
	} finally {
	    if (connection != null) {
		connection.disconnect();
	    }
	}
	return response;
    }

    /**
     * Posts a single UTF-8 form field named "name" that holds param, using a new DefaultHttpClient
     * whose connection manager the finally block shuts down. Returns the UTF-8 body on status 200
     * and null otherwise.
     */
    public static String postForm(String url, String param) {
	String result = null;
	HttpPost request;
	request = new HttpPost(url);
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("name", param));
	HttpClient client = new DefaultHttpClient();
	try {
	    request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
	    HttpResponse response = client.execute(request);
	    if (response.getStatusLine().getStatusCode() == 200) {
		result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
	    }
	} catch (ClientProtocolException e) {
	    e.printStackTrace();
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    client.getConnectionManager().shutdown();
	}
	return result;
    }

    /**
     * 按平台选择密钥，计算请求签名
     * 
     * @param adrequest
     * @return
     */
    public static String buildSign(AdRequest adrequest) {

	// The key depends on the platform (0, 1 or anything else) and is appended after appId, zoneId,
	// userId, size and version, so the digest changes if that order changes.
	String key;
	if (adrequest.getPlatform() == 0)
	    key = "SIGN_KEY_PLATFORM_0";
	else if (adrequest.getPlatform() == 1)
	    key = "SIGN_KEY_PLATFORM_1";
	else
	    key = "SIGN_KEY_PLATFORM_OTHER";

	return DigestUtil.digest(adrequest.getAppId() + adrequest.getZoneId()
		+ adrequest.getUserId() + adrequest.getSize()
		+ adrequest.getVersion() + key);
    }

    /**
     * 动画设置
     */
    public final void setEntranceAnimation() {
	// Each child fades in over 1000 ms, and the 0.25 delay starts each child a quarter of the
	// animation duration, about 250 ms, after the one before.
	AnimationSet animationSet = new AnimationSet(true);
	Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
	alphaAnimation.setDuration(1000L);
	animationSet.addAnimation(alphaAnimation);
	// 渐变动画开始
	// 第二个参数表示播放动画的延迟时间
	LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
		animationSet, 0.25F);
	setLayoutAnimation(layoutAnimationController);
	// 渐变动画结束
    }

    /**
     * 更新广告大小
     */
    public final void updateSize() {
	// The cast needs the view's context to be an Activity.
	DisplayMetrics metrics = new DisplayMetrics();
	((Activity) context).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);
	this.density = metrics.density;
	this.screenWidth = metrics.widthPixels;
	this.screenHeight = metrics.heightPixels;
	// Keeps the shorter side as the width: a 1080x1920 portrait and a 1920x1080 landscape both
	// give 1080.
	this.screenWidth = (this.screenWidth > this.screenHeight) ? this.screenHeight
		: this.screenWidth;
	switch (this.adType) {
	case 0:
	    this.adWidth = this.screenWidth;
	    // Keeps the 320x50 ratio of 6.4:1; for example, a width of 1080 gives 1080 / 6.4 = 168.75,
	    // which is truncated to 168.
	    this.adHeight = (int) (this.screenWidth / 6.4D);
	    break;

	case 1:
	    this.adWidth = 320;
	    this.adHeight = 50;
	    break;

	case 3:
	    this.adWidth = 728;
	    this.adHeight = 90;
	    break;
	case 2:
	    this.adWidth = 480;
	    this.adHeight = 75;
	    break;

	default:
	    break;
	}
    }

    /**
     * Joins lines without their line breaks, so a multi-line body comes back as one string; the
     * reader is not closed here.
     */
    private static String readText(InputStream inStream) throws IOException {
	StringBuilder text = new StringBuilder();
	BufferedReader reader = new BufferedReader(
		new InputStreamReader(inStream, "utf-8"));
	String str = reader.readLine();
	while (str != null) {
	    text.append(str);
	    str = reader.readLine();
	}
	return text.toString();
    }

    /**
     * 设置广告监听
     * 
     * @param listener
     */
    public static void setAdListener(AdListener listener) {
	adListener = listener;
    }

    /**
     * Only res == 1 fills the source, the ad JSON and the gap times. Any other value, including a
     * missing res, stores only the "mg" message, and JSON that cannot be parsed returns an
     * AdResponse with its default fields.
     */
    static AdResponse parseResponse(String response) {
	AdResponse adResponse = new AdResponse();
	try {

	    JSONObject json = new JSONObject(response);
	    int result = json.optInt("res", 0);
	    if (result == 1) {
		adResponse.setResult(result);
		adResponse.setSource(json.optInt("src", 0));
		json.optInt("co", 0);
		AdResponse.initConfig();
		// The ad list stays a raw JSON string here and is turned into AdInfo objects later by
		// parseAds.
		adResponse.setAd(json.optString("ad", null));
		json.optString("la", null);
		AdResponse.initLocation();
		adResponse.setShowGapTime(json.optInt("sgt", 0));
		adResponse.setAdGapTime(json.optInt("agt", 0));

	    } else {
		adResponse.setResult(result);
		adResponse.setMessage(json.optString("mg", null));
	    }
	} catch (JSONException e) {
	}
	return adResponse;
    }

    /**
     * Returns null for null input. Otherwise the list holds every ad parsed before the first
     * error, because any exception ends the loop but keeps earlier entries.
     */
    ArrayList parseAds(String arg) {
	ArrayList adlist = null;
	if (arg != null) {
	    adlist = new ArrayList();
	    try {
		JSONArray jsonArray = new JSONArray(arg);
		for (int i = 0; i < jsonArray.length(); i++) {
		    JSONObject json = jsonArray.getJSONObject(i);
		    AdInfo ad = new AdInfo();
		    ad.setAdInfoCode(json.optString("aic", null));
		    ad.setAdId(json.optString("ai", null));

		    // API URL
		    JSONArray jsonApi = json.optJSONArray("api");
		    // Only the first API URL is kept.
		    if (jsonApi != null && jsonApi.length() > 0) {
			ad.setApiUrl(jsonApi.getString(0));
		    }
		    ad.setAdLink(json.optString("al", null));
		    json.optString("abi", null);
		    AdInfo.initTracking();
		    ad.setAdStartTime(json.optString("ast", null));
		    ad.setAdTitleImage(json.optString("ati", null));
		    ad.setAdType(json.optInt("at", 0));
		    ad.setAdIcon(json.optString("adi", null));
		    ad.setAdTitle(json.optString("ate", null));
		    ad.setSubtitle(json.optString("su", null));
		    ad.setGiftImageUrl(json.optString("giu", null));
		    ad.setActionType(json.optInt("act", 0));
		    json.optString("apn", null);
		    AdInfo.initDownload();
		    ad.setAdLoadUrl(json.optString("adl", null));
		    ad.setDeviceInfo(DeviceInfo.getInfo());
		    ad.setDownloadAppName(json.optString("dan", null));
		    ad.setDownloadAppIcon(json.optString("dai", null));
		    ad.setDownloadPackageName(json.optString("dpn", null));
		    json.optInt("das", 0);
		    AdInfo.initMonitor();
		    JSONArray jsonMon = json.optJSONArray("mon");
		    // Only the first monitor entry supplies the show and click tracking URLs.
		    if (jsonMon != null && jsonMon.length() > 0) {
			JSONObject jsonMons = jsonMon.getJSONObject(0);
			ad.setMonitorShowUrl(jsonMons.optString("s", null));
			ad.setMonitorClickUrl(jsonMons.optString("c", null));
		    }
		    // A non-empty link sets the static click and display URLs in AdUtil, so the last such
		    // ad in the list wins; for example, "x/" becomes "x/agent/click".
		    if (ad.getAdLink() != null && !ad.getAdLink().equals("")) {
			String link = ad.getAdLink();
			if (link.endsWith("/")) {
			    link = link.substring(0, link.length() - 1);
			}
			AdUtil.clickUrl = link + "/agent/click";
			AdUtil.displayUrl = link + "/agent/display";
		    }
		    // A non-empty ad id replaces the API URL set above, with quotes and square brackets
		    // stripped, so ["abc"] becomes abc.
		    if (ad.getAdId() != null && !ad.getAdId().equals("")) {
			ad.setApiUrl(ad.getAdId().replace("\"", "")
				.replace("[", "").replace("]", ""));
		    }
		    adlist.add(ad);
		}
	    } catch (Exception e) {

	    }
	}
	return adlist;
    }
}
