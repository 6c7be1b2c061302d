/*
 * Receives multipart uploads from the rich-text editor. It stores each file part either on disk
 * with a metadata record or, when saveType is 1, as a database blob. Both paths build a
 * one-element StorageAttachment array and pass it to AttachmentUtil.saveAttachment for the
 * dbIdentifier parameter. They then print a '#'-separated reply from the new id, the save time and
 * echoed parameters. The disk path first limits the target directory and the file extensions.
 * Failures are answered with HTTP 400 or 500.
 */
package com.evtetec.workflow.form;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.db.Access;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.file.FileNameGenerator;
import com.evtetec.module.StorageAttachment;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * <p>Description:富文本编辑器图片上传</p>
 */
public class FlexUploadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Loaded from the configured class name for each file saved by saveAttachmentFlex.
	 */
	private FileNameGenerator fileNameGen;
	private DateFormat dateFormat;
	
	@SuppressWarnings("unchecked")
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Only saveType 1 stores in the database. Any other value, including none, writes to disk.
		String saveType = request.getParameter("saveType");
		if("1".equals(saveType)){//DB
			saveAttachmentFlexDB(request,response);
		}else{
			saveAttachmentFlex(request,response);
		}
	}

	/**
	 * A GET request is left unhandled, so uploads must arrive by POST.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
	}
	

	/**
	 * <p>Description: 文件上传，保存到硬盘</p>
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	private void saveAttachmentFlex(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setSizeThreshold(10240000); // 设置缓冲区大小，若上传文件大小超过缓冲区大小，则采用临时文件存储。
		// The target directory comes from the request. An empty value uses the configured store
		// root. Any other value must resolve inside that root or equal a form or table field
		// default value, or the request gets 400.
		String attStorePath = request.getParameter("attStorePath");
		String storeRoot = ConfigurationInfoFactory.getConfigurationInfo().getUploadFileInfo().getStorePath();
		if (attStorePath == null || attStorePath.trim().length() == 0) {// 未指定目录时保存到配置的附件目录
			attStorePath = storeRoot;
		} else if (!isUnderStorePath(attStorePath, storeRoot) && !isFieldStorePath(attStorePath, request.getParameter("dbIdentifier"))) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		File file = new File(attStorePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		factory.setRepository(file); // 设置缓冲文件夹为附件存储目录
		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setFileSizeMax(10002400000L); // 设置每个上传文件的大小。
		upload.setSizeMax(10002400000L); // 设置总上传量的大小
		upload.setHeaderEncoding("UTF-8");
		// 用来存储表单项和上传文件流的列表
		List items;
		try {
			items = upload.parseRequest(request); // 获得表单中每个项目所组成的列表
			FileItem item = null;
			for (int i = 0; i < items.size(); i++) {
				item = (FileItem) items.get(i);
				// Plain form fields and file parts with an empty name are skipped. Each remaining
				// file part is saved and writes its own reply.
				if (!item.isFormField() && item.getName().length() > 0) {
					// 取出文件后缀名
					int pos = item.getName().lastIndexOf(".");
					// The extension is the text after the last dot, or empty if there is none; for
					// example, a.b.png gives type png and base name a.b.
					String type = pos == -1 ? "" : item.getName().substring(pos + 1);
					String baseName = pos == -1 ? item.getName() : item.getName().substring(0, pos);
					// 只保存配置允许的扩展名，其它类型（如可执行的页面）不写入磁盘
					if (!ConfigurationInfoFactory.getConfigurationInfo().getUploadFileInfo().getAllowableExtensionsMap().containsKey(type.toLowerCase(Locale.ENGLISH))) {
						// A rejected part ends the whole request. Later parts are not processed,
						// and earlier parts stay saved.
						response.sendError(HttpServletResponse.SC_BAD_REQUEST);
						return;
					}
	
					String strFileNameGenerator = ConfigurationInfoFactory.getConfigurationInfo().getUploadFileInfo().getFileNameGenerator();
					// If the configured class cannot be loaded or created, the exception reaches
					// the generic catch and the request gets 500.
					fileNameGen = (FileNameGenerator) Class.forName(strFileNameGenerator).newInstance();
					String newFileName = "";
					if (fileNameGen != null) {
						newFileName = fileNameGen.generateFileName("hz");
					} else {
						// The fallback name is hz followed by the 17-digit yyyyMMddHHmmssSSS time.
						DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
						newFileName = "hz" + df.format(new Date());
					}
					// 在附件存储目录中生成保存文件
					File savedFile = new File(attStorePath,newFileName + "." + type);
					//生成文件信息
					StorageAttachment sa = new StorageAttachment();
					// The disk record keeps the generated save name and directory so the file can
					// be found again. The table and column names are set as for blob storage.
					sa.setId(Access.getUUID());
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
					String dt = dateFormat.format(new java.util.Date());
					sa.setSaveTime(dt);
					sa.setExtention(type);
					sa.setFileName(baseName);
					sa.setFileSize(String.valueOf(item.getSize()));
					sa.setOrderNo("0");
					sa.setActive("1");
					sa.setSaveType("0");//0:保存到硬盘，1：保存到数据库
					sa.setViewFileName(baseName);
					sa.setComments("");
					sa.setTableName("ta_horizon_blob");
					sa.setColumnName("blob_content");
					sa.setSaveName(newFileName);
					sa.setSavePath(attStorePath);
					sa.setUserId(request.getParameter("userid"));
					sa.setObjectId(request.getParameter("dataid"));
					sa.setFieldName(request.getParameter("fieldname"));
					sa.setUploadType("4");//富文本编辑器上传
					sa.setContentSaveType("insert");
					StorageAttachment[] sas = {sa};
					List<StorageAttachment[]> lstStorageAttachments = new ArrayList<StorageAttachment[]>();
					lstStorageAttachments.add(sas);
					// The file is written to disk before its metadata record is stored.
					item.write(savedFile);
					AttachmentUtil.saveAttachment(lstStorageAttachments,request.getParameter("dbIdentifier"));
					// 返回客户端的数据，这是必须的，以便客户端回调能够执行
					response.setContentType("text/plain; charset=UTF-8");
					PrintWriter out = response.getWriter();
					
					// The reply fields are the id, dbIdentifier, original name, first 20
					// characters of the save time, and four echoed parameters. The cut keeps
					// "yyyy-MM-dd HH:mm:ss" plus the following space and drops the milliseconds.
					out.print(sa.getId()+ "#" + request.getParameter("dbIdentifier")
										+ "#" + item.getName()
										+ "#" + sa.getSaveTime().substring(0, 20)
										+ "#" + request.getParameter("thumbnailsName")
										+ "#" + request.getParameter("formFieldInputType")
										+ "#" + request.getParameter("exitAttcName")
										+ "#" + request.getParameter("selectType"));
				}
			}
		} catch (FileUploadException e) {
			e.printStackTrace();
			// If a reply was already written, the response may be committed, and then no error
			// status can be sent.
			if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			e.printStackTrace();
			if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void saveAttachmentFlexDB(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
		// No repository is set here, so items above the size threshold are buffered in the
		// factory's default temporary directory.
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setSizeThreshold(10240000); // 设置缓冲区大小，若上传文件大小超过缓冲区大小，则采用临时文件存储。
		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setFileSizeMax(10002400000L); // 设置每个上传文件的大小。
		upload.setSizeMax(10002400000L); // 设置总上传量的大小
		upload.setHeaderEncoding("UTF-8");
		// 用来存储表单项和上传文件流的列表
		List items;
		try {
			items = upload.parseRequest(request); // 获得表单中每个项目所组成的列表
			FileItem item = null;
			for (int i = 0; i < items.size(); i++) {
				item = (FileItem) items.get(i);
				if (!item.isFormField() && item.getName().length() > 0) {
					//生成文件信息
					StorageAttachment sa = new StorageAttachment();
					sa.setId(Access.getUUID());
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
					String dt = dateFormat.format(new java.util.Date());
					sa.setSaveTime(dt);
					// 取出文件后缀名
					int pos = item.getName().lastIndexOf(".");
					String type = pos == -1 ? "" : item.getName().substring(pos + 1);
					String baseName = pos == -1 ? item.getName() : item.getName().substring(0, pos);
					sa.setExtention(type);
					sa.setFileName(baseName);
					sa.setFileSize(String.valueOf(item.getSize()));
					sa.setOrderNo("1");
					sa.setActive("1");
					sa.setSaveType("1");//0:保存到硬盘，1：保存到数据库
					sa.setViewFileName(baseName);
					sa.setComments("");
					sa.setTableName("ta_horizon_blob");
					sa.setColumnName("blob_content");
					// No file is written on this path, so the attachment id doubles as the save
					// name.
					sa.setSaveName(sa.getId());
					sa.setSavePath("files");
					sa.setUserId(request.getParameter("userid"));
					sa.setObjectId(request.getParameter("dataid"));
					sa.setFieldName(request.getParameter("fieldname"));
					sa.setUploadType("4");//富文本编辑器上传
					sa.setContentSaveType("insert");
					sa.setStatus("0");//是否转换
					
					// The blob row gets its own UUID and points back to the attachment through
					// objectId. Its content is the upload item's input stream.
					StorageBlob storageBlob = new StorageBlob();
					storageBlob.setId(Access.getUUID());
					storageBlob.setContent(item.getInputStream());
					storageBlob.setObjectId(sa.getId());
					storageBlob.setTableName("ta_horizon_blob");
					storageBlob.setColumnName("blob_content");
					
					sa.setStorageBlob(storageBlob);
					
					StorageAttachment[] sas = {sa};
					List<StorageAttachment[]> lstStorageAttachments = new ArrayList<StorageAttachment[]>();
					lstStorageAttachments.add(sas);
					AttachmentUtil.saveAttachment(lstStorageAttachments,request.getParameter("dbIdentifier"));
					// 返回客户端的数据，这是必须的，以便客户端回调能够执行
					response.setContentType("text/plain; charset=UTF-8");
					PrintWriter out = response.getWriter();
					
					out.print(sa.getId()+ "#" + request.getParameter("dbIdentifier")
										+ "#" + item.getName()
										+ "#" + sa.getSaveTime().substring(0, 20)
										+ "#" + request.getParameter("thumbnailsName")
										+ "#" + request.getParameter("formFieldInputType")
										+ "#" + request.getParameter("exitAttcName")
										+ "#" + request.getParameter("selectType"));
				}
			}
		} catch (FileUploadException e) {
			e.printStackTrace();
			if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			e.printStackTrace();
			if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. Requiring
	 * the separator after the root keeps /data/files2 from passing as inside /data/files.
	 */
	private static boolean isUnderStorePath(String path, String root) throws IOException {
		String p = new File(path).getCanonicalPath();
		String r = new File(root).getCanonicalPath();
		return p.equals(r) || p.startsWith(r.endsWith(File.separator) ? r : r + File.separator);
	}

	// 表单字段的缺省值可指定附件目录
	private static boolean isFieldStorePath(String path, String identifier) {
		// The same path is bound once for each side of the UNION. A match in either field table
		// admits the directory.
		List para = new ArrayList(2);
		para.add(path);
		para.add(path);
		return Access.getRsCount("select id from TF_HORIZON_Form_Field where defaultvalue=? union select id from TF_HORIZON_Table_Field where defaultvalue=?", para, identifier) > 0;
	}

}
