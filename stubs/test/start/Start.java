package start;


import app.config.AppConfig;
import car.SimulatedCar;
import server.FirmwareServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

/**
 * The start: launches the app in Robolectric as a phone would, with the simulated car advertising
 * and the firmware server stand-in listening (the car's installed firmware and a newer one, two
 * for its receiver), then carries out typed actions, one a line, from the file named on the
 * command line (or standard input), printing the screen after each:
 * tap ID|TEXT|DESCRIPTION, type ID TEXT, back, menu ID, allow, deny, wait MS, screen, shot FILE.png, quit.
 * It runs itself through JUnit only to get Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // a system property: the test below runs in Robolectric's class loader, with its own statics
        System.setProperty("start.actions", args.length > 0 && !args[0].isEmpty() ? args[0] : "-");
        // dialogs drawn at their own size, not full-screen at the top
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failed: " + failure.getTrace());
        }
        // Robolectric's main thread is not a daemon
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Phone phone = new Phone();
    private List<String> shown = new ArrayList<>();

    @Test
    public void run() throws IOException {
        phone.setUp();
        SimulatedCar car = SimulatedCar.powerOn();
        // another board: -Dcar.board=9 (Lizard Pro) brings the Advance page
        car.boardId = Integer.getInteger("car.board", car.boardId);
        FirmwareServer server = serveFirmwares(car);
        String actions = System.getProperty("start.actions", "-");
        try (BufferedReader in = new BufferedReader(actions.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(actions))) {
            phone.launch();
            phone.settle(1000);
            print(true);
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                try {
                    act(line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
            }
        } finally {
            phone.close();
            car.powerOff();
            server.stop();
        }
    }

    /** The firmware server with firmwares for the car (its id is its key in hex) and its receiver. */
    private static FirmwareServer serveFirmwares(SimulatedCar car) {
        FirmwareServer server = FirmwareServer.start();
        String installed = car.firmwareVersion[0] + "." + car.firmwareVersion[1];
        server.add(hex(car.key), installed, "The firmware the car runs", image(2000, 1));
        server.add(hex(car.key), car.firmwareVersion[0] + "." + (car.firmwareVersion[1] + 1), "Smoother start", image(2000, 2));
        String rxInstalled = car.rxFirmwareVersion[0] + "." + car.rxFirmwareVersion[1];
        server.add(hex(car.rxKey), rxInstalled, "The firmware the receiver runs", image(2000, 3));
        server.add(hex(car.rxKey), car.rxFirmwareVersion[0] + "." + (car.rxFirmwareVersion[1] + 1), "Longer range", image(2000, 4));
        AppConfig.firmwareServer = server.url();
        return server;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }

    private static byte[] image(int size, int seed) {
        byte[] image = new byte[size];
        for (int i = 0; i < size; i++) {
            image[i] = (byte) (i * 31 + seed);
        }
        return image;
    }

    private void act(String line) throws IOException {
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? line.substring(words[0].length()).trim() : "";
        switch (words[0]) {
            case "tap": phone.tap(arg); break;
            case "type": phone.type(words[1], words.length > 2 ? words[2] : ""); break;
            case "back": phone.back(); break;
            case "menu": phone.menu(arg); break;
            case "allow": phone.answerPermissions(true); break;
            case "deny": phone.answerPermissions(false); break;
            case "wait": phone.settle(Long.parseLong(arg)); print(false); return;
            case "screen": print(true); return;
            case "shot":
                // real draw traversals only for the picture: they run animations such as the
                // drawer's, but while on, each frame moves the clock on and the app's timers race
                ShadowView.setUseRealDrawTraversals(true);
                try {
                    phone.settle(300);
                    phone.shot(arg);
                } finally {
                    ShadowView.setUseRealDrawTraversals(false);
                }
                System.out.println("saved " + arg);
                return;
            default: throw new IllegalArgumentException("unknown action " + words[0]);
        }
        phone.settle(1000);
        print(false);
    }

    /** The whole screen, or only the lines that changed since the last print. */
    private void print(boolean whole) {
        List<String> now = phone.screen();
        phone.sawRequest();
        if (whole) {
            now.forEach(System.out::println);
        } else {
            diff(shown, now);
        }
        phone.newToasts().forEach(System.out::println);
        shown = now;
    }

    /** Prints a line diff: "- " removed, "+ " added (a longest common subsequence). */
    private static void diff(List<String> a, List<String> b) {
        int[][] common = new int[a.size() + 1][b.size() + 1];
        for (int i = a.size() - 1; i >= 0; i--) {
            for (int j = b.size() - 1; j >= 0; j--) {
                common[i][j] = a.get(i).equals(b.get(j)) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        int i = 0;
        int j = 0;
        boolean any = false;
        while (i < a.size() || j < b.size()) {
            if (i < a.size() && j < b.size() && a.get(i).equals(b.get(j))) {
                i++;
                j++;
            } else if (j < b.size() && (i == a.size() || common[i][j + 1] >= common[i + 1][j])) {
                System.out.println("+ " + b.get(j++));
                any = true;
            } else {
                System.out.println("- " + a.get(i++));
                any = true;
            }
        }
        if (!any) {
            System.out.println("(no change)");
        }
    }
}
