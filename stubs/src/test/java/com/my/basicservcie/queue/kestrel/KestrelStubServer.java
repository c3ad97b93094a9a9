/*
 * Stand-in for a Kestrel queue server, which no registry serves: a TCP server on a loopback port
 * that answers the memcache text protocol as Kestrel does. "set" appends the data to the queue of
 * that name (STORED); "get" takes the head of that queue (VALUE ... END), or answers END when it
 * is empty. A queue per name, first in, first out.
 */
package com.my.basicservcie.queue.kestrel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class KestrelStubServer implements Closeable {

	private final ServerSocket serverSocket;
	private final ConcurrentMap<String, Queue<byte[]>> queues = new ConcurrentHashMap<>();

	public KestrelStubServer(String host, int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
		startDaemon(this::accept);
	}

	private static void startDaemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "kestrel-stub");
		thread.setDaemon(true);
		thread.start();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				startDaemon(() -> serve(socket));
			} catch (IOException e) {
				return;
			}
		}
	}

	private Queue<byte[]> queue(String name) {
		return queues.computeIfAbsent(name, n -> new ConcurrentLinkedQueue<>());
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			String line;
			while ((line = readLine(in)) != null) {
				String[] words = line.trim().split(" +");
				if (words[0].equals("set") && words.length >= 5) {
					// set <queue> <flags> <expiry> <bytes>, then the data and CRLF
					byte[] data = new byte[Integer.parseInt(words[4])];
					in.readFully(data);
					readLine(in);
					queue(words[1]).add(data);
					write(out, "STORED\r\n");
				} else if (words[0].equals("get") && words.length >= 2) {
					for (int i = 1; i < words.length; i++) {
						// Options after a slash make a separate queue name here; Kestrel reads
						// them as options.
						byte[] data = queue(words[i]).poll();
						if (data != null) {
							write(out, "VALUE " + words[i] + " 0 " + data.length + "\r\n");
							out.write(data);
							write(out, "\r\n");
						}
					}
					write(out, "END\r\n");
				} else {
					write(out, "ERROR\r\n");
				}
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.US_ASCII));
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != '\n') {
			if (b < 0) {
				return null;
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString("US-ASCII");
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}
}
