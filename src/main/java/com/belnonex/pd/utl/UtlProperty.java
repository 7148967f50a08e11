package com.belnonex.pd.utl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * One XML element with its attributes, text value and child elements. Settings (T_SYS), the
 * resource XML, messages, the locale and time-zone lists and service options are held in this
 * tree.
 * <p>
 * Paths name child elements from this element down, separated by "/". A leading "/" and empty
 * segments are ignored, so "/a/b", "a/b" and "/a//b" all name child b of child a of this element.
 * Where several children have the same name, a path follows the first.
 * <p>
 * Missing values: {@link #getValue(String)} returns null when the element is missing or holds no
 * text (an empty element, or one holding only child elements); callers test for null, and fall
 * back to a second resource on it. {@link #getValue(String, String)} returns the default in those
 * cases. getInteger, getLong and getBoolean return their default (0, 0, false when none is given)
 * when the value is missing, blank or does not parse; a boolean is true only for "true" in any
 * case. getChild and getProperty return null for a missing element; getChilds and getProperties
 * return an empty Vector.
 */
public class UtlProperty implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Name of an element made without one. */
	private static final String DEFAULT_NAME = "root";

	/** Element name. */
	private String name;

	/** Text value; null when the element holds no text. */
	private String value = null;

	/** Attributes in the order read or put. */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	/** Child elements in document order. */
	private final List<UtlProperty> children = new ArrayList<UtlProperty>();

	/**
	 * Creates an empty element named "root".
	 */
	public UtlProperty()
	{
		this(DEFAULT_NAME);
	}

	/**
	 * Creates an empty element.
	 * @param name element name
	 */
	public UtlProperty(String name)
	{
		this.name = name;
	}

	/**
	 * Replaces this element by the root element of an XML file.
	 * @param file XML file
	 * @throws Exception the file cannot be read or parsed
	 */
	public void load(File file) throws Exception
	{
		load(newBuilder().parse(file));
	}

	/**
	 * Replaces this element by the root element of an XML text.
	 * @param xml XML text
	 * @throws IOException the text cannot be read
	 * @throws SAXException the text cannot be parsed
	 * @throws ParserConfigurationException no XML parser is available
	 */
	public void load(String xml) throws IOException, SAXException, ParserConfigurationException
	{
		load(newBuilder().parse(new InputSource(new StringReader(xml))));
	}

	/**
	 * Replaces this element by the root element of an XML stream. The stream is not closed.
	 * @param in XML stream
	 * @throws Exception the stream cannot be read or parsed
	 */
	public void load(InputStream in) throws Exception
	{
		load(newBuilder().parse(in));
	}

	private static DocumentBuilder newBuilder() throws ParserConfigurationException
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	private void load(org.w3c.dom.Document doc)
	{
		clear();
		read(doc.getDocumentElement());
	}

	/** Fills this (empty) element from a DOM element. */
	private void read(Element element)
	{
		name = element.getTagName();
		for (int i = 0; i < element.getAttributes().getLength(); i++)
		{
			Node attr = element.getAttributes().item(i);
			putAttribute(attr.getNodeName(), attr.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				UtlProperty child = new UtlProperty();
				child.read((Element) node);
				children.add(child);
			}
			else if (node.getNodeType() == Node.TEXT_NODE
					|| node.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				text.append(node.getNodeValue());
			}
		}
		// Indentation between child elements is no value.
		if (text.length() > 0 && !(children.size() > 0 && text.toString().trim().length() == 0))
		{
			value = text.toString();
		}
	}

	/**
	 * Writes this element as an XML file.
	 * @param file file to write
	 * @param enc encoding of the file
	 * @throws IOException the file cannot be written
	 */
	public void save(File file, String enc) throws IOException
	{
		OutputStream out = new FileOutputStream(file);
		try
		{
			write(out, enc);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Returns this element as XML text (declared as UTF-8).
	 * @return XML text
	 * @throws IOException the text cannot be written
	 */
	public String save() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, "UTF-8");
		return out.toString("UTF-8");
	}

	private void write(OutputStream out, String enc) throws IOException
	{
		Writer w = new OutputStreamWriter(out, enc);
		w.write("<?xml version=\"1.0\" encoding=\"" + enc + "\"?>\n");
		write(w, "", "\n");
		w.flush();
	}

	/** Writes this element, each tag line starting with indent and ending with eol. */
	private void write(Writer w, String indent, String eol) throws IOException
	{
		w.write(indent + "<" + name);
		for (Map.Entry<String, String> attr : attributes.entrySet())
		{
			if (attr.getValue() != null)
			{
				w.write(" " + attr.getKey() + "=\"" + escape(attr.getValue(), true) + "\"");
			}
		}
		if (value == null && children.isEmpty())
		{
			w.write("/>" + eol);
			return;
		}
		w.write(">");
		if (value != null)
		{
			// A text value is written as it is, so its children follow without line breaks.
			w.write(escape(value, false));
			for (UtlProperty child : children)
			{
				child.write(w, "", "");
			}
		}
		else
		{
			w.write("\n");
			for (UtlProperty child : children)
			{
				child.write(w, indent + "\t", "\n");
			}
			w.write(indent);
		}
		w.write("</" + name + ">" + eol);
	}

	private static String escape(String s, boolean isAttribute)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '\r': sb.append("&#13;"); break;
			case '"': sb.append(isAttribute ? "&quot;" : "\""); break;
			case '\n': sb.append(isAttribute ? "&#10;" : "\n"); break;
			case '\t': sb.append(isAttribute ? "&#9;" : "\t"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Removes the value, the attributes and the children of this element.
	 */
	public void clear()
	{
		value = null;
		attributes.clear();
		children.clear();
	}

	/**
	 * @return text value of this element, or null
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @param value text value of this element
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * @param path element path
	 * @return text value of the element, or null when it is missing or holds no text
	 */
	public String getValue(String path)
	{
		UtlProperty prop = getProperty(path);
		return prop == null ? null : prop.value;
	}

	/**
	 * @param path element path
	 * @param def value for a missing element or one without text
	 * @return text value of the element, or def
	 */
	public String getValue(String path, String def)
	{
		String v = getValue(path);
		return v == null ? def : v;
	}

	/**
	 * Formats the value of an element with {@link MessageFormat}.
	 * @param path element path
	 * @param args format arguments
	 * @return formatted text, or null when the element holds no text
	 */
	public String getFormat(String path, Object[] args)
	{
		String v = getValue(path);
		return v == null ? null : MessageFormat.format(v, args);
	}

	/**
	 * @return value of this element as an int, 0 when blank or not a number
	 */
	public int getInteger()
	{
		return toInteger(value, 0);
	}

	/**
	 * @param path element path
	 * @return value as an int, 0 when missing or not a number
	 */
	public int getInteger(String path)
	{
		return getInteger(path, 0);
	}

	/**
	 * @param path element path
	 * @param def value for a missing element or one that is not a number
	 * @return value as an int, or def
	 */
	public int getInteger(String path, int def)
	{
		return toInteger(getValue(path), def);
	}

	private static int toInteger(String v, int def)
	{
		try
		{
			return v == null ? def : Integer.parseInt(v.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/**
	 * @param path element path
	 * @return value as a long, 0 when missing or not a number
	 */
	public long getLong(String path)
	{
		return getLong(path, 0L);
	}

	/**
	 * @param path element path
	 * @param def value for a missing element or one that is not a number
	 * @return value as a long, or def
	 */
	public long getLong(String path, long def)
	{
		String v = getValue(path);
		try
		{
			return v == null ? def : Long.parseLong(v.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/**
	 * @param path element path
	 * @return true when the value is "true" in any case
	 */
	public boolean getBoolean(String path)
	{
		return getBoolean(path, false);
	}

	/**
	 * @param path element path
	 * @param def value for a missing element or a blank value
	 * @return true when the value is "true" in any case, def when blank or missing
	 */
	public boolean getBoolean(String path, boolean def)
	{
		String v = getValue(path);
		if (v == null || v.trim().length() == 0)
		{
			return def;
		}
		return getBooleanByString(v);
	}

	/**
	 * @param v text of a flag, such as an attribute value
	 * @return true when v is "true" in any case (spaces around ignored); false for null
	 */
	protected boolean getBooleanByString(String v)
	{
		return v != null && "true".equalsIgnoreCase(v.trim());
	}

	/**
	 * @param path element path; an empty path names this element
	 * @return the element, or null when it is missing
	 */
	public UtlProperty getProperty(String path)
	{
		UtlProperty prop = this;
		for (String segment : path.split("/"))
		{
			if (segment.length() == 0)
			{
				continue;
			}
			UtlProperty next = prop.getDirectChild(segment, prop.children.size());
			if (next == null)
			{
				return null;
			}
			prop = next;
		}
		return prop;
	}

	/**
	 * @param path element path; the last segment names the elements
	 * @return every element of that name under the parent path, in document order
	 */
	public Vector<UtlProperty> getProperties(String path)
	{
		Vector<UtlProperty> result = new Vector<UtlProperty>();
		int index = path.lastIndexOf('/');
		UtlProperty parent = index < 0 ? this : getProperty(path.substring(0, index));
		String childName = path.substring(index + 1);
		if (parent != null)
		{
			for (UtlProperty child : parent.children)
			{
				if (child.name.equals(childName))
				{
					result.add(child);
				}
			}
		}
		return result;
	}

	/**
	 * @param childName name (or path) of the child
	 * @return first child of that name, or null
	 */
	public UtlProperty getChild(String childName)
	{
		return getProperty(childName);
	}

	/**
	 * @param childName name of the child
	 * @param attr attribute name
	 * @param val attribute value
	 * @return first child of that name whose attribute has that value, or null
	 */
	public UtlProperty getChild(String childName, String attr, String val)
	{
		for (UtlProperty child : getChilds(childName))
		{
			if (val.equals(child.getAttribute(attr)))
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * @param childName name of the children
	 * @return the children of that name, in document order (a new Vector)
	 */
	public Vector<UtlProperty> getChilds(String childName)
	{
		return getProperties(childName);
	}

	/**
	 * @return the distinct names of the children, in document order
	 */
	public Enumeration<String> getChildKeys()
	{
		Set<String> keys = new LinkedHashSet<String>();
		for (UtlProperty child : children)
		{
			keys.add(child.name);
		}
		return Collections.enumeration(keys);
	}

	/**
	 * Appends a child.
	 * @param child child element
	 */
	public void addChild(UtlProperty child)
	{
		children.add(child);
	}

	/**
	 * Adds a child, or merges it into the child of the same name when this element has one: its
	 * attributes are put on that child, its value is taken when that child has none, and its own
	 * children are put into that child in the same way where both have children of the same name
	 * with children of their own, and appended otherwise (so repeated entries such as
	 * &lt;char/&gt; all stay). DocResourceFactory puts the root of each included file here, so
	 * several files may share one root tag.
	 * @param child child element
	 */
	public void putChild(UtlProperty child)
	{
		UtlProperty old = getDirectChild(child.name, children.size());
		if (old == null)
		{
			addChild(child);
		}
		else
		{
			old.merge(child);
		}
	}

	private void merge(UtlProperty src)
	{
		attributes.putAll(src.attributes);
		if (value == null)
		{
			value = src.value;
		}
		// Only children held before the merge take part, so repeated elements of src stay apart.
		int held = children.size();
		for (UtlProperty child : src.children)
		{
			UtlProperty old = child.children.isEmpty() ? null : getDirectChild(child.name, held);
			if (old == null || old.children.isEmpty())
			{
				children.add(child);
			}
			else
			{
				old.merge(child);
			}
		}
	}

	private UtlProperty getDirectChild(String childName, int limit)
	{
		for (int i = 0; i < limit; i++)
		{
			if (children.get(i).name.equals(childName))
			{
				return children.get(i);
			}
		}
		return null;
	}

	/**
	 * Removes every child of that name.
	 * @param childName name of the children
	 */
	public void removeChild(String childName)
	{
		for (Iterator<UtlProperty> it = children.iterator(); it.hasNext();)
		{
			if (it.next().name.equals(childName))
			{
				it.remove();
			}
		}
	}

	/**
	 * Removes every child of that name whose attribute has that value.
	 * @param childName name of the children
	 * @param attr attribute name
	 * @param val attribute value
	 */
	public void removeChild(String childName, String attr, String val)
	{
		for (Iterator<UtlProperty> it = children.iterator(); it.hasNext();)
		{
			UtlProperty child = it.next();
			if (child.name.equals(childName) && val.equals(child.getAttribute(attr)))
			{
				it.remove();
			}
		}
	}

	/**
	 * @param key attribute name
	 * @return attribute value, or null
	 */
	public String getAttribute(String key)
	{
		return attributes.get(key);
	}

	/**
	 * @param key attribute name
	 * @param value attribute value
	 */
	public void putAttribute(String key, String value)
	{
		attributes.put(key, value);
	}

	/**
	 * @param key attribute name
	 */
	public void removeAttribute(String key)
	{
		attributes.remove(key);
	}

	/**
	 * @return attribute names in the order read or put
	 */
	public Enumeration<String> getAttributeKeys()
	{
		return Collections.enumeration(new ArrayList<String>(attributes.keySet()));
	}
}
