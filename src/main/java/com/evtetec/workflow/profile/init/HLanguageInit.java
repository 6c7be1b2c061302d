/*
 * Reloads the language resources through LanguageUtil when the application starts; shutdown does
 * nothing and the sort order is 0.
 */
package com.evtetec.workflow.profile.init;

import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.workflow.profile.util.LanguageUtil;

/**
 * 国际化语言文件初始化
 */
@HInit
public class HLanguageInit implements HorizonInitAble {
    @Override
    public void start() {
        LanguageUtil.reloadLanguage();
    }

    @Override
    public void destory() {

    }

    @Override
    public int getSort() {
        return 0;
    }
}
