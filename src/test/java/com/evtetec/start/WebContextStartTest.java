/*
 * Starts the root context and the MVC context as a hierarchy and checks that they are linked. It
 * also checks that request mapping is present and that URL placeholders resolve through the MVC
 * context's bean factory.
 */
package com.evtetec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Starts the root context and the DispatcherServlet context the way web.xml joins them.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
		@ContextConfiguration(name = "root", locations = "classpath:spring/applicationContext.xml"),
		@ContextConfiguration(name = "mvc", locations = "classpath:spring/spring-mvc.xml") })
public class WebContextStartTest {

	@Autowired
	private WebApplicationContext mvcContext;

	@Test
	public void servletContextSitsOnRootAndResolvesUrlPlaceholders() {
		// A parent shows that the MVC context was built as a child of the root context.
		assertNotNull(mvcContext.getParent());
		assertNotNull(mvcContext.getBean(RequestMappingHandlerMapping.class));
		ConfigurableListableBeanFactory beans = (ConfigurableListableBeanFactory) mvcContext.getAutowireCapableBeanFactory();
		// The expected string shows ${url.prefix} resolving to /horizon and ${url.suffix} to .do.
		assertEquals("/horizon/init/sys.do", beans.resolveEmbeddedValue("${url.prefix}/init/sys${url.suffix}"));
	}
}
