/*
 * ClassLoader whose parent is the loader of JNIUtils; findClass defers to the base ClassLoader
 * lookup.
 */
package app.runtime;

import org.chromium.base.JNIUtils;

public final class JniClassLoader extends ClassLoader
{
    public JniClassLoader() {
        super(JNIUtils.class.getClassLoader());
    }
    
    @Override
    public final Class findClass(final String name) throws ClassNotFoundException {
        return super.findClass(name);
    }
}
