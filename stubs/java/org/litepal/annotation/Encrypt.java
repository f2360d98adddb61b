// Stand-in for LitePal's org.litepal.annotation.Encrypt: a String field stored encrypted ("AES", with
// LitePal.aesKey) and decrypted when read.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Encrypt {
    String algorithm();
}
