package nativestub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Java half of the JNI shim of the native-library stand-ins (stubs/native/shim.h). Each native
 * method of a JNI class X comes here with its name, descriptor and boxed arguments, and runs the
 * static method of the same name and parameters in the stand-in class {@code XNative} (same
 * package), which may also take the X object or class as a first parameter of type Object, and
 * may take Object for an argument class (so that stubs/ compiles whether X does or not). A native method that the stand-in does not write
 * returns 0, false or null. {@link #callback} is how the stand-ins call back into the Java side by
 * name, as the native libraries do.
 */
public final class NativeShim {
    private static final Map<String, Optional<Method>> methods = new ConcurrentHashMap<>();

    private NativeShim() {}

    public static Object call(Object self, String name, String desc, Object[] args) throws Throwable {
        Class<?> jni = self instanceof Class ? (Class<?>) self : self.getClass();
        while (!declares(jni, name)) {
            jni = jni.getSuperclass();
        }
        Class<?> owner = jni;
        Optional<Method> method = methods.computeIfAbsent(owner.getName() + '.' + name + desc, key -> find(owner, name, desc));
        if (!method.isPresent()) {
            return null;
        }
        Method m = method.get();
        Object[] callArgs = args;
        if (m.getParameterCount() > args.length) {
            callArgs = new Object[args.length + 1];
            callArgs[0] = self;
            System.arraycopy(args, 0, callArgs, 1, args.length);
        }
        try {
            return m.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** A primitive result for the C side. */
    public static long toLong(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Character) {
            return (Character) value;
        }
        return ((Number) value).longValue();
    }

    /** Calls the method {@code name} of {@code target} (an object, or a class for a static one), as JNI would. */
    public static Object callback(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " in " + type);
    }

    /** A real small JPEG (a grey picture with a darker band), as the stand-ins hand out for snapshots. */
    public static byte[] jpeg(int width, int height) {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, image.getHeight() / 3, image.getWidth(), image.getHeight() / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Writes {@link #jpeg} to a file; false where it cannot be written. */
    public static boolean writeJpeg(String path, int width, int height) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            java.nio.file.Files.write(file.toPath(), jpeg(width, height));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static boolean declares(Class<?> c, String name) {
        for (Method m : c.getDeclaredMethods()) {
            if (Modifier.isNative(m.getModifiers()) && m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static Optional<Method> find(Class<?> jni, String name, String desc) {
        try {
            Class<?> standIn = Class.forName(jni.getName() + "Native", true, jni.getClassLoader());
            List<Class<?>> params = parameters(desc, jni.getClassLoader());
            for (int withSelf = 0; withSelf < 2; withSelf++) {
                for (Method m : standIn.getDeclaredMethods()) {
                    if (m.getName().equals(name) && accepts(m.getParameterTypes(), params)) {
                        m.setAccessible(true);
                        return Optional.of(m);
                    }
                }
                params.add(0, Object.class);
            }
            return Optional.empty();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Same types, where the stand-in may take a wider class (Object for a class it cannot name). */
    private static boolean accepts(Class<?>[] declared, List<Class<?>> given) {
        if (declared.length != given.size()) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            Class<?> type = given.get(i);
            if (declared[i] != type && (type.isPrimitive() || !declared[i].isAssignableFrom(type))) {
                return false;
            }
        }
        return true;
    }

    private static List<Class<?>> parameters(String desc, ClassLoader loader) throws ClassNotFoundException {
        List<Class<?>> out = new ArrayList<>();
        int i = 1;
        while (desc.charAt(i) != ')') {
            int start = i;
            while (desc.charAt(i) == '[') {
                i++;
            }
            i = desc.charAt(i) == 'L' ? desc.indexOf(';', i) + 1 : i + 1;
            out.add(type(desc.substring(start, i), loader));
        }
        return out;
    }

    private static Class<?> type(String d, ClassLoader loader) throws ClassNotFoundException {
        switch (d) {
            case "Z": return boolean.class;
            case "B": return byte.class;
            case "C": return char.class;
            case "S": return short.class;
            case "I": return int.class;
            case "J": return long.class;
            case "F": return float.class;
            case "D": return double.class;
            default:
                String name = d.startsWith("L") ? d.substring(1, d.length() - 1) : d;
                return Class.forName(name.replace('/', '.'), false, loader);
        }
    }
}
