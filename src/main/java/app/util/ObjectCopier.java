/*
 * Deep-copies objects by serializing them into an in-memory byte array and reading them straight
 * back, so the copy shares no mutable state with the source. Every reachable object must be
 * Serializable. Any failure, checked or not, is rethrown unwrapped through sneakyThrow.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ObjectCopier {
    public static <T> List<T> copyList(List<T> source) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // The list object itself is written, so its implementation class, as well as each
            // element, must be serializable.
            oos.writeObject(source);

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            List<T> result = (List<T>) ois.readObject();
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
    public static <T> T deepCopy(T object) {
        try {
            // 序列化对象
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);

            // 反序列化对象
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            return (T) ois.readObject();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 不包装，原样抛出（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        // Generic erasure makes this cast unchecked, so the original exception escapes unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(e) and satisfy the
        // compiler.
        throw (E) e;
    }
}
