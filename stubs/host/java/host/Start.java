/*
 * Part of the device stand-in (stubs/host), the start: runs the app from its launcher in its host,
 * Robolectric, with the Device playing the device's part. Each new screen is printed with its texts
 * and saved as a PNG under target/screens, each toast as it shows. Typed commands stand in for a finger and
 * for what reaches the device (see COMMANDS); the device's settings are Device's.
 */
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Runs the app as one JUnit test under DeviceRunner and drives it from standard input. main runs
 * that test through JUnitCore and exits with 1 on any failure, else 0. run launches the Device,
 * advances it in 50 ms steps while no input waits, then hands each typed line to a Device action.
 * It reports lines that nothing handled, and stops at quit or end of input.
 */
@RunWith(DeviceRunner.class)
@Config(instrumentedPackages = "com.renvanor.infoplay.log") // its crash handler ends the process
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String COMMANDS = "Commands: tap ID | press TEXT | hold ID | type ID TEXT | wheels N N N | drag TEXT > TEXT"
            + " | qr TEXT | broadcast ACTION [NAME=VALUE ...] | back | quit";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.printScreens = true;
        device.screenshots = new File("target/screens");
        device.launch();
        System.out.println(COMMANDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            while (!in.ready()) {
                device.run(50);
                Thread.sleep(50);
            }
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                return;
            }
            String[] words = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(words[0].length()).trim();
            boolean done;
            switch (words[0]) {
                case "tap":
                    done = words.length > 1 && device.tap(words[1]);
                    break;
                case "press":
                    done = device.tapText(rest);
                    break;
                case "hold":
                    done = words.length > 1 && device.longPress(words[1]);
                    break;
                case "type":
                    done = words.length > 1 && device.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "wheels":
                    done = rest.matches("\\d+(\\s+\\d+)*")
                            && device.wheels(Arrays.stream(rest.split("\\s+")).mapToInt(Integer::parseInt).toArray());
                    break;
                case "drag":
                    done = rest.contains(" > ") && device.drag(rest.substring(0, rest.indexOf(" > ")),
                            rest.substring(rest.indexOf(" > ") + 3));
                    break;
                case "qr":
                    done = device.qr(rest);
                    break;
                case "broadcast":
                    String[] parts = rest.split("\\s+");
                    done = !rest.isEmpty();
                    if (done) {
                        device.broadcast(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                    }
                    break;
                case "back":
                    device.back();
                    done = true;
                    break;
                default:
                    done = false;
            }
            if (!done) {
                System.out.println("(nothing to do for: " + line + ")");
            }
        }
    }
}
