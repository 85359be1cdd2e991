/*
 * Drives a child process through its standard streams. writeCommands sends each non-null command
 * as a line, then an exit line, and then closes stdin. readProcessOutput drains stdout on the
 * calling thread and stderr on a helper thread into builders the caller supplies. Reading blocks
 * until the child closes its output, so the commands must have been written by then.
 */
package util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import logging2.AppLogger;

/**
 * Helpers for writing commands to a process and reading its output.
 */
public abstract class ProcessUtils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Reads stdout and stderr concurrently. Lines are joined with LINE_SEPARATOR and get no
     * trailing separator. Errors are logged, not thrown.
     */
    public static void readProcessOutput(Process childProcess, StringBuilder result, StringBuilder errorMsg) {
        try (
                BufferedReader outBuff = new BufferedReader(new InputStreamReader(childProcess.getInputStream(), StandardCharsets.UTF_8));
                BufferedReader errBuff = new BufferedReader(new InputStreamReader(childProcess.getErrorStream(), StandardCharsets.UTF_8));
        ) {
            StringBuilder errText = new StringBuilder();
            // stderr is read on its own thread so that a child filling its stderr pipe cannot
            // stall while this thread waits on stdout.
            Thread errReader = new Thread(() -> {
                try {
                    String errLine = errBuff.readLine();
                    if (errLine != null) {
                        errText.append(errLine);
                        while ((errLine = errBuff.readLine()) != null) {
                            errText.append(LINE_SEPARATOR).append(errLine);
                        }
                    }
                } catch (IOException e) {
                    AppLogger.INSTANCE.logException(e);
                }
            });
            errReader.start();
            String line = outBuff.readLine();
            if (line != null) {
                result.append(line);
                while ((line = outBuff.readLine()) != null) {
                    result.append(LINE_SEPARATOR).append(line);
                }
            }
            // join ensures errText is complete and no longer being written before it is copied
            // into errorMsg; the readers are closed only after this step.
            errReader.join();
            errorMsg.append(errText);
        } catch (Exception e) {
            AppLogger.INSTANCE.logException(e);
        }
    }

    public static void writeCommands(Process childProcess, String[] commands) {
        try (
                // Writes to the standard input of the child process
                DataOutputStream writeCmdStream = new DataOutputStream(childProcess.getOutputStream())
        ) {
            for (var singleShellCommand : commands) {
                if (singleShellCommand != null) {
                    // getBytes uses the platform default charset, while output is decoded as
                    // UTF-8.
                    writeCmdStream.write(singleShellCommand.getBytes());
                    writeCmdStream.writeBytes(LINE_SEPARATOR);
                    writeCmdStream.flush();
                }
            }
            //Exit the process normally
            writeCmdStream.writeBytes("exit" + LINE_SEPARATOR);
            writeCmdStream.flush();
        } catch (IOException e) {
            AppLogger.INSTANCE.logException(e);
        }
    }
}
