/*
 * Repository for field permission records that uses only the generic operations inherited from
 * CoreRepository and declares no queries of its own.
 */
package com.evtetec.workflow.form.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.form.entity.SimpleFormFieldAuth;

@HRepository
public interface SimpleFormFieldAuthRepository extends CoreRepository<SimpleFormFieldAuth> {
}
