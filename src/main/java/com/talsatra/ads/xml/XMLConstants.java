/*
 * Holds the W3C namespace URIs for XML Schema, schema instances, the reserved xml prefix and XML
 * MIME types, used by the prefix mapper and the schema loading in this package.
 */
package com.talsatra.ads.xml;

/**
 * Namespace and schema URIs.
 */
public final class XMLConstants {
    private XMLConstants() {
        // util class
    }

    public static final String NS_URI_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    public static final String NS_URI_XML_SCHEMA_INSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String NS_URI_XML = "http://www.w3.org/XML/1998/namespace";
    public static final String NS_URI_XML_MIME = "http://www.w3.org/2005/05/xmlmime";
}
