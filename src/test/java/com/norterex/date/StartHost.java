/*
 * Runs the app as an interactive session driven from standard input. It starts a BackendServer
 * (port from the server.port property, 0 if unset) and hands its URL to the app through the
 * date.api.url system property before launching a Phone. Each input line is dispatched on its
 * first word to one Phone action. After the action, the loop waits 300 ms and prints the current
 * screen. A failing command prints its message and the session goes on, until end of input or
 * "quit" stops the server.
 */
package com.norterex.date;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: brings up the stand-in server, launches the app from its launcher under
 * Robolectric and lets a person use it with typed lines (see README). Not a test: surefire does
 * not pick it up by name; .ci/start runs it through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    /**
     * Exits with 0 only when run() passes; any exception escaping run() makes the run unsuccessful
     * and the exit code 1.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Integer.getInteger falls back to 0 when server.port is unset or is not an integer.
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 0));
        // Set before the phone is launched below, so the app sees this server's URL from its first
        // start.
        System.setProperty("date.api.url", server.url());
        System.out.println("stand-in server at " + server.url());
        Phone phone = new Phone().launch();
        System.out.print(phone.screen());
        // Decoded as UTF-8 so Chinese button texts typed for tap, hold or enter arrive as the same
        // characters the screen holds.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        // readLine returns null at end of input, which ends the session just as "quit" does.
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // The limit of 3 keeps everything after the second word in words[2], so "type ID some
            // text" gives words[2] = "some text".
            String[] words = line.split(" ", 3);
            try {
                if (line.isEmpty() || words[0].equals("show")) {
                    phone.settle();
                } else if (words[0].equals("tap")) {
                    // substring(4) drops "tap " so the target may hold spaces; a bare "tap" throws
                    // here and is reported by the catch below.
                    phone.tap(line.substring(4));
                } else if (words[0].equals("hold")) {
                    // Group 1 is lazy, so a trailing number and " up" go to groups 2 and 3: "hold
                    // 保存 500 up" gives target "保存", 500 ms, up set.
                    Matcher hold = Pattern.compile("hold (.+?)(?: (\\d+))?( up)?").matcher(line);
                    // A plain "hold X" matches neither optional group and falls to longTap; a
                    // given " up" without a number presses for 1000 ms.
                    if (hold.matches() && (hold.group(2) != null || hold.group(3) != null)) {
                        phone.press(hold.group(1), hold.group(2) == null ? 1000 : Long.parseLong(hold.group(2)), hold.group(3) != null);
                    } else {
                        phone.longTap(line.substring(5));
                    }
                } else if (words[0].equals("enter")) {
                    phone.enter(line.substring(6));
                } else if (words[0].equals("end")) {
                    phone.scrollToEnd();
                } else if (words[0].equals("answer")) {
                    phone.answer(line.substring(7));
                } else if (words[0].equals("gallery")) {
                    phone.gallery(line.substring(8).trim().split(" +"));
                } else if (words[0].equals("cell")) {
                    // A missing or non-numeric N throws and is printed by the catch below.
                    phone.cell(Integer.parseInt(words[1]));
                } else if (words[0].equals("start")) {
                    // Splitting on runs of spaces makes all[1] the class and passes every later
                    // word unchanged as a key=value argument.
                    String[] all = line.split(" +");
                    phone.start(all[1], java.util.Arrays.copyOfRange(all, 2, all.length));
                } else if (words[0].equals("alarms")) {
                    for (ShadowAlarmManager.ScheduledAlarm a : phone.alarms()) {
                        // Trigger time is printed in the JVM's local zone next to the extras of
                        // the intent the alarm would fire.
                        System.out.println("  " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(a.getTriggerAtMs())
                                + " " + shadowOf(a.operation).getSavedIntent().getExtras());
                    }
                } else if (words[0].equals("alarm")) {
                    phone.fireAlarm();
                } else if (words[0].equals("notes")) {
                    StatusBarNotification[] notes = phone.notes();
                    // Numbered from 1, the same numbering "open N" takes back by subtracting 1; an
                    // N out of range throws ArrayIndexOutOfBounds.
                    for (int i = 0; i < notes.length; i++) {
                        android.os.Bundle note = notes[i].getNotification().extras;
                        System.out.println("  " + (i + 1) + " " + note.getCharSequence(Notification.EXTRA_TITLE) + ": " + note.getCharSequence(Notification.EXTRA_TEXT));
                    }
                } else if (words[0].equals("open")) {
                    phone.openNote(phone.notes()[Integer.parseInt(words[1]) - 1]);
                } else if (words[0].equals("type")) {
                    // "type ID" with no text types the empty string.
                    phone.type(words[1], words.length > 2 ? words[2] : "");
                } else if (words[0].equals("menu")) {
                    phone.menu(line.substring(5));
                } else if (words[0].equals("swipe")) {
                    // With no direction the swipe goes left; " inner" anywhere at the end selects
                    // the inner variant.
                    phone.swipe(words.length > 1 ? words[1] : "left", line.endsWith(" inner"));
                } else if (words[0].equals("home")) {
                    phone.home();
                } else if (words[0].equals("back")) {
                    phone.back();
                } else if (words[0].equals("wait")) {
                    // Without an argument the wait is 1000 ms.
                    phone.waitMs(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                } else if (words[0].equals("shot")) {
                    String file = words.length > 1 ? words[1] : "screen.png";
                    phone.screenshot(file);
                    System.out.println("saved " + file);
                } else if (words[0].equals("quit")) {
                    break;
                } else {
                    // Any unknown first word prints this usage line instead of acting.
                    System.out.println("commands: show | tap ID-or-text | hold ID-or-text [MS] [up] | type ID text | enter ID | swipe left|right [inner]"
                            + " | end | menu title | back | home | answer FILE | gallery FILE... | cell N | start CLASS [key=value ...] | alarms | alarm | notes | open N | wait MS | shot FILE.png | quit");
                }
                // Runs after every command except quit, giving the app 300 ms to react before the
                // screen is printed.
                phone.waitMs(300);
                System.out.print(phone.current() == null ? "(no screen)\n" : phone.screen());
            } catch (Exception e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print("> ");
        }
        // Reached on "quit" or end of input.
        server.stop();
    }
}
