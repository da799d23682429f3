/*
 * Exercises the dashboard servers over real loopback sockets: each test starts a server, talks
 * line by line through Client, and stopServer shuts it down afterwards. The shared actions are
 * EchoAction and a RebootAction whose ShutdownService only counts restart requests, so a test can
 * tell whether a command really ran. The tests cover the full-control port, the read-only port
 * with and without the development-mode property, an action that throws, and a greeting held back
 * until the GUI reports it has started.
 */
package com.ur.polyscope.dashboardserver.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.polyscope.system.ShutdownService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

class DashBoardServerTest {
  private static final String GREETING = "Connected: ";
  private static final String REBOOT = "reboot polyscope";

  /**
   * JUnit creates a new test instance per method by default, so each test starts counting from
   * zero.
   */
  private final AtomicInteger restarts = new AtomicInteger();
  /**
   * The anonymous ShutdownService counts calls to requestRestartGui, letting assertions check
   * whether the reboot command reached it.
   */
  private final Set<DashBoardAction> actions = Set.of(new EchoAction(), new RebootAction(new ShutdownService() {
    @Override
    public void requestRestartGui() {
      restarts.incrementAndGet();
    }
  }));
  /**
   * Stays null in actionThatThrowsIsReportedAsFailed, which needs no socket.
   */
  private DashBoardServer server;

  @AfterEach
  void stopServer() throws IOException {
    // The null check covers tests without a server; stop also runs here after
    // fullControlPortRunsEveryCommandUntilQuit has already stopped its server.
    if (server != null) {
      server.stop();
    }
  }

  @Test
  void fullControlPortRunsEveryCommandUntilQuit() throws IOException {
    server = DashBoardServer.createDashBoardServerForTest(actions);
    // Kept so the test can try the same port again after stopping.
    final int port = server.getTestSocketPort();
    try (Client client = new Client(port)) {
      // The server speaks first, so the greeting must be read before any send, or each send would
      // read the previous reply.
      assertTrue(client.readLine().startsWith(GREETING));
      assertEquals("OK", client.send("OK"));
      assertEquals("WILL BE REBOOTED", client.send(REBOOT));
      // The reply text alone is not enough; the counter shows the ShutdownService was asked
      // exactly once.
      assertEquals(1, restarts.get());
      assertEquals("could not understand: 'hello'", client.send("hello"));
      // quit gets a last line, then readLine returning null shows the server closed its end.
      assertEquals("Disconnected", client.send("quit"));
      assertNull(client.readLine());
    }
    server.stop();
    // Once stopped, nothing listens on the port, so the connection is refused rather than timing
    // out.
    assertThrows(ConnectException.class, () -> new Client(port));
  }

  @Test
  void readOnlyPortRefusesActionsNotMarkedReadOnly() throws IOException {
    server = ReadOnlyDashBoardServer.createReadOnlyServerForTest(actions);
    try (Client client = new Client(server.getTestSocketPort())) {
      // Discards the greeting so the next send reads the reply to OK.
      client.readLine();
      assertEquals("OK", client.send("OK"));
      final String answer = client.send(REBOOT);
      assertTrue(answer.startsWith("Command is not allowed due to safety reasons"), answer);
      // The refusal is expected to end with the number of RW_SOCKET_PORT.
      assertTrue(answer.endsWith("port " + DashBoardServer.RW_SOCKET_PORT), answer);
    }
    // Zero restarts shows the refused command never reached the ShutdownService.
    assertEquals(0, restarts.get());
  }

  @Test
  void readOnlyPortRunsEveryActionInDevelopmentMode() throws IOException {
    // The property is only needed while the server is built, so finally clears it at once, even if
    // creation throws, keeping it out of other tests.
    System.setProperty("RunningInDevelopmentMode", "true");
    try {
      server = ReadOnlyDashBoardServer.createReadOnlyServerForTest(actions);
    } finally {
      System.clearProperty("RunningInDevelopmentMode");
    }
    try (Client client = new Client(server.getTestSocketPort())) {
      client.readLine();
      assertEquals("WILL BE REBOOTED", client.send(REBOOT));
    }
    assertEquals(1, restarts.get());
  }

  @Test
  void actionThatThrowsIsReportedAsFailed() {
    // Base already matches on the command name, so only execute is defined; it throws to drive the
    // failure path.
    final DashBoardAction failing = new DashBoardAction.Base("fail") {
      @Override
      public String execute(final String input) {
        throw new IllegalStateException("broken");
      }
    };
    // Runs without a server and expects the exception to become a reply naming the input instead
    // of propagating.
    assertEquals("Failed to perform execution: fail",
                 new DashboardServerActionInputProcessor().process("fail", Set.of(failing)));
  }

  @Test
  void noGreetingUntilTheGuiHasStarted() throws IOException {
    final NotifyOnPolyScopeStarted notifyOnPolyScopeStarted = new NotifyOnPolyScopeStarted();
    // Built directly so the test holds the NotifyOnPolyScopeStarted instance and decides when the
    // GUI counts as started.
    server = new DashBoardServer(0, notifyOnPolyScopeStarted, actions, new DashboardServerActionInputProcessor());
    try (Client client = new Client(server.getTestSocketPort())) {
      // A 500 ms timeout turns the missing greeting into a SocketTimeoutException instead of
      // waiting the Client's 5000 ms.
      client.socket.setSoTimeout(500);
      assertThrows(SocketTimeoutException.class, client::readLine);
      // After the notification the greeting is expected, and the longer timeout allows a slow
      // reply.
      notifyOnPolyScopeStarted.polyScopeStarted();
      client.socket.setSoTimeout(5000);
      assertTrue(client.readLine().startsWith(GREETING));
    }
  }

  /**
   * Every read blocks until a full line arrives or the 5000 ms read timeout expires, so a silent
   * server fails the test instead of hanging it.
   */
  private static final class Client implements AutoCloseable {
    private final Socket socket;
    private final BufferedReader in;
    private final PrintWriter out;

    Client(final int port) throws IOException {
      socket = new Socket(InetAddress.getLoopbackAddress(), port);
      socket.setSoTimeout(5000);
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      // Autoflush on println sends each command at once; without it send would time out waiting
      // for a reply to a line still in the buffer.
      out = new PrintWriter(socket.getOutputStream(), true);
    }

    String readLine() throws IOException {
      return in.readLine();
    }

    /**
     * Assumes one reply line per command; any further lines would be read by the next call.
     */
    String send(final String line) throws IOException {
      out.println(line);
      return in.readLine();
    }

    @Override
    public void close() throws IOException {
      // Closing the socket also closes its streams, so in and out need no separate close.
      socket.close();
    }
  }
}
