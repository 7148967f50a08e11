package org.apache.wicket.markup.parser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.wicket.markup.MarkupElement;
import org.apache.wicket.util.io.FullyBufferedReader;
import org.apache.wicket.util.io.XmlReader;
import org.apache.wicket.util.parse.metapattern.parsers.TagNameParser;
import org.apache.wicket.util.parse.metapattern.parsers.VariableAssignmentParser;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;

/**
 * Lenient markup pull parser for markup that is built at run time rather than read from a file,
 * such as the document layouts that users write (DocumalApplication hands it to the markup parser
 * for markup without a location).
 * <p>
 * Such markup is free HTML: unclosed or misnested tags, a bare '&lt;' in text or an attribute
 * given twice must not stop the page. Only the tags Wicket acts on are handed on as tags: tags of
 * the wicket namespace, tags with a wicket:* attribute, and the close tags that match them. Every
 * other part of the markup, including comments, scripts and styles, stays raw markup and is
 * written out unchanged. It lives in this package because the tag fields it fills are
 * package-private.
 */
public final class DocumalXmlPullParser extends AbstractMarkupFilter implements IXmlPullParser
{
	/** A wicket:* attribute within the text of a tag. */
	private static final Pattern WICKET_ATTRIBUTE = Pattern.compile("(?i)\\swicket:[\\w-]+\\s*=");

	/** Namespace of Wicket's tags. */
	private static final String WICKET = "wicket";

	/** Reads the markup in the encoding of its XML declaration, if it has one. */
	private XmlReader xmlReader;

	/** The whole markup. */
	private FullyBufferedReader input;

	/** Open tags handed on as tags, waiting for their close tags; innermost last. */
	private final List<OpenTag> openTags = new ArrayList<OpenTag>();

	/** How many open tags of each name are not closed yet, counting all tags. */
	private final Map<String, Integer> depth = new HashMap<String, Integer>();

	/** Where the search for the next tag goes on after the tag being looked at. */
	private int resumeAt;

	/**
	 * Construct.
	 */
	public DocumalXmlPullParser()
	{
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#getEncoding()
	 */
	public String getEncoding()
	{
		return xmlReader.getEncoding();
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#getXmlDeclaration()
	 */
	public String getXmlDeclaration()
	{
		return xmlReader.getXmlDeclaration();
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#getInputFromPositionMarker(int)
	 */
	public CharSequence getInputFromPositionMarker(final int toPos)
	{
		return input.getSubstring(toPos);
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#getInput(int, int)
	 */
	public CharSequence getInput(final int fromPos, final int toPos)
	{
		return input.getSubstring(fromPos, toPos);
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#setPositionMarker()
	 */
	public void setPositionMarker()
	{
		input.setPositionMarker(input.getPosition());
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#setPositionMarker(int)
	 */
	public void setPositionMarker(final int pos)
	{
		input.setPositionMarker(pos);
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#parse(java.lang.CharSequence)
	 */
	public void parse(final CharSequence string) throws IOException, ResourceStreamNotFoundException
	{
		parse(new ByteArrayInputStream(string.toString().getBytes()), null);
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#parse(java.io.InputStream)
	 */
	public void parse(final InputStream in) throws IOException, ResourceStreamNotFoundException
	{
		parse(in, "UTF-8");
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#parse(java.io.InputStream,
	 *      java.lang.String)
	 */
	public void parse(final InputStream inputStream, final String encoding) throws IOException,
		ResourceStreamNotFoundException
	{
		try
		{
			xmlReader = new XmlReader(new BufferedInputStream(inputStream, 4000), encoding);
			input = new FullyBufferedReader(xmlReader);
		}
		finally
		{
			inputStream.close();
			if (xmlReader != null)
			{
				xmlReader.close();
			}
		}
		openTags.clear();
		depth.clear();
	}

	/**
	 * @see org.apache.wicket.markup.parser.IXmlPullParser#next()
	 */
	public boolean next() throws ParseException
	{
		return nextTag() != null;
	}

	/**
	 * @see org.apache.wicket.markup.parser.IMarkupFilter#nextTag()
	 */
	public MarkupElement nextTag() throws ParseException
	{
		while (input.getPosition() < input.size())
		{
			final int open = input.find('<');
			if (open == -1)
			{
				input.setPosition(input.size());
				return null;
			}
			final int after = skipSpecial(open);
			if (after >= 0)
			{
				input.setPosition(after);
				continue;
			}
			final int bracket = findBracket(open + 1);
			if (bracket == -1)
			{
				// No tag ends after this: the rest is text.
				input.setPosition(input.size());
				return null;
			}
			if (input.charAt(bracket) == '<')
			{
				// The first '<' was plain text; go on from the second.
				input.setPosition(bracket);
				continue;
			}
			resumeAt = bracket + 1;
			final XmlTag tag = handle(open, bracket);
			input.setPosition(resumeAt);
			if (tag != null)
			{
				return tag;
			}
		}
		return null;
	}

	/**
	 * Skips comments, CDATA sections, declarations and processing instructions.
	 * 
	 * @param open
	 *            position of the '&lt;'
	 * @return position after the construct, or -1 when none starts here
	 */
	private int skipSpecial(final int open)
	{
		if (startsWith(open, "<!--"))
		{
			return endOf("-->", open + 4);
		}
		if (startsWith(open, "<![CDATA["))
		{
			return endOf("]]>", open + 9);
		}
		if (startsWith(open, "<!") || startsWith(open, "<?"))
		{
			return endOf(">", open + 2);
		}
		return -1;
	}

	/**
	 * @param text
	 *            the text to find
	 * @param from
	 *            where to start
	 * @return the position after the text, or the end of the input when it is missing
	 */
	private int endOf(final String text, final int from)
	{
		final int pos = input.find(text, from);
		return (pos == -1) ? input.size() : pos + text.length();
	}

	/**
	 * @param pos
	 *            position
	 * @param text
	 *            text
	 * @return true if the input has the text at the position
	 */
	private boolean startsWith(final int pos, final String text)
	{
		if (pos + text.length() > input.size())
		{
			return false;
		}
		return input.getSubstring(pos, pos + text.length()).toString().equalsIgnoreCase(text);
	}

	/**
	 * @param from
	 *            position after a '&lt;'
	 * @return position of the next '&gt;' or '&lt;', outside a quoted attribute value when the tag
	 *         is wicket-tagged, or -1
	 */
	private int findBracket(final int from)
	{
		// The tag text outside its quoted values. Only a wicket-tagged element is read past the
		// signs in its quoted values; any other tag ends at the first sign, quoted or not, so a
		// stray quote in free HTML does not hide the tags after it.
		final StringBuilder unquoted = new StringBuilder();
		for (int i = from; i < input.size(); i++)
		{
			final char c = input.charAt(i);
			if ((c == '"' || c == '\'') && afterEquals(from, i))
			{
				final int end = input.find(c, i + 1);
				if (end != -1)
				{
					i = end;
					continue;
				}
			}
			if (c == '>' || c == '<')
			{
				if (isWicket(unquoted.toString()))
				{
					return i;
				}
				break;
			}
			unquoted.append(c);
		}
		for (int i = from; i < input.size(); i++)
		{
			final char c = input.charAt(i);
			if (c == '>' || c == '<')
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * @param from
	 *            position after a '&lt;'
	 * @param pos
	 *            position of a quote
	 * @return true if the quote follows an '=' and so starts an attribute value
	 */
	private boolean afterEquals(final int from, final int pos)
	{
		int i = pos - 1;
		while (i >= from && Character.isWhitespace(input.charAt(i)))
		{
			i--;
		}
		return i >= from && input.charAt(i) == '=';
	}

	/**
	 * Looks at one tag. It may move {@link #resumeAt} past the body of a script or style.
	 * 
	 * @param open
	 *            position of its '&lt;'
	 * @param close
	 *            position of its '&gt;'
	 * @return the tag to hand on, or null when it stays raw markup
	 */
	private XmlTag handle(final int open, final int close)
	{
		String text = input.getSubstring(open + 1, close).toString();
		XmlTag.Type type = XmlTag.OPEN;
		if (text.startsWith("/"))
		{
			type = XmlTag.CLOSE;
			text = text.substring(1);
		}
		else if (text.endsWith("/"))
		{
			type = XmlTag.OPEN_CLOSE;
			text = text.substring(0, text.length() - 1);
		}

		final TagNameParser nameParser = new TagNameParser(text);
		if (!nameParser.matcher().lookingAt())
		{
			// Not a tag, e.g. "<>" or "< b": plain text.
			return null;
		}
		final String key = key(nameParser.getNamespace(), nameParser.getName());

		if (type == XmlTag.CLOSE)
		{
			final int count = Math.max(0, count(key) - 1);
			depth.put(key, count);
			// An element such as input, img or br written without a close tag ends at the next
			// other close tag.
			while (!openTags.isEmpty() && isVoid(openTags.get(openTags.size() - 1).key) &&
				!openTags.get(openTags.size() - 1).key.equals(key))
			{
				openTags.remove(openTags.size() - 1);
			}
			if (!openTags.isEmpty())
			{
				final OpenTag top = openTags.get(openTags.size() - 1);
				if (top.key.equals(key) && top.depth == count)
				{
					openTags.remove(openTags.size() - 1);
					return newTag(open, close, nameParser, text, type);
				}
			}
			return null;
		}

		final boolean wicket = isWicket(text);
		if (type == XmlTag.OPEN)
		{
			if (wicket)
			{
				openTags.add(new OpenTag(key, count(key)));
			}
			depth.put(key, count(key) + 1);
			if (isRawText(nameParser.getName()))
			{
				// The body of a script or style is text, whatever it holds.
				final String body = input.getSubstring(close + 1, input.size())
					.toString()
					.toLowerCase(Locale.ENGLISH);
				final int end = body.indexOf("</" + nameParser.getName().toLowerCase(Locale.ENGLISH));
				resumeAt = (end == -1) ? input.size() : close + 1 + end;
			}
		}
		return wicket ? newTag(open, close, nameParser, text, type) : null;
	}

	/**
	 * @param text
	 *            tag text after the '&lt;'
	 * @return true for a tag of the wicket namespace or with a wicket attribute
	 */
	private static boolean isWicket(final String text)
	{
		return text.regionMatches(true, 0, WICKET + ":", 0, WICKET.length() + 1) ||
			WICKET_ATTRIBUTE.matcher(" " + text).find();
	}

	/**
	 * @param name
	 *            tag name
	 * @return true for tags whose body is not markup
	 */
	private static boolean isRawText(final String name)
	{
		return "script".equalsIgnoreCase(name) || "style".equalsIgnoreCase(name);
	}

	/**
	 * @param key
	 *            tag key
	 * @return true for HTML elements that have no close tag
	 */
	private static boolean isVoid(final String key)
	{
		return "|area|base|br|col|embed|hr|img|input|link|meta|param|source|track|wbr|".contains("|" +
			key + "|");
	}

	/**
	 * @param key
	 *            tag key
	 * @return open tags of that name not closed yet
	 */
	private int count(final String key)
	{
		final Integer value = depth.get(key);
		return (value == null) ? 0 : value;
	}

	/**
	 * @param namespace
	 *            namespace or null
	 * @param name
	 *            name
	 * @return the name that tags are matched by; HTML names ignore case
	 */
	private static String key(final String namespace, final String name)
	{
		final String qualified = (namespace == null) ? name : namespace + ":" + name;
		return qualified.toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Builds the tag with its attributes. An attribute given twice keeps its first value.
	 * 
	 * @param open
	 *            position of its '&lt;'
	 * @param close
	 *            position of its '&gt;'
	 * @param nameParser
	 *            parser that matched the name
	 * @param text
	 *            the text between the brackets, without the slashes
	 * @param type
	 *            open, close or open-close
	 * @return the tag
	 */
	private XmlTag newTag(final int open, final int close, final TagNameParser nameParser,
		final String text, final XmlTag.Type type)
	{
		final XmlTag tag = new XmlTag();
		tag.name = nameParser.getName();
		tag.namespace = nameParser.getNamespace();
		tag.type = type;
		tag.pos = open;
		tag.length = close + 1 - open;
		tag.text = input.getSubstring(open, close + 1);
		input.countLinesTo(open);
		tag.lineNumber = input.getLineNumber();
		tag.columnNumber = input.getColumnNumber();

		int pos = nameParser.matcher().end(0);
		final VariableAssignmentParser attributeParser = new VariableAssignmentParser(text);
		while (pos < text.length() && attributeParser.matcher().find(pos))
		{
			String value = attributeParser.getValue();
			if (value == null)
			{
				value = "";
			}
			if (value.startsWith("\"") || value.startsWith("\'"))
			{
				value = value.substring(1, value.length() - 1);
			}
			final String name = attributeParser.getKey();
			final TagAttributes attributes = (TagAttributes)tag.getAttributes();
			if (!attributes.containsKey(name))
			{
				attributes.putInternal(name, value.trim());
			}
			pos = attributeParser.matcher().end(0);
		}
		return tag;
	}

	/**
	 * An open tag handed on as a tag.
	 */
	private static final class OpenTag
	{
		/** Name the close tag must have. */
		private final String key;

		/** Open tags of that name around it. */
		private final int depth;

		/**
		 * @param argKey
		 *            name
		 * @param argDepth
		 *            open tags of that name around it
		 */
		OpenTag(final String argKey, final int argDepth)
		{
			key = argKey;
			depth = argDepth;
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return input.toString();
	}
}
