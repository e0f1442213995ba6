/*
 * Runs the example end to end. It empties the work directory and runs Launcher in a child JVM,
 * checking the printed tool queue and annotations. It then starts a framework in this JVM over the
 * same directory to run HostChecks, stops it, and runs the child again. The second run shows that
 * the disabled lookup stayed disabled. The three runs share the work directory, so their order
 * matters.
 */
package org.branelia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;
import org.osgi.framework.launch.Framework;

/**
 * Runs the start as the README does, then HostChecks inside the framework, then the start again
 * with the tool that HostChecks disabled.
 */
public class StartTest {
	/**
	 * The parent of the working directory; the child process starts here, so its relative
	 * classpath entries resolve from it.
	 */
	private static final File ROOT = new File("").getAbsoluteFile().getParentFile();

	@Test
	public void startRunsEveryEnabledToolOverTheSteps() throws Throwable {
		File work = new File("target/start-test").getAbsoluteFile();
		if (work.exists()) {
			try (Stream<Path> files = Files.walk(work.toPath())) {
				// Reverse order deletes children before their directories, so each directory is
				// empty when its turn comes.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		String first = start(work);
		assertTrue(first, first.contains("queue Language Tools Layer (LTL) English (id:org.branelia.nlp.english.ENGLISH_LANGUAGE): "
				+ "[org.branelia.nlp.english.tokenizerStanford, org.branelia.nlp.english.posStanford, org.branelia.nlp.english.validationAndConfirmationLookup]"));
		// Offsets are character positions, as in "confirms" at 12 with length 8.
		for (String line : new String[] { "Token 0+2 \"If\" OUT {string=If, category=IN}", "Token 12+8 \"confirms\" OUT {string=confirms, category=VBZ}",
				"IN {parseTree=(ROOT (S (SBAR (IN If)", "ValidationVerb 43+9 \"validates\" OUT", "ConfirmationVerb 12+8 \"confirms\" OUT",
				"ConditionalSentenceBadSmell 0+65 ", "LackOfSubjectBadSmell 0+20 \"The order is stored.\"", "tool state: org.branelia.nlp.english.posStanford initialised" }) {
			assertTrue(line, first.contains(line));
		}

		// Adding the test classes lets the framework load HostChecks.
		Framework framework = Launcher.start(ROOT, work, new File("target/test-classes"));
		try {
			Launcher.run(framework, "org.branelia.example.HostChecks");
		} catch (InvocationTargetException e) {
			// Rethrows the real failure, such as a check's AssertionError, instead of the
			// reflection wrapper.
			throw e.getCause();
		} finally {
			framework.stop();
			// Waits up to 60 seconds for the framework to stop before the second child reuses the
			// work directory.
			framework.waitForStop(60000);
		}

		String second = start(work);
		assertTrue(second, second.contains("org.branelia.nlp.english.validationAndConfirmationLookup (disabled)"));
		// The tokenizer still runs, but without the lookup no ValidationVerb appears.
		assertTrue(second.contains("Token 43+9 \"validates\" OUT"));
		assertFalse(second.contains("ValidationVerb"));
	}

	private static String start(File work) throws Exception {
		// Uses the same Java installation as the test and merges stderr into the captured output.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				"example/target/framework/org.eclipse.osgi.jar" + File.pathSeparator + "example/target/classes",
				Launcher.class.getName(), work.getPath()).directory(ROOT).redirectErrorStream(true).start();
		// Reads all output before waiting, so a full pipe cannot block the child. The output then
		// serves as the assertion message.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.waitFor());
		return output;
	}
}
