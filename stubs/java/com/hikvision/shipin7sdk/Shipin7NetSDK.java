// Stand-in for the cloud account SDK: a local sign-in service, accounts kept in one file, no network.
package com.hikvision.shipin7sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.bean.resp.LoginRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;
import com.hikvision.shipin7sdk.bean.resp.ServerInfo;
import com.hikvision.shipin7sdk.bean.resp.UserDto;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;
import com.hikvision.shipin7sdk.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

public final class Shipin7NetSDK {
    public static final int ERROR_NOT_INIT = 5607;
    public static final int ERROR_PARAM = 101001;
    public static final int ERROR_IMAGE_CODE = 101003;
    public static final int ERROR_SMS_CODE = 101004;
    public static final int ERROR_USER_EXISTS = 101005;
    public static final int ERROR_USER_NOT_EXIST = 101013;
    public static final int ERROR_PASSWORD = 101014;
    public static final int ERROR_NOT_LOGIN = 101030;

    private static final Shipin7NetSDK INSTANCE = new Shipin7NetSDK();

    private Context context;
    private File accountFile;
    /** user name -> "md5(password),email,phone"; user name + "/devices" -> the account's device serials */
    private final Properties accounts = new Properties();
    private final HashMap<String, String> imageCodes = new HashMap<String, String>();
    private final HashMap<String, String> smsCodes = new HashMap<String, String>();
    private String currentUser;

    public static void init(Context context, String appKey, String appSecret) {
        INSTANCE.open(context.getApplicationContext());
    }

    public static String getHarewareCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.getMD5String(androidId + "/" + Build.MODEL);
    }

    public static Shipin7NetSDK getInstace() {
        return INSTANCE;
    }

    /** The image code the service shows for a ticket. */
    public static String imageCodeOf(String tick) {
        return MD5Util.getMD5String("img" + tick).substring(0, 4);
    }

    /** The SMS code the service sends to a number or user name. */
    public static String smsCodeOf(String target) {
        return String.format("%06d", (("sms" + target).hashCode() & 0x7fffffff) % 1000000);
    }

    private synchronized void open(Context appContext) {
        if (appContext == context) {
            return;
        }
        context = appContext;
        accountFile = new File(appContext.getFilesDir(), "shipin7_accounts.properties");
        accounts.clear();
        currentUser = null;
        if (accountFile.exists()) {
            try (FileInputStream in = new FileInputStream(accountFile)) {
                accounts.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void save() {
        try (FileOutputStream out = new FileOutputStream(accountFile)) {
            accounts.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void check(boolean ok, int errorCode) throws VideoGoNetSDKException {
        if (!ok) {
            throw new VideoGoNetSDKException("shipin7 request failed", errorCode);
        }
    }

    private String[] account(String user) throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        check(!TextUtils.isEmpty(user), ERROR_PARAM);
        String row = accounts.getProperty(user);
        check(row != null, ERROR_USER_NOT_EXIST);
        return row.split(",", -1);
    }

    private void putAccount(String user, String password, String email, String phone) {
        accounts.setProperty(user, MD5Util.getMD5String(password) + "," + email + "," + phone);
        save();
    }

    private UserDto userOf(String user, String[] row) {
        return new UserDto(user, row[1], row[2]);
    }

    private void checkImageCode(String tick, String code) throws VideoGoNetSDKException {
        String expected = imageCodes.get(tick);
        check(expected != null && expected.equalsIgnoreCase(code), ERROR_IMAGE_CODE);
        imageCodes.remove(tick);
    }

    private void sendSms(String target) {
        smsCodes.put(target, smsCodeOf(target));
    }

    public synchronized Drawable getImageCode(String tick) {
        if (context == null || TextUtils.isEmpty(tick)) {
            return null;
        }
        String code = imageCodeOf(tick);
        imageCodes.put(tick, code);
        Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(28);
        new Canvas(bitmap).drawText(code, 10, 30, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public synchronized RegisterRespInfo registUser(SDKRegistInfo info) throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        check(!TextUtils.isEmpty(info.userName) && !TextUtils.isEmpty(info.password)
                && info.password.equals(info.confirmPassword), ERROR_PARAM);
        check(accounts.getProperty(info.userName) == null, ERROR_USER_EXISTS);
        boolean bySms = !TextUtils.isEmpty(info.areaCode);
        if (bySms) {
            check(info.verifyCode.equals(smsCodes.get(info.userName)), ERROR_SMS_CODE);
            smsCodes.remove(info.userName);
        } else {
            check(imageCodes.containsValue(info.verifyCode.toLowerCase()), ERROR_IMAGE_CODE);
            imageCodes.values().remove(info.verifyCode.toLowerCase());
        }
        String phone = bySms ? info.phone : "";
        putAccount(info.userName, info.password, info.email, phone);
        return new RegisterRespInfo(new UserDto(info.userName, info.email, phone));
    }

    public synchronized RetrievePwdRespInfo getSmsForResetPwd(String user, String imageCode, String imageCodeTick)
            throws VideoGoNetSDKException {
        String[] row = account(user);
        checkImageCode(imageCodeTick, imageCode);
        sendSms(user);
        return new RetrievePwdRespInfo(row[2], row[1]);
    }

    public synchronized void logout() throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        currentUser = null;
    }

    public synchronized boolean getSMSCodeForBind(String user, String imageCodeTick) throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        check(!TextUtils.isEmpty(user), ERROR_PARAM);
        check(accounts.getProperty(user) == null, ERROR_USER_EXISTS);
        check(imageCodes.containsKey(imageCodeTick), ERROR_IMAGE_CODE);
        sendSms(user);
        return true;
    }

    public synchronized void resetPassword(String user, String newPassword, String smsCode) throws VideoGoNetSDKException {
        String[] row = account(user);
        check(smsCodeOf(user).equals(smsCode) && smsCodes.remove(user) != null, ERROR_SMS_CODE);
        check(!TextUtils.isEmpty(newPassword), ERROR_PARAM);
        putAccount(user, newPassword, row[1], row[2]);
    }

    public synchronized boolean getVerifyCodeExt(String countryCode, String phone, String imsi) throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        check(!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(phone), ERROR_PARAM);
        sendSms(phone);
        return true;
    }

    public synchronized LoginRespInfo login(LoginInfo info) throws VideoGoNetSDKException {
        String[] row = account(info.getAccount());
        if (!TextUtils.isEmpty(info.getImageCodeTick())) {
            checkImageCode(info.getImageCodeTick(), info.getImageCode());
        }
        check(row[0].equals(MD5Util.getMD5String(String.valueOf(info.getPassword()))), ERROR_PASSWORD);
        currentUser = info.getAccount();
        return new LoginRespInfo(userOf(currentUser, row));
    }

    /** Adds a device to an account, as binding it on the service does. */
    public synchronized void addDevice(String user, String serial) throws VideoGoNetSDKException {
        account(user);
        accounts.setProperty(user + "/devices", accounts.getProperty(user + "/devices", "") + serial + ",");
        save();
    }

    /** True if the device belongs to the signed-in account. */
    public synchronized boolean hasDevice(String serial) {
        return currentUser != null && !TextUtils.isEmpty(serial)
                && ("," + accounts.getProperty(currentUser + "/devices", "")).contains("," + serial + ",");
    }

    public synchronized ServerInfo getServerInfo() throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        // A fixed loopback host and base port in this stub, while the real SDK gets its server
        // addresses from the cloud service.
        return new ServerInfo("127.0.0.1", 8660);
    }

    public synchronized boolean verifyUserName(String user) throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        check(!TextUtils.isEmpty(user), ERROR_PARAM);
        check(accounts.getProperty(user) == null, ERROR_USER_EXISTS);
        return true;
    }

    public synchronized boolean verifySmsCode(String user, String smsCode) throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        check(smsCode != null && smsCode.equals(smsCodes.get(user)), ERROR_SMS_CODE);
        return true;
    }

    public synchronized boolean modifyPassword(String oldPassword, String newPassword) throws VideoGoNetSDKException {
        check(context != null, ERROR_NOT_INIT);
        check(currentUser != null, ERROR_NOT_LOGIN);
        String[] row = account(currentUser);
        check(row[0].equals(MD5Util.getMD5String(String.valueOf(oldPassword))), ERROR_PASSWORD);
        check(!TextUtils.isEmpty(newPassword), ERROR_PARAM);
        putAccount(currentUser, newPassword, row[1], row[2]);
        return true;
    }
}
