/*
 * Runs stubs/Workgroup.java in a child JVM, in "open" or "closed" mode, with the test classpath
 * read from target/classpath. A daemon thread copies each output line, with stderr merged in, into
 * a list guarded by the list's own lock, and said and count search that list by substring. The
 * constructor waits until a line containing "workgroup " appears, so the process is ready when it
 * returns.
 */
package pe.selnonex.atento.netdreams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The workgroup stand-in (stubs/Workgroup.java) run as a process: what it prints is kept, and
 * what is typed goes to its console as the agent's lines.
 */
class Agent implements AutoCloseable {
	private final Process process;
	private final List<String> lines = new ArrayList<String>();

	Agent(boolean closed) throws IOException {
		String classpath = new String(Files.readAllBytes(Paths.get("target/classpath"))).trim();
		process = new ProcessBuilder("java", "-cp", classpath, "stubs/Workgroup.java", closed ? "closed" : "open")
				.redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				for (String line; (line = output.readLine()) != null;) {
					synchronized (lines) {
						lines.add(line);
					}
				}
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		Device.idleUntil("the workgroup", () -> said("workgroup "));
	}

	boolean said(String text) {
		return count(text) > 0;
	}

	/**
	 * Counts matching lines, not occurrences: a line holding the text twice adds 1.
	 */
	int count(String text) {
		synchronized (lines) {
			int count = 0;
			for (String line : lines) {
				if (line.contains(text)) {
					count++;
				}
			}
			return count;
		}
	}

	void type(String line) throws IOException {
		Writer console = new OutputStreamWriter(process.getOutputStream());
		console.write(line + "\n");
		console.flush();
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		// Waiting for exit keeps a test that follows from starting a second process while this one
		// is still running.
		process.waitFor();
	}
}
