/*
 * Declares conversion of an input stream into a Prop list, and of a Prop list into text.
 */
package com.z9.channel.utils;

import com.z9.channel.model.Prop;

import java.io.InputStream;
import java.util.List;

public interface PropParser {
	public List<Prop> parse(InputStream is) throws Exception;
	public String serialize(List<Prop> props) throws Exception;
}
