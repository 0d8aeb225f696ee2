// Stand-in for the Doric annotation that marks a method JS may call.
package pub.doric.extension.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pub.doric.utils.ThreadMode;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DoricMethod {
    String name() default "";

    ThreadMode thread() default ThreadMode.INDEPENDENT;
}
