/*
 * Data-access interface for SimpleFormField records that adds nothing to the operations inherited
 * from CoreRepository.
 */
package com.evtetec.workflow.form.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.form.entity.SimpleFormField;

@HRepository
public interface FormFieldRepository extends CoreRepository<SimpleFormField> {

}
