package org.branelia.example;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The start, run from the checkout's root outside OSGi with only the framework on its class path:
 * starts Equinox, installs the platform bundles the build copied and each part's target/classes
 * as a directory bundle, starts them and runs the example inside the framework. The optional
 * argument is the work folder that holds the workspace and the framework's configuration.
 */
public class Launcher {
	private static final String[] PARTS = { "003_core", "004_tools", "001_tools", "002_accuracy", "example" };
	private static final String EXAMPLE_BUNDLE = "org.branelia.example";

	public static void main(String[] args) throws Exception {
		int status = 1;
		Framework framework = start(new File("").getAbsoluteFile(), new File(args.length > 0 ? args[0] : "example/target/work"));
		try {
			run(framework, "org.branelia.example.Example");
			status = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			framework.stop();
			framework.waitForStop(60000);
			// the workspace and the tools may leave threads behind
			System.exit(status);
		}
	}

	public static Framework start(File root, File work, File... extraBundles) throws Exception {
		Map<String, String> configuration = new HashMap<String, String>();
		configuration.put("osgi.instance.area", new File(work, "workspace").toURI().toString());
		configuration.put("osgi.configuration.area", new File(work, "configuration").toURI().toString());
		configuration.put("eclipse.noRegistryCache", "true");
		configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(configuration);
		framework.start();

		BundleContext context = framework.getBundleContext();
		List<Bundle> bundles = new ArrayList<Bundle>();
		File[] platform = new File(root, "example/target/platform").listFiles();
		Arrays.sort(platform);
		for (File jar : platform) {
			bundles.add(context.installBundle(jar.toURI().toString()));
		}
		List<File> folders = new ArrayList<File>();
		for (String part : PARTS) {
			folders.add(new File(root, part + "/target/classes"));
		}
		folders.addAll(Arrays.asList(extraBundles));
		for (File folder : folders) {
			bundles.add(context.installBundle("reference:" + folder.toURI()));
		}
		// Declarative Services first: core.contenttype and core.resources need it
		for (Bundle bundle : bundles) {
			if ("org.apache.felix.scr".equals(bundle.getSymbolicName())) {
				bundle.start();
			}
		}
		for (Bundle bundle : bundles) {
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				bundle.start();
			}
		}
		return framework;
	}

	/**
	 * Calls the static run() of a class of the example bundle.
	 */
	public static void run(Framework framework, String className) throws Exception {
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if (EXAMPLE_BUNDLE.equals(bundle.getSymbolicName())) {
				bundle.loadClass(className).getMethod("run").invoke(null);
			}
		}
	}
}
