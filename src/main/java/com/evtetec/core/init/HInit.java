package com.evtetec.core.init;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * 标识启动初始化类 ({@link HorizonInitAble}). The class becomes a Spring bean of the root context
 * through the component scan, so it may use @Autowired; {@link HorizonInitRegiester} runs it.
 */
@Documented
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HInit {
}
