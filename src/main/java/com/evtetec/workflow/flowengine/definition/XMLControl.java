/*
 * Reads and writes the settings of one control element of a workflow definition through
 * XMLParseUtil. These are the flags, names and text of its Buttons child, a default form id
 * attribute, and the Form entries kept under Forms. Each Form is returned as an XMLNodeForm bound
 * to that Form element, so edits made through it land in this control's tree. setXML must be
 * called before any other method, because every accessor reads the stored element.
 */
package com.evtetec.workflow.flowengine.definition;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XMLControl
{
	private Element XML;
	public void setXML(Element XML)
	{
		// Binding happens only once, and later calls keep the first element, so one instance
		// cannot be pointed at a different tree.
		if(this.XML == null)
		{
			this.XML = XML;
		}
	}
	public String getSysButton()
	{
		return XMLParseUtil.getAttribute(this.XML, "Buttons", "Flag");
	}
	public void setSysButton(String flag)
	{
		XMLParseUtil.setAttribute(this.XML, "Buttons", "Flag", flag);
	}
	public String getCustomButton()
	{
		return XMLParseUtil.getText(this.XML, "Buttons");
	}
	public void setCustomButton(String button)
	{
		XMLParseUtil.setText(XMLParseUtil.getElement(this.XML, "Buttons"), button);
	}
	public String getMainDo_AllowGetBackNode()
	{
		return XMLParseUtil.getAttribute(this.XML, "Buttons", "GetBackFlag");
	}
	public void setMainDo_AllowGetBackNode(String flag)
	{
		XMLParseUtil.setAttribute(this.XML, "Buttons", "GetBackFlag", flag);
	}
	public String getMainDo_AllowRejectNode()
	{
		return XMLParseUtil.getAttribute(this.XML, "Buttons", "RejectFlag");
	}
	public void setMainDo_AllowRejectNode(String flag)
	{
		XMLParseUtil.setAttribute(this.XML, "Buttons", "RejectFlag", flag);
	}
	public String getMainDo_SubmitName()
	{
		return XMLParseUtil.getAttribute(this.XML, "Buttons", "SubmitName");
	}
	public void setMainDo_SubmitName(String name)
	{
		XMLParseUtil.setAttribute(this.XML, "Buttons", "SubmitName", name);
	}
	public boolean getMainDo_SubmitHide()
	{
		String submitHide = XMLParseUtil.getAttribute(this.XML, "Buttons", "SubmitHide");
		// Only the exact string "1" reads as true, matching the "1"/"0" the setter writes; any
		// other value reads as false.
		return submitHide.equals("1");
	}
	public void setMainDo_SubmitHide(boolean flag)
	{
		XMLParseUtil.setAttribute(this.XML, "Buttons", "SubmitHide", flag?"1":"0");
	}
	public String getDefaultShowFormID()
	{
		return XMLParseUtil.getAttribute(this.XML, "dfID");
	}
	public void setDefaultShowFormID(String formid)
	{
		XMLParseUtil.setAttribute(this.XML, "dfID", formid);
	}
	@SuppressWarnings("unchecked")
	public List getAllNodeForms()
	{
		// Each element from the Forms lookup gets its own XMLNodeForm wrapper, kept in the same
		// order as the list.
		List formXMLs = XMLParseUtil.getElementList(this.XML, "Forms");
		List result = new ArrayList();
		for(Iterator itr=formXMLs.iterator();itr.hasNext();)
		{
			Element formXML = (Element) itr.next();
			XMLNodeForm tmpForm = new XMLNodeForm();
			tmpForm.setXML(formXML);
			result.add(tmpForm);
		}
		return result;
	}
	public XMLNodeForm getNodeForm(String formid)
	{
		Element formXML = XMLParseUtil.getElement(this.XML, "Forms");
		Element newXML = XMLParseUtil.getElement(formXML, "Form", "ID" , formid);
		// create and attach an empty form entry when none exists for this id
		if(newXML==null)
		{
			newXML = XMLParseUtil.getElementXML("<Form/>");
			XMLParseUtil.setAttribute(newXML, "ID", formid);
			XMLParseUtil.addElement(formXML, newXML);
		}
		// The wrapper shares the element that was found or just added, so changes made through it
		// alter this control's XML directly.
		XMLNodeForm form = new XMLNodeForm();
		form.setXML(newXML);
		return form;
	}
	public boolean delNodeForm(String formid)
	{
		Element formXML = XMLParseUtil.getElement(this.XML, "Forms/Form", "ID", formid);
		if(formXML == null)
		{
			// An id with no matching Form counts as a successful delete, so a repeated delete also
			// returns true.
			return true;
		}
		else
		{
			return XMLParseUtil.remove(formXML);
		}
	}
}
