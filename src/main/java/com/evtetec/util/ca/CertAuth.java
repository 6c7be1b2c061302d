package com.evtetec.util.ca;

import java.util.LinkedHashMap;

/**
 * CA 签名、验证与加解密接口, implemented by the CA provider named in the "ca" configuration
 * group (see CertAuthFactory).
 */
public interface CertAuth {

	/**
	 * 对数据签名
	 * 
	 * @param hashMap
	 *            the data to sign
	 * @param saveMap
	 *            SQL map the signature statements are put into (statement -> parameters)
	 */
	void signData(LinkedHashMap hashMap, LinkedHashMap saveMap);

	/**
	 * 验证数据签名
	 * 
	 * @return true only when the stored signature of the field matches the value
	 */
	boolean verifyData(String dataid, String fieldName, String value);

	/**
	 * 对附件签名
	 * 
	 * @param id
	 *            附件ID
	 * @param saveMap
	 *            SQL map the signature statements are put into
	 */
	void signFile(String id, LinkedHashMap saveMap);

	/**
	 * 验证附件签名
	 * 
	 * @return true only when the attachment's signature is valid
	 */
	boolean verifyFile(String id);

	/** 解密数据 */
	String decryptData(String value);

	/** 加密数据 */
	String encryptData(String value);

	/** 加密附件 */
	void encryptFile(String id);
}
