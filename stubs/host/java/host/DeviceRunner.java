/*
 * Part of the device stand-in (stubs/host): Robolectric with the device's end of a process. Where the
 * app calls System.exit (in the packages a test names in @Config(instrumentedPackages)), the process
 * would end there; here the JVM goes on. The call throws ProcessExit, which ends the calling thread's
 * work, and leaves the status in the system property "host.exit", where the Device finds that the process ended.
 */
package host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeviceRunner extends RobolectricTestRunner {

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new ExitInterceptor());
        return interceptors;
    }

    /** Robolectric creates it again by its no-argument constructor. */
    public static class ExitInterceptor extends Interceptor {
        public ExitInterceptor() {
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature methodSignature) {
            return (theClass, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type)
                throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit",
                    MethodType.methodType(void.class, int.class));
        }

        public static void exit(int status) {
            System.setProperty("host.exit", String.valueOf(status));
            throw new ProcessExit(status);
        }
    }

    /** Thrown where the app ends its process. */
    public static class ProcessExit extends RuntimeException {
        ProcessExit(int status) {
            super("System.exit(" + status + ")");
        }
    }
}
