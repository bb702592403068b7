/*
 * Maps a fixed set of namespace URIs to preferred prefixes for the JAXB reference implementation.
 * The schema-instance, schema and MIME namespaces get xsi, xsd and xmime, and one application
 * namespace gets a. The map is built once when the class loads and is only read afterwards.
 */
package com.talsatra.ads.xml;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * This class creates default prefix for xsi, xsd, xmime namespaces to
 * override default JDK prefixes. It's optional to use this class.
 */
public class JAXBDefaultNamespacePrefixMapper extends NamespacePrefixMapper {
    private static final Map<String, String> URI_TO_PREFIX = createDefaults();

    @Override
    public String getPreferredPrefix(
            String namespaceUri,
            String suggestion,
            boolean requirePrefix) {
        String defaultPrefix = URI_TO_PREFIX.get(namespaceUri);
        // A URI not in the map keeps the prefix the marshaller suggested.
        return defaultPrefix == null ? suggestion : defaultPrefix;
    }

    private static Map<String, String> createDefaults() {
        Map<String, String> m = new HashMap<>();
        m.put(XMLConstants.NS_URI_XML_SCHEMA_INSTANCE, "xsi");
        m.put(XMLConstants.NS_URI_XML_SCHEMA, "xsd");
        m.put(XMLConstants.NS_URI_XML_MIME, "xmime");
        m.put("http://www.talsatra.com/ae/types/2009", "a");
        return m;
    }

    /**
     * Unlike the override, this returns null for an unmapped URI instead of falling back to a
     * suggestion.
     */
    public static String getPreferredPrefix(String namespaceUri) {
        return URI_TO_PREFIX.get(namespaceUri);
    }
}
