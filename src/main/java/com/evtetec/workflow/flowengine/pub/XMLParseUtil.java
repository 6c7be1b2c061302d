/*
 * Parses XML from strings, streams or file paths into dom4j root elements, and offers
 * null-tolerant helpers that read, write, create and remove elements and attributes by relative
 * XPath paths. Every parser comes from createReader. Parse failures print a stack trace and return
 * null instead of throwing. Path helpers build XPath expressions by joining strings, and most of
 * them treat an empty node name as the element itself. The last two methods use these helpers on a
 * workflow document's TypeDeclarations/Forms section to pick out a form's table, data ID and
 * related attributes.
 */
package com.evtetec.workflow.flowengine.pub;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * <p>
 * Title: 功能:XML解析操作
 * </p>
 * <p>
 * Description: 提供XML解析方法
 * </p>
 */
public class XMLParseUtil {
	public XMLParseUtil() {
	}

	/**
	 * 创建不解析外部实体和外部DTD的读取器
	 */
	private static SAXReader createReader() throws SAXException {
		// Each reader gets these three features set before any read, so external general and
		// parameter entities are not resolved and no external DTD is fetched.
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	/**
	 * Returns the root of the parsed text, or null for null or empty input and for any parse
	 * error; on failure the input itself is printed along with the stack trace.
	 */
	public static Element getElementXML(String XML) {
		if (XML == null || XML.length() == 0) {
			System.out.println("XML 为空");
			return null;
		}
		Document doc = null;
		try {
			doc = createReader().read(new StringReader(XML));
		} catch (DocumentException de) {
			System.out.println(XML);
			de.printStackTrace();
		} catch (Exception ex) {
			System.out.println(XML);
			ex.printStackTrace();
		}
		if (doc == null) {
			return null;
		} else {
			Element root = doc.getRootElement();
			return root;
		}
	}

	/**
	 * 将String XML转换成utf-8字符集的输入流
	 * 
	 * @param XML
	 * @return Element
	 * @returnType Element
	 */
	public static Element getElementXML1(String XML) {
		// Encodes the text as UTF-8 bytes and hands them to the stream overload, so parsing goes
		// through the same reader and the same null-on-failure handling.
		Element root;
		InputStream inputStream;
		try {
			inputStream = new ByteArrayInputStream(XML.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		root = XMLParseUtil.getElementXML(inputStream);
		return root;
	}

	public static Element getElementXML(InputStream in) {
		Document doc = null;
		try {
			SAXReader reader = createReader();
			doc = reader.read(in);
		} catch (DocumentException de) {
			de.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (doc == null) {
			return null;
		} else {
			return doc.getRootElement();
		}
	}

	/**
	 * SAXReader.read(String) treats filePath as a system identifier, so it may be a file path or a
	 * URL; any read failure yields null.
	 */
	public static Element getXMLFromFile(String filePath) {
		Document doc = null;
		try {
			SAXReader reader = createReader();
			doc = reader.read(filePath);
		} catch (DocumentException de) {
			de.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		}
		if (doc == null) {
			return null;
		}
		return doc.getRootElement();
	}

	public static String getAttribute(Element XML, String nodename,
			String attname) {
		// The default is "", so callers cannot tell a missing attribute from an empty one.
		return getAttribute("", XML, nodename, attname);
	}

	public static String getAttribute(String defaultValue, Element XML,
			String nodename, String attname) {
		// Builds a path such as "Forms/Form/@ID" from nodename "Forms/Form" and attname "ID"; an
		// attribute that is present but empty also yields defaultValue.
		Attribute attribute = (Attribute) XML.selectSingleNode(nodename + "/@"
				+ attname);
		if (attribute == null) {
			return defaultValue;
		}
		String tmpValue = attribute.getValue();
		if (tmpValue.length() == 0) {
			return defaultValue;
		}
		return tmpValue;
	}

	public static String getAttribute(Element XML, String attname) {
		return getAttribute("", XML, attname);
	}

	public static String getAttribute(String defaultValue, Element XML,
			String attname) {
		// Reads attname directly on XML rather than through a path; null XML, a missing attribute
		// and an empty value all return defaultValue.
		if (XML == null) {
			return defaultValue;
		}
		Attribute attribute = XML.attribute(attname);
		if (attribute == null) {
			return defaultValue;
		}
		String tmpValue = attribute.getValue();
		if (tmpValue.length() == 0) {
			return defaultValue;
		}
		return tmpValue;
	}

	public static void setAttribute(Element XML, String nodename,
			String attname, String attvalue) {
		// Only updates an attribute that already exists at the path; nothing is created when it is
		// missing.
		Attribute attribute = (Attribute) XML.selectSingleNode(nodename + "/@"
				+ attname);
		if (attribute == null) {
			return;
		}
		attribute.setValue(attvalue);
	}

	public static void setAttribute(Element XML, String attname,
			String attvalue) {
		if (XML == null) {
			return;
		}
		// Unlike the path overload above, addAttribute creates the attribute when it is absent and
		// replaces its value when it is present.
		XML.addAttribute(attname, attvalue);
	}

	public static String getText(Element XML, String nodename) {
		// A missing node yields ""; an empty nodename reads XML's own text, because getElement
		// returns XML for it.
		Element tmpElement = getElement(XML, nodename);
		if (tmpElement == null) {
			return "";
		}
		return tmpElement.getText();
	}

	public static String getTextTrim(Element XML, String nodename) {
		Element tmpElement = getElement(XML, nodename);
		if (tmpElement == null) {
			return "";
		}
		return tmpElement.getTextTrim();
	}

	public static String getText(Element XML) {
		if (XML == null) {
			return "";
		}
		return XML.getText();
	}

	public static String getTextTrim(Element XML) {
		if (XML == null) {
			return "";
		}
		return XML.getTextTrim();
	}

	public static void setText(Element XML, String nodename, String Text) {
		Element tmpElement = getElement(XML, nodename);
		if (tmpElement == null) {
			return;
		}
		tmpElement.setText(Text);
	}

	/**
	 * 节点不存在时自动添加，再设置文本
	 * 
	 * @param XML
	 * @param nodename
	 *            空即为本身
	 * @param Text
	 *            如果为null则为空
	 */
	public static void setTextAdd(Element XML, String nodename, String Text) {
		// Unlike setText, missing elements along nodename are created first, so the text is
		// written unless getElementAdd returns null.
		Element tmpElement = getElementAdd(XML, nodename);
		if (tmpElement == null) {
			return;
		}
		if (Text == null) {
			Text = "";
		}
		tmpElement.setText(Text);
	}

	public static void setText(Element XML, String Text) {
		if (XML == null) {
			return;
		}
		if (Text == null) {
			Text = "";
		}
		XML.setText(Text);
	}

	public static Element getElement(Element XML, String nodename,
			String attname, String attvalue) {
		// Builds a predicate path: nodename "Forms/Form", attname "IsMain" and attvalue "1" give
		// "Forms/Form[@IsMain='1']". Only the first match is returned, or null if none.
		StringBuffer sb = new StringBuffer();
		sb.append(nodename);
		sb.append("[@");
		sb.append(attname);
		sb.append("='");
		sb.append(attvalue);
		sb.append("']");
		Element tmpElement = (Element) XML.selectSingleNode(sb.toString());
		return tmpElement;
	}

	public static List getElements(Element XML, String nodename,
			String attname, String attvalue) {
		// Uses the same predicate path as getElement above but returns every matching node.
		StringBuffer sb = new StringBuffer();
		sb.append(nodename);
		sb.append("[@");
		sb.append(attname);
		sb.append("='");
		sb.append(attvalue);
		sb.append("']");
		List list = XML.selectNodes(sb.toString());
		return list;
	}

	public static Element getElement(Element XML, String nodename) {
		if (nodename.length() == 0) {
			return XML;
		}
		Element tmpElement = (Element) XML.selectSingleNode(nodename);
		return tmpElement;
	}

	public static Element getElementAdd(Element XML, String nodename) {
		if (nodename.length() == 0) {
			return XML;
		}
		Element tmpElement = getElement(XML, nodename);
		// Creates the last path segment under its parent, creating the parent first by recursion.
		// Example: "A/B/C" with only A present: C is missing, so "A/B" is resolved; B is missing,
		// so "A" is resolved and found, B is added under A, then C under B.
		if (tmpElement == null) {
			String tmpNodeName = nodename.indexOf("/") == -1 ? "" : nodename
					.substring(0, nodename.lastIndexOf("/"));
			String addNodeName = nodename.indexOf("/") == -1 ? nodename
					: nodename.substring(nodename.lastIndexOf("/") + 1);
			Element preElement = getElementAdd(XML, tmpNodeName);
			return addElement(preElement, addNodeName);
		}
		return tmpElement;
	}

	public static List getElements(Element XML, String nodename) {
		return XML.selectNodes(nodename);
	}

	public static List getElementList(Element XML, String nodename) {
		if (nodename.length() == 0) {
			// An empty nodename lists XML's own child elements; otherwise the method returns the
			// children of the first match, or null when the path matches nothing, which getLength
			// turns into 0.
			return XML.elements();
		}
		Element tmpElement = getElement(XML, nodename);
		if (tmpElement == null) {
			return null;
		}
		return tmpElement.elements();
	}

	public static int getLength(List XMLs) {
		if (XMLs == null) {
			return 0;
		}
		return XMLs.size();
	}

	public static Element addElement(Element XML, String nodeName) {
		if (XML == null || nodeName == null || nodeName.length() == 0) {
			return null;
		}
		// The new element is created detached and then appended as XML's last child; null XML or
		// an empty name returns null and adds nothing.
		Element tmpXML = DocumentHelper.createElement(nodeName);
		XML.add(tmpXML);
		return tmpXML;
	}

	public static Element getNewElement(String nodeName) {
		if (nodeName == null || nodeName.length() == 0) {
			return null;
		}
		Element tmpXML = DocumentHelper.createElement(nodeName);
		return tmpXML;
	}

	public static void addElement(Element XML, Element addXML) {
		XML.add(addXML);
	}

	/**
	 * 删除节点
	 * 
	 * @param XML
	 * @param nodename
	 * @return boolean
	 */
	public static boolean removeNode(Element XML, String nodename) {
		// Returns true both when the node was removed and when there was nothing to remove; false
		// can only come from the parent's remove call.
		if (nodename.length() == 0) {
			return true;
		}
		Element tmpElement = getElement(XML, nodename);
		if (tmpElement == null) {
			return true;
		}
		// The parent path is everything before the last slash, so "A/B/C" gives "A/B"; a name with
		// no slash gives "", which getElement maps to XML itself.
		String parentNodeName = nodename.indexOf("/") == -1 ? "" : nodename
				.substring(0, nodename.lastIndexOf("/"));
		Element parentXML = getElement(XML, parentNodeName);
		if (parentXML == null) {
			return true;
		}
		return parentXML.remove(tmpElement);
	}

	/**
	 * 删除节点
	 * 
	 * @param XML 当前节点
	 * @param delXML　要删除的节点
	 */
	public static boolean removeNode(Element XML, Element delXML) {
		if (XML == null || delXML == null) {
			return true;
		}
		return XML.remove(delXML);
	}

	/**
	 * 本节点不要了,直接删除本节点
	 * 
	 * @param XML
	 * @return boolean
	 */
	public static boolean remove(Element XML) {
		// A root or detached element has no parent, so false is returned and nothing changes.
		Element parent = XML.getParent();
		if (parent == null) {
			return false;
		}
		return parent.remove(XML);
	}

	public static String[] getFirstTableIDAndDataID(Element workXML) {
		// The slots hold the main form's TableID, DataID, ID and FormType; if Forms has no child
		// elements, all four stay null.
		String[] result = new String[4];
		// <Form ID="W_DefaultForm_1" TableID="WorkFlow_Order" DataID=""
		// Name="默认表单"
		// Version="1" ParentFormID="" IsMain="1" ConfigID="Form_Order"
		// FormPlanID="205" FormType="1" FormSort="1"/>
		Element mainFormXML = XMLParseUtil.getElement(workXML,
				"TypeDeclarations/Forms/Form", "IsMain", "1");
		// No Form has IsMain="1", so the first child of TypeDeclarations/Forms stands in as the
		// main form.
		if (mainFormXML == null) {
			List formXMLs = XMLParseUtil.getElementList(workXML,
					"TypeDeclarations/Forms");
			int k = XMLParseUtil.getLength(formXMLs);
			if (k == 0) {
				return result;
			}
			mainFormXML = (Element) formXMLs.get(0);
			result[0] = XMLParseUtil.getAttribute(mainFormXML, "TableID");
			result[1] = XMLParseUtil.getAttribute(mainFormXML, "DataID");
			result[2] = XMLParseUtil.getAttribute(mainFormXML, "ID");
			result[3] = XMLParseUtil.getAttribute(mainFormXML, "FormType");
			int i = 1;
			// Fills an empty DataID from later forms with the same TableID and writes it back onto
			// the main form. The loop stops at the first non-empty value or at the end of the
			// list. Example: the forms (T1, ""), (T2, "7"), (T1, "9") give DataID "9".
			while (result[1].length() == 0 && i < k) {
				Element tmpXML = (Element) formXMLs.get(i++);
				if (result[0].equals(XMLParseUtil.getAttribute(tmpXML,
						"TableID"))) {
					result[1] = XMLParseUtil.getAttribute(tmpXML, "DataID");
					XMLParseUtil.setAttribute(mainFormXML, "DataID", result[1]);
				}
			}
		} else {
			result[0] = XMLParseUtil.getAttribute(mainFormXML, "TableID");
			result[1] = XMLParseUtil.getAttribute(mainFormXML, "DataID");
			result[2] = XMLParseUtil.getAttribute(mainFormXML, "ID");
			result[3] = XMLParseUtil.getAttribute(mainFormXML, "FormType");
		}
		return result;
	}

	/**
	 * 取具体某一个表单的表名,数据ID,表单名称
	 * 
	 * @param workXML
	 *            整个流程和数据XML
	 * @param formID
	 *            表单ID
	 * @return String[]: 表名,数据ID,表单名称
	 */
	public static String[] getFormAttribute(Element workXML, String formID) {
		// A form that is not found yields three empty strings; the third slot holds Name, not ID.
		String[] result = new String[3];
		// <Form ID="W_DefaultForm_1" TableID="WorkFlow_Order" DataID=""
		// Name="默认表单"
		// Version="1" ParentFormID="" IsMain="1" ConfigID="Form_Order"
		// FormPlanID="205" FormType="1" FormSort="1"/>
		Element mainFormXML = XMLParseUtil.getElement(workXML,
				"TypeDeclarations/Forms/Form", "ID", formID);
		if (mainFormXML == null) {
			result[0] = "";
			result[1] = "";
			result[2] = "";
			return result;
		}
		result[0] = XMLParseUtil.getAttribute(mainFormXML, "TableID");
		result[1] = XMLParseUtil.getAttribute(mainFormXML, "DataID");
		result[2] = XMLParseUtil.getAttribute(mainFormXML, "Name");
		return result;
	}

}
