/*
 * Defines an annotation, kept at runtime so reflection can read it, that attaches an optional
 * description to fields or methods.
 */
package mt.abc.game.utils.reflect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented // 元注解：文档注解
@Retention(RetentionPolicy.RUNTIME) // 元注解：注解的运行时间
@Target({ElementType.FIELD, ElementType.METHOD}) // 枚举类型 ：用来设定注解的修饰范围
public @interface FieldMeta
{

    // Empty when not given.
    String description() default "";

}
