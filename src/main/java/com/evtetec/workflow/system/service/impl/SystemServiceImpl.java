/*
 * Returns license information by building a new ExtrasFactory instance on every call and reading
 * its info.
 */
package com.evtetec.workflow.system.service.impl;

import com.evtetec.license.ExtrasFactory;
import com.evtetec.license.LicenseInfo;
import com.evtetec.workflow.system.service.ISystemService;

import org.springframework.stereotype.Service;

@Service
public class SystemServiceImpl implements ISystemService {

    @Override
    public LicenseInfo findLicenseInitInfo() {
        return ExtrasFactory.newInstance().getInfo();
    }

}
