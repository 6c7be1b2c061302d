/*
 * Saves, reads, copies and deletes attachments with AttachmentUtil in a schema built from the
 * system module. One test stores content in the database through a StorageBlob and clones it. It
 * checks that the copy keeps its content after the source is deleted. The other test stores a file
 * on disk under the home path and rebinds it to a new owner with putUpdateObjectIdCondition. It
 * then checks that deleting the attachment removes the file. The content helper reads stored bytes
 * back for comparison.
 */
package com.evtetec.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.db.Access;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.module.StorageAttachment;
import com.evtetec.testsupport.TestSchema;
import com.evtetec.utils.HorizonPorps;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class AttachmentUtilTest {

	private static String db;

	@BeforeClass
	public static void createTables() {
		// 附件表由安装程序的 system 模块建立
		db = TestSchema.create("system");
	}

	/**
	 * Builds an attachment for field file1 named 报告 with extension txt; the tests pass saveType
	 * "1" for the blob table set here and "0" for a file on disk.
	 */
	private static StorageAttachment attachment(String objectId, String saveType) {
		StorageAttachment sa = new StorageAttachment();
		sa.setId(Access.getUUID());
		sa.setObjectId(objectId);
		sa.setFieldName("file1");
		sa.setFileName("报告");
		sa.setViewFileName("报告");
		sa.setExtention("txt");
		sa.setSaveType(saveType);
		sa.setSaveTime("2024-01-02 03:04:05 678");
		sa.setActive("1");
		sa.setStatus("0");
		sa.setTableName("ta_horizon_blob");
		sa.setColumnName("blob_content");
		return sa;
	}

	@Test
	public void databaseAttachmentSavedReadClonedAndDeleted() throws Exception {
		String objectId = Access.getUUID();
		StorageAttachment sa = attachment(objectId, "1");
		StorageBlob blob = new StorageBlob();
		blob.setContent(new ByteArrayInputStream("内容".getBytes()));
		sa.setStorageBlob(blob);
		// Here saveAttachment gets a list holding an array, while the disk test passes a list
		// holding the attachment itself.
		assertTrue(AttachmentUtil.saveAttachment(Collections.singletonList(new StorageAttachment[] { sa }), db));

		// Attachments come back grouped by field name, hence the lookup of file1 and then the
		// first entry.
		Map map = AttachmentUtil.getStorageAttachments(objectId, db);
		StorageAttachment read = (StorageAttachment) ((List) map.get("file1")).get(0);
		assertEquals("报告.txt", read.getFullViewFileName());
		// Saving gave the blob an id, which the attachment reports as its content id.
		assertEquals(blob.getId(), read.getFileContentId());
		assertArrayEquals("内容".getBytes(), content(sa.getId()));

		String copyOwner = Access.getUUID();
		String copyId = Access.getUUID();
		Map oldMap = new LinkedHashMap();
		// Both maps map an owner id to a list of attachment ids; copyOwner and copyId name the
		// owner and id of the copy.
		oldMap.put(objectId, Collections.singletonList(sa.getId()));
		Map newMap = new LinkedHashMap();
		newMap.put(copyOwner, Collections.singletonList(copyId));
		assertTrue(AttachmentUtil.cloneAttachments(oldMap, newMap, false, db));
		assertArrayEquals("内容".getBytes(), content(copyId));

		assertTrue(AttachmentUtil.deleteAttachment(new String[] { sa.getId() }, db));
		assertNull(AttachmentUtil.getStorageAttachmentAndContent(sa.getId(), db));
		assertTrue(AttachmentUtil.getStorageAttachments(objectId, db).isEmpty());
		// The copy still reads 内容 after the source was deleted, so deleting the source left the
		// copy's content in place.
		assertArrayEquals("内容".getBytes(), content(copyId));
		assertTrue(AttachmentUtil.deleteAttachment(new String[] { copyId }, db));
	}

	@Test
	public void diskAttachmentBoundToObjectAndDeletedWithFile() throws Exception {
		File dir = new File(HorizonPorps.getHomePath(), "upload");
		dir.mkdirs();
		StorageAttachment sa = attachment(Access.getUUID(), "0");
		sa.setSavePath(dir.getAbsolutePath());
		sa.setSaveName(new DefaultFileNameGenerator().generateFileName("hz"));
		// The disk file is named by saveName plus the extension, so the test writes it there
		// before saving the record.
		File file = new File(dir, sa.getSaveName() + ".txt");
		Files.write(file.toPath(), "文件".getBytes());
		assertTrue(AttachmentUtil.saveAttachment(Collections.singletonList(sa), db));

		String owner = Access.getUUID();
		LinkedHashMap sqls = new LinkedHashMap();
		// This only adds statements to sqls; executeMultiUpdate then runs them and moves the
		// attachment to owner.
		AttachmentUtil.putUpdateObjectIdCondition(sqls, new StorageAttachment[] { sa }, owner);
		assertTrue(Access.executeMultiUpdate(sqls, db));
		StorageAttachment read = (StorageAttachment) ((List) AttachmentUtil.getStorageAttachments(owner, db).get("file1")).get(0);
		// Binding to the owner changed status from "0" to "1".
		assertEquals("1", read.getStatus());
		assertArrayEquals("文件".getBytes(), content(sa.getId()));

		assertTrue(AttachmentUtil.deleteAttachment(new String[] { sa.getId() }, db));
		assertFalse(file.exists());
	}

	/**
	 * Reads the stored content in a single read sized by available(); the tests compare the result
	 * with the bytes they saved.
	 */
	private static byte[] content(String id) throws Exception {
		StorageAttachment sa = AttachmentUtil.getStorageAttachmentAndContent(id, db);
		byte[] bytes = new byte[sa.getStorageBlob().getContent().available()];
		sa.getStorageBlob().getContent().read(bytes, 0, bytes.length);
		return bytes;
	}
}
