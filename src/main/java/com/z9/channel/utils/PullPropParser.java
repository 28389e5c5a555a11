/*
 * Reads an XML stream of prop records into a list of Prop objects using Android's XmlPullParser.
 * The parser walks events in order. The list is created at the start of the document. Each "prop"
 * start tag opens a new Prop, and its name, price, desc and sdk_code child tags fill that Prop's
 * fields. The matching "prop" end tag appends the Prop to the list.
 */
package com.z9.channel.utils;

import android.util.Xml;

import com.z9.channel.model.Prop;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullPropParser implements PropParser {

	@Override
	public String serialize(List<Prop> props) throws Exception {
		return "";
	}

	@Override
	public List<Prop> parse(InputStream is) throws Exception {
		List<Prop> props = null;
		Prop prop = null;
		// 得到解析器
		XmlPullParser parser = Xml.newPullParser();
		// The encoding is given explicitly, so the stream is decoded as UTF-8.
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();	
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:	
					// A fresh parser reports START_DOCUMENT as its first event, so the list exists
					// before any tag is handled.
					props = new ArrayList<Prop>(); //初始化
					break;
				// Fields are set on the Prop opened by the last "prop" tag, so a name, price, desc
				// or sdk_code tag outside a prop element hits a null prop.
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("prop")) {
						prop = new Prop();
						// The id is taken from the first attribute by position, not by name, so in
						// <prop id="7"> the id is "7" whatever that attribute is called.
						prop.setId(parser.getAttributeValue(0));
					} else if (parser.getName().equals("name")) {
						// Advancing one event moves onto the element's text, and getText returns
						// that text as the field value.
						eventType = parser.next();
						prop.setName(parser.getText());
					} else if (parser.getName().equals("price")) {
						eventType = parser.next();				
						prop.setPrice(parser.getText());
					} else if (parser.getName().equals("desc")) {
						eventType = parser.next();
						prop.setDesc(parser.getText());
					} else if (parser.getName().equals("sdk_code")) {
						eventType = parser.next();
						prop.setSdk_code(parser.getText());
					}
					break;			
				case XmlPullParser.END_TAG:
					// The Prop is added only when its closing tag is seen, then cleared so later
					// field tags cannot change an object already in the list.
					if (parser.getName().equals("prop")) {
						props.add(prop);
						prop = null;
					}
					break;
			}
			// For field tags this is a second advance past the text, onto the field's END_TAG,
			// which is ignored because its name is not "prop".
			eventType = parser.next();
		}
		return props;
	}
	
}
