/*
 * Reads field-permission records and exposes their ';'-separated field strings as lists.
 * getFieldAuth converts one stored record into a FieldAuth, and findFormAuthByIds loads several
 * records from a delimited id string.
 */
package com.evtetec.workflow.form.service.impl;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.entity.FieldAuth;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;
import com.evtetec.workflow.form.repository.SimpleFormFieldAuthRepository;
import com.evtetec.workflow.form.service.ISimpleFormFieldAuthService;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 字段权限
 *
 */
@Service
public class SimpleFormFieldAuthServiceImpl extends
		CoreServiceImpl<SimpleFormFieldAuthRepository, SimpleFormFieldAuth>
		implements ISimpleFormFieldAuthService {

	@Override
	public FieldAuth getFieldAuth(String id) {
		SimpleFormFieldAuth simpleFormFieldAuth = super.getId(id);
		if (simpleFormFieldAuth != null) {
			FieldAuth fieldAuth = new FieldAuth();
			// The four field lists are set after this copy, so they replace whatever the copy set
			// for those properties.
			BeanUtils.copyProperties(simpleFormFieldAuth, fieldAuth);
			String editField = simpleFormFieldAuth.getEditField();
			String checkField = simpleFormFieldAuth.getCheckField();
			String hiddenField = simpleFormFieldAuth.getHiddenField();
			String readField = simpleFormFieldAuth.getReadField();
			fieldAuth.setEditField(splitField(editField));
			fieldAuth.setCheckField(splitField(checkField));
			fieldAuth.setHiddenField(splitField(hiddenField));
			fieldAuth.setReadField(splitField(readField));
			return fieldAuth;
		}
		// An unknown id yields null rather than an empty FieldAuth.
		return null;
	}
	
	@Override
	public List<SimpleFormFieldAuth> findFormAuthByIds(String ids) {
		if (!StringUtil.hasValue(ids)) {
			return Collections.emptyList();
		}
		// Ids may be separated by commas or semicolons, mixed freely; "a, b;;c" becomes a, b and
		// c.
		return super.findListIds(Splitter.on(CharMatcher.anyOf(",;")).trimResults().omitEmptyStrings().splitToList(ids));
	}

	private List<String> splitField(String field) {
		if (StringUtil.hasValue(field)) {
			return Splitter
				.on(";")
				.trimResults()
				.omitEmptyStrings()
				.splitToList(field);
		}
		// Null or empty input gives an immutable empty list, so callers must not add to it.
		return Collections.emptyList();
	}

}
