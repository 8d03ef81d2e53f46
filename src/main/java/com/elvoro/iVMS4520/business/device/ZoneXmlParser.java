/*
 * Parses two device capability XML documents with dom4j, filling a ZoneInfo and pushing zone
 * settings into the SystemConfig singleton. Both parsers answer every entity lookup with empty
 * input, so references to external DTDs or files load nothing. Missing elements or attributes come
 * back as defaultString and leave the matching fields unchanged. A parse error is only printed,
 * leaving the ZoneInfo partly filled or untouched. A non-numeric bound makes Integer.valueOf throw
 * NumberFormatException, which is not caught here.
 */
package com.elvoro.iVMS4520.business.device;

import com.elvoro.iVMS4520.app.config.SystemConfig;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;

public final class ZoneXmlParser {

	/**
	 * Value getAttribute returns for a missing element or attribute; the checks below treat an
	 * empty result as absent.
	 */
	public static String defaultString = "";
	public static int defaultInt = 0;

	// 获得属性
	private static String getAttribute(Element e, String attributename) {
		// A missing element or a missing attribute gives defaultString.
		String value = defaultString;
		if (e != null && !e.equals("")) {
			value = e.attributeValue(attributename, defaultString);
		}
		return value;
	}

	// 解析xml文本，不加载外部实体
	private static Document parseXml(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		// Replacing each entity lookup with an empty reader keeps parsing from fetching anything
		// outside the given text.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new StringReader(xml));
	}

	/**
	 * Reads Zone/ZoneConfig under the root; only when it exists are detector type, zone type and
	 * the alarm-host flag written to SystemConfig. Subsystem and zone-number limits are read only
	 * when a root-level SubSystem also exists.
	 */
	public static void parseZoneConfig(String xml, ZoneInfo zoneInfo) {
		try {
			Document doc = parseXml(xml);
			Element root = null;
			Element zone = null;
			Element zoneconfig = null;
			Element subSystem = null;
			Element zoneChannel = null;
			Element detectorType = null;
			Element zoneType = null;
			Element inDelayTime = null;
			Element outDelayTime = null;
			Element maxZoneNo = null;
			Element minZoneNo = null;
			Element subSystemNo = null;
			Element subarmType = null;
			String dType = null;
			String zType = null;
			int maxNo = 0;
			String subArmType = null;
			String supportZoneNoMin = null;
			String supportZoneNoMax = null;
			if (doc != null)
				root = doc.getRootElement();
			if (root != null)
				zone = root.element("Zone");
			if (zone != null)
				zoneconfig = zone.element("ZoneConfig");
			if (zoneconfig != null) {
				detectorType = zoneconfig.element("detectorType");
				dType = getAttribute(detectorType, "opt");
				SystemConfig.getInstance().setZoneDetectorType(dType);
				zoneType = zoneconfig.element("zoneType");
				zType = getAttribute(zoneType, "opt");
				SystemConfig.getInstance().setZoneType(zType);
				inDelayTime = zoneconfig.element("InDelayTime");
				outDelayTime = zoneconfig.element("OutDelayTime");
				// The device counts as an alarm host when InDelayTime or OutDelayTime, or both,
				// are present under ZoneConfig.
				if((inDelayTime == null || inDelayTime.equals("")) && (outDelayTime == null || outDelayTime.equals(""))) {
					SystemConfig.getInstance().setAlarmHostDeviceType(false);
				}else{
					SystemConfig.getInstance().setAlarmHostDeviceType(true);
				}
				subSystem = root.element("SubSystem");
				if (subSystem != null) {
					subSystemNo = subSystem.element("subSystemNo");// 子系统最大号
					String no = getAttribute(subSystemNo, "opt");
					String[] options = no.split(",");
					// maxNo is the option count minus one, so opt "1,2,3,4" gives 3; a missing or
					// empty opt splits into one empty string and gives 0.
					maxNo = options.length - 1;
					zoneInfo.subSystemCount = maxNo;
					SystemConfig.getInstance().setSubsystemMaxNo(maxNo);
					subarmType = subSystem.element("subSystemArmType");
					subArmType = getAttribute(subarmType, "opt");
					SystemConfig.getInstance().setSubsystemAlarmType(subArmType);

					// ZoneLinkageChannel is only read when SubSystem exists, and both bounds come
					// from the same supportZoneNo element.
					zoneChannel = root.element("ZoneLinkageChannel");
					if (zoneChannel != null) {
						minZoneNo = zoneChannel.element("supportZoneNo");
						supportZoneNoMin = getAttribute(minZoneNo, "min");
						maxZoneNo = zoneChannel.element("supportZoneNo");
						supportZoneNoMax = getAttribute(maxZoneNo, "max");
					}
					if (StringUtils.isNotBlank(supportZoneNoMin))
						zoneInfo.supportZoneMin = Integer.valueOf(supportZoneNoMin);
					if (StringUtils.isNotBlank(supportZoneNoMax))
						zoneInfo.supportZoneMax = Integer.valueOf(supportZoneNoMax);
					// supportZoneMax is written to SystemConfig even when this call did not update
					// it, so it carries whatever the ZoneInfo already held.
					SystemConfig.getInstance().setSupportZoneNoMax(zoneInfo.supportZoneMax);
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads HardwareCapability/ZoneNum. Local zone bounds are stored one higher than reported, so
	 * min 0 and max 7 become zoneStartNo 1 and zoneEndNo 8. Extension bounds are stored as given.
	 */
	public static void parseHardwareCapability(String xml, ZoneInfo zoneInfo) {
		try {
			Document doc = parseXml(xml);
			Element root = null;
			Element hardwareCapability = null;
			Element zoneNum = null;
			Element loMinno = null;
			Element loMaxno = null;
			Element exMinno = null;
			Element exMaxno = null;
			String localZoneNoMin = null;
			String localZoneNoMax = null;
			String extendZoneNoMin = null;
			String extendZoneNoMax = null;
			if (doc != null)
				root = doc.getRootElement();
			if (root != null) {
				hardwareCapability = root.element("HardwareCapability");
				if (hardwareCapability != null) {
					zoneNum = hardwareCapability.element("ZoneNum");
					if (zoneNum != null) {
						loMinno = zoneNum.element("localZoneNo");
						localZoneNoMin = getAttribute(loMinno, "min");
						if (localZoneNoMin != "" && localZoneNoMin.length() > 0) {
							zoneInfo.zoneStartNo = Integer
									.valueOf(localZoneNoMin) + 1;
						}
						loMaxno = zoneNum.element("localZoneNo");
						localZoneNoMax = getAttribute(loMaxno, "max");
						if (localZoneNoMax != "" && localZoneNoMax.length() > 0)
							zoneInfo.zoneEndNo = Integer
									.valueOf(localZoneNoMax) + 1;
						exMinno = zoneNum.element("extendZoneNo");
						extendZoneNoMin = getAttribute(exMinno, "min");
						exMaxno = zoneNum.element("extendZoneNo");
						extendZoneNoMax = getAttribute(exMaxno, "max");
						if (extendZoneNoMin != "" && extendZoneNoMin.length() > 0) 
							zoneInfo.extStartNo = Integer.valueOf(extendZoneNoMin);
						if (extendZoneNoMax != "" && extendZoneNoMax.length() > 0) 
							zoneInfo.extEndNo = Integer.valueOf(extendZoneNoMax);

					}
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
}
