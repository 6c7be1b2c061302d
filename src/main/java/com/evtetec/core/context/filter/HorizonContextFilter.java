package com.evtetec.core.context.filter;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.datasource.util.DataSourceContextHolder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 请求上下文过滤器.
 * <p>
 * For each request: builds the core Context from the login data of the session (the session
 * attributes named "HORIZON_SESSION_*", one per key of the map that login passes to
 * SessionInfo.setSessionInfo), sets it on ContextHolder, exposes the request through Spring's
 * RequestContextHolder (read by com.evtetec.context.ContextFactory), and routes the data source
 * to the tenant identifier when the session has one. All of it is cleared after the request.
 */
public class HorizonContextFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		Context context = new Context();
		HttpSession session = httpRequest.getSession(false);
		if (session != null) {
			context.regiestContextAttribute(getLoginInfo(session));
		}
		ContextHolder.setContext(context);
		ServletRequestAttributes attributes = new ServletRequestAttributes(httpRequest,
				(HttpServletResponse) response);
		RequestContextHolder.setRequestAttributes(attributes);
		String identifier = context.getTenantIdentifier();
		if (StringUtils.hasText(identifier)) {
			DataSourceContextHolder.setDataSourceType(identifier);
		}
		try {
			chain.doFilter(request, response);
		} finally {
			ContextHolder.setContext(null);
			DataSourceContextHolder.clearDataSourceType();
			// paging set for a query that never ran must not reach the next request of the thread
			com.github.pagehelper.PageHelper.clearPage();
			RequestContextHolder.resetRequestAttributes();
			attributes.requestCompleted();
		}
	}

	/**
	 * session 中的登录信息
	 */
	private Map<String, Object> getLoginInfo(HttpSession session) {
		Map<String, Object> loginInfo = new HashMap<String, Object>();
		Enumeration<String> names = session.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (name.startsWith(HorizonCore.PREFIX)) {
				loginInfo.put(name, session.getAttribute(name));
			}
		}
		return loginInfo;
	}
}
