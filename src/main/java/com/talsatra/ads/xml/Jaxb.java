/*
 * Wraps JAXB marshalling and unmarshalling behind fluent builders obtained from static factory
 * methods. Each factory gets a JAXBContext from getJAXBContext, which caches contexts in a
 * concurrent map keyed by the unordered set of requested classes. Settings calls collect adapters,
 * listeners, filters, properties and namespace choices, and freeze can lock them. A terminal from
 * or to call then creates a fresh JAXB Unmarshaller or Marshaller, applies the collected settings
 * to it and runs it. Unmarshalling parses stream input with a SAX reader that refuses DOCTYPE
 * declarations, and it can validate against an XSD cached per target type.
 */
package com.talsatra.ads.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * Provides easy to use utilities for marshalling and unmarshalling JAXB XML. It
 * hides the low level Java API and provides convenience methods for sub processing.
 * JAXBContext instances are cached and reused.
 */
public final class Jaxb {
    // JAXBContext is statically cached per set of classes.
    private static final ConcurrentMap<Set<Class<?>>, JAXBContext> JAXB_CONTEXT_CACHE = new ConcurrentHashMap<>();
    // schemas are cached per target type
    private static final ConcurrentMap<Class<?>, Schema> XSD_CACHE = new ConcurrentHashMap<>();

    private Jaxb() {
    }

    /**
     * Returns XML unmarshalling pipeline.
     *
     * @param targetType the target Java object for unmarshalling. This the exact JAXB factory ie. ObjectFactory.
     * @param <T>        no side effect, used to communicate expected result
     */
    public static final <T> Unmarshaller<T> unmarshal(Class<T> targetType) {
        // The single-class form keeps T so that from returns the target type without a cast.
        JAXBContext jaxbContext = getJAXBContext(targetType);
        return new Unmarshaller<>(jaxbContext, targetType);
    }

    /**
     * Returns XML unmarshalling pipeline.
     *
     * @param targetType the target Java object for unmarshalling. This the exact JAXB factory ie. ObjectFactory.
     */
    public static final UnmarshallerCollection unmarshal(Class<?>... targetType) {
        // With several root classes the result type is not known, so UnmarshallerCollection
        // returns Object and never looks up an XSD, because it keeps the empty
        // configureUnmarshaller hook.
        JAXBContext jaxbContext = getJAXBContext(targetType);
        return new UnmarshallerCollection(jaxbContext);
    }

    /**
     * Returns XML marshalling pipeline.
     *
     * @param jaxbElementType the factory class for Java object. This the exact JAXB factory ie. ObjectFactory.
     * @see #marshal(java.lang.Object) if you like to marshal an instance.
     */
    public static final <T> Marshaller marshal(Class<T> jaxbElementType) {
        // Wraps the class in an array so that the varargs overload builds the context; both paths
        // share one cache entry for the same class.
        return marshal(new Class<?>[]{jaxbElementType});
    }

    /**
     * Returns XML marshalling pipeline.
     *
     * @param jaxbElementTypes the factory class for Java object classes. This the exact JAXB factory ie. ObjectFactory.
     * @see #marshal(java.lang.Object) if you like to marshal an instance.
     */
    public static final Marshaller marshal(Class<?>... jaxbElementTypes) {
        // The returned Marshaller is not bound to an object; the element is passed to each
        // toString or to call instead.
        JAXBContext jaxbContext = getJAXBContext(jaxbElementTypes);
        return new Marshaller(jaxbContext);
    }

    /**
     * Returns XML marshalling pipeline.
     *
     * @param jaxbElement the Java object to marshal
     */
    public static final InstanceMarshaller marshal(Object jaxbElement) {
        // The context is built from the runtime class of the instance, so a null argument fails
        // here with a NullPointerException.
        JAXBContext jaxbContext = getJAXBContext(jaxbElement.getClass());
        return new InstanceMarshaller(jaxbContext, jaxbElement);
    }

    /**
     * Returns a context that knows at least the requested classes. The key is a HashSet, so order
     * and duplicates in the arguments do not matter: (A, B, A) and (B, A) hit the same entry. On
     * an exact miss it reuses any cached context whose key set is a superset. For example, a
     * request for {A} after {A, B} was cached reuses that context and also stores it under {A}. A
     * JAXBException is rethrown unchecked as an IllegalArgumentException.
     */
    static JAXBContext getJAXBContext(Class<?>... jaxbElementTypes) {
        try {
            Set<Class<?>> javaClasses = new HashSet<>(Arrays.asList(jaxbElementTypes));
            JAXBContext context = JAXB_CONTEXT_CACHE.get(javaClasses);
            if (context != null) {
                return context;
            }
            // try to find context that contains required classes, if not found create new
            Set<Map.Entry<Set<Class<?>>, JAXBContext>> entries = JAXB_CONTEXT_CACHE.entrySet();
            for (Map.Entry<Set<Class<?>>, JAXBContext> entry : entries) {
                // containsAll is true for an empty request against every entry, so a call with no
                // classes takes whichever cached context the iteration meets first, if there is
                // one.
                if (entry.getKey().containsAll(javaClasses)) {
                    context = entry.getValue();
                    break;
                }
            }
            // A new context is built from the original array only when no cached key covers the
            // request.
            if (context == null) {
                // cache miss, need to create context with jaxb internal caches
                context = JAXBContext.newInstance(jaxbElementTypes);
            }
            // With putIfAbsent followed by get, threads racing on the same key all return the
            // context that was stored first, even if one of them built its own.
            JAXB_CONTEXT_CACHE.putIfAbsent(javaClasses, context);
            return JAXB_CONTEXT_CACHE.get(javaClasses);
        } catch (JAXBException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * marshalPretty asks the prefix mapper to declare these URIs on the root element, under the
     * xsd and xsi prefixes from the default mapper.
     */
    private static final String[] PREDECLARED_NS_URIS = {XMLConstants.NS_URI_XML_SCHEMA, XMLConstants.NS_URI_XML_SCHEMA_INSTANCE};

    /**
     * Utility to marshal an instance of JAXB object into pretty String.
     * Namespaces for XSD and XSI will be defined on root element.
     */
    public static String marshalPretty(Object o) {
        // The output stays a fragment, so no XML declaration is written; prettyFormat only turns
        // on formatted output.
        return marshal(o).preDeclaredNamespaceUris(PREDECLARED_NS_URIS).prettyFormat().toString();
    }

    public static <T> T unmarshal(String xml, Class<T> targetClass) {
        // This still looks for a ClassName.xsd next to targetClass and validates against it when
        // that file is present.
        return unmarshal(targetClass).from(xml);
    }

    /**
     * Holds the shared unmarshalling configuration. T is the concrete subclass, so the fluent
     * setters return it without casts at the call site, and U is the result type of the from
     * methods. Setters only store references; JAXB is not involved until a from call, which builds
     * a new JAXB unmarshaller every time.
     */
    static class UnmarshallerSettings<T extends UnmarshallerSettings, U> {
        private final JAXBContext jaxbContext;
        private XmlAdapter<?, ?>[] adapters;
        private javax.xml.bind.Unmarshaller.Listener listener;
        private XMLFilter xmlFilter;
        /**
         * Once this is true the setters throw, and nothing sets it back to false. The from methods
         * keep working after freezing.
         */
        private final AtomicBoolean frozen = new AtomicBoolean(false);

        protected UnmarshallerSettings(JAXBContext jaxbContext) {
            this.jaxbContext = jaxbContext;
        }

        public T adapters(XmlAdapter<?, ?>... adapters) {
            guardFrozen();
            // The adapters are registered on each new unmarshaller, keyed by the class of each
            // adapter instance.
            this.adapters = adapters;
            return (T) this;
        }

        public T listener(javax.xml.bind.Unmarshaller.Listener listener) {
            guardFrozen();
            this.listener = listener;
            return (T) this;
        }

        public T filter(XMLFilter xmlFilter) {
            guardFrozen();
            this.xmlFilter = xmlFilter;
            return (T) this;
        }

        /**
         * Freezing is one-way, and calling it again has no further effect.
         */
        public T freeze() {
            frozen.getAndSet(true);
            return (T) this;
        }

        void guardFrozen() {
            if (frozen.get()) {
                throw new IllegalStateException("Cannot modify frozen object");
            }
        }

        public U from(Node node) {
            // DOM input goes straight to JAXB without the SAX reader, unless a filter is set. In
            // that case the node is serialized and reparsed.
            return unmarshal(new DOMSource(node));
        }

        public U from(String xmlString) {
            try {
                // The string is encoded as UTF-8 bytes and parsed as a stream, so it goes through
                // the hardened SAX reader.
                return unmarshal(asSource(new ByteArrayInputStream(xmlString.getBytes("UTF-8"))));
            } catch (UnsupportedEncodingException e) {
                // This cannot happen in practice, because every Java platform must support UTF-8.
                throw new AssertionError("UTF-8 encoding not supported, can't unmarshal the following string: " + xmlString);
            }
        }

        public U from(InputStream inputStream) {
            // Wrapping the stream in a StreamSource routes it through the hardened SAX reader in
            // unmarshal.
            return unmarshal(asSource(inputStream));
        }

        private static Source asSource(InputStream xml) {
            return new StreamSource(xml);
        }

        /**
         * Builds a fresh JAXB unmarshaller for each call and applies the adapters, then the
         * subclass hook that may set a schema, then the listener. It parses through a
         * namespace-aware SAX reader that rejects any DOCTYPE and loads no external DTDs or
         * parameter entities. Any failure, including a parse or validation error, is wrapped in a
         * RuntimeException that names the source.
         */
        private U unmarshal(Source src) {
            try {
                javax.xml.bind.Unmarshaller u = jaxbContext.createUnmarshaller();
                if (adapters != null && adapters.length > 0) {
                    for (XmlAdapter<?, ?> adapter : adapters) {
                        u.setAdapter(adapter);
                    }
                }

                // The hook runs before parsing, so a schema it sets applies to this parse.
                configureUnmarshaller(u);

                if (listener != null) {
                    u.setListener(listener);
                }
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                // JAXB binds elements by namespace URI and local name, so the parser must be
                // namespace aware.
                saxParserFactory.setNamespaceAware(true);

                // Disable external DTDs
                saxParserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                XMLReader xmlReader = saxParserFactory.newSAXParser().getXMLReader();

                // An empty value permits no protocol for external DTD access.
                xmlReader.setProperty(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // With a filter, events pass from the reader to the filter, and the filter
                // forwards its possibly changed events to the unmarshaller handler.
                if (xmlFilter != null) {
                    UnmarshallerHandler unmarshallerHandler = u.getUnmarshallerHandler();
                    xmlReader.setContentHandler(unmarshallerHandler);
                    xmlFilter.setParent(xmlReader);
                    xmlFilter.setContentHandler(unmarshallerHandler);
                    return unmarshalWithFilter(src);
                }
                // streams are parsed by the same hardened reader as the filter branch
                InputSource is = src instanceof StreamSource ? SAXSource.sourceToInputSource(src) : null;
                // Only StreamSource input is wrapped in a SAXSource with the configured reader; a
                // DOMSource is already a tree and goes to JAXB unchanged.
                return (U) u.unmarshal(is == null ? src : new SAXSource(xmlReader, is));
            } catch (Exception e) {
                // Every exception, checked or not, is wrapped, so callers see one unchecked type
                // for setup, parse and validation failures.
                throw new RuntimeException("Failed to unmarshal XML. " + src, e);
            }
        }

        /**
         * Override this to configure javax.xml.bind.Unmarshaller -- method is side effect heavy
         */
        void configureUnmarshaller(javax.xml.bind.Unmarshaller u) throws SAXException {
            // default does nothing, override in subclasses
        }

        /**
         * When filter is applied use this method instead to parse.
         */
        private U unmarshalWithFilter(Source src) throws Exception {
            // sourceToInputSource handles stream and SAX sources and returns null for a DOMSource,
            // which the next step handles.
            InputSource is = SAXSource.sourceToInputSource(src);
            // A DOM tree cannot be fed to a SAX filter directly, so it is serialized to bytes with
            // an identity transform and reparsed. The source's system id is kept on the new input.
            if (is == null && src instanceof DOMSource) {
                DOMSource domSource = (DOMSource) src;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                elementToStream(domSource, baos);
                is = new InputSource(src.getSystemId());
                is.setByteStream(new ByteArrayInputStream(baos.toByteArray()));
            }
            // Any other kind of Source is rejected.
            if (is == null) {
                throw new IllegalArgumentException(String.format("Could no convert to %s: %s", InputSource.class.getName(), src));
            }
            // The filter drives its parent reader, and the result comes from the handler that
            // unmarshal set as the filter's content handler.
            xmlFilter.parse(is);
            return (U) ((UnmarshallerHandler) xmlFilter.getContentHandler()).getResult();
        }

        private void elementToStream(DOMSource source, OutputStream out) throws Exception {
            StreamResult result = new StreamResult(out);
            // newTransformer with no stylesheet gives an identity copy; the empty values switch
            // off external DTD and stylesheet access.
            TransformerFactory transFactory = TransformerFactory.newInstance();
            transFactory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transFactory.setAttribute(javax.xml.XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = transFactory.newTransformer();
            transformer.transform(source, result);
        }
    }

    /**
     * Unmarshalling runs multiple steps, some of them are optional. To configure pipeline add optional configuration via
     * the {@link Unmarshaller} that was received from static factory method Jaxb.unmarshal(...).
     */
    public static class Unmarshaller<U> extends UnmarshallerSettings<Unmarshaller, U> {
        /**
         * The target type is used both to find the default XSD and as the key of the schema cache.
         */
        private final Class<U> targetType;
        /**
         * This path is passed to Class.getResource, so a name without a leading slash is resolved
         * relative to the target type's package.
         */
        private String xsdPath;

        protected Unmarshaller(JAXBContext jaxbContext, Class<U> targetType) {
            super(jaxbContext);
            this.targetType = targetType;
        }

        /**
         * The path takes effect only if no schema for targetType is cached yet.
         */
        public Unmarshaller xsdPath(String xsdPath) {
            guardFrozen();
            this.xsdPath = xsdPath;
            return this;
        }

        /**
         * The schema cache is keyed only by target type, so the first schema loaded for a type is
         * reused by every later unmarshaller of that type, whatever its xsdPath.
         */
        @Override
        void configureUnmarshaller(javax.xml.bind.Unmarshaller u) throws SAXException {
            // using map and global cache
            Schema schema = XSD_CACHE.get(targetType);
            if (schema != null) {
                u.setSchema(schema);
            } else {
                // A blank path counts as not provided; for example, "  " falls back to the default
                // name.
                boolean isXsdProvided = xsdPath != null && !xsdPath.trim().isEmpty();
                // resolve xsd file relative to the target type
                String resolvedXsdPath = isXsdProvided ? xsdPath : targetType.getSimpleName() + ".xsd";
                // For example, targetType pkg.Order with no xsdPath resolves to Order.xsd in the
                // pkg package of its class loader.
                URL url = targetType.getResource(resolvedXsdPath);
                // A missing default XSD is not an error: the unmarshaller then runs without
                // validation. The miss is not cached, so every call looks the file up again.
                if (url != null) {
                    SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.NS_URI_XML_SCHEMA);
                    // Prevent XXE vulnerability
                    sf.setFeature(javax.xml.XMLConstants.FEATURE_SECURE_PROCESSING, true);
                    // An empty value permits no protocol for external schema references.
                    sf.setProperty(javax.xml.XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
                    Schema newSchema = sf.newSchema(url);
                    u.setSchema(newSchema);
                    // putIfAbsent keeps the first schema if another thread cached one in the
                    // meantime; this call still uses the schema it just built.
                    XSD_CACHE.putIfAbsent(targetType, newSchema);
                } else if (isXsdProvided) {
                    // Only an explicitly given path that cannot be found is an error.
                    throw new IllegalArgumentException(String.format("Unable to find XSD from %s. Using class=[%s], classloader=[%s]",
                            xsdPath, targetType.getName(), targetType.getClassLoader()));
                }
            }
        }
    }

    /**
     * Unmarshaller for a set of JAXB types; the result is returned as a plain Object.
     */
    public static class UnmarshallerCollection extends UnmarshallerSettings<UnmarshallerCollection, Object> {
        protected UnmarshallerCollection(JAXBContext jaxbContext) {
            super(jaxbContext);
        }
    }

    /**
     * Holds the shared marshalling configuration, in the same self-typed fluent style as
     * UnmarshallerSettings. The settings are stored and applied to a fresh JAXB marshaller on
     * every output call, so one configured instance can produce many outputs.
     */
    static abstract class MarshalSettings<T extends MarshalSettings> {
        private final JAXBContext jaxbContext;
        private String[] preDeclaredNamespaceUris;
        private XmlAdapter<?, ?>[] adapters;
        /**
         * These are generic JAXB properties; getMarshaller applies them after its fixed defaults,
         * so entries here win.
         */
        private final Map<String, Object> properties = new HashMap<>();
        private javax.xml.bind.Marshaller.Listener listener;
        private ValidationEventHandler validationEventHandler;
        private final AtomicBoolean frozen = new AtomicBoolean(false);

        MarshalSettings(JAXBContext jaxbContext) {
            this.jaxbContext = jaxbContext;
            // set default properties
            properties.put(javax.xml.bind.Marshaller.JAXB_FRAGMENT, true);
            properties.put(javax.xml.bind.Marshaller.JAXB_ENCODING, "UTF-8");
        }

        public T listener(javax.xml.bind.Marshaller.Listener listener) {
            guardFrozen();
            this.listener = listener;
            return (T) this;
        }

        public T prettyFormat() {
            guardFrozen();
            // Sets JAXB_FORMATTED_OUTPUT, the same entry that isPrettyFormat reads back.
            property(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
            return (T) this;
        }

        /**
         * Marshalling document instead of fragment. Setting this adds &lt;?xml ...?&gt; declaration.
         */
        public T asDocument() {
            guardFrozen();
            // Turning JAXB_FRAGMENT off works because getMarshaller applies the properties map
            // after it forces fragment mode on.
            property(javax.xml.bind.Marshaller.JAXB_FRAGMENT, false);
            return (T) this;
        }

        /**
         * Sets custom JAXB properties. Values should be compatible with {@link javax.xml.bind.Marshaller#setProperty(java.lang.String, java.lang.Object) }.
         */
        public T property(String jaxbPropertyName, Object jaxbPropertyValue) {
            guardFrozen();
            // A later call with the same name replaces the earlier value. Values are checked only
            // when a marshaller is created, so a bad one fails at output time.
            properties.put(jaxbPropertyName, jaxbPropertyValue);
            return (T) this;
        }

        /**
         * To define predeclared namespaces for prefixes 'xsi' and 'xsd' use
         * XMLConstants.NS_URI_XML_SCHEMA_INSTANCE and XMLConstants.NS_URI_XML_SCHEMA respectively.
         */
        public T preDeclaredNamespaceUris(String... preDeclaredNamespaceUris) {
            guardFrozen();
            // The array is stored as given; a null is replaced by an empty array when a marshaller
            // is built.
            this.preDeclaredNamespaceUris = preDeclaredNamespaceUris;
            return (T) this;
        }

        public T adapters(XmlAdapter<?, ?>... adapters) {
            guardFrozen();
            this.adapters = adapters;
            return (T) this;
        }

        public T validationEventHandler(ValidationEventHandler validationEventHandler) {
            guardFrozen();
            this.validationEventHandler = validationEventHandler;
            return (T) this;
        }


        public T freeze() {
            frozen.getAndSet(true);
            return (T) this;
        }

        private void guardFrozen() {
            if (frozen.get()) {
                throw new IllegalStateException("Cannot modify frozen object");
            }
        }

        /**
         * A missing entry counts as false.
         */
        protected boolean isPrettyFormat() {
            Boolean v = (Boolean) properties.get(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT);
            return v != null && v;
        }

        /**
         * Each to method builds a new marshaller and wraps any failure in a RuntimeException that
         * names the element.
         */
        void toWriter(Object jaxbElement, Writer writer) {
            try {
                getMarshaller().marshal(jaxbElement, writer);
            } catch (Exception e) {
                throw new RuntimeException("Failed to marshal object. " + jaxbElement, e);
            }
        }

        void toContentHandler(Object jaxbElement, ContentHandler contentHandler) {
            try {
                getMarshaller().marshal(jaxbElement, contentHandler);
            } catch (Exception e) {
                throw new RuntimeException("Failed to marshal object. " + jaxbElement, e);
            }
        }

        void toOutputStream(Object jaxbElement, OutputStream out) {
            try {
                getMarshaller().marshal(jaxbElement, out);
            } catch (Exception e) {
                throw new RuntimeException("Failed to marshal object. " + jaxbElement, e);
            }
        }

        void toNode(Object jaxbElement, Node node) {
            try {
                getMarshaller().marshal(jaxbElement, node);
            } catch (Exception e) {
                throw new RuntimeException("Failed to marshal object. " + jaxbElement, e);
            }
        }

        /**
         * The order of steps matters. The fixed fragment and UTF-8 settings come first, then the
         * event handler and prefix mapper. The properties map follows and can override the first
         * two; for example, after asDocument JAXB_FRAGMENT ends up false. The adapters and
         * listener are set last.
         */
        private javax.xml.bind.Marshaller getMarshaller() throws Exception {
            javax.xml.bind.Marshaller m = jaxbContext.createMarshaller();
            // always fragment and utf8
            m.setProperty(javax.xml.bind.Marshaller.JAXB_FRAGMENT, true);
            m.setProperty(javax.xml.bind.Marshaller.JAXB_ENCODING, "UTF-8");

            // This replaces null in the field itself, so later builds see the empty array too.
            if (preDeclaredNamespaceUris == null) {
                preDeclaredNamespaceUris = new String[0];
            }
            if (validationEventHandler != null) {
                m.setEventHandler(validationEventHandler);
            }
            // A new mapper for each marshaller supplies the default prefixes and declares the
            // chosen URIs on the root element.
            JaxbNamespacePrefixMapper nsPrefixMapper = new JaxbNamespacePrefixMapper(preDeclaredNamespaceUris);

            // This is Sun's implementation, can be slightly different in other JAXB providers.
            m.setProperty("com.sun.xml.bind.namespacePrefixMapper", nsPrefixMapper);
            for (Map.Entry<String, Object> prop : properties.entrySet()) {
                m.setProperty(prop.getKey(), prop.getValue());
            }
            if (adapters != null && adapters.length > 0) {
                for (XmlAdapter adapter : adapters) {
                    m.setAdapter(adapter);
                }
            }
            if (listener != null) {
                m.setListener(listener);
            }
            return m;
        }
    }

    /**
     * This marshaller is built from a context without a bound object; the overrides only make the
     * inherited package-private methods public.
     */
    public static class Marshaller extends MarshalSettings<Marshaller> {
        protected Marshaller(JAXBContext jaxbContext) {
            super(jaxbContext);
        }

        public String toString(Object jaxbElement) {
            StringWriter sw = new StringWriter(64);
            this.toWriter(jaxbElement, sw);
            return sw.toString();
        }

        @Override
        public void toWriter(Object jaxbElement, Writer writer) {
            super.toWriter(jaxbElement, writer);
        }

        @Override
        public void toContentHandler(Object jaxbElement, ContentHandler contentHandler) {
            super.toContentHandler(jaxbElement, contentHandler);
        }

        @Override
        public void toOutputStream(Object jaxbElement, OutputStream out) {
            super.toOutputStream(jaxbElement, out);
        }

        @Override
        public void toNode(Object jaxbElement, Node node) {
            super.toNode(jaxbElement, node);
        }
    }

    /**
     * One object is bound at construction, so the output calls take no element argument.
     */
    public static class InstanceMarshaller extends MarshalSettings<InstanceMarshaller> {
        private final Object jaxbElement;

        protected InstanceMarshaller(JAXBContext jaxbContext, Object jaxbElement) {
            super(jaxbContext);
            this.jaxbElement = jaxbElement;
        }

        /**
         * toString marshals the bound object, so any marshalling error surfaces as a
         * RuntimeException from toString itself, including during string concatenation or logging.
         */
        @Override
        final public String toString() {
            StringWriter sw = new StringWriter(32);
            toWriter(sw);
            return sw.toString();
        }

        public void toWriter(Writer writer) {
            toWriter(jaxbElement, writer);
        }

        public void toContentHandler(ContentHandler contentHandler) {
            toContentHandler(jaxbElement, contentHandler);
        }

        public void toOutputStream(OutputStream out) {
            toOutputStream(jaxbElement, out);
        }

        public void toNode(Node node) {
            toNode(jaxbElement, node);
        }
    }

    /**
     * Adds the caller's predeclared URIs on top of the fixed prefixes from the parent mapper. The
     * array is returned as is, so an empty array declares nothing extra.
     */
    static class JaxbNamespacePrefixMapper extends JAXBDefaultNamespacePrefixMapper {
        private final String[] preDeclaredNamespaceUris;

        public JaxbNamespacePrefixMapper(String... preDeclaredNamespaceUris) {
            this.preDeclaredNamespaceUris = preDeclaredNamespaceUris;
        }

        @Override
        public String[] getPreDeclaredNamespaceUris() {
            return preDeclaredNamespaceUris;
        }
    }
}
