/*
 * Makes an OkHttp request body that carries device details as an XML document. The constructor
 * builds the XML once from a DeviceInfoValues object. If the build throws, the stack trace is
 * printed and the body is an empty string. writeTo sends the stored string as UTF-8 each time it
 * is called, and contentType labels it application/xml.
 */
package com.renvanor.infoplay.log;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import org.xmlpull.v1.XmlSerializer;

public class SaveDeviceInfoRequest extends RequestBody {
    // Retrofit sends a RequestBody as it is, so the XML below is the body of the request.
    private String xml;

    public SaveDeviceInfoRequest(DeviceInfoValues deviceInfoValue) {
        // Starting from an empty string means a failed build leaves an empty body instead of a
        // null one.
        String deviceInfoXml = new String();
        try {
            // Write the device info values in XML format
            deviceInfoXml = buildXml(deviceInfoValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveXml(deviceInfoXml);
    }

    /**
     * This is public, so a later call replaces what writeTo sends; the value must be non-null,
     * since writeUtf8 is given it directly.
     */
    public void saveXml(String deviceInfoXml) {
        xml = deviceInfoXml;
    }

    @Override
    public MediaType contentType() {
        // The type has no charset parameter, so the encoding comes from the XML declaration, which
        // says UTF-8 and matches writeTo.
        return MediaType.parse("application/xml");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The same stored string is written on every call, so the body can be sent again, for
        // example on a retry.
        sink.writeUtf8(xml);
    }

    /**
     * Serializes the device info values into an XML string.
     *
     * @throws IOException if the serializer fails
     */
    public String buildXml(DeviceInfoValues deviceInfoValue) throws IOException {
        // we create a XmlSerializer in order to write xml data
        XmlSerializer xmlSerializer = Xml.newSerializer();
        // The serializer writes into this StringWriter, and the XML is read from it only at the
        // end.
        StringWriter writer = new StringWriter();
        // the serializer writes into the StringWriter
        xmlSerializer.setOutput(writer);
        // Write <?xml declaration with encoding (if encoding not Null) and standalone flag (if standalone not Null)
        xmlSerializer.startDocument("UTF-8", false);

        // Every child tag below is opened, filled and closed in sequence, so each element holds
        // exactly one value.
        xmlSerializer.startTag("", DeviceInfoValues.TAG_DEVICE_INFO);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_DEVICE_ID);
        xmlSerializer.text(deviceInfoValue.getDeviceId());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_DEVICE_ID);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_DEVICE_NAME);
        xmlSerializer.text(deviceInfoValue.getDeviceName());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_DEVICE_NAME);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_SERIAL_NUMBER);
        xmlSerializer.text(deviceInfoValue.getSerialNumber());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_SERIAL_NUMBER);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_MAC_ADDRESS);
        xmlSerializer.text(deviceInfoValue.getMacAddress());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_MAC_ADDRESS);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_IP_ADDRESS);
        xmlSerializer.text(deviceInfoValue.getIpAddress());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_IP_ADDRESS);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_MODEL);
        xmlSerializer.text(deviceInfoValue.getModel());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_MODEL);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_OS_VERSION);
        xmlSerializer.text(deviceInfoValue.getOsVersion());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_OS_VERSION);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_APP_VERSION);
        xmlSerializer.text(deviceInfoValue.getAppVersion());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_APP_VERSION);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_RESOLUTION);
        xmlSerializer.text(deviceInfoValue.getResolution());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_RESOLUTION);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_MANUFACTURER);
        xmlSerializer.text(deviceInfoValue.getManufacturer());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_MANUFACTURER);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_RESOLUTION);
        xmlSerializer.text(deviceInfoValue.getResolution());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_RESOLUTION);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_FREE_STORAGE);
        xmlSerializer.text(deviceInfoValue.getFreeStorage());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_FREE_STORAGE);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_TOTAL_STORAGE);
        xmlSerializer.text(deviceInfoValue.getTotalStorage());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_TOTAL_STORAGE);
        // The last-updated and created-on elements both carry the same getDateTime value.
        xmlSerializer.startTag("", DeviceInfoValues.TAG_LAST_UPDATED);
        xmlSerializer.text(deviceInfoValue.getDateTime());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_LAST_UPDATED);
        xmlSerializer.startTag("", DeviceInfoValues.TAG_CREATED_ON);
        xmlSerializer.text(deviceInfoValue.getDateTime());
        xmlSerializer.endTag("", DeviceInfoValues.TAG_CREATED_ON);

        // Closing the root here, before endDocument, keeps the document well formed.
        xmlSerializer.endTag("", DeviceInfoValues.TAG_DEVICE_INFO);
        // write end of document
        xmlSerializer.endDocument();
        // The returned string is the complete document, declaration included, and the constructor
        // stores it as the body.
        return writer.toString();
    }
}
