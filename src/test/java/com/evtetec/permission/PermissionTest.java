/*
 * Tests flow-manager authorization, the adding and releasing of grants, and resource visibility.
 * It uses three permission tables together with the org fixture of OrganizationCommonSelectTest,
 * all created once for the class and dropped after it. Rows are not removed between tests. The
 * visibility test reads the user from the context held by ContextHolder, and dropTables clears
 * that context.
 */
package com.evtetec.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.holder.ContextHolder;
import com.evtetec.db.Access;
import com.evtetec.organization.orginterface.OrganizationCommonSelectTest;
import com.evtetec.permission.grant.AuthInitUtil;
import com.evtetec.permission.grant.PermissionGrantUtil;
import com.evtetec.permission.validate.FlowResAuthValidate;
import com.evtetec.permission.validate.ResValidateUtil;
import com.evtetec.testsupport.TestDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PermissionTest {

	@BeforeClass
	public static void createTables() {
		TestDatabase.register();
		dropTables();
		assertTrue(Access.executeUpdate("create table TW_HORIZON_Flow_Auth (ID varchar(32), DATA_ID varchar(64), OBJECT_ID varchar(64), OBJECT_TYPE varchar(2))", null));
		assertTrue(Access.executeUpdate("create table TPR_HORIZON_Resource_Org (ID varchar(32), RES_ID varchar(64), RES_TYPE varchar(20), ORG_ID varchar(64))", null));
		assertTrue(Access.executeUpdate("create table TF_HORIZON_Form_Button (ID varchar(32), FORMID varchar(32))", null));
		// The org fixture supplies u1, u2, d2 and r1, which the grant rows and user checks refer
		// to.
		OrganizationCommonSelectTest.createOrg();
	}

	@AfterClass
	public static void dropTables() {
		// A single statement drops all three tables, and the org tables are dropped next.
		Access.executeUpdate("drop table if exists TW_HORIZON_Flow_Auth, TPR_HORIZON_Resource_Org, TF_HORIZON_Form_Button", null);
		OrganizationCommonSelectTest.dropOrg();
		ContextHolder.setContext(null);
	}

	@Test
	public void flowManagersComeWithTypeAndScope() {
		// Each id is stored as OBJECT_ID, with the id plus "x" as the row ID.
		for (String id : new String[] { "D_a", "S_b", "P_c", "U_d", "e" }) {
			Access.executeUpdate("insert into TW_HORIZON_Flow_Auth values (?,'f1',?,'R')", Arrays.asList(id + "x", id));
		}
		List<List<String>> rows = FlowResAuthValidate.getFlowManageUserIds("f1", null);
		// Each row is the id without its prefix, a type, and a flag: D_a gives [a, D, 1], S_b
		// gives [b, D, 0], and the unprefixed e gives [e, U, 0].
		assertEquals("[[a, D, 1], [b, D, 0], [c, P, 0], [d, U, 0], [e, U, 0]]", rows.toString());

		// a flow naming managers is managed by them alone (own or org id), one naming none by everyone
		assertFalse(FlowResAuthValidate.authFlowManage("f1", "u2", null));
		// f9 has no rows, so no managers are named.
		assertTrue(FlowResAuthValidate.authFlowManage("f9", "u2", null));
		// Adding R_r1, a role that u2 holds, lets u2 design f1.
		Access.executeUpdate("insert into TW_HORIZON_Flow_Auth values ('r1x','f1','R_r1','R')", null);
		assertTrue(FlowResAuthValidate.authFlowDesign("f1", "u2", null));
	}

	@Test
	public void grantIsAddedOnceAndReleased() {
		LinkedHashMap<String, List<Object>> saveMap = new LinkedHashMap<String, List<Object>>();
		// authInit adds one statement to saveMap, and executeMultiUpdate runs it.
		AuthInitUtil.authInit("u1", "Form", "data1", saveMap, null);
		assertEquals(1, saveMap.values().iterator().next().size());
		assertTrue(Access.executeMultiUpdate(saveMap));

		saveMap.clear();
		// The grant from the first call now exists, so a second call adds nothing.
		AuthInitUtil.authInit("u1", "Form", "data1", saveMap, null);
		assertTrue("already granted", saveMap.isEmpty());

		assertTrue(PermissionGrantUtil.releaseBizPermission(new String[] { "data1" }, new LinkedHashMap()));
		assertEquals(0, Access.getRsCount("select ID from TPR_HORIZON_Resource_Org where RES_ID='data1'", null));
	}

	@Test
	public void resourcesWithoutGrantsAreOpenOthersOnlyToGrantees() {
		// b1 has no grant; b2 is granted to d2, b3 to u1, m1 to role r1 and m3 to u1, and m2 has
		// no grant.
		Access.executeUpdate("insert into TF_HORIZON_Form_Button values ('b1','f'),('b2','f'),('b3','f')", null);
		Access.executeUpdate("insert into TPR_HORIZON_Resource_Org (ID,RES_ID,ORG_ID) values"
				+ " ('1','b2','d2'),('2','b3','u1'),('3','m1','r1'),('4','m3','u1')", null);
		MockHttpServletRequest request = new MockHttpServletRequest();
		// With no context there is no user, so only the ungranted b1 is expected.
		ContextHolder.setContext(null);
		assertEquals(Arrays.asList("b1"), ResValidateUtil.getAuthFormButtonList(request));

		Context context = new Context();
		// u2 belongs to d2 and holds r1, so it sees b1 and b2 but not b3, which is granted to u1.
		context.regiestContextAttribute(Collections.singletonMap(HorizonCore.USER_ID.key(), "u2"));
		ContextHolder.setContext(context);
		List buttons = ResValidateUtil.getAuthFormButtonList(request);
		// Sorting makes the comparison independent of the order the query returns.
		Collections.sort(buttons);
		assertEquals(Arrays.asList("b1", "b2"), buttons);
		assertTrue("granted to the user's role", ResValidateUtil.validateModuleResVisit(request, "m1"));
		assertTrue("no grant", ResValidateUtil.validateModuleResVisit(request, "m2"));
		assertEquals(false, ResValidateUtil.validateModuleResVisit(request, "m3"));
	}
}
