package com.evtetec.util.xml.transform;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 用 XSL 转换 XML. Both are given as text (the XSL is stored in the database). External
 * documents, DTDs and extension functions are refused.
 */
public class XmlXslTransformer {

	private final TransformerFactory factory;

	private XmlXslTransformer() {
		factory = TransformerFactory.newInstance();
		try {
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		} catch (Exception e) {
			throw new IllegalStateException("XSL 转换器不支持安全处理", e);
		}
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
	}

	public static XmlXslTransformer newInstance() {
		return new XmlXslTransformer();
	}

	/**
	 * 转换
	 * 
	 * @param xslText
	 *            XSL 内容
	 * @param xmlText
	 *            XML 内容
	 * @return the output of the transformation
	 */
	public String getTransformedString(String xslText, String xmlText) throws TransformerException {
		Transformer transformer = factory.newTransformer(new StreamSource(new StringReader(xslText)));
		StringWriter out = new StringWriter();
		transformer.transform(new StreamSource(new StringReader(xmlText)), new StreamResult(out));
		return out.toString();
	}
}
