package com.quanelio.collagephoto;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts stubs/server.py, the stand-in backgrounds and photo search server, on the port the app's
 * settings name, and waits until it serves.
 */
public class StubServer {

    public static Process start() throws Exception {
        Process server = new ProcessBuilder("python3", "stubs/server.py", "8089").redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return server;
    }
}
