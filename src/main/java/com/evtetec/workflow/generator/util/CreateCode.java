package com.evtetec.workflow.generator.util;

import com.evtetec.workflow.generator.model.CodeResource;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders FreeMarker templates into files. It is static only.
 */
public class CreateCode {

	private static final Logger LOGGER = LoggerFactory.getLogger(CreateCode.class);

	private CreateCode() {
	}

	/**
	 * 获取模板目录
	 * 
	 * @param codeResource
	 *            配置数据
	 */
	private static String getTemplatePath(CodeResource codeResource) {
		// A folder on the class path, read through the class loader.
		/**
		 * 多主从目录
		 */
		if (codeResource.getTableName().contains(";")) {
			return "codegenerator/moretemplate";
		}
		return "codegenerator/template";
	}

	/**
	 * 生成相应的文件
	 * 
	 * @param map
	 *            需要导入模板的数据
	 * @param templeName
	 *            模板文件名
	 * @param targetFile
	 *            目标文件
	 */
	public static void initial(Map<String, Object> map, String templeName, String targetFile,
			CodeResource codeResource) {
		BufferedWriter writer = null;
		FileOutputStream fos = null;
		try {
			// Every exception below is passed on to the caller, so a failed write is not silent.
			Template sqlTemplate = getTemplate(templeName, codeResource);
			File file = new File(targetFile);
			if (!file.exists()) {
				// Missing parent directories are created only when the target file does not exist
				// yet.
				new File(file.getParent()).mkdirs();
				LOGGER.info("生成文件：" + file.getAbsolutePath());
			} else {
				LOGGER.info("替换文件:" + file.getAbsolutePath());
			}
			// Opening the stream truncates an existing file, so regenerated output replaces the
			// old content.
			fos = new FileOutputStream(file);
			writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
			sqlTemplate.process(map, writer);
			writer.flush();
		} catch (Exception e) {
			throw new RuntimeException("生成文件失败：" + targetFile, e);
		} finally {
			try {
				if (writer != null) {
					// Closing the writer closes fos as well; the second close then does nothing.
					writer.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取模板
	 * 
	 * @param templeName
	 *            模板名称
	 */
	private static Template getTemplate(String templeName, CodeResource codeResource) {
		// 创建一个模版配置。
		Configuration cfg = new Configuration(Configuration.getVersion());
		// A new Configuration is built on every call, so templates are reloaded each time. An
		// exception is thrown if loading fails.
		Template sqlTemplate = null;
		try {
			// 装载模板数据
			cfg.setClassLoaderForTemplateLoading(Thread.currentThread().getContextClassLoader(), getTemplatePath(codeResource)); // 这是模板的目录
			// 装载变量数据
			cfg.setObjectWrapper(new DefaultObjectWrapper(Configuration.getVersion()));
			// 模板文件的 编码
			cfg.setDefaultEncoding("utf-8");
			sqlTemplate = cfg.getTemplate(templeName);
		} catch (Exception e) {
			throw new RuntimeException("加载模板失败：" + templeName, e);
		}

		return sqlTemplate;
	}

}
