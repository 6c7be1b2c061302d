/*
 * Reads and edits the flow configuration parameters kept in the XML file that JAXBXmlUtil loads
 * into a FlowConf. findParameter and getTestFlowPath unmarshal the file and copy chosen fields
 * into XmlParameter name/value pairs. saveParameter accepts FormIcon or a name from
 * EDITABLE_PARAMETERS, copies the file to a backup, writes the changed FlowConf back and copies
 * the backup over the file if reading or writing throws. Saves hold the JAXBXmlUtil class lock.
 */
package com.evtetec.workflow.config.service.impl;

import com.evtetec.utils.ReflectHelper;
import com.evtetec.workflow.config.entity.FlowConf;
import com.evtetec.workflow.config.entity.XmlParameter;
import com.evtetec.workflow.config.service.IParameterService;
import com.evtetec.workflow.config.util.JAXBXmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;
import org.springframework.util.FileCopyUtils;

/**
 * 
 * 参数信息
 *
 */
@Service
public class ParameterServiceImpl implements IParameterService{
	
	/**
	 * Passed to JAXBXmlUtil both for reading and for resolving the file that saveParameter
	 * overwrites.
	 */
	private String filePath = JAXBXmlUtil.FLOW_CONF_PATH;
	
	/**
	 * The backup sits beside the config file, for example "a.xml" becomes "a.xml.tmp"; one fixed
	 * name is reused by every save.
	 */
	private	String tempFileSuffix = ".tmp";
	
	/**
	 * 可通过反射修改的参数名
	 */
	private static final String[] EDITABLE_PARAMETERS = {"ButtonIcon", "RuleEditorPath", "AutoTestFlowPath", "TestFlowPath"};
	/**
	 * 操作日志.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * 获取参数列表
	 */
	@Override
	public List<XmlParameter> findParameter() throws JAXBException, IOException {
		List<XmlParameter> list = new ArrayList<XmlParameter>();
		XmlParameter formIcon = new XmlParameter();
		XmlParameter buttonIcon = new XmlParameter();
		XmlParameter autoTestFlowPath = new XmlParameter();
		XmlParameter ruleEditorPath = new XmlParameter();
		XmlParameter testFlowPath = new XmlParameter();

		FlowConf fc = JAXBXmlUtil.getContent(filePath);
		
		//FormIcon参数
		formIcon.setName("FormIcon");
		// FormIcon is a nested object whose name is the exposed value, which is why saveParameter
		// sets it directly instead of by reflection.
		formIcon.setValue(fc.getFormIcon().getName());
		list.add(formIcon);
		//ButtonIcon参数
		buttonIcon.setName("ButtonIcon");
		buttonIcon.setValue(fc.getButtonIcon());
		list.add(buttonIcon);
		//RuleEditorPath参数
		ruleEditorPath.setName("RuleEditorPath");
		ruleEditorPath.setValue(fc.getRuleEditorPath());
		list.add(ruleEditorPath);
		//AutoTestFlowPath参数
		autoTestFlowPath.setName("AutoTestFlowPath");
		autoTestFlowPath.setValue(fc.getAutoTestFlowPath());
		list.add(autoTestFlowPath);
		//TestFlowPath参数
		testFlowPath.setName("TestFlowPath");
		testFlowPath.setValue(fc.getTestFlowPath());
		list.add(testFlowPath);
		// The order is fixed: FormIcon, ButtonIcon, RuleEditorPath, AutoTestFlowPath,
		// TestFlowPath.
		return list;
	}

	/**
	 * 修改参数
	 */
	@Override
	public boolean saveParameter(XmlParameter xp) throws IOException {
		boolean isOk = false;
		File file = null;
		File tempFile = null;
		FlowConf fc = null;
		
		// Any other name, including null, returns false without touching the file; FormIcon must
		// match its case exactly.
		if(!"FormIcon".equals(xp.getName()) && !isEditableParameter(xp.getName())){
			return isOk;
		}
		
		// Locking the class object makes saves in every instance run one at a time, so the single
		// backup name is not shared by two saves at once.
		synchronized (JAXBXmlUtil.class) {
			Resource resource = JAXBXmlUtil.getResource(filePath);
			file = resource.getFile(); 
			// 创建临时备份文件
			tempFile = new File(file.getPath() + tempFileSuffix);
			// The backup is taken before parsing so that both catch blocks can copy it back over a
			// partly written file.
			FileCopyUtils.copy(file,tempFile);
			try {
				fc = JAXBXmlUtil.getContent(filePath);
				if("FormIcon".equals(xp.getName())){
					fc.getFormIcon().setName(xp.getValue());
				}else{
					// The canonical spelling from EDITABLE_PARAMETERS is passed, so the field name
					// matches FlowConf whatever case the caller used.
					ReflectHelper.setFieldValue(fc, editableParameter(xp.getName()), xp.getValue());
				}
				//保存参数
				isOk =  JAXBXmlUtil.object2Xml(fc,new File(resource.getFile().getPath()));
			} catch (JAXBException e) {
				// isOk stays false, so the caller sees the failure even though the file is
				// restored.
				FileCopyUtils.copy(tempFile , file);
				logger.error("写入文件出现异常，已恢复为原文件！",e);
			} catch (IOException e) {
				FileCopyUtils.copy(tempFile , file);
				logger.error("写入文件出现异常，已恢复为原文件！",e);
			}finally {
				try {
					// The backup is removed after success and after a restore alike.
					tempFile.delete();
				} catch (Exception e) {
					logger.info("修改成功，备份文件删除出现异常！",  e);
				}
			}
			return isOk;
		}
	}

	/**
	 * 判断参数名是否为可修改的参数
	 */
	private static boolean isEditableParameter(String name) {
		return editableParameter(name) != null;
	}

	/**
	 * 可修改参数的字段名（大小写与 FlowConf 的字段一致），不可修改时为null
	 */
	private static String editableParameter(String name) {
		if (name == null) {
			return null;
		}
		for (String editable : EDITABLE_PARAMETERS) {
			// Case is ignored here, so "testflowpath" passes and sets TestFlowPath, while the
			// FormIcon checks in saveParameter are case-sensitive.
			if (editable.equalsIgnoreCase(name)) {
				// Returns the listed spelling, not the caller's.
				return editable;
			}
		}
		return null;
	}

	/**
	 * 获取测试流程路径
	 */
	@Override
	public XmlParameter getTestFlowPath() throws JAXBException, IOException {
		FlowConf fc = JAXBXmlUtil.getContent(filePath);
		XmlParameter xp = new XmlParameter();
		// Only the value is filled; the name is left unset.
		xp.setValue(fc.getTestFlowPath());
		return xp;
	}
	

}
