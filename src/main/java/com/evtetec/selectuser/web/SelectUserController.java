/*
 * Serves POST endpoints under /horizon/selectuser for a user-selection page. Each handler binds
 * request data, passes it to the injected ISelectUserService, and writes the string it returns
 * straight into the response body rather than resolving a view.
 */
package com.evtetec.selectuser.web;

import com.google.common.base.Splitter;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.selectuser.model.Selectuser;
import com.evtetec.selectuser.service.ISelectUserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/horizon/selectuser")
public class SelectUserController extends SuperController {

    /**
     * Injected by Spring and used by every handler, so the controller keeps no state of its own
     * between requests.
     */
    @Autowired
    private ISelectUserService organization;

    @RequestMapping(value = "/treedata${url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String getDataForOrgTree(@ModelAttribute Selectuser selectuser) {
        return organization.getTreeData(selectuser);
    }

    @RequestMapping(value = "/select/nodedata{url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String getDataForSelectTree(@ModelAttribute Selectuser selectuser) {
        return organization.getSelectNodeData(selectuser);
    }

    @RequestMapping(value = "/subdept/data{url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String getDataForSelectDept() {
        String deptId = req.getParameter("deptId");
        // Splits the semicolon-separated ids, trimming each and dropping blanks, so "d1; d2;;"
        // becomes [d1, d2]. The deptId parameter must be present, because the splitter rejects
        // null input.
        List<String> deptIds = Splitter.on(";").trimResults().omitEmptyStrings().splitToList(deptId);
        return organization.getDataForSelectDept(deptIds);
    }

    @RequestMapping(value = "/searchdata{url.suffix}", method = RequestMethod.POST)
    @ResponseBody
    public String getDataForSearch(@ModelAttribute Selectuser selectuser) {
        return organization.getSearchData(selectuser);
    }

}
