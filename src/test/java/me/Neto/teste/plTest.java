package me.Neto.teste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loads the plug-in from target/classes into the server stand-in and types at its console. */
public class plTest {
  /**
   * Bob's list line straight after setup: health 5 of the default maximum 20, food 3, fire 100,
   * exhaustion 2.5, and effects in enum declaration order, which is why SLOW comes before POISON
   * although they were typed the other way round.
   */
  private static final String BOB = "Bob 5/20 food 3 fire 100 exhaustion 2.5 effects [SLOW, POISON]";
  /**
   * The tail of Bob's list line after a cleanse, everything that follows his health.
   */
  private static final String CLEANSED = " food 20 fire 0 exhaustion 0.0 effects []";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;

  @Before
  public void start() throws Exception {
    // Auto-flush is on, so every println reaches the buffer that type() reads.
    server = new Server(folder.getRoot(), new PrintStream(out, true));
    // The folder is loaded like a jar, so plugin.yml and the compiled plug-in must already be in
    // target/classes.
    server.load(new File("target/classes"));
    // Bob's join words are read by position as health, food, fire ticks, exhaustion and then
    // effects.
    type("join Ana", "join Bob 5 3 100 2.5 poison slow", "op Ana");
  }

  private String type(String... lines) {
    out.reset();
    for (String line : lines) {
      server.console(line);
    }
    return out.toString();
  }

  /** Bob's line in the server's list. */
  private String bob() {
    // Index 1 is Bob because the players map keeps join order and Ana joined first.
    return type("list").split("\n")[1];
  }

  private List<String> log() throws Exception {
    // The data folder takes the plugin.yml name, HealLokao, under the temporary plugins folder.
    return Files.readAllLines(new File(folder.getRoot(), "HealLokao/cleanse.log").toPath());
  }

  @Test
  public void logsEnableAndDisable() throws Exception {
    List<String> logged = new ArrayList<>();
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        logged.add(record.getMessage());
      }

      public void flush() {
      }

      public void close() {
      }
    };
    Logger logger = Logger.getLogger("Minecraft");
    logger.addHandler(handler);
    // start() runs again after the handler is attached, because the load done by @Before happened
    // before anything listened.
    start();
    server.stop();
    logger.removeHandler(handler);
    assertEquals(Arrays.asList("HealLokao Versao 1.0 enabled", "HealLokao disabled"), logged);
  }

  @Test
  public void hpinfoShowsHealthAndMax() {
    assertEquals("Ana: The current HP of  Bob is 5/20\nAna: /hpinfo [Nick]\n", type("Ana /hpinfo bob"));
  }

  @Test
  public void sethpRaisesMaxAboveTwentyThenHealth() {
    assertEquals("Ana: You set the maximum HP of Bob to 40\nAna: /sethp [Player] [Value]\n", type("Ana /sethp Bob 40"));
    // Health follows the new maximum from 5 up to 40, which setMaxHealth alone would not do, since
    // it only lowers health.
    assertEquals("Bob 40/40 food 3 fire 100 exhaustion 2.5 effects [SLOW, POISON]", bob());
  }

  @Test
  public void cleanseHealsSelfAndLogs() throws Exception {
    assertEquals("Bob: You cleansed yourself\nBob: /cleanse [Player] [Value]\n", type("op Bob", "Bob /cleanse"));
    assertEquals("Bob 20/20" + CLEANSED, bob());
    // Dropping health to 10 and cleansing again adds a second log entry.
    type("Bob /sethp Bob 10", "Bob /cleanse");
    assertEquals(2, log().size());
    // Each entry begins with a bracketed timestamp of the form [yyyy/MM/dd HH:mm:ss].
    assertTrue(log().get(0).matches("\\[\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\] Bob cleansed himself"));
  }

  @Test
  public void cleanseNickTellsBothPlayers() throws Exception {
    assertEquals("Ana: You cleansed the player Bob\nBob: You were cleansed by Ana\nAna: /cleanse [Player] [Value]\n",
        type("Ana /cleanse bob"));
    assertEquals("Bob 20/20" + CLEANSED, bob());
    type("Ana /sethp Bob 10", "Ana /cleanse Bob");
    assertEquals(2, log().size());
    assertTrue(log().get(0).endsWith("] Ana cleansed the player Bob"));
  }

  @Test
  public void cleanseNickValueHealsNoHigherThanMaxAndAppendsToLog() throws Exception {
    // 50 is above Bob's maximum of 20, so his health stops at 20.
    type("Ana /cleanse Bob 50");
    assertEquals("Bob 20/20" + CLEANSED, bob());
    // 12 is within the maximum, so health becomes exactly 12 while the rest is still cleansed.
    type("Ana /cleanse Bob 12");
    assertEquals("Bob 12/20" + CLEANSED, bob());
    assertEquals(2, log().size());
  }

  @Test
  public void consoleIsRefused() {
    // A line with no player name in front is sent by the console.
    assertEquals("CONSOLE: This command can only be used by players\n", type("cleanse Bob"));
  }

  @Test
  public void noPermission() {
    assertEquals("Bob: No permission to check HP\nBob: /hpinfo [Nick]\n"
        + "Bob: No permission to set HP\nBob: /sethp [Player] [Value]\n"
        + "Bob: No permission to cleanse\nBob: /cleanse [Player] [Value]\n",
        type("Bob /hpinfo Ana", "Bob /sethp Bob 40", "Bob /cleanse"));
    // Bob's unchanged line shows that the refused commands changed nothing.
    assertEquals(BOB, bob());
  }

  @Test
  public void offlineTarget() {
    assertEquals("Ana: The player is offline\nAna: /hpinfo [Nick]\n"
        + "Ana: The player is offline\nAna: /sethp [Player] [Value]\n"
        + "Ana: The player Zed is offline offline\nAna: /cleanse [Player] [Value]\n",
        type("Ana /hpinfo Zed", "Ana /sethp Zed 5", "Ana /cleanse Zed"));
  }

  @Test
  public void wrongArgumentCount() {
    assertEquals("Ana: Usage: /hpinfo [Nick]\nAna: /hpinfo [Nick]\n"
        + "Ana: Usage: /sethp [Player] [Value]\nAna: /sethp [Player] [Value]\n"
        + "Ana: /cleanse [Player] [Value]\n",
        type("Ana /hpinfo", "Ana /sethp Bob", "Ana /cleanse Bob 1 2"));
  }

  @Test
  public void valueNotWholeNumberLeavesTargetUnchanged() {
    assertEquals("Ana: Usage: /sethp [Player] [Value]\nAna: /sethp [Player] [Value]\n"
        + "Ana: Usage: /cleanse [Player] [Value]\nAna: /cleanse [Player] [Value]\n",
        type("Ana /sethp Bob x", "Ana /cleanse Bob 1.5"));
    // Neither the letter nor the decimal value touched Bob.
    assertEquals(BOB, bob());
  }
}
