/*
 * Serves user administration endpoints: a paged user list filtered by request parameters, username
 * and old-password checks, saving a user, batch deletion, and changing the signed-in user's
 * password. Both save paths encrypt the submitted password with DESEDE before passing the user to
 * the service, and the rest of the work is left to the user service.
 */
package com.evtetec.workflow.system.web;

import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.utils.DESEDE;
import com.evtetec.workflow.system.entity.SysUser;
import com.evtetec.workflow.system.service.ISystemUserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/system")
public class SystemUserController extends SuperController {
	@Autowired
	private ISystemUserService systemUserService;

	@ResponseBody
	@RequestMapping("/user/list${url.suffix}")
	public String userList() {
		// Request parameters are bound into a SysUser used as the filter, and the result list
		// becomes the data of the inherited page view.
		SysUser sysUser = setSearchParam(SysUser.class);
		ViewData<SysUser> viewData = pageViewData();
		List<SysUser> data = systemUserService.findUserList(sysUser);
		viewData.setDatas(data);
		return renderJson(viewData);
	}

	@ResponseBody
	@RequestMapping("/user/checkusername${url.suffix}")
	public String checkUserName(@ModelAttribute SysUser user) {
		// Replies with the negated service result as the text "true" or "false", whereas
		// checkOldPassword returns its result unchanged.
		return String.valueOf(!systemUserService.checkUserName(user));
	}
	
	@ResponseBody
	@RequestMapping("/user/checkoldpassword${url.suffix}")
	public String checkOldPassword(@ModelAttribute SysUser user) {
		return String.valueOf(systemUserService.checkOldPassword(user));
	}
	
	@ResponseBody
	@RequestMapping(value = "/user/save${url.suffix}", method = RequestMethod.POST)
	public String saveUser(@ModelAttribute SysUser sysUser) {
		// The form's plain password is replaced by its DESEDE ciphertext, so the service only
		// receives the encrypted value.
		sysUser.setPassword(DESEDE.encryptIt(sysUser.getPassword()));
		systemUserService.save(sysUser);
		return renderType(true);
	}
	
	@ResponseBody
	@RequestMapping("/user/delete${url.suffix}")
	public String delUser() {
		String id = req.getParameter("id");
		// Ids are separated by semicolons, so "a; b" gives ["a", "b"]; trimming keeps empty
		// pieces, so "a;;b" passes an empty id, and a missing parameter makes the splitter throw.
		List<String> ids = Splitter.on(";").trimResults().splitToList(id);
		systemUserService.deleteBatchIds(ids);
		return renderType(true);
	}
	
	@ResponseBody
	@RequestMapping(value = "/user/update/password${url.suffix}", method = RequestMethod.POST)
	public String updatePassword(@ModelAttribute SysUser sysUser) {
		// Id and name come from the current session, not the form, so only the caller's own record
		// is saved.
		sysUser.setId(HorizonCore.USER_ID.value());
		sysUser.setUserName(HorizonCore.USER_NAME.value());
		sysUser.setPassword(DESEDE.encryptIt(sysUser.getPassword()));
		systemUserService.save(sysUser);
		return renderType(true);
	}

}
