package me.dz.dreamcleaner.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 普通指令专用注解
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ECommand {
    /** 指令下标 */
    int id();
    /** 指令名称 */
    String order();
    /** 仅限OP权限*/
    boolean op() default false;
    /** 仅限玩家*/
    boolean player() default false;
    /** 描述*/
    String desc() default "";
}
