/*
 * Keeps one global table of string resources keyed by name, filled from either a key=value text
 * file or an XML file of string elements. Each load replaces the whole table, so the two sources
 * do not combine. get and exists must only be called after a load.
 */
package com.bralaro.engine;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Strings
{
	private static HashMap<String, String> sStrings;

	public static boolean loadFromText(String path) throws IOException
	{
		sStrings = new HashMap<String, String>();

		BufferedReader reader =new BufferedReader(new InputStreamReader(Gdx.files.internal(path).read()), 16384);
		String line = reader.readLine();
		while (line != null)
		{
			// Splitting with a limit of two keeps later equals signs in the value: a=b=c gives key
			// a and value b=c. A repeated key keeps its last value.
			String[] split = line.split("=", 2);
			// skip lines without a key=value pair
			if (split.length == 2)
			{
				sStrings.put(split[0], split[1]);
			}
	        line = reader.readLine();
		}
		reader.close();
		return true;
	}

	public static boolean loadFromXml(String path)
	{
		// The table is emptied before parsing, so a parse failure leaves it empty and returns
		// false.
		sStrings = new HashMap<String, String>();

		InputStream in = Gdx.app.getFiles().internal(path).read();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// don't resolve external entities
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Exception e)
		{
			// feature not supported by this parser
		}
		Document document;
		boolean result = false;

		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(in);
		}
		catch (Exception e)
		{
			return result;
		}

		final Element root = document.getDocumentElement();
		if (root == null)
		{
			result = false;
		}
		else
		{
			// getElementsByTagName searches every depth under the root, not only direct children;
			// a repeated name keeps the last element's value.
			NodeList nodes = root.getElementsByTagName("string");
			if (nodes != null)
			{
				for(int i=0; i<nodes.getLength(); i++)
				{
					Element stringNode = (Element) nodes.item( i );
					String name  = stringNode.getAttribute("name");
					// Only the first child's text is kept; an empty element has no child and gives
					// an empty string.
					String value = stringNode.getFirstChild() == null ? "" : stringNode.getFirstChild().getNodeValue();
					sStrings.put(name, value);
				}
			}
			result = true;
		}
		return result;
	}

	public static String get(String key)
	{
		String result = sStrings.get(key);
		// A missing key yields a visible placeholder instead of null, so callers can display the
		// result directly; exists tells the two cases apart.
		if (result == null)
			result = "<no string!>";
		return result;
	}

	public static boolean exists(String key)
	{
		return sStrings.containsKey(key);
	}
}
