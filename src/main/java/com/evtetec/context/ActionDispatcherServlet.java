/*
 * Routes *.action.hz requests to action methods declared in an XML file on the classpath. init
 * loads each name with its class and method list once. Each request takes the name from the
 * servlet path, checks that the requested method is one of those declared, and invokes it on a
 * singleton or a new instance. It then leaves the response as the action wrote it, or else writes
 * a JSON reply. During the call, Spring's RequestContextHolder points at this request and a
 * tracking wrapper of the response, and is restored afterwards even on failure.
 */
package com.evtetec.context;

import com.evtetec.utils.json.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 命令式 action 的分发: 请求 /&lt;名称&gt;.action.hz 执行 workflow-conf/workflow-action.xml 中该名称的类的方法.
 * <p>
 * 方法为无参的 public String 方法, 通过 {@link ContextFactory#getContext()} 读取请求, 返回 "success" 或
 * "error". 一个名称可有多个方法(第一个为默认), 参数 method 选择其中之一. 方法自己写出了响应内容时原样返回;
 * 否则响应为 JSON: result 为方法的返回值, 另有方法设置的请求属性(如 dataid、message).
 * 没有该名称或方法时为 404.
 */
public class ActionDispatcherServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(ActionDispatcherServlet.class);

	/** action 配置 */
	public static final String CONFIG = "workflow-conf/workflow-action.xml";

	private static final String SUFFIX = ".action.hz";

	/** 名称 -> [类名, 方法名...] */
	private final Map<String, String[]> actions = new LinkedHashMap<String, String[]>();

	@Override
	public void init() throws ServletException {
		InputStream in = ActionDispatcherServlet.class.getClassLoader().getResourceAsStream(CONFIG);
		if (in == null) {
			throw new ServletException("没有 action 配置 " + CONFIG);
		}
		try {
			Document document = new SAXReader().read(in);
			for (Object obj : document.getRootElement().elements("action")) {
				Element element = (Element) obj;
				String methods = element.attributeValue("method");
				// class="a.SaveAction" method="save, remove" splits into [a.SaveAction, save,
				// remove]. Index 0 holds the class and the rest are method names.
				String[] action = (element.attributeValue("class") + "," + methods).split("\\s*,\\s*");
				actions.put(element.attributeValue("name"), action);
			}
		} catch (DocumentException e) {
			throw new ServletException("读取 action 配置失败 " + CONFIG, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				LOGGER.warn("关闭 {} 失败", CONFIG);
			}
		}
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		dispatch(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		dispatch(request, response);
	}

	private void dispatch(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getServletPath();
		// The servlet path /flow/save.action.hz gives the name "save". A path without the suffix
		// is used whole.
		String name = path.substring(path.lastIndexOf('/') + 1);
		name = name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length()) : name;
		String[] action = actions.get(name);
		Method method = action == null ? null : findMethod(action, request.getParameter("method"));
		if (method == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, name);
			return;
		}
		// Snapshot of the attributes present before the action runs, so that only the attributes
		// it adds go into the JSON reply.
		Set<String> before = attributeNames(request);
		TrackingResponse tracking = new TrackingResponse(response);
		RequestAttributes previous = RequestContextHolder.getRequestAttributes();
		// Code that reads the current request through RequestContextHolder during the call sees
		// this request and the tracking response. The previous binding is put back in finally, so
		// the thread does not keep this request afterwards.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, tracking));
		String result;
		try {
			// The cast cannot fail, because findMethod accepts only methods whose return type is
			// String. An exception thrown by the action is unwrapped and becomes the cause of the
			// ServletException.
			result = (String) method.invoke(newAction(method.getDeclaringClass()));
		} catch (InvocationTargetException e) {
			throw new ServletException("执行 action " + name + " 失败", e.getCause());
		} catch (IllegalAccessException e) {
			throw new ServletException("执行 action " + name + " 失败", e);
		} finally {
			RequestContextHolder.setRequestAttributes(previous);
		}
		// Asking for the writer or stream, or redirecting, counts as written even if no bytes were
		// sent, and then no JSON is added.
		if (tracking.written) {
			return;
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("result", result);
		for (Enumeration<String> names = request.getAttributeNames(); names.hasMoreElements();) {
			String attribute = names.nextElement();
			// Attribute names containing a dot are left out of the reply. For example, dataid and
			// message are sent, but a name like javax.servlet.error is not.
			if (!before.contains(attribute) && attribute.indexOf('.') == -1) {
				reply.put(attribute, request.getAttribute(attribute));
			}
		}
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter writer = response.getWriter();
		writer.write(JsonUtil.toJson(reply));
		writer.flush();
	}

	/**
	 * action 的方法: 参数 method 为配置的方法之一时为该方法, 没有参数时为第一个方法
	 */
	private Method findMethod(String[] action, String methodName) throws ServletException {
		// An absent or empty method parameter selects the first configured method. Any other name
		// must be among the configured ones, otherwise null is returned and the request ends in a
		// 404.
		String name = methodName == null || methodName.length() == 0 ? action[1] : methodName;
		boolean configured = false;
		for (int i = 1; i < action.length; i++) {
			configured |= action[i].equals(name);
		}
		if (!configured) {
			return null;
		}
		Class<?> type;
		try {
			type = Class.forName(action[0]);
		} catch (ClassNotFoundException e) {
			LOGGER.error("action 的类不存在: {}", action[0]);
			return null;
		}
		try {
			// getMethod finds only public methods with no parameters, inherited ones included. A
			// return type other than String is treated as not found.
			Method method = type.getMethod(name);
			return method.getReturnType() == String.class ? method : null;
		} catch (NoSuchMethodException e) {
			LOGGER.error("action 的方法不存在: {}.{}", action[0], name);
			return null;
		}
	}

	/**
	 * action 的实例: 有静态的 getInstance() 时为其返回值, 否则新建
	 */
	private static Object newAction(Class<?> type) throws ServletException {
		try {
			try {
				Method getInstance = type.getMethod("getInstance");
				// getInstance is used only if it is static and returns this type or a subtype, and
				// then every request gets what it returns. Otherwise each request gets a new
				// instance from the no-argument constructor.
				if (Modifier.isStatic(getInstance.getModifiers()) && type.isAssignableFrom(getInstance.getReturnType())) {
					return getInstance.invoke(null);
				}
			} catch (NoSuchMethodException e) {
				// 没有单例方法时新建
			}
			return type.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ServletException("无法创建 action " + type.getName(), e);
		}
	}

	private static Set<String> attributeNames(HttpServletRequest request) {
		Set<String> names = new HashSet<String>();
		names.addAll(Collections.list(request.getAttributeNames()));
		return names;
	}

	/**
	 * 记下 action 是否写出了响应内容
	 */
	private static class TrackingResponse extends HttpServletResponseWrapper {

		/**
		 * Set as soon as any output channel or a redirect is requested, and never reset.
		 */
		private boolean written;

		TrackingResponse(HttpServletResponse response) {
			super(response);
		}

		@Override
		public PrintWriter getWriter() throws IOException {
			written = true;
			return super.getWriter();
		}

		@Override
		public ServletOutputStream getOutputStream() throws IOException {
			written = true;
			return super.getOutputStream();
		}

		@Override
		public void sendRedirect(String location) throws IOException {
			written = true;
			super.sendRedirect(location);
		}
	}
}
