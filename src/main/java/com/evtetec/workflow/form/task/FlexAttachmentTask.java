/*
 * Scheduled entity task that finds attachment records in ta_horizon_info with status "0" saved
 * before the current date value, gathers their ids and passes them in one batch to
 * AttachmentUtil.deleteAttachment on the chosen database.
 */
package com.evtetec.workflow.form.task;

import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.task.adapter.AbstractEntityTaskAdapter;
import com.evtetec.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class FlexAttachmentTask extends AbstractEntityTaskAdapter {
	@Override
	protected boolean execute() {
		String identifier = (String) getValue("identifier");
		// Without an "identifier" value the task runs against the default database.
		if (identifier == null)
			identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		String sql = "select id from ta_horizon_info where status=? and save_time<?";
		List lstConditionsAtt = new ArrayList();
		lstConditionsAtt.add("0");
		lstConditionsAtt.add(DateUtil.getYearMonthDay());// 今日之前保存且状态为0的附件
		List lstAttachementId = Access.getMultiList(sql, lstConditionsAtt,
				identifier);
		if (lstAttachementId != null && lstAttachementId.size() > 0) {
			String attachmentIds[] = new String[lstAttachementId.size()];
			for (int m = 0; m < lstAttachementId.size(); m++) {
				// Each result row is a list whose first column holds the attachment id.
				String oldAttaId = (String) ((List) lstAttachementId.get(m)).get(0);
				attachmentIds[m] = oldAttaId;
			}
			return AttachmentUtil.deleteAttachment(attachmentIds,identifier);
		}
		// No matching rows counts as success.
		return true;
	}
}
