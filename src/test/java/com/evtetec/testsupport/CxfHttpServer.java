/*
 * Serves the CXF endpoints over real local HTTP. The constructor starts an empty root web context,
 * starts CXFServlet with the cxf-servlet.xml config, and opens a JDK HttpServer on a free port for
 * paths under /webservice. handle turns each exchange into a mock servlet request by copying its
 * path, query parameters, headers and body. It runs the servlet, then writes back the status,
 * content type and body of the mock response. stop closes the server, then the thread pool, then
 * the servlet.
 */
package com.evtetec.testsupport;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cxf.transport.servlet.CXFServlet;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * The program's SOAP endpoints (CXF's servlet with spring/cxf-servlet.xml, as web.xml maps it under
 * /webservice/*) served over real HTTP on a free local port, for tests whose clients call them over
 * the network: the JDK's HTTP server hands each request to the servlet (the build has no CXF HTTP
 * server transport).
 */
public final class CxfHttpServer {

	/**
	 * The root context, the servlet and every request share this one servlet context.
	 */
	private final MockServletContext context = new MockServletContext();

	private final CXFServlet servlet = new CXFServlet();

	private final HttpServer server;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public CxfHttpServer() throws Exception {
		// The root context is refreshed and stored as the root attribute before the servlet
		// starts, so that CXFServlet finds a root web context.
		GenericWebApplicationContext root = new GenericWebApplicationContext(context);
		root.refresh();
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
		MockServletConfig config = new MockServletConfig(context, "cxf");
		config.addInitParameter("config-location", "classpath:spring/cxf-servlet.xml");
		servlet.init(config);
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/webservice", this::handle);
		// A cached pool gives each concurrent request its own thread.
		server.setExecutor(executor);
		server.start();
	}

	/** http://localhost:port, the server as cluster peers and clients name it */
	public String address() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		// stop(0) closes at once, without waiting for exchanges still running.
		server.stop(0);
		executor.shutdownNow();
		servlet.destroy();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			MockHttpServletRequest request = new MockHttpServletRequest(context, exchange.getRequestMethod(), path);
			request.setServerName("localhost");
			request.setServerPort(server.getAddress().getPort());
			request.setServletPath("/webservice");
			// The path info is whatever follows /webservice; for example /webservice/Foo gives
			// /Foo.
			request.setPathInfo(path.substring("/webservice".length()));
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				request.setQueryString(query);
				// Names are kept raw and values are URL-decoded; a pair without "=", such as
				// "wsdl", becomes a parameter with an empty value.
				for (String pair : query.split("&")) {
					int eq = pair.indexOf('=');
					request.addParameter(eq < 0 ? pair : pair.substring(0, eq),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
				for (String value : header.getValue()) {
					request.addHeader(header.getKey(), value);
				}
			}
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null) {
				request.setContentType(contentType);
			}
			request.setContent(read(exchange.getRequestBody()));
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(request, response);
			byte[] body = response.getContentAsByteArray();
			if (response.getContentType() != null) {
				exchange.getResponseHeaders().set("Content-Type", response.getContentType());
			}
			// A length of -1 sends no body; otherwise the exact byte count is sent.
			exchange.sendResponseHeaders(response.getStatus(), body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			// Any failure while handling gives status 500 with no body.
			exchange.sendResponseHeaders(500, -1);
		} finally {
			// The exchange is closed on every path, including errors.
			exchange.close();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads until the stream is exhausted, collecting all of the request body in memory.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
