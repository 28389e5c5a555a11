/*
 * Checks PullPropParser on XML given as UTF-8 bytes. Each prop element becomes a Prop, in document
 * order, with its id attribute and the text of its name, price, desc and sdk_code children. A
 * props element without children gives an empty list.
 */
package com.z9.channel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.z9.channel.model.Prop;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullPropParserTest {

	private static List<Prop> parse(String xml) throws Exception {
		return new PullPropParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void readsEachPropWithItsFields() throws Exception {
		List<Prop> props = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><props>"
				+ "<prop id=\"1\"><name>复活</name><price>6</price><desc>复活一次</desc><sdk_code>A1</sdk_code></prop>"
				+ "<prop id=\"2\"><name>金币</name><price>12</price></prop></props>");

		assertEquals(2, props.size());
		Prop first = props.get(0);
		assertEquals("1|复活|6|复活一次|A1", first.getId() + "|" + first.getName() + "|"
				+ first.getPrice() + "|" + first.getDesc() + "|" + first.getSdk_code());
		// The second prop has no desc or sdk_code, and only the fields it has are checked.
		assertEquals("2|金币|12", props.get(1).getId() + "|" + props.get(1).getName() + "|"
				+ props.get(1).getPrice());
	}

	@Test
	public void inputWithoutPropsGivesAnEmptyList() throws Exception {
		// Empty input yields an empty list, not null.
		assertTrue(parse("<props></props>").isEmpty());
	}
}
