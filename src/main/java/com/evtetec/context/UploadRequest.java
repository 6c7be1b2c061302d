/*
 * Parses a multipart request into parameters and file parts, caches the result on the request, and
 * saves a field's files as attachments when that field is first asked for. `of` returns the cached
 * parse or parses once, and `parse` fills `parameters` and `files`. `getAttachments` saves a field
 * through `save`, which builds one attachment per file, writes the file to disk or attaches its
 * stream as a blob, and hands them all to `AttachmentUtil` at once. `attachments` keeps each saved
 * field's array, so later calls return the same objects.
 */
package com.evtetec.context;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.module.StorageAttachment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 上传请求: the URL parameters, form fields and files of a multipart request, parsed once per request (kept as a
 * request attribute).
 * <p>
 * The files of a field are saved as attachments the first time the field is asked for: to disk
 * under the configured store path (save type "0") or into TA_HORIZON_BLOB (save type "1"), with a
 * TA_HORIZON_INFO record each, in the database of the request's dbIdentifier or else the tenant's.
 */
final class UploadRequest {

	/**
	 * Request attribute key for the parsed upload; using the class name keeps it apart from other
	 * attributes.
	 */
	private static final String ATTRIBUTE = UploadRequest.class.getName();

	private static final String BLOB_TABLE = "ta_horizon_blob";

	private static final String BLOB_COLUMN = "blob_content";

	/**
	 * Each of these maps keeps names in the order they were first met.
	 */
	private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();

	private final Map<String, List<FileItem>> files = new LinkedHashMap<String, List<FileItem>>();

	private final Map<String, StorageAttachment[]> attachments = new LinkedHashMap<String, StorageAttachment[]>();

	private UploadRequest() {
	}

	/**
	 * 当前请求的上传内容
	 */
	static UploadRequest of(HttpServletRequest request) {
		// The request body can be read only once, so every later call in the same request must
		// reuse the first parse.
		Object parsed = request.getAttribute(ATTRIBUTE);
		if (parsed instanceof UploadRequest) {
			return (UploadRequest) parsed;
		}
		UploadRequest upload = new UploadRequest();
		upload.parse(request);
		request.setAttribute(ATTRIBUTE, upload);
		return upload;
	}

	Map<String, String[]> getParameters() {
		return parameters;
	}

	Set<String> getFileFieldNames() {
		return files.keySet();
	}

	/**
	 * 字段的附件, saved on the first call; null when the field has no file
	 */
	StorageAttachment[] getAttachments(String fieldName) {
		// Fields whose file input was left empty never reach `files` (see `parse`), so they also
		// give null here.
		List<FileItem> items = files.get(fieldName);
		if (items == null) {
			return null;
		}
		// Caching the saved array stops a second call from writing the same files again.
		StorageAttachment[] saved = attachments.get(fieldName);
		if (saved == null) {
			saved = save(fieldName, items);
			attachments.put(fieldName, saved);
		}
		return saved;
	}

	private void parse(HttpServletRequest request) {
		// Falls back to UTF-8 when the request names no encoding; the same encoding also decodes
		// the form field values below.
		String encoding = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setHeaderEncoding(encoding);
		List<FileItem> items;
		try {
			items = upload.parseRequest(request);
		} catch (FileUploadException e) {
			throw new IllegalStateException("解析上传请求失败", e);
		}
		// A name present in both the URL and the form keeps the URL values first, e.g. `?a=1` plus
		// form field `a=2` gives `["1","2"]`.
		Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		// the parameters of the URL first, then the upload's form fields
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			values.put(entry.getKey(), new ArrayList<String>(Arrays.asList(entry.getValue())));
		}
		for (FileItem item : items) {
			String name = item.getFieldName();
			if (item.isFormField()) {
				if (!values.containsKey(name)) {
					values.put(name, new ArrayList<String>());
				}
				values.get(name).add(getString(item, encoding));
			} else if (item.getName() != null && item.getName().length() > 0) {
				if (!files.containsKey(name)) {
					files.put(name, new ArrayList<FileItem>());
				}
				files.get(name).add(item);
			}
		}
		for (Map.Entry<String, List<String>> entry : values.entrySet()) {
			parameters.put(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
	}

	private StorageAttachment[] save(String fieldName, List<FileItem> items) {
		UploadFileInfo uploadInfo = ConfigurationInfoFactory.getConfigurationInfo().getUploadFileInfo();
		boolean toDatabase = "1".equals(uploadInfo.getSaveType());
		// Every file of the field shares this one timestamp.
		String saveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date());
		StorageAttachment[] saved = new StorageAttachment[items.size()];
		for (int i = 0; i < items.size(); i++) {
			FileItem item = items.get(i);
			// the browser may send a full client path as file name
			String name = new File(item.getName().replace('\\', '/')).getName();
			// Only the last dot splits the name, so `report.tar.gz` gives extension `gz` and base
			// name `report.tar`, while `README` gives an empty extension.
			int pos = name.lastIndexOf('.');
			String extention = pos == -1 ? "" : name.substring(pos + 1);
			String baseName = pos == -1 ? name : name.substring(0, pos);

			StorageAttachment attachment = new StorageAttachment();
			attachment.setId(newId());
			attachment.setSaveTime(saveTime);
			attachment.setExtention(extention);
			attachment.setFileName(baseName);
			attachment.setViewFileName(baseName);
			attachment.setFileSize(String.valueOf(item.getSize()));
			attachment.setOrderNo(String.valueOf(i));
			attachment.setActive("1");
			attachment.setComments("");
			attachment.setTableName(BLOB_TABLE);
			attachment.setColumnName(BLOB_COLUMN);
			attachment.setUserId(HorizonCore.USER_ID.value());
			attachment.setFieldName(fieldName);
			attachment.setContentSaveType("insert");
			attachment.setStatus("0");
			// The stored name is the generated id and not the client's file name, so two uploads
			// with the same name do not clash.
			attachment.setSaveName(attachment.getId());
			if (toDatabase) {
				attachment.setSaveType("1");
				attachment.setSavePath("files");
				String blobId = newId();
				StorageBlob blob = new StorageBlob();
				blob.setId(blobId);
				blob.setObjectId(attachment.getId());
				blob.setTableName(BLOB_TABLE);
				blob.setColumnName(BLOB_COLUMN);
				try {
					// The blob takes the item's stream; the file content is not read at this
					// point.
					blob.setContent(item.getInputStream());
				} catch (IOException e) {
					throw new IllegalStateException("读取上传文件失败: " + name, e);
				}
				attachment.setFileContentId(blobId);
				attachment.setStorageBlob(blob);
			} else {
				attachment.setSaveType("0");
				attachment.setSavePath(uploadInfo.getStorePath());
				writeFile(item, uploadInfo.getStorePath(), attachment.getSaveName() + "." + extention);
			}
			saved[i] = attachment;
		}
		List<StorageAttachment[]> list = new ArrayList<StorageAttachment[]>();
		list.add(saved);
		// The whole field is passed as one array in a one-element list, together with the chosen
		// database identifier.
		AttachmentUtil.saveAttachment(list, getIdentifier());
		return saved;
	}

	private String getIdentifier() {
		// A non-empty first `dbIdentifier` value wins; otherwise the current thread's tenant
		// identifier is used.
		String[] identifier = parameters.get("dbIdentifier");
		if (identifier != null && identifier.length > 0 && identifier[0].length() > 0) {
			return identifier[0];
		}
		return HorizonCore.TENANT_IDENTIFIER.value();
	}

	private static void writeFile(FileItem item, String storePath, String fileName) {
		File folder = new File(storePath);
		// A missing store directory is created with its parents, and the save fails if it cannot
		// be created.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IllegalStateException("无法创建附件目录: " + folder.getAbsolutePath());
		}
		try {
			item.write(new File(folder, fileName));
		} catch (Exception e) {
			throw new IllegalStateException("保存上传文件失败: " + fileName, e);
		}
	}

	private static String getString(FileItem item, String encoding) {
		try {
			return item.getString(encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String newId() {
		// A random UUID with its dashes removed, 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
