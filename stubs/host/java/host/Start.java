/*
 * Part of the device stand-in (stubs/host), the start: runs the app from its launcher in its host,
 * Robolectric, with the Device playing the device's part. Each new screen is printed with its texts
 * and saved as a PNG under target/screens. Typed commands stand in for touch: tap ID, type ID TEXT,
 * back, quit.
 */
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.printScreens = true;
        device.screenshots = new File("target/screens");
        device.launch();
        System.out.println("Commands: tap ID | type ID TEXT | back | quit");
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
            boolean done;
            switch (words[0]) {
                case "tap":
                    done = words.length > 1 && device.tap(words[1]);
                    break;
                case "type":
                    done = words.length > 1 && device.type(words[1], words.length > 2 ? words[2] : "");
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
