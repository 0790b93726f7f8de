package start;

import java.util.Arrays;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Start command: runs {@link StartApp}; optional args: activity class name, then extras as key=value. */
public final class Start {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("start.activity", args[0]);
        System.setProperty("start.extras", String.join("\n", Arrays.copyOfRange(args, Math.min(1, args.length), args.length)));
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
