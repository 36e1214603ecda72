package com.calvavex.pdd.bt.util.getsetgen;

import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The accessors written for an array field name its type as Java source does.
 */
public class getSetGenTest {

	static class Sample {
		double[] m_values;
	}

	@Test
	public void arrayFieldTypeIsWrittenAsSource() throws Exception {
		StringWriter out = new StringWriter();
		BufferedWriter bw = new BufferedWriter(out);
		new getSetGen().addMethods(Sample.class.getName(), bw);
		bw.flush();
		assertTrue(out.toString(), out.toString().contains("public double[] getValues()"));
		assertTrue(out.toString(), out.toString().contains("public void setValues(double[] obj)"));
	}
}
