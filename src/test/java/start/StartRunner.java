package start;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host: the content providers that the manifest declares (androidx.startup's
 * InitializationProvider and the initializers under it among them) are created before
 * Application.onCreate, as on a phone. Robolectric's own runner leaves them out.
 */
public class StartRunner extends RobolectricTestRunner {
    public StartRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // Each test is a fresh process start: androidx.startup forgets the initializers it ran before,
        java.lang.reflect.Field initializer = sandbox.getRobolectricClassLoader()
            .loadClass("androidx.startup.AppInitializer").getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        // and the startup tasks that the earlier start ran are not this process's: Back's exitAll ends this start's only;
        java.lang.reflect.Field tasks = sandbox.getRobolectricClassLoader()
            .loadClass("com.beldevo.superlive2.sartuptask.BaseStartupTask").getDeclaredField("taskList");
        tasks.setAccessible(true);
        ((java.util.Collection<?>) tasks.get(null)).clear();
        // nor is WorkManager, which its initializer makes once a process
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            java.lang.reflect.Field workManager = sandbox.getRobolectricClassLoader()
                .loadClass("androidx.work.impl.WorkManagerImpl").getDeclaredField(name);
            workManager.setAccessible(true);
            workManager.set(null, null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
