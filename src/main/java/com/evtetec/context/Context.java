package com.evtetec.context;

import com.evtetec.core.HorizonCore;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.HorizonPorps;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.web.bind.WebDataBinder;

/**
 * 请求上下文: the parameters, attributes, uploaded files and response of the current request, and
 * the user and tenant of the current thread.
 * <p>
 * For a multipart request the parameters are those of the URL and the form fields of the upload; every uploaded
 * file is saved as an attachment (see {@link UploadRequest}).
 */
public class Context {

	/** 提示信息的请求属性名 */
	public static final String MESSAGE = "message";

	private final HttpServletRequest request;

	private final HttpServletResponse response;

	public Context(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * 请求参数, null when absent
	 */
	public String getParameter(String name) {
		String[] values = getParameterValues(name);
		return values == null || values.length == 0 ? null : values[0];
	}

	/**
	 * 请求参数的所有值, null when absent
	 */
	public String[] getParameterValues(String name) {
		return getParameters().get(name);
	}

	/**
	 * 请求参数名 (String elements)
	 */
	public Iterator<String> getParameterNames() {
		return getParameters().keySet().iterator();
	}

	public void setRequestAttribute(String name, Object value) {
		request.setAttribute(name, value);
	}

	/**
	 * session 属性, null when absent or without session
	 */
	public Object getSessionAttribute(String name) {
		HttpSession session = request.getSession(false);
		return session == null ? null : session.getAttribute(name);
	}

	/**
	 * 提示信息, kept as the request attribute {@link #MESSAGE}
	 */
	public void setMessage(String message) {
		request.setAttribute(MESSAGE, message);
	}

	/**
	 * 写出响应内容 (UTF-8)
	 */
	public void setResponseContent(String content) {
		if (response.getCharacterEncoding() == null || !"UTF-8".equalsIgnoreCase(response.getCharacterEncoding())) {
			response.setCharacterEncoding("UTF-8");
		}
		try {
			PrintWriter writer = response.getWriter();
			writer.write(content == null ? "" : content);
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException("写出响应内容失败", e);
		}
	}

	public String getUserId() {
		return HorizonCore.USER_ID.value();
	}

	public String getUserName() {
		return HorizonCore.USER_NAME.value();
	}

	/**
	 * 租户数据库标识: this API's tenant code is what its callers pass on as the database
	 * identifier, so it is the tenant identifier of the current thread
	 */
	public String getTenantCode() {
		return HorizonCore.TENANT_IDENTIFIER.value();
	}

	/**
	 * 服务器编码 (server.name)
	 */
	public String getServerCode() {
		return HorizonPorps.getConfig("server.name");
	}

	/**
	 * 项目访问路径 (the context path, e.g. "/horizon")
	 */
	public String getProjectURL() {
		return request.getContextPath();
	}

	/**
	 * 上传字段的附件 (saved), null when the request is not an upload or the field has no file
	 */
	public StorageAttachment[] getAttachments(String fieldName) {
		UploadRequest upload = getUpload();
		return upload == null ? null : upload.getAttachments(fieldName);
	}

	/**
	 * 上传字段的第一个附件, null when there is none
	 */
	public StorageAttachment getAttachment(String fieldName) {
		StorageAttachment[] attachments = getAttachments(fieldName);
		return attachments == null || attachments.length == 0 ? null : attachments[0];
	}

	/**
	 * 有上传文件的字段名 (String elements), null when the request is not an upload
	 */
	public Iterator<String> getFileNames() {
		UploadRequest upload = getUpload();
		return upload == null ? null : upload.getFileFieldNames().iterator();
	}

	/**
	 * 将请求参数绑定到新建的对象
	 */
	public <T> T getDataObject(Class<T> cls) {
		T target = BeanUtils.instantiateClass(cls);
		MutablePropertyValues values = new MutablePropertyValues();
		for (Map.Entry<String, String[]> entry : getParameters().entrySet()) {
			String[] value = entry.getValue();
			values.add(entry.getKey(), value != null && value.length == 1 ? value[0] : value);
		}
		new WebDataBinder(target).bind(values);
		return target;
	}

	private Map<String, String[]> getParameters() {
		UploadRequest upload = getUpload();
		return upload == null ? request.getParameterMap() : upload.getParameters();
	}

	private UploadRequest getUpload() {
		return ServletFileUpload.isMultipartContent(request) ? UploadRequest.of(request) : null;
	}
}
