/*
 * Repository for simple form definitions that adds a lookup of form groups and a count of the
 * forms matching a given form's name.
 */
package com.evtetec.workflow.form.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.form.entity.SimpleForm;

import java.util.List;

@HRepository
public interface SimpleFormRepository extends CoreRepository<SimpleForm> {

    List<String> findGroups();

    /**
     * Receives the whole entity as its parameter rather than a bare name string.
     */
    int getCountByFormName(SimpleForm simpleForm);

}
