/*
 * Exposes the license information the system was initialised with.
 */
package com.evtetec.workflow.system.service;

import com.evtetec.license.LicenseInfo;

public interface ISystemService {

    /**
     * 获取许可信息.
     *
     * @return info
     */
    LicenseInfo findLicenseInitInfo();
}
