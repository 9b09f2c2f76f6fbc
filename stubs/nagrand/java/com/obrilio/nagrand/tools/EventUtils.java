// Stand-in for the nagrand indoor-map engine's missing Java class EventUtils (engine sources not available).
package com.obrilio.nagrand.tools;

/**
 * Helpers for EventAlloc.params(), which names the argument classes native code passes to call().
 */
public class EventUtils {

    /**
     * The class name in JNI form, e.g. java.lang.Integer gives "java/lang/Integer".
     */
    public static String getJNIClazzName(Class<?> clazz) {
        return clazz.getName().replace('.', '/');
    }
}
