package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class XmlHelper {
    private static final String[] strings = deobfuscateStrings();
    private static final String NAMESPACE = strings[2];
    private XmlHelper() {
    }

    // Decodes the string table packed into the class.
    private static String[] deobfuscateStrings() {
        String[] result = new String[32];
        int count = 0;
        String data = "";
        int data_length = "".length();
        char chunk_length = '\b';
        int pos = -1;
        outer:
        while (true) {
            int key = 80;
            ++pos;
            String chunk = data.substring(pos, Math.min(pos + chunk_length, data.length()));
            boolean second_block = false;
            while (true) {
                result[count++] = decodeChars(key, unpackChars(chunk));
                pos += chunk_length;
                if (pos < data_length) {
                    chunk_length = data.charAt(pos);
                    if (!second_block) {
                        continue outer;
                    }
                } else if (second_block) {
                    return result;
                } else {
                    data = "";
                    data_length = "".length();
                    chunk_length = '\u0002';
                    pos = -1;
                }
                key = 76;
                ++pos;
                chunk = data.substring(pos, Math.min(pos + chunk_length, data.length()));
                second_block = true;
            }
        }
    }

    private static char[] unpackChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    private static String decodeChars(int key, char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public static void addBoolean(Document doc, Node parent, String p_name, boolean p_value) {
        Element element = doc.createElement(p_name);
        String value = p_value ? strings[25] : strings[26];
        element.appendChild(doc.createTextNode(value));
        parent.appendChild(element);
    }

    public static void addInt(Document doc, Node parent, String p_name, int p_value) {
        Element element = doc.createElement(p_name);
        element.appendChild(doc.createTextNode(Integer.toString(p_value)));
        parent.appendChild(element);
    }

    public static void addHexInt(Document doc, Node parent, String p_name, int p_value) {
        Element element = doc.createElement(p_name);
        String value = Integer.toHexString(p_value);
        element.appendChild(doc.createTextNode(strings[18] + value));
        parent.appendChild(element);
    }

    public static void addDouble(Document doc, Node parent, String p_name, double p_value) {
        Element element = doc.createElement(p_name);
        element.appendChild(doc.createTextNode(Double.toString(p_value)));
        parent.appendChild(element);
    }

    public static void addBox(Document doc, Node parent, String p_name, double x, double y, double z, double w) {
        Element element = doc.createElement(p_name);
        Element child_element = doc.createElement(strings[23]);
        child_element.appendChild(doc.createTextNode(Double.toString(x)));
        element.appendChild(child_element);
        child_element = doc.createElement(strings[24]);
        child_element.appendChild(doc.createTextNode(Double.toString(y)));
        element.appendChild(child_element);
        child_element = doc.createElement(strings[7]);
        child_element.appendChild(doc.createTextNode(Double.toString(z)));
        element.appendChild(child_element);
        child_element = doc.createElement(strings[16]);
        child_element.appendChild(doc.createTextNode(Double.toString(w)));
        element.appendChild(child_element);
        parent.appendChild(element);
    }

    public static void addString(Document doc, Node parent, String p_name, String p_value) {
        if (p_value == null || p_value.isEmpty()) {
            return;
        }
        Element element = doc.createElement(p_name);
        element.appendChild(doc.createTextNode(p_value));
        parent.appendChild(element);
    }

    public static void addNullableString(Document doc, Node parent, String name, String value) {
        if (value == null) {
            return;
        }
        Element element = doc.createElement(name);
        element.appendChild(doc.createTextNode(value));
        parent.appendChild(element);
    }

    public static void stripNamespaces(Document doc) {
        NodeList children = doc.getElementsByTagName("");
        for (int i = 0; i < children.getLength(); ++i) {
            Element element = (Element)children.item(i);
            element.removeAttributeNS(strings[2], strings[4]);
        }
    }

    public static void addDimension(Document doc, Node parent, String name, Dimension value) {
        if (value == null) {
            return;
        }
        Element element = doc.createElement(name);
        XmlHelper.addNullableString(doc, element, "", Integer.toString(value.width));
        XmlHelper.addNullableString(doc, element, "", Integer.toString(value.height));
        parent.appendChild(element);
    }

    public static String serialize(Node node, int indent, boolean omit_declaration, String[] error_msg) {
        StreamResult stream_result;
        DOMSource dom_source;
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = null;
        try {
            transformer = factory.newTransformer();
        }
        catch (TransformerConfigurationException e) {
            error_msg[0] = ExceptionMessages.messageOf(e);
            return null;
        }
        transformer.setOutputProperty(strings[29], omit_declaration ? strings[3] : strings[17]);
        transformer.setOutputProperty(strings[9], indent >= 0 ? strings[1] : strings[30]);
        if (indent >= 0) {
            transformer.setOutputProperty(strings[14], String.valueOf(indent));
        }
        StringWriter string_writer = new StringWriter();
        stream_result = new StreamResult(string_writer);
        dom_source = new DOMSource(node);
        try {
            transformer.transform(dom_source, stream_result);
        }
        catch (TransformerException e) {
            error_msg[0] = ExceptionMessages.messageOf(e);
            return null;
        }
        return string_writer.toString();
    }

    public static boolean getBoolean(Element element, String name) throws ParseException {
        return XmlHelper.getBooleanOr(element, name, true, true);
    }

    public static boolean getBooleanOr(Element element, String p_name, boolean p_throw_ex, boolean p_default) throws ParseException {
        Boolean val = XmlHelper.findBoolean(element, p_name, p_throw_ex);
        if (val == null) {
            return p_default;
        }
        return val;
    }

    public static Boolean findBoolean(Element element, String p_name, boolean nameless_ok) throws ParseException {
        Element child = XmlHelper.getChildElement(element, p_name, nameless_ok);
        if (child == null) {
            return null;
        }
        String value_str = child.getTextContent();
        if (value_str.equalsIgnoreCase(strings[6])) {
            return true;
        }
        if (value_str.equalsIgnoreCase(strings[10])) {
            return false;
        }
        String location_text = XmlHelper.getLocationText(child);
        throw new ParseException(strings[12] + p_name + strings[31] + location_text + "");
    }

    public static List<Element> findChildren(Node p_element, String p_node_name) {
        List<Element> result = new ArrayList<>();
        Node child = p_element.getFirstChild();
        while (child != null) {
            if (child instanceof Element) {
                Element child_element = (Element)child;
                if (!p_node_name.equals(child_element.getTagName())) {
                    child = child.getNextSibling();
                    continue;
                }
                String namespace = child_element.getNamespaceURI();
                if (namespace != null && !strings[21].equals(namespace)) {
                    child = child.getNextSibling();
                    continue;
                }
                result.add(child_element);
            }
            child = child.getNextSibling();
        }
        return result;
    }

    public static Dimension getDimension(Element element, String name, boolean nameless_ok) throws ParseException {
        Element child = XmlHelper.getChildElement(element, name, nameless_ok);
        if (child == null) {
            return null;
        }
        int x = XmlHelper.getIntegerOr(child, "", true, 0);
        int y = XmlHelper.getIntegerOr(child, "", true, 0);
        return new Dimension(x, y);
    }

    public static Element getChild(Element element, String name) throws ParseException {
        return XmlHelper.getChildElement(element, name, true);
    }

    public static Element getChildElement(Element element, String name, boolean nameless_ok) throws ParseException {
        List<Element> children = XmlHelper.findChildren(element, name);
        if (children.size() != 1) {
            if (nameless_ok || !children.isEmpty()) {
                String element_name = element.getNodeName();
                String plural = "";
                if (children.size() > 1) {
                    plural = strings[22];
                }
                String location_text = XmlHelper.getLocationText(element);
                throw new ParseException(strings[8] + name + strings[13] + element_name + plural + location_text + "");
            }
            return null;
        }
        return children.get(0);
    }

    public static Integer getInteger(Element element, String name) throws ParseException {
        return XmlHelper.getIntegerOr(element, name, true, 0);
    }

    public static Integer getIntegerOr(Element element, String p_name, boolean p_throw_ex, int p_default) throws ParseException {
        Integer val = XmlHelper.findInteger(element, p_name, p_throw_ex);
        if (val == null) {
            return p_default;
        }
        return val;
    }

    public static Integer findInteger(Element element, String p_name, boolean nameless_ok) throws ParseException {
        Element child = XmlHelper.getChildElement(element, p_name, nameless_ok);
        if (child == null) {
            return null;
        }
        String value_str = child.getTextContent();
        if (value_str == null) {
            return null;
        }
        try {
            return Integer.valueOf(value_str);
        }
        catch (NumberFormatException e) {
            String location_text = XmlHelper.getLocationText(child);
            throw new ParseException(strings[15] + p_name + strings[11] + location_text + "");
        }
    }

    public static String getLocationText(Element element) {
        int line_nr;
        String location = element.getAttributeNS(strings[2], strings[28]);
        if (location.isEmpty()) {
            return "";
        }
        String[] entries = location.split("");
        if (entries.length != 2) {
            return "";
        }
        try {
            line_nr = Integer.parseInt(entries[0]);
            int column_nr = Integer.parseInt(entries[1]);
            return strings[5] + line_nr + strings[0] + column_nr;
        }
        catch (NumberFormatException e) {
            return "";
        }
    }

    public static String getNamespace() {
        return strings[2];
    }

    public static Element getRootElement(Document doc, String name) throws ParseException {
        Element element = doc.getDocumentElement();
        if (!name.equals(element.getTagName())) {
            throw new ParseException(strings[12] + name + strings[19] + element.getTagName() + "" + XmlHelper.getLocationText(element) + "");
        }
        return element;
    }

    public static String getString(Element element, String name) throws ParseException {
        return XmlHelper.getStringOr(element, name, true, null);
    }

    public static String getStringOr(Element element, String p_name, boolean p_throw_ex, String p_default) throws ParseException {
        Element child = XmlHelper.getChildElement(element, p_name, p_throw_ex);
        if (child == null) {
            return p_default;
        }
        String value_str = child.getTextContent();
        if (value_str == null) {
            return p_default;
        }
        return value_str;
    }

    public static void importChildren(Node p_source, Node p_target, Document p_doc) {
        Node import_node = p_doc.importNode(p_source, true);
        NodeList children = import_node.getChildNodes();
        // appendChild moves the node out of the live list, so always take the first one
        while (children.getLength() > 0) {
            p_target.appendChild(children.item(0));
        }
    }

    public static Node parseFile(File file, String[] error_msg) {
        InputStreamReader input_stream = null;
        Node result = null;
        try {
            input_stream = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            result = XmlHelper.parseReader(input_stream, error_msg);
        }
        catch (FileNotFoundException e) {
            error_msg[0] = strings[20] + file.getAbsolutePath() + strings[27];
            result = null;
        }
        finally {
            FileUtils.closeSilently(input_stream);
        }
        return result;
    }

    public static Node parseString(String p_string, String[] error_msg) {
        Reader input_stream = new StringReader(p_string);
        return XmlHelper.parseReader(input_stream, error_msg);
    }

    public static Node parseReader(Reader reader, String[] error_msg) {
        SAXSource sax_source;
        XMLReader xml_reader = null;
        try {
            SAXParserFactory parser_factory = SAXParserFactory.newInstance();
            parser_factory.setNamespaceAware(true);
            // external entities are not resolved
            parser_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = parser_factory.newSAXParser();
            xml_reader = parser.getXMLReader();
        }
        catch (SAXException | ParserConfigurationException e) {
            error_msg[0] = ExceptionMessages.messageOf(e);
            return null;
        }
        LocationXmlFilter filter = new LocationXmlFilter(xml_reader);
        InputSource inputSource = new InputSource(reader);
        sax_source = new SAXSource(filter, inputSource);
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = null;
        try {
            transformer = factory.newTransformer();
        }
        catch (TransformerConfigurationException e) {
            error_msg[0] = ExceptionMessages.messageOf(e);
            return null;
        }
        DOMResult dom_result = new DOMResult();
        try {
            transformer.transform(sax_source, dom_result);
        }
        catch (TransformerException e) {
            error_msg[0] = ExceptionMessages.messageOf(e);
            return null;
        }
        Node result = dom_result.getNode();
        return result;
    }

    public static void addRectangle(Document doc, Node parent, String name, Rectangle value) {
        if (value == null) {
            return;
        }
        Element element = doc.createElement(name);
        XmlHelper.addNullableString(doc, element, "", Integer.toString(value.x));
        XmlHelper.addNullableString(doc, element, "", Integer.toString(value.y));
        XmlHelper.addNullableString(doc, element, "", Integer.toString(value.width));
        XmlHelper.addNullableString(doc, element, "", Integer.toString(value.height));
        parent.appendChild(element);
    }
}
