/*
 * Drives HorizonContextFilter with mock requests and a servlet that records values while it runs.
 * It records the user id, department name, tenant code and tenant identifier from HorizonCore, the
 * data source name, and the user id from the second context factory. One test sends a session with
 * login attributes and the other a bare request. The first also checks that the four thread-bound
 * lookups are null once the filter returns.
 */
package com.evtetec.core.context.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.ContextFactory;
import com.evtetec.datasource.util.DataSourceContextHolder;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * A request gets the login data of its session as its context, and routes the data source to
 * the tenant; nothing of it stays on the thread after the request.
 */
public class HorizonContextFilterTest {

	/**
	 * JUnit creates a new test instance for each method, so each test gets its own filter.
	 */
	private final HorizonContextFilter filter = new HorizonContextFilter();

	@Test
	public void requestSeesLoginDataOfItsSessionOnlyWhileItRuns() throws Exception {
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("HORIZON_SESSION_USER_ID", "u1");
		session.setAttribute("HORIZON_SESSION_DEPT_NAME", "办公室");
		session.setAttribute("HORIZON_SESSION_TENANT_CODE", "t1");
		session.setAttribute("HORIZON_SESSION_TENANT_IDENTIFIER", "db_t1");
		// With loginSource set to tenant, the test expects the data source name to equal the
		// tenant identifier db_t1.
		session.setAttribute("loginSource", "tenant");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);

		List<String> seen = run(request);

		// The order follows the six seen.add calls: user id, department name, tenant code, tenant
		// identifier, data source name, context user id.
		assertEquals("[u1, 办公室, t1, db_t1, db_t1, u1]", seen.toString());
		// Checked after doFilter has returned on the same thread, so these nulls show that the
		// filter removed what it bound for the request.
		assertNull(HorizonCore.USER_ID.value());
		assertNull(ContextFactory.INSTANCE.getContext());
		assertNull(DataSourceContextHolder.getDataSourceName());
		assertNull(com.evtetec.context.ContextFactory.getContext());
	}

	@Test
	public void requestWithoutLoginGetsAnEmptyContextAndTheDefaultDataSource() throws Exception {
		List<String> seen = run(new MockHttpServletRequest());

		// Without a session all six values are null, yet the servlet's assertNotNull shows a
		// context object is still present.
		assertEquals("[null, null, null, null, null, null]", seen.toString());
	}

	/** runs the request through the filter, recording what the servlet sees */
	private List<String> run(MockHttpServletRequest request) throws Exception {
		final List<String> seen = new ArrayList<String>();
		HttpServlet servlet = new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			public void service(ServletRequest req, ServletResponse res) {
				// Fails inside the chain if the filter did not bind a context before calling the
				// servlet.
				assertNotNull(ContextFactory.INSTANCE.getContext());
				seen.add(HorizonCore.USER_ID.value());
				seen.add(HorizonCore.DEPT_NAME.value());
				seen.add(HorizonCore.TENANT_CODE.value());
				seen.add(HorizonCore.TENANT_IDENTIFIER.value());
				seen.add(DataSourceContextHolder.getDataSourceName());
				seen.add(com.evtetec.context.ContextFactory.getContext().getUserId());
			}
		};
		// MockFilterChain hands the request to the servlet, so service runs while the filter's
		// bindings are in place.
		filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain(servlet));
		return seen;
	}
}
