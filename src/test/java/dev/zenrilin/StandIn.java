package dev.zenrilin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Path;

/**
 * Starts the stand-in server in a folder with the built classes as the plug-in, as the README's
 * start command does, beside the tests' DaveDenied, and talks to its console.
 */
final class StandIn {
    private final BufferedReader out;
    private final PrintWriter in;

    StandIn(Path folder) throws IOException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                Path.of("stubs/target/paper-stand-in.jar").toAbsolutePath().toString(),
                Path.of("target/classes").toAbsolutePath().toString(),
                Path.of("target/test-classes").toAbsolutePath().toString())
                .directory(folder.toFile()).redirectErrorStream(true).start();
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8));
        in = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), UTF_8), true);
    }

    /** Sends console lines and returns what is printed up to the first line containing marker. */
    String send(String lines, String marker) throws IOException {
        in.println(lines);
        StringBuilder printed = new StringBuilder();
        for (String line; (line = out.readLine()) != null; ) {
            printed.append(line).append('\n');
            if (line.contains(marker)) {
                break;
            }
        }
        return printed.toString();
    }

    /** Starts the server in folder, runs the lines, stops it and returns all it printed. */
    static String run(Path folder, String lines) throws IOException {
        return new StandIn(folder).send(lines + "\nstop", "ZenriLin disabled.");
    }
}
