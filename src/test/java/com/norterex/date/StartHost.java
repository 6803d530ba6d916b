package com.norterex.date;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import backend.BackendServer;

/**
 * The start command's host: brings up the stand-in server, launches the app from its launcher under
 * Robolectric and lets a person use it with typed lines (see README). Not a test: surefire does
 * not pick it up by name; .ci/start runs it through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 0));
        System.setProperty("date.api.url", server.url());
        System.out.println("stand-in server at " + server.url());
        Phone phone = new Phone().launch();
        System.out.print(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            line = line.trim();
            String[] words = line.split(" ", 3);
            try {
                if (line.isEmpty() || words[0].equals("show")) {
                    phone.settle();
                } else if (words[0].equals("tap")) {
                    phone.tap(line.substring(4));
                } else if (words[0].equals("hold")) {
                    phone.longTap(line.substring(5));
                } else if (words[0].equals("type")) {
                    phone.type(words[1], words.length > 2 ? words[2] : "");
                } else if (words[0].equals("menu")) {
                    phone.menu(line.substring(5));
                } else if (words[0].equals("swipe")) {
                    phone.swipe(words.length > 1 ? words[1] : "left");
                } else if (words[0].equals("back")) {
                    phone.back();
                } else if (words[0].equals("wait")) {
                    phone.waitMs(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                } else if (words[0].equals("shot")) {
                    String file = words.length > 1 ? words[1] : "screen.png";
                    phone.screenshot(file);
                    System.out.println("saved " + file);
                } else if (words[0].equals("quit")) {
                    break;
                } else {
                    System.out.println("commands: show | tap ID-or-text | hold ID-or-text | type ID text | swipe left|right | menu title | back | wait MS | shot FILE.png | quit");
                }
                phone.waitMs(300);
                System.out.print(phone.current() == null ? "(no screen)\n" : phone.screen());
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print("> ");
        }
        server.stop();
    }
}
