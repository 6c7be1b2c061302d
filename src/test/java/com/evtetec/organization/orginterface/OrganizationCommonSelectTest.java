/*
 * Tests the organization select service against a small org fixture: two departments (d2 under
 * d1), users u1, u2 and the inactive u3, role r1 held by u2, and one TO_HORIZON_DEPT_ADMIN row
 * tying u1 to d2. createOrg registers the test database, drops the tables, then runs the SQL
 * statements in order and fails on the first one that does not succeed. JUnit runs it once before
 * the class and runs dropOrg after it. PermissionTest calls the same two methods to get this
 * fixture. The tests only read the data, except one that changes a login name for a moment and
 * then sets it back.
 */
package com.evtetec.organization.orginterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.testsupport.TestDatabase;
import com.evtetec.workflow.form.FormViewORGUtil;

import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class OrganizationCommonSelectTest {

	/**
	 * Every table that SQL creates must be listed here, because dropOrg drops by this list; a
	 * table left out would survive, and its create statement would fail on the next run.
	 */
	static final String[] TABLES = { "TO_HORIZON_USER", "TO_HORIZON_DEPT", "TO_HORIZON_ROLE", "TO_HORIZON_DEPT_ADMIN",
			"TOR_HORIZON_USER_DEPT", "TOR_HORIZON_USER_GROUP", "TOR_HORIZON_USER_POSITION", "TOR_HORIZON_USER_ROLE" };

	/**
	 * The create statements come before the inserts because each insert needs its table to exist.
	 */
	static final String[] SQL = {
			"create table TO_HORIZON_USER (ID varchar(32) primary key, NAME varchar(50), LOGIN_NAME varchar(50), ACTIVE varchar(1), ORDER_NO int, TELEPHONE varchar(30))",
			"create table TO_HORIZON_DEPT (ID varchar(32) primary key, DEPT_NAME varchar(50), PARENT_ID varchar(32), ORDER_NO int)",
			"create table TO_HORIZON_ROLE (ID varchar(32) primary key, ROLE_NAME varchar(50))",
			"create table TO_HORIZON_DEPT_ADMIN (DEPT_ID varchar(32), USER_ID varchar(32), OPER_TYPE varchar(2))",
			"create table TOR_HORIZON_USER_DEPT (USER_ID varchar(32), DEPT_ID varchar(32), ISDEFAULT int, ORDER_NO int)",
			"create table TOR_HORIZON_USER_GROUP (USER_ID varchar(32), WORKGROUP_ID varchar(32), ORDER_NO int)",
			"create table TOR_HORIZON_USER_POSITION (USER_ID varchar(32), POSITION_ID varchar(32), ORDER_NO int)",
			"create table TOR_HORIZON_USER_ROLE (USER_ID varchar(32), ROLE_ID varchar(32))",
			"insert into TO_HORIZON_USER values ('u1','Ann','ann','1',1,'123'), ('u2','Bob','bob','1',2,null), ('u3','Cy','cy','0',3,null)",
			"insert into TO_HORIZON_DEPT values ('d1','Unit',null,1), ('d2','Office','d1',2)",
			"insert into TOR_HORIZON_USER_DEPT values ('u1','d1',1,1), ('u1','d2',0,2), ('u2','d2',1,1), ('u3','d2',1,3)",
			"insert into TO_HORIZON_ROLE values ('r1','Clerk')",
			"insert into TOR_HORIZON_USER_ROLE values ('u2','r1')",
			"insert into TO_HORIZON_DEPT_ADMIN values ('d2','u1','F')" };

	/** Creates the org tables with two depts (d2 under d1), users u1, u2 and the inactive u3. */
	public static void createOrg() {
		TestDatabase.register();
		// Dropping first lets a run start clean after an earlier run stopped and left its tables
		// behind.
		dropOrg();
		for (String sql : SQL) {
			// The statement text is the failure message, so a failing test shows which statement
			// did not succeed.
			assertTrue(sql, Access.executeUpdate(sql, null));
		}
	}

	@AfterClass
	public static void dropOrg() {
		for (String table : TABLES) {
			// "if exists" keeps this from failing before the first create, and the result is
			// ignored.
			Access.executeUpdate("drop table if exists " + table, null);
		}
	}

	@BeforeClass
	public static void setUp() {
		createOrg();
	}

	private final OrganizationCommonSelectInterface org = OrganizationCommonFactory.getOrgSelectInstance();

	@Test
	public void membersFollowDeptsRolesAndPrefixes() {
		// d1 holds only u1 directly, so the expected two users with bob second take in the users
		// of the child department d2, leave out the inactive u3 and count u1 once.
		List<Map> all = org.getAllUsersByDeptIds(new String[] { "d1" });
		assertEquals(2, all.size());
		assertEquals("bob", all.get(1).get("login_name"));
		assertEquals(1, org.getUsersByDeptIds(new String[] { "d1" }).size());

		// Only u1 is expected: the D_ entry, the unprefixed u9 and the inactive u3 give nothing,
		// and the result ends with a separator.
		assertEquals("u1|", org.getAllUserFromUser("U_u1|D_d2|u9|U_u3", null));
		// D_d2 adds the active users of d2 (u1 and u2) next to the direct U_u1.
		assertEquals("u1|u2", org.getAllUserFromDept("U_u1|D_d2", "", null));
		assertEquals("u2", org.getAllUserFromRole("U_u1|R_r1", null));
		assertEquals("u1;u2", org.getUsersByDeptIdWithPluralismStr("D_d2", null));
		assertEquals("Bob", org.getRolesOfUser(new String[] { "R_r1" }, null).get(0).get("name"));
		assertEquals("u1", org.getRelationUserByUserId("u2", 3, null).get(0).get("id"));
	}

	@Test
	public void userAndDeptLookups() {
		assertEquals("u2,d2,r1", org.getUserAllIdsInfo("u2", null));
		assertEquals("Office", org.getUserByIDs(new String[] { "u2" }, null).get(0).get("deptName"));
		assertEquals("123", org.getUserByID("U_u1", null).get("telephone"));
		Map root = org.getRootOrgObject("d2", null);
		assertEquals("d1", root.get("id"));
		assertEquals("Unit", root.get("deptName"));
		assertEquals("Office", org.getDeptByUserID("u2", null).get("deptName"));
		// The column list "ID,Name,Login_Name" comes back under the map key loginName.
		assertEquals("ann", org.getUserInfoByID(new String[] { "u1" }, "ID,Name,Login_Name").get(0).get("loginName"));
		// Here each row is a list, and index 2 is the third listed column, Login_Name.
		assertEquals("bob", org.getUserInfoByLetter("b", "ID,Name,Login_Name").get(0).get(2));
		// a login name holding "_" is looked up whole
		Access.executeUpdate("update TO_HORIZON_USER set LOGIN_NAME='b_ob' where ID='u2'", null);
		assertEquals("Ann;Bob", FormViewORGUtil.getUserNameByLogin("ann;b_ob", null));
		Access.executeUpdate("update TO_HORIZON_USER set LOGIN_NAME='bob' where ID='u2'", null);
	}

	@Test(expected = IllegalArgumentException.class)
	public void infoMustBeAColumnList() {
		// A value that is not a plain column list is rejected with IllegalArgumentException rather
		// than run.
		org.getUserInfoByInfo("a", "ID from TO_HORIZON_USER --");
	}
}
