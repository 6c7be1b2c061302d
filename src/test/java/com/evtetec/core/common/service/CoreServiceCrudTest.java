/*
 * Builds the system schema and removes TW_HZ_FORM rows that earlier runs left under the crud-test
 * group. It then starts the Spring context and autowires a FormService by hand. One form goes
 * through save, a repeat save, an edit carrying the same id, list and count queries, and a batch
 * delete.
 */
package com.evtetec.core.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.repository.SimpleFormRepository;

import java.util.Collections;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A generic CRUD round trip through CoreServiceImpl, the SimpleForm repository and its mapper on MariaDB.
 */
public class CoreServiceCrudTest {

	/**
	 * An empty subclass supplies concrete type arguments to the generic base class, so that
	 * autowireBean has a concrete type to fill.
	 */
	static class FormService extends CoreServiceImpl<SimpleFormRepository, SimpleForm> {
	}

	@Test
	public void saveFindUpdateDeleteThroughTheMapper() {
		TestSchema.create("system", "manager");
		// Deleting by group first keeps the expected count of 1 true even when an earlier run left
		// rows behind.
		Access.executeUpdate("DELETE FROM TW_HZ_FORM WHERE FORM_GROUP = ?", Collections.singletonList("crud-test"));
		// try-with-resources closes the context when the test ends, also when an assertion fails.
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("spring/applicationContext.xml")) {
			FormService service = new FormService();
			context.getAutowireCapableBeanFactory().autowireBean(service);

			SimpleForm form = new SimpleForm();
			form.setFormName("leave");
			form.setFormGroup("crud-test");
			service.save(form);
			// save writes a generated id into the passed object; the test expects it to be 32
			// characters long.
			assertEquals(32, form.getId().length());
			assertEquals("leave", service.getId(form.getId()).getFormName());
			// saved again through the same object: an update, not a second row
			service.save(form);

			// an edit posts the record again with its id
			SimpleForm edited = new SimpleForm();
			edited.setId(form.getId());
			edited.setFormName("leave request");
			edited.setFormGroup("crud-test");
			service.save(edited);
			SimpleForm search = new SimpleForm();
			search.setFormGroup("crud-test");
			// The edit replaced the name, and the count of 1 shows that neither the repeat save
			// nor the edit added a row.
			assertEquals("leave request", service.findList(search).get(0).getFormName());
			assertEquals(1, service.getCount(search));
			// An empty id list gives an empty result rather than a query error.
			assertTrue(service.findListIds(Collections.<String>emptyList()).isEmpty());

			service.deleteBatchIds(Collections.singletonList(form.getId()));
			assertNull(service.getId(form.getId()));
		}
	}
}
