package com.evtetec.util.ca;

import com.evtetec.config.ConfigurationInfoFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CA 实现工厂.
 * <p>
 * The provider is the class named by the key {@value #CLASS_KEY} of the project configuration
 * group "ca" (beside "castart"); it must implement CertAuth and have a no-argument constructor.
 * Without a usable provider nothing passes: every check is false and signing, encryption and
 * decryption throw IllegalStateException.
 */
public final class CertAuthFactory {

	/** key of the provider class in the "ca" group */
	static final String CLASS_KEY = "caclass";

	private static CertAuth certAuth;

	private static String certAuthClass;

	private CertAuthFactory() {
	}

	/**
	 * @return the configured provider, or one that refuses everything when none is configured or
	 *         it cannot be built
	 */
	public static synchronized CertAuth getCertAuth() {
		String className = getProviderClass();
		if (className == null) {
			return new Refusing("未配置 CA 实现类 (ca." + CLASS_KEY + ")");
		}
		if (!className.equals(certAuthClass)) {
			try {
				Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
				certAuth = (CertAuth) clazz.getDeclaredConstructor().newInstance();
				certAuthClass = className;
			} catch (ReflectiveOperationException | ClassCastException e) {
				return new Refusing("无法创建 CA 实现类 " + className + ": " + e);
			}
		}
		return certAuth;
	}

	private static String getProviderClass() {
		Map items = ConfigurationInfoFactory.getConfigurationInfo().getProjectConfigItems("ca");
		Object className = items == null ? null : items.get(CLASS_KEY);
		if (className == null || className.toString().trim().length() == 0) {
			return null;
		}
		return className.toString().trim();
	}

	/**
	 * Stands where no provider is: verification fails, everything else throws.
	 */
	private static final class Refusing implements CertAuth {

		private final String reason;

		Refusing(String reason) {
			this.reason = reason;
		}

		@Override
		public void signData(LinkedHashMap hashMap, LinkedHashMap saveMap) {
			throw new IllegalStateException(reason);
		}

		@Override
		public boolean verifyData(String dataid, String fieldName, String value) {
			return false;
		}

		@Override
		public void signFile(String id, LinkedHashMap saveMap) {
			throw new IllegalStateException(reason);
		}

		@Override
		public boolean verifyFile(String id) {
			return false;
		}

		@Override
		public String decryptData(String value) {
			throw new IllegalStateException(reason);
		}

		@Override
		public String encryptData(String value) {
			throw new IllegalStateException(reason);
		}

		@Override
		public void encryptFile(String id) {
			throw new IllegalStateException(reason);
		}
	}
}
