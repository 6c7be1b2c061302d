/*
 * Observer that answers a notification with licence data: if the argument is a map whose Reload is
 * "1" it reloads first, then hands the observable the result of LicenseValidation.horizon(), or
 * null when no licence information exists.
 */
package com.evtetec.validate.obser;

import com.evtetec.license.ExtrasFactory;
import com.evtetec.license.LicenseInfo;
import com.evtetec.license.LicenseValidation;
import com.evtetec.license.StartApplication;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 许可信息观察者：收到 {"Reload": "0"|"1"} 后向许可服务取许可信息，并交回被观察者。
 * Without licence information the observable gets null.
 */
public class ReceiveFromFlow implements Observer {

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof Map && "1".equals(((Map) arg).get("Reload"))) {
			StartApplication.reload();
		}
		LicenseInfo info = ExtrasFactory.newInstance().getInfo();
		((HZObservable) o).excute(info == null ? null : LicenseValidation.horizon());
	}
}
