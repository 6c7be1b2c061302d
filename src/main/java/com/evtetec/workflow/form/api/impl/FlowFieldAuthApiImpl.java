/*
 * Spring service that implements FlowFieldAuthApi by passing each lookup unchanged to the
 * simple-form field permission service.
 */
package com.evtetec.workflow.form.api.impl;

import com.evtetec.workflow.form.api.FlowFieldAuthApi;
import com.evtetec.workflow.form.entity.FieldAuth;
import com.evtetec.workflow.form.service.ISimpleFormFieldAuthService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FlowFieldAuthApiImpl implements FlowFieldAuthApi{

    @Autowired
    private ISimpleFormFieldAuthService simpleFormFieldAuthService;

    @Override
    public FieldAuth getFieldAuth(String formId) {
        // There are no checks or caching here, so null ids and unknown forms behave exactly as
        // they do in the delegate.
        return simpleFormFieldAuthService.getFieldAuth(formId);
    }
}
