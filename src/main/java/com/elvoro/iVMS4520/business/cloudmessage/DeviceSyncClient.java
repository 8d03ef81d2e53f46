/*
 * Keeps the DDNS server's copy of this client's device list in step by posting one small XML
 * request per change. Add and delete go to the current DDNS server, and clear goes to a
 * caller-given address. sendModifyRequest builds the request, sends it through HttpRequester and
 * reads the <ret> code, reporting failures through ErrorReporter.
 */
package com.elvoro.iVMS4520.business.cloudmessage;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.common.HexUtils;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;

public final class DeviceSyncClient {

    public boolean addDevice(Device newDevice) {
      return sendModifyRequest(newDevice, 1, CloudServerManager.getInstance().getDdnsServer());
    }

    /**
     * Sends type 3 with no device; the serial attribute goes out empty, so the null device is
     * never dereferenced.
     */
    public boolean clearAllDevices(String serverAddress){
    	return sendModifyRequest(null, 3, serverAddress);
    }
    
    public boolean deleteDevice(Device deletedDevice) {
      return sendModifyRequest(deletedDevice, 2, CloudServerManager.getInstance().getDdnsServer());
    }
    
    private boolean sendModifyRequest(Device device, int type, String serverAddress) {
        String url = String.format("http://%s/mobileService/modifyUserDevice.do", serverAddress);
        String username = CustomApplication.getInstance().getAppInfo().getProductName();
        // The user id joins the hardware code and product name with "@#$". The password attribute
        // is HexUtils.hash of that id followed by a fixed suffix.
        String userId = new StringBuilder(String.valueOf(SystemConfig.getInstance().getHardwareCode()))
                  .append("@#$").append(username).toString();
        
        String authcodemd5 = HexUtils.hash(String.format("%sSALT_PLACEHOLDER", userId));
        
    	//type=3时，序列号Serial为空字符串
        String serial = 3 == type ? "" : device.getSerialNo();
        String version = CustomApplication.getInstance().getAppInfo().getVersionName();
        String clientversion = new StringBuilder(String.valueOf(username))
        			.append(version).toString();
        // Every free-text value is XML-escaped before it goes into an attribute; type and the hash
        // are inserted as they are.
        String xml = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request type=\"%s\" " +
        		  "userid=\"%s\" password=\"%s\" serial=\"%s\" chantype=\"1\" channo=\"1\" " +
        		  "version=\"%s\" clientversion=\"%s\"></request>",
        		  type, escapeXml(userId), authcodemd5, escapeXml(serial), escapeXml(version),
        		  escapeXml(clientversion));

        HttpResult response = HttpRequester.sendRequest(url, "POST", new String[][] {{"Content-type", "text/xml; charset=utf-8"}}, xml);
        String body = response.getBody();

        String tips = "";
        switch (type) {
          case 1:
            tips = "新增设备 ";
            break;
          case 2:
            tips = "删除设备 ";
            break;
          case 3:
        	tips = "清空所有设备 ";
        	break;
          default:
            break;
        }
        String log = "4500_CLOUD_MESSAGE  向DDNS服务器(" + serverAddress + ")  " + tips + " 返回信息： " + body
            		+ "  (0-成功，1-参数错误，2-无此记录； 3-密码认证不通过)";
        boolean result = false;
        // A null body means HttpRequester caught an error or read no response.
        if (null == body) {
          reportFailure(type);
          result = false;
        } else {
          try {
            int ret = Integer.valueOf(HexUtils.extractTag(body, "<ret>", "</ret>"));
            // Codes 0 and 2 both count as success, so deleting a device the server has no record
            // of still returns true. A missing or non-numeric <ret> lands in the catch and is
            // reported as a failure.
            if (ret == 0 || 2 == ret) {
              return true;
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          reportFailure(type);
        }
        return result;
      }

    // escapes a value for use inside an XML attribute
    private static String escapeXml(String value) {
        if (value == null) {
          return null;
        }
        // & is replaced first so that the ampersands introduced by the later entities are not
        // escaped twice; for example a&<b becomes a&amp;&lt;b. A null value passes through and
        // String.format prints it as "null".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
      }
    
    /**
     * Add failures report one ErrorReporter code and delete or clear failures report another;
     * other types report nothing.
     */
    private static void reportFailure(int type) {
        switch (type){
          case 1:
            ErrorReporter.getInstance().report(5405);
            break;
          case 2:
          case 3:
            ErrorReporter.getInstance().report(5406);
            break;
          default:
            break;
        }
      }
}
