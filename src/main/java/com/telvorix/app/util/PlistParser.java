package com.telvorix.app.util;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * SAX handler for an Apple property list (such as the assets' area.plist). After parsing,
 * getResult gives the root value: an array becomes an ArrayList, a dict a HashMap keyed by its
 * key elements, string/date/data a String, integer a Long, real a Double, true/false a Boolean.
 */
public class PlistParser extends DefaultHandler {

	/** The open arrays and dicts, innermost first. */
	private final LinkedList<Object> containers = new LinkedList<Object>();
	/** The key waiting for its value in each open dict, innermost first. */
	private final LinkedList<String> keys = new LinkedList<String>();
	private final StringBuilder text = new StringBuilder();
	private Object result;

	public Object getResult() {
		return result;
	}

	@Override
	public void startDocument() throws SAXException {
		containers.clear();
		keys.clear();
		result = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String name = elementName(localName, qName);
		text.setLength(0);
		if (name.equals("array")) {
			containers.addFirst(new ArrayList<Object>());
		} else if (name.equals("dict")) {
			containers.addFirst(new HashMap<String, Object>());
			keys.addFirst(null);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = elementName(localName, qName);
		String value = text.toString();
		text.setLength(0);
		if (name.equals("array")) {
			add(containers.removeFirst());
		} else if (name.equals("dict")) {
			keys.removeFirst();
			add(containers.removeFirst());
		} else if (name.equals("key")) {
			keys.set(0, value.trim());
		} else if (name.equals("string") || name.equals("date") || name.equals("data")) {
			add(value);
		} else if (name.equals("integer")) {
			add(Long.valueOf(value.trim()));
		} else if (name.equals("real")) {
			add(Double.valueOf(value.trim()));
		} else if (name.equals("true") || name.equals("false")) {
			add(Boolean.valueOf(name));
		}
	}

	/** Puts a finished value into the innermost open container, or makes it the result. */
	@SuppressWarnings("unchecked")
	private void add(Object value) {
		if (containers.isEmpty()) {
			result = value;
		} else if (containers.getFirst() instanceof ArrayList) {
			((ArrayList<Object>) containers.getFirst()).add(value);
		} else {
			((HashMap<String, Object>) containers.getFirst()).put(keys.getFirst(), value);
		}
	}

	private static String elementName(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}
}
