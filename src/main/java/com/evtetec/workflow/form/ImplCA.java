package com.evtetec.workflow.form;

import com.evtetec.util.ca.CertAuth;
import com.evtetec.util.ca.CertAuthFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Thin wrappers that send signing, verification and encryption to the CertAuth from
 * CertAuthFactory.
 */
public class ImplCA {
	//对于指定的LinkedHashMap，使用CA签名
	public static void getCASign(LinkedHashMap hashMap,LinkedHashMap saveMap) {
		CertAuth ca=CertAuthFactory.getCertAuth();
		ca.signData(hashMap, saveMap);
	}

	/**
	 * @param dataid 数据ID
	 * @param fieldName 字段名
	 * @param value 字段值
	 * @return 验证通过返回true，否则返回false
	 */
	public static boolean checkSign(String dataid,String fieldName,String value) {
		CertAuth ca=CertAuthFactory.getCertAuth();
		return ca.verifyData(dataid,fieldName,value);
	}
	/**
	 * Each value in hashMap must be an ArrayList of record id strings, and each id is signed into
	 * saveMap. A failure stops the loop and is thrown on, as getCASign's are, so the save does not go
	 * on as if every attachment were signed.
	 */
	public static void getAttCASign(LinkedHashMap hashMap,LinkedHashMap saveMap) {
		if(hashMap.isEmpty())
			return ;
		try {
			CertAuth ca=CertAuthFactory.getCertAuth();
			Iterator ite=hashMap.keySet().iterator();
			String key="";
			List resList=null;
			int n=0;
			String objId=null;
			while(ite.hasNext()){
				key=(String)ite.next();
				resList=(ArrayList)hashMap.get(key);
				n=resList.size();
				for(int i=0;i<n;i++){
					objId=(String)resList.get(i);//获取到每条记录的ID
					ca.signFile(objId,saveMap);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("附件签名失败", e);
		}
	}	
	public static boolean checkAttaSign(String id) {
		CertAuth ca=CertAuthFactory.getCertAuth();
		return ca.verifyFile(id);
	}
		
    public static String getUnEncrypt(String value) {
        CertAuth ca=CertAuthFactory.getCertAuth();
        value = ca.decryptData(value);
        return value;
    }
    public static String getEncrypt(String value) {
        CertAuth ca=CertAuthFactory.getCertAuth();
        value = ca.encryptData(value);
        return value;
    }
    /**
     * Returns true whenever encryptFile returns without throwing.
     */
    public static boolean fileEncrypt(String id) {
        CertAuth ca=CertAuthFactory.getCertAuth();
        ca.encryptFile(id);
        return true;
    }
	
}
