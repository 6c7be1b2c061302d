/*
 * Streams a stored attachment as a download: it picks the data source from the request or the
 * current tenant, refuses data sources that belong to another tenant, loads the attachment, sets
 * the content type and file name headers, then copies the content to the response.
 */
package com.evtetec.file.web;

import com.evtetec.core.HorizonCore;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.module.StorageAttachment;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 附件下载: /download.do?id=附件ID[&amp;dbIdentifier=数据源], 表单、意见中附件和图片的链接.
 * 没有数据源参数时在当前租户的数据源中查找; 其他租户的数据源不可读取.
 */
@Controller
public class DownloadController {

	@RequestMapping("/download${url.suffix}")
	public void download(@RequestParam("id") String id,
			@RequestParam(value = "dbIdentifier", required = false) String dbIdentifier, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// A missing or empty parameter, or the literal text "null", falls back to the current
		// tenant's identifier.
		String db = StringUtil.hasValue(dbIdentifier) && !"null".equals(dbIdentifier) ? dbIdentifier
				: HorizonCore.TENANT_IDENTIFIER.value();
		for (Map<String, String> tenant : ThirdAdapterFactory.getTenantInfo().getTenants()) {
			// Answers 403 when db matches a listed tenant other than the current one; identifiers
			// found in no tenant entry pass through.
			if (db != null && db.equals(tenant.get("dbidentifierflag")) && !db.equals(HorizonCore.TENANT_IDENTIFIER.value())) {
				response.sendError(HttpServletResponse.SC_FORBIDDEN, id);
				return;
			}
		}
		StorageAttachment attachment = AttachmentUtil.getStorageAttachmentAndContent(id, db);
		if (attachment == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, id);
			return;
		}
		String fileName = attachment.getFullViewFileName();
		String contentType = request.getServletContext().getMimeType(fileName);
		response.setContentType(contentType == null ? "application/octet-stream" : contentType);
		// URLEncoder turns spaces into "+", so they are rewritten as %20, which the filename* form
		// expects; "a b.pdf" becomes "a%20b.pdf".
		String encoded = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
		response.setHeader("Content-Disposition",
				"attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
		InputStream in = attachment.getStorageBlob().getContent();
		OutputStream out = response.getOutputStream();
		try {
			StreamUtils.copy(in, out);
		} finally {
			// Only the attachment stream is closed here; the servlet output stream is flushed
			// afterward and is not closed.
			in.close();
		}
		out.flush();
	}
}
