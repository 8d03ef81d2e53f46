/*
 * Reads and writes app-wide settings as key-value pairs, almost all in the private "system_config"
 * preferences file, behind a lazily created singleton. init stores the Context, builds the DESede
 * cipher used only for the sp7 account password, and records whether a language choice had ever
 * been saved; every accessor needs init to have run first. Each setter uses commit, so the write
 * reaches storage before it returns. The device last-registration mode lives instead in the
 * "devicemanager" file shared with DeviceConfig, and the hardware code is fetched from the SDK
 * once and then cached.
 */
package com.elvoro.iVMS4520.app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.elvoro.iVMS4520.common.crypto.CipherException;
import com.elvoro.iVMS4520.common.crypto.DesCipher;
import com.elvoro.iVMS4520.app.CustomApplication;

/**
 * 系统配置信息
 */
public final class SystemConfig {

    private Context context;

    /**
     * Created in init; it stays null if its construction throws CipherException.
     */
    private DesCipher cipher = null;

    /**
     * True when "is_last_language_chinese" had never been stored at the time init ran.
     */
    private boolean languageDefault = false;

    /**
     * Same file name and key as DeviceConfig's last-registration-mode constants, so both classes
     * share one stored value.
     */
    public static String PREF_DEVICE_MANAGER = "devicemanager";
    public static String KEY_DEVICE_LAST_REG_MODE = "device_lastregmode";

    public static String KEY_SUPPORT_ZONE_NO_MAX = "support_zone_no_max";
    public static String KEY_MAX_ZONE_NO = "max_zone_no";
    public static String KEY_ZONE_DETECTOR_TYPE = "zone_detectortype";
    public static String KEY_ZONE_TYPE = "zone_type";
    public static String KEY_ALARMHOST_DEVICE_TYPE = "alarmhost_device_type";
    public static String KEY_SUBSYSTEM_ALARM_TYPE = "subsystem_alarmtype";
    public static String KEY_ALARMHOST_SERIAL_NUMBER = "alarmhost_device_serial_number";
    public static String KEY_ALARMHOST_SYSTEM_NUMBER = "alarmhost_system_number";
    public static String KEY_SUBSYSTEM_MAX_NO = "subsystem_max_no";

    /**
     * Each zone and alarm-host getter returns its default (empty string, false or 0) when its key
     * was never written.
     */
    public String getZoneDetectorType(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString(KEY_ZONE_DETECTOR_TYPE, "");
    }

    public String getZoneType(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString(KEY_ZONE_TYPE, "");
    }

    public boolean isAlarmHostDevice(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getBoolean(KEY_ALARMHOST_DEVICE_TYPE, false);
    }

    public String getAlarmHostSerialNumber(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString(KEY_ALARMHOST_SERIAL_NUMBER, "");
    }

    public int getAlarmHostSystemNumber(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getInt(KEY_ALARMHOST_SYSTEM_NUMBER, 0);
    }

    public int getSupportZoneNoMax(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getInt(KEY_SUPPORT_ZONE_NO_MAX, 0);
    }

    public int getSubsystemMaxNo(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getInt(KEY_SUBSYSTEM_MAX_NO, 0);
    }

    public int getMaxZoneNo(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getInt(KEY_MAX_ZONE_NO, 0);
    }


    /**
     * Each setter opens its own editor and commits a single key; a repeated call overwrites the
     * previous value.
     */
    public void setZoneDetectorType(String devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString(KEY_ZONE_DETECTOR_TYPE, devicelist);
        editor.commit();
    }

    public void setZoneType(String devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString(KEY_ZONE_TYPE, devicelist);
        editor.commit();
    }

    /**
     * The flag stored here is the value isAlarmHostDevice returns.
     */
    public void setAlarmHostDeviceType(boolean isDoor){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_ALARMHOST_DEVICE_TYPE, isDoor);
        editor.commit();
    }

    public void setAlarmHostSerialNumber(String devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString(KEY_ALARMHOST_SERIAL_NUMBER, devicelist);
        editor.commit();
    }

    public void setAlarmHostSystemNumber(int devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putInt(KEY_ALARMHOST_SYSTEM_NUMBER, devicelist);
        editor.commit();
    }

    public void setSupportZoneNoMax(int devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putInt(KEY_SUPPORT_ZONE_NO_MAX, devicelist);
        editor.commit();
    }

    public void setSubsystemAlarmType(String devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString(KEY_SUBSYSTEM_ALARM_TYPE, devicelist);
        editor.commit();
    }

    public void setSubsystemMaxNo(int devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putInt(KEY_SUBSYSTEM_MAX_NO, devicelist);
        editor.commit();
    }

    public void setMaxZoneNo(int devicelist){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putInt(KEY_MAX_ZONE_NO, devicelist);
        editor.commit();
    }

    //当前软件版本号
    public int getCurrentVersionCode() {
        // Returns 0 when no version code has been saved yet.
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getInt("current_version_code", 0);
    }
    
    public void setCurrentVersionCode(int versionCode) {
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putInt("current_version_code", versionCode);
        editor.commit();
    }
    
    // 流量统计
    public long getMobileTodayTraffic() {
        // These traffic counters default to 0, and in this class they are written only together,
        // by saveTrafficStats.
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getLong("mobile_today_traffic", 0);
    }
    
    public long getMobileMonthTraffic() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getLong("mobile_month_traffic", 0);
    }
    
    public long getMobileHistoryTraffic() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getLong("mobile_history_traffic", 0);
    }
    
    public long getWifiTodayTraffic() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getLong("wifi_today_traffic", 0);
    }
    
    public long getWifiMonthTraffic() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getLong("wifi_month_traffic", 0);
    }
    
    public long getWifiHistoryTraffic() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getLong("wifi_history_traffic", 0);
    }
    
    /**
     * Saved by saveTrafficStats alongside the counters; it is empty until the first save.
     */
    public String getCurrentTime() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString("current_time", "");
    }
    
    public void saveTrafficStats(long mobileTodayTraffic, 
            long mobileMonthTraffic, long mobileHistoryTraffic,
            long wifiTodayTraffic, long wifiMonthTraffic, long wifiHistoryTraffic, 
            String currentTime) {
        // All seven values go through one editor and one commit, so the counters and their time
        // are stored together rather than one at a time.
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putLong("mobile_today_traffic", mobileTodayTraffic);
        editor.putLong("mobile_month_traffic", mobileMonthTraffic);
        editor.putLong("mobile_history_traffic", mobileHistoryTraffic);
        editor.putLong("wifi_today_traffic", wifiTodayTraffic);
        editor.putLong("wifi_month_traffic", wifiMonthTraffic);
        editor.putLong("wifi_history_traffic", wifiHistoryTraffic);
        editor.putString("current_time", currentTime);
        editor.commit();
    }

    private static SystemConfig instance = null;

    /**
     * Lazily creates the shared instance; callers must still call init before using any accessor.
     */
    public static SystemConfig getInstance() {
        if (instance == null) {
            instance = new SystemConfig();
        }
        return instance;
    }
    


    public void init(Context context) {
        this.context = context;
        // The context is assigned before the try, so accessors still work if building the cipher
        // fails; in that case languageDefault is not computed, because it follows the constructor
        // inside the try.
        try {
            cipher = new DesCipher("DESede",
                    "DESEDE_KEY_PLACEHOLDER");
            languageDefault = !this.context.getSharedPreferences("system_config",
                    Activity.MODE_PRIVATE).contains("is_last_language_chinese");
        } catch (CipherException err) {
            err.printStackTrace();
        }
    }

    /**
     * 上次语言是否为中文
     * 
     * @return true:是 false：否
     */
    public boolean isLastLanguageChinese() {
        // Defaults to true, so when no language has ever been saved it reports the last language
        // as Chinese.
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getBoolean("is_last_language_chinese", true);
    }

    /**
     * 保存语言
     * 
     * @param isChinese
     */
    public void setLastLanguageChinese(Boolean isChinese) {
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        // The Boolean is auto-unboxed here, so passing null throws NullPointerException.
        editor.putBoolean("is_last_language_chinese", isChinese);
        editor.commit();

    }

    public void setPassword(String newpassword) {
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString("password", newpassword);
        editor.commit();
    }

    public String getPassword() {
        // Empty string when no password has been set.
        return context.getSharedPreferences("system_config", Activity.MODE_PRIVATE)
                .getString("password", "");
    }

    /**
     * 保存萤石帐号相关数据
     * 
     * @param username
     * @param password
     */
    public void saveSp7Account(String username, String password) {
        // An empty or null password is stored as an empty string; if encryption throws, the empty
        // string is stored as well, while the username is still written.
        String cipherPassword = "";
        if (!TextUtils.isEmpty(password)) {
            try {
                cipherPassword = cipher.encrypt(password);
            } catch (CipherException e) {
                e.printStackTrace();
            }
        }

        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString("sp7_account_username", username);
        editor.putString("sp7_account_password", cipherPassword);
        editor.commit();
    }

    public String getSp7AccountUsername() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString("sp7_account_username", "");
    }

    public String getSp7AccountPassword() {
        String cipherPwd = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString("sp7_account_password", "");
        String pwd = "";
        // Mirrors saveSp7Account: an empty stored value comes back empty without decrypting, and a
        // decrypt failure also yields an empty string.
        if (!TextUtils.isEmpty(cipherPwd)) {
            try {
                pwd = cipher.decrypt(cipherPwd);
            } catch (CipherException e) {
                e.printStackTrace();
            }
        }
        return pwd;
    }

    /**
     * 设置萤石帐号是否自动登录
     * 
     * @param isAutoLogin
     */
    public void setSp7AccountAutoLogin(boolean isAutoLogin) {
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putBoolean("is_sp7_account_auto_login", isAutoLogin);
        editor.commit();
    }

    /**
     * 判断萤石帐号是否自动登录
     * 
     * @return 是否自动登录，默认返回false
     */
    public boolean isSp7AccountAutoLogin() {
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getBoolean("is_sp7_account_auto_login", false);
    }

    public void setWindowMode(int nWndCount){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putInt("window_mode", nWndCount);
        editor.commit();
    }
    public int getWindowMode() {
        // Returns 2 when no window mode has been saved.
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getInt("window_mode", 2);
    }

    public void setGcmRegisterId(String id){
        // An empty or null id is ignored, so the previously stored id is kept.
        if (!TextUtils.isEmpty(id)) {
            Editor editor = context.getSharedPreferences("system_config",
                    Activity.MODE_PRIVATE).edit();
            editor.putString("gcmRegisterID", id);
            editor.commit();
        }
    }

    public void setCorrectAlarmSetAboutHikOnline(boolean isCorrect) {
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        // The key literal must match the one in isCorrectAlarmSetAboutHikOnline exactly, because
        // the two methods share only this string.
        editor.putBoolean("corrent_alarm_set_about_hik_online", isCorrect);
        editor.commit();
    }

    public boolean isCorrectAlarmSetAboutHikOnline(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getBoolean("corrent_alarm_set_about_hik_online", false);
    }

    public String getGcmRegisterId() {
        String id = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString("gcmRegisterID", "");
        String log = "4500_CLOUD_MESSAGE registerID " + id;
        return id;
    }

    // 用户选择的国家，默认为-1
    public void setCountryValue(int countryValue){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putInt("country_value", countryValue);
        editor.commit();
    }

    public int getCountryValue(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getInt("country_value", -1);
    }

    // 保存地区DDNS信息
    public void setRegionDdnsAddr(String addr){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString("region_ddns_addr", addr);
        editor.commit();
    }

    public String getRegionDdnsAddr(){
        // Empty string until an address has been saved; the same holds for the region alarm
        // address.
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString("region_ddns_addr", "");
    }

    // 保存地区报警地址信息
    public void setRegionAlarmAddr(String addr){
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putString("region_alarm_addr", addr);
        editor.commit();
    }

    public String getRegionAlarmAddr(){
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getString("region_alarm_addr", "");
    }

    public void setHardDecode(boolean isHardDecode) {
        Editor editor = context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).edit();
        editor.putBoolean("hard_decode", isHardDecode);
        editor.commit();
    }

    public boolean isHardDecode() {
        // Defaults to false when never set.
        return context.getSharedPreferences("system_config",
                Activity.MODE_PRIVATE).getBoolean("hard_decode", false);
    }

    public void setDeviceLastRegMode(int regmode){
        Editor editor = context.getSharedPreferences(PREF_DEVICE_MANAGER,
                Activity.MODE_PRIVATE).edit();
        editor.putInt(KEY_DEVICE_LAST_REG_MODE, regmode);
        editor.commit();
    }

    public int getDeviceLastRegMode() {
        // Reads the same key as DeviceConfig.getLastRegMode, but the fallback here is a fixed 0
        // whatever the DDNS setting, so the two can return different values when nothing is
        // stored.
        SharedPreferences prfs = context.getSharedPreferences(PREF_DEVICE_MANAGER,
                Activity.MODE_PRIVATE);
        int INVALID_REG_MODE = 0;

        if(prfs.contains(KEY_DEVICE_LAST_REG_MODE))
            return prfs.getInt(KEY_DEVICE_LAST_REG_MODE, INVALID_REG_MODE);
        else
            return INVALID_REG_MODE;
    }

    /**
     * 取得硬件信息码
     * 
     * @return 硬件信息码
     */
    public String getHardwareCode() {
        // Returns the cached code when one exists; only when it is missing or empty is the SDK
        // asked, and its answer is committed so later calls skip the SDK.
        SharedPreferences prfs = context.getSharedPreferences("system_config",Activity.MODE_PRIVATE);
        String strCode = prfs.getString("hardware_code", "");
        if (strCode == null || "".equals(strCode)) {
            // Uses CustomApplication's instance rather than the context passed to init.
            strCode = Shipin7NetSDK.getHarewareCode(CustomApplication.getInstance());
            Editor editor = prfs.edit();
            editor.putString("hardware_code", strCode);
            editor.commit();
        }
        return strCode;
    }
}
