/*
 * Tests message lookup through Hi18n and LanguageUtil, first with the built-in bundles and then
 * with a language jar written into Hi18nClassLoader's lib path. Language data is reloaded before
 * each test. After each test the locale setting is blanked, the loader removed, the jar deleted
 * and the data reloaded, so the pack does not leak into the other test.
 */
package com.evtetec.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.profile.AppConfig;
import com.evtetec.util.LanguageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Hi18nTest {

	private final File pack = new File(Hi18nClassLoader.getLibPath(), "language_en_US.jar");

	@Before
	public void load() {
		com.evtetec.workflow.profile.util.LanguageUtil.reloadLanguage();
	}

	@After
	public void removePack() {
		AppConfig.modify("horizon", "localeVal", "");
		Hi18nClassLoader.newInstanse().remove();
		pack.delete();
		com.evtetec.workflow.profile.util.LanguageUtil.reloadLanguage();
	}

	@Test
	public void bundleValueOrKeyAndLegacyNullForCallerFallback() {
		assertEquals("是", Hi18n.getVal("agent-common", "statusYes"));
		assertEquals("第三季度", Hi18n.getVal("statis-common", "timeInitQuarter3"));
		// A missing key, like a missing bundle below, returns the key itself.
		assertEquals("timeInitQuarter5", Hi18n.getVal("statis-common", "timeInitQuarter5"));
		assertEquals("x", Hi18n.getVal("no-such-bundle", "x"));
		assertEquals("合计", Hi18n.getLanguage("instance").get("userTotal"));
		// A bundle name that climbs out of the directory with ../ yields an empty map.
		assertTrue(Hi18n.getLanguage("../../workflow-conf/properties/horizon").isEmpty());

		String msg = LanguageUtil.getInfo("com.evtetec.workflow.flowengine.WF_00003");
		// Without a pack, getInfo returns null, and the caller supplies its own text, as the next
		// line shows.
		assertNull(msg);
		assertEquals("流程被禁用.", msg == null ? "流程被禁用." : msg);
		// The name between bars is replaced: |formid| becomes F1.
		assertEquals("表单F1不存在", LanguageUtil.replace("表单|formid|不存在", "formid", "F1"));
	}

	@Test
	public void languagePackOverridesAndAddsLocale() throws Exception {
		pack.getParentFile().mkdirs();
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(pack));
		jar.putNextEntry(new JarEntry("com/evtetec/language/agent-common.properties"));
		// Overrides a value in the default bundle, which the test then expects to win over the
		// built-in text.
		jar.write("statusYes=是的\n".getBytes("UTF-8"));
		jar.putNextEntry(new JarEntry("com/evtetec/language/agent-common_en_US.properties"));
		jar.write("statusNo=No\n".getBytes("UTF-8"));
		jar.putNextEntry(new JarEntry("com/evtetec/language/legacy_en_US.properties"));
		jar.write("com.evtetec.workflow.flowengine.WF_00003=Flow disabled.\n".getBytes("UTF-8"));
		jar.close();
		// The loader is dropped and the language data reloaded so that the new jar is read.
		Hi18nClassLoader.newInstanse().remove();
		com.evtetec.workflow.profile.util.LanguageUtil.reloadLanguage();

		assertEquals("是的", Hi18n.getVal("agent-common", "statusYes"));
		assertTrue(Hi18nContext.newInstance().getLocaleList().contains(Locale.US));

		// With localeVal set to en_US, US becomes the default locale; statusValid, absent from the
		// en_US file, still falls back to the base text 有效.
		AppConfig.modify("horizon", "localeVal", "en_US");
		assertEquals(Locale.US, Hi18n.getDefLocale());
		assertEquals("No", Hi18n.getVal("agent-common", "statusNo"));
		assertEquals("有效", Hi18n.getVal("agent-common", "statusValid"));
		assertEquals("Flow disabled.", LanguageUtil.getInfo("com.evtetec.workflow.flowengine.WF_00003"));
	}
}
